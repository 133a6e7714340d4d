/*
 * Records a new gesture password by making the user draw it twice. The "state" extra picks the
 * mode: 0 titles the screen as setting, and any other value titles it as resetting. The first
 * drawing of at least 4 cells is kept in mChosenPattern. The second drawing is compared against
 * it: a match saves it through the application's lock pattern utils and then leaves the screen,
 * and a mismatch drops the kept drawing so both entries must be repeated. All drawing events reach
 * the activity through mOnPatternListener, which shares mChosenPattern and mClearPatternRunnable
 * with it.
 */
package com.tellelor.xiucai.activities.mine.setting.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.setting.PwdResetActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;
import com.tellelor.xiucai.view.lock.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class GestureActivity extends BaseActivity {

    @ViewInject(R.id.lpv_gesture)
    private LockPatternView lpv_gesture;
    @ViewInject(R.id.tv_promtInfo)
    private TextView tv_promtInfo;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    /**
     * Holds the first drawing between the two entries. Null means the next drawing is treated as
     * the first entry.
     */
    protected List<LockPatternView.Cell> mChosenPattern = null;
    Intent intent;
    Bundle bundle;
    int state = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        tb_title.setLeftButtonVisible(View.GONE);
        tb_title.setRightimgquearVisible(View.GONE);
        intent = getIntent();
        bundle = intent.getExtras();
        // The launching intent must carry extras. getInt returns 0 when "state" is absent, so a
        // missing key selects set mode.
        state = bundle.getInt("state");
        if (bundle.getInt("state") == 0) {
            tb_title.setCenterText(getString(R.string.gesture_pwd_set));

        } else {
            tb_title.setCenterText("手势密码重置");
        }
        lpv_gesture.setOnPatternListener(mOnPatternListener);
        Listener();
    }

    private void Listener() {
        tb_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Each pattern result posts this runnable with zero delay, so the drawing is wiped on the next
     * pass of the message loop instead of inside the listener callback.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            // 清除画的图案
            lpv_gesture.clearPattern();
        }
    };
    /**
     * 绘制图案的监听器
     */
    LockPatternView.OnPatternListener mOnPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // 开始绘制图案
            lpv_gesture.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        @Override
        public void onPatternCleared() {
            // 清除图案
            lpv_gesture.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            // 图案添加的某个点
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // 图案绘制完成

            if (mChosenPattern == null) {
                // First entry
                if (pattern.size() < 4) {
                    tv_promtInfo.setText(getString(R.string.lockpattern_recording_incorrect_too_short));
                    lpv_gesture.postDelayed(mClearPatternRunnable, 0);
                } else {
                    tv_promtInfo.setText(getString(R.string.lockpattern_need_to_confirm));
                    // The cells are copied into a new ArrayList, so the kept drawing does not
                    // depend on the list the view passed in.
                    mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                    lpv_gesture.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lpv_gesture.postDelayed(mClearPatternRunnable, 0);
                }
            } else {
                // Second entry
                if (pattern.size() < 4) {
                    tv_promtInfo.setText(getString(R.string.lockpattern_recording_incorrect_too_short));
                    lpv_gesture.postDelayed(mClearPatternRunnable, 0);
                } else {
                    // List.equals compares the two drawings element by element and in order, using
                    // the cells' own equals. The same cells drawn in a different order therefore
                    // do not match.
                    if (mChosenPattern.equals(pattern)) {
                        // The pattern is saved before any toast or navigation, so it is stored in
                        // every state branch below.
                        saveChosenPatternAndFinish();
                        lpv_gesture.setDisplayMode(LockPatternView.DisplayMode.Correct);
                        lpv_gesture.postDelayed(mClearPatternRunnable, 0);
                        //手势密码设置成功
                        if (state == 0) {
                            Toast.makeText(BAT, getString(R.string.lockscreen_access_pattern_detected), Toast.LENGTH_SHORT).show();
                            tv_promtInfo.setText(getString(R.string.lockscreen_access_pattern_detected));
                            setResult(RESULT_OK);
                            finish();
                        } else if (state == 1) {
                            //原手势密码已清除，更改为新的手势密码
                            Toast.makeText(BAT, getString(R.string.lockscreen_access_pattern_reset), Toast.LENGTH_SHORT).show();
                            tv_promtInfo.setText(getString(R.string.lockscreen_access_pattern_reset));
                            Intent it = new Intent(GestureActivity.this, PwdResetActivity.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                        // This call is also reached in the state 1 branch, so the screen closes
                        // after it has launched the reset screen.
                        finish();
                    } else {
                        // On a mismatch the first drawing is discarded, so the user has to enter
                        // the pattern twice again from the start.
                        mChosenPattern = null;
                        tv_promtInfo.setText(getString(R.string.lockpattern_need_to_unlock_wrong));
                        lpv_gesture.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        lpv_gesture.postDelayed(mClearPatternRunnable, 0);
                    }
                }
            }
        }

        private void patternInProgress() {
            // 准备画图案
        }

    };

    /**
     * This method only persists the confirmed drawing. Closing the screen is handled by the
     * caller's branches.
     */
    private void saveChosenPatternAndFinish() {
        ApplicationXC.getInstance().getLockPatternUtils().saveLockPattern(mChosenPattern);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lpv_gesture.clearPattern();
    }
}
