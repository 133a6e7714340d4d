/*
 * Locks the app behind the saved gesture password. A correct drawing closes the screen with no
 * animation. A wrong drawing of at least 4 cells counts as a failure and shows the number of tries
 * left. On the fifth failure it clears the saved lock and stored data, opens the login screen, and
 * after 2 seconds disables drawing for a 30-second countdown. Drawings that are too short only
 * show a toast. The "forget" link leads to login, and Back sends the user to the home screen
 * instead of closing this screen.
 */
package com.tellelor.xiucai.activities.mine.setting.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.lock.LockPatternView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class UnlockGesturePasswordActivity extends BaseActivity {
    @ViewInject(R.id.tv_userName)
    private TextView txtUserName;
    public static final String INTENT_MODE = "mode";

    public static final int GESTURE_MODE_VERTIFY = 1;

    /**密码错误次数*/
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    /**
     * Kept in a field so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountdownTimer = null;

    /**
     * Created while the activity is constructed on the main thread, so attemptLockout runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler();

    /**提示*/
    private Toast mToast;

    private LockPatternView mLockPatternView;

    /**提示文本*/
    private TextView mHeadTextView;

    /**提示动画*/
    private Animation mShakeAnim;

    private ApplicationXC mInstance;

    /**手势密码错误情况下的重新登录*/
    private TextView gesturepwd_unlock_forget;

    @Override
    protected int getContentViewId() {
        return R.layout.gesturepassword_unlock;
    }

    @Override
    protected void initView() {
        mInstance = ApplicationXC.getInstance();
    }

    @Override
    protected void initData() {
        //初始化UI
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mHeadTextView.setText("请绘制手势密码");
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // A stored realStatus of 0 shows the unverified label. Any other value shows the stored
        // login name passed through Utils.hidePhone.
        txtUserName.setText("用户名: "
                + (Utils.getIntData(UnlockGesturePasswordActivity.this, "realStatus", 0) == 0 ? "未实名" : Utils.hidePhone(Utils.getStringData(UnlockGesturePasswordActivity.this, "loginName", ""))));
        gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        gesturepwd_unlock_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 飘出Toast
     */
    private void showToast(CharSequence message) {
        // One Toast is reused, so quick successive messages replace the shown text instead of
        // queueing separate toasts.
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }

        mToast.show();
    }

    /**
     * 解锁图案界面的回调
     */
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                //判断是否正确
                if (ApplicationXC.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    showToast("解锁成功");
                    finish();
                    // Passing 0 for both animations suppresses the exit transition when the screen
                    // closes after a correct unlock.
                    overridePendingTransition(0, 0);
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    if (pattern.size() >= 4) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // After the 3rd failure retry is 2, and the prompt says 2 more tries. On
                        // the 5th failure retry is 0, so the lock and stored data are cleared,
                        // login opens with state "menu2", and the prompt shows 0. A negative value
                        // skips the message.
                        int retry = 5
                                - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry >= 0) {
                            if (retry == 0) {//5次输入错误，重置本地手势，重定向到登录界面
                                mInstance.getLockPatternUtils().clearLock();
                                Utils.clearData(UnlockGesturePasswordActivity.this);
                                startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class).putExtra("state", "menu2"));
                            }
                            mHeadTextView.setText("密码错误，还可以再输入" + (retry) + "次");
                            mHeadTextView.setTextColor(Color.RED);
                            mHeadTextView.startAnimation(mShakeAnim);
                        }
                    } else {
                        showToast("输入长度不够，请重试");
                    }

                    // Both paths wait 2000 ms so the Wrong display stays visible first. Five or
                    // more failures start the lockout; otherwise the drawing is only cleared.
                    if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                        mHandler.postDelayed(attemptLockout, 2000);
                    } else {
                        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                    }
                }
            }
        }

        private void patternInProgress() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }
    };

    /**
     * Clears the drawing and disables input, then counts down 30001 ms in steps of 1000 ms. The
     * view is enabled again only when the countdown finishes.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            mCountdownTimer = new CountDownTimer(
                    30001L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The extra 1 ms and the subtraction of 1 shift the displayed number. A first
                    // tick near 30001 ms left gives 30 - 1 = 29 seconds. When the value reaches 0,
                    // the prompt and white text color come back before onFinish runs.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining + " 秒后重试");
                    } else {
                        mHeadTextView.setText("请绘制手势密码");
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // Resetting the counter gives the user 5 more attempts before the next
                    // lockout.
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();
        }
    };

    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 这一步一定要释放,返回时,按退出按钮时
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }

    /**
     * 返回键回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen and returns true, so this activity is not finished and
        // remains on top of its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
