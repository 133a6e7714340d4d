/*
 * Asks the signed-in user to redraw their gesture password and reacts to the result. A completed
 * drawing goes from the locker view's listener to isPatternOk, where the shared PatternHelper
 * validates it and records the outcome. updateMsg then reads that outcome back: it shows the
 * helper's message, colours it, and either shakes the text or calls finishIfNeeded. When the
 * helper reports no tries left, the user info and the stored gesture key are cleared, all
 * activities are closed through AppManager and login is opened. The back key asks for confirmation
 * before closing all activities.
 */
package com.tellelor.xiucai.view.acty.my.gesture;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ihsg.patternlocker.IHitCellView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 输入手势密码
 */
public class WholePatternCheckingActivity extends BaseActivity {

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvForgetpwd)
    TextView tvForgetpwd;
    @ViewInject(R.id.patternLockerView)
    private PatternLockerView patternLockerView;
    @ViewInject(R.id.textMsg)
    private TextView textMsg;
    private PatternHelper patternHelper;
    /**
     * Starts the screen from any Context with a plain intent that carries no extras.
     */
    public static void startWholePatternCheckingActivity(Context context){
        Intent intent = new Intent(context,WholePatternCheckingActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_whole_pattern_checking;
    }

    @Override
    protected void initView() {
        try {
            // Shows an asterisk and then only the last character of the real name: a
            // three-character name gives substring(2,3), its final character. Any exception, such
            // as no user info or an empty name (substring(-1,0)), is only logged, and both labels
            // keep their layout text.
            tvName.setText("*"+UserHelper.getUserInfo().getRealName().substring(UserHelper.getUserInfo().getRealName().length()-1,UserHelper.getUserInfo().getRealName().length()));
            tvPhone.setText(Utils.getPhone(UserHelper.getUserInfo().getLoginName()));
        }catch (Exception ex){
            LogUtil.d(ex.getMessage());
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        //忘记密码
        tvForgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login without finishing this screen or clearing any stored data, unlike
                // the lockout path in updateMsg.
                LoginActivity.startLoginActivity(WholePatternCheckingActivity.this);
            }
        });

        // The ripple hit cell takes the locker view's own hit and error colours, so correct and
        // wrong drawings keep the view's palette.
        IHitCellView hitCellView = new RippleLockerHitCellView()
                .setHitColor(patternLockerView.getHitColor())
                .setErrorColor(patternLockerView.getErrorColor());
        patternLockerView.setHitCellView(hitCellView)
                .build();
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {

            @Override
            public void onStart(PatternLockerView lockerView) {

            }

            @Override
            public void onChange(PatternLockerView lockerView, List<Integer> hitList) {

            }

            @Override
            public void onComplete(PatternLockerView lockerView, List<Integer> hitList) {
                // updateStatus takes an error flag, so a correct pattern passes false and a wrong
                // one true. isPatternOk must run first because it updates the helper state that
                // updateMsg reads.
                lockerView.updateStatus(!isPatternOk(hitList));
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView lockerView) {

            }
        });

        // The helper is read only from onComplete, which fires only after a drawing is finished.
        patternHelper = new PatternHelper();
    }


    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * The verdict lives in the helper, not in a return value. validateForChecking records it and
     * isOk reads it back, so the two calls must stay in this order.
     */
    private boolean isPatternOk(List<Integer> hitList) {
        patternHelper.validateForChecking(hitList);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        textMsg.setText(patternHelper.getMessage());
        // Success uses colorMenuhong and failure uses colorRed.
        textMsg
                .setTextColor(
                        patternHelper.isOk()? getResources().getColor(R.color.colorMenuhong): getResources().getColor(R.color.colorRed));
        if(!patternHelper.isOk()) {
            setAnimation(textMsg);
            // A remaining-tries count of zero ends the session. User info is cleared, the saved
            // gesture key is overwritten with an empty string, and every activity tracked by
            // AppManager is finished before LoginActivity starts.
            if (patternHelper.getRemainTimes() == 0) {
                Toast.makeText(WholePatternCheckingActivity.this,"手势密码已经失效，重新登陆",Toast.LENGTH_SHORT).show();
                UserHelper.clearUserInfo();
                PreferencesHelper.saveData("gesture_pwd_key","");
                AppManager.getInstance().finishAllActivity();
                LoginActivity.startLoginActivity(WholePatternCheckingActivity.this);
            }
        }else{
            LogUtil.d(patternHelper.isOk()+"----isOK");
            finishIfNeeded();
        }
    }

    private void finishIfNeeded() {

        // Only when the helper reports the flow finished does this hand off to
        // AnimationUtils.animbottom with argument 1. Otherwise a correct drawing leaves the screen
        // open.
        if(patternHelper.isFinish()) {
            AnimationUtils.animbottom(this,1);
        }
    }

    private void setAnimation(TextView tvInfo) {
        Animation shake = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.shake);
        tvInfo.startAnimation(shake);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first back event (repeat count 0), so holding the key does not reopen
        // the dialog. Returning true consumes the event, so this screen does not close by the
        // default handling. Cancel does nothing, and confirm finishes all activities.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 返回键弹出退出确认框
            dialog.showDialog("您确定退出程序吗？","","取消","确定",false);
            dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                @Override
                public void setNegativeButton() {

                }

                @Override
                public void setPositiveButton() {
                    AppManager.getInstance().finishAllActivity();
                }
            });
            return true;
        }

        // Any other key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
