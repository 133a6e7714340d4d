/*
 * Sets a new gesture password, or, when started with state 1, first checks the existing one. Each
 * completed drawing is routed by the current state. State 1 goes through isOldPatternOk and
 * updateMsg2, which drops state to 0 once the helper reports the old pattern accepted, so the next
 * drawing takes the setting path. State 0 goes through isPatternOk and updateMsg, which may end
 * the flow through finishIfNeeded. One PatternHelper instance carries data between drawings.
 * Tapping rlContent clears its first pattern and the stored key to restart. Both paths update the
 * locker, the indicator and the btnTiao button.
 */
package com.tellelor.xiucai.view.acty.my.gesture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ihsg.patternlocker.DefaultIndicatorLinkedLineView;
import com.github.ihsg.patternlocker.IHitCellView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置手势密码
 */
public class WholePatternSettingActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.patternIndicatorView)
    private PatternIndicatorView patternIndicatorView;
    @ViewInject(R.id.patternLockerView)
    private PatternLockerView patternLockerView;
    @ViewInject(R.id.textMsg)
    private TextView textMsg;
    @ViewInject(R.id.btnTiao)
    Button btnTiao;
    @ViewInject(R.id.rlContent)
    RelativeLayout rlContent;
    private PatternHelper patternHelper;
    /**
     * This value changes at runtime: updateMsg2 sets it to 0 after the old pattern is accepted.
     */
    int state = 0; // 0 设置手势密码 1 修改手势密码（先验证原密码）
    /**
     * Needs an Activity because the push-up transition is applied right after starting. The state
     * extra is read back in initDate.
     */
    public static void startWholePatternSettingActivity(Activity context,int state){
        Intent intent = new Intent(context,WholePatternSettingActivity.class).putExtra("state",state);
        context.startActivity(intent);
        AnimationUtils.animPushup(context,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_whole_pattern_setting;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("设置手势密码");
    }

    @Override
    protected void initDate() {
        // Defaults to 0 when the extra is missing, so a launch without it goes straight to setting
        // a new pattern.
        state = getIntent().getIntExtra("state",0);
        if(state == 1){//修改手势密码 首先验证原密码
            textMsg.setText("请输入原始手势密码");
        }
    }

    @Override
    protected void initListeter() {
        // The back arrow finishes the screen without touching the stored gesture key.
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IHitCellView hitCellView = new RippleLockerHitCellView()
                .setHitColor(patternLockerView.getHitColor())
                .setErrorColor(patternLockerView.getErrorColor());
        patternLockerView
                .setHitCellView(hitCellView)
                .build();
        // Draws the lines between hit cells on the small indicator with the library's default line
        // view.
        patternIndicatorView.setLinkedLineView(new DefaultIndicatorLinkedLineView());
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {

            @Override
            public void onStart(PatternLockerView lockerView) {

            }

            @Override
            public void onChange(PatternLockerView lockerView, List<Integer> hitList) {

            }

            @Override
            public void onComplete(PatternLockerView lockerView, List<Integer> hitList) {
                // The state is checked on every completion, not fixed at launch, because
                // updateMsg2 can switch it mid-flow.
                if(state == 1){
                    boolean ok = isOldPatternOk(hitList);
                    // The locker and the indicator both take an error flag, hence !ok for each.
                    lockerView.updateStatus(!ok);
                    patternIndicatorView.updateState(hitList, !ok);
                    updateMsg2(ok);
                    // btnTiao appears after any failed drawing in either mode and hides after a
                    // success.
                    if(!ok){
                        btnTiao.setVisibility(View.VISIBLE);
                    }else{
                        btnTiao.setVisibility(View.GONE);
                    }
                }else{
                    boolean ok = isPatternOk(hitList);
                    lockerView.updateStatus(!ok);
                    patternIndicatorView.updateState(hitList, !ok);
                    updateMsg(ok);
                    if(!ok){
                        btnTiao.setVisibility(View.VISIBLE);
                    }else{
                        btnTiao.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onClear(PatternLockerView lockerView) {

            }
        });

        patternHelper = new PatternHelper();
        // btnTiao's action is the same call finishIfNeeded makes when the helper reports the flow
        // finished.
        btnTiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animbottom(WholePatternSettingActivity.this,1);
            }
        });
        // rlContent is made visible only after the mismatch message (see updateMsg). Tapping it
        // restarts the setting flow: it empties the helper's first pattern, clears the indicator,
        // resets the grey prompt, stores an empty gesture key and hides btnTiao.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patternHelper.firstPattern = "";
                patternIndicatorView.updateState(null,true);
                textMsg.setText("绘制手势密码");
                textMsg
                        .setTextColor(getResources().getColor(R.color.color808080));
                PreferencesHelper.saveData("gesture_pwd_key","");
                btnTiao.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected int statusColor() {
        return 0;
    }

    private boolean isPatternOk(List<Integer> hitList) {
        patternHelper.validateForSetting(hitList);
        return patternHelper.isOk();
    }
    //验证原手势密码
    private boolean isOldPatternOk(List<Integer> hitList) {
        // Uses the two-argument overload with 1, not the one-argument call the checking screen
        // uses.
        patternHelper.validateForChecking(hitList,1);
        return patternHelper.isOk();
    }

    private void updateMsg(boolean ok) {
        textMsg.setText(patternHelper.getMessage());
        textMsg
                .setTextColor(
                        patternHelper.isOk()? getResources().getColor(R.color.colora8a8a8): getResources().getColor(R.color.colorRed));
        // Visibility depends on the exact message text from the helper. If that wording changes,
        // the reset area never appears.
        if(patternHelper.getMessage().equals("与上次绘制的不一致 请重新绘制")){
            rlContent.setVisibility(View.VISIBLE);
        }else{
            rlContent.setVisibility(View.GONE);
        }
        if(!ok) {
            setAnimation(textMsg);
        }else{
           finishIfNeeded();
        }
    }

    private void updateMsg2(boolean ok) {
        // Leaving check mode also depends on an exact message match. With state set to 0 and the
        // indicator cleared here, the next onComplete validates a new pattern instead of the old
        // one.
        if(patternHelper.getMessage().equals("绘制手势密码")){//原密码验证通过，转入设置新密码
            state = 0;
            patternIndicatorView.updateState(null,false);
        }
            textMsg.setText(patternHelper.getMessage());
            textMsg
                    .setTextColor(
                            patternHelper.isOk() ? getResources().getColor(R.color.colora8a8a8) : getResources().getColor(R.color.colorRed));
            if (!ok) {
                setAnimation(textMsg);
                // The same lockout as the checking screen: the indicator is cleared, then the
                // session and the stored key are wiped before login.
                if (patternHelper.getRemainTimes() == 0) {
                    patternIndicatorView.updateState(null,false);
                    Toast.makeText(WholePatternSettingActivity.this,"手势密码已经失效，重新登陆",Toast.LENGTH_SHORT).show();
                    UserHelper.clearUserInfo();
                    PreferencesHelper.saveData("gesture_pwd_key","");
                    AppManager.getInstance().finishAllActivity();
                    LoginActivity.startLoginActivity(WholePatternSettingActivity.this);
                }
            }
    }

    private void finishIfNeeded() {

        if(patternHelper.isFinish()) {
            AnimationUtils.animbottom(this,1);
        }
    }

    private void setAnimation(TextView tvInfo) {
        Animation shake = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.shake);
        tvInfo.startAnimation(shake);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, with argument 0.
        AnimationUtils.animbottom(this,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
