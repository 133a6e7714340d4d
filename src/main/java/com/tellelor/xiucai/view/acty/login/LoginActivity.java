/*
 * Runs a login screen with two modes, password login and SMS-code login, chosen by a radio group,
 * and the single etPwd field holds either the password or the code. Clicks reach onclick through
 * xUtils @Event. onclick checks the input with the validator chain for the current mode, then
 * calls ApiUser with a tag and mHandler. mHandler switches on msg.what to PwdLogin, SmsLogin or
 * SendMsg, each of which reads arg1 as 1 for success and 2 for failure. SMS login is refused until
 * a code has been requested, which sets isSMS. A successful login stores the token and user info,
 * replaces MainActivity and closes this screen.
 */
package com.tellelor.xiucai.view.acty.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.utils.avalidations.ValidationUtil;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    /**
     * Each tag goes out with an ApiUser call and comes back as msg.what in mHandler, so the three
     * values must stay distinct.
     */
    private final int TAGLOGIN = 1;
    private final int TAGSMSLOGIN = 2;
    private final int TAGREGISTSMSCODE = 3;
    /**
     * The timer runs 60,000 ms with a 1,000 ms tick; integer division in onTick turns, for
     * example, 59,400 ms left into "59s".
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    /**
     * The two chains share etPhone and etPwd: the first checks etPwd as a password, the second
     * checks it as a verification code.
     */
    EditTextValidator editTextValidator,editTextValidator2;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.etPwd)
    EditText etPwd;
    @ViewInject(R.id.ivpwd)
    ImageView ivpwd;
    @ViewInject(R.id.tvForgetPwd)
    TextView tvForgetPwd;
    @ViewInject(R.id.btnLogin)
    Button btnLogin;
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    /**
     * Static launcher that starts this screen from the caller and applies the caller's page
     * animation.
     */
    public static void startLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        AnimationUtils.animPage(activity, 0);
    }
    @ViewInject(R.id.tvRegister)
    TextView tvRegister;
    @ViewInject(R.id.rbFastLogin)
    RadioButton rbFastLogin;
    @ViewInject(R.id.rbPwdLogin)
    RadioButton rbPwdLogin;
    @ViewInject(R.id.rgContent)
    RadioGroup rgContent;
    @ViewInject(R.id.tvcode)
    Button tvcode;
    @ViewInject(R.id.ivDelete)
    ImageView ivDelete;
    @ViewInject(R.id.ivDelete2)
    ImageView ivDelete2;

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new PhoneValidation()))
                .add(new ValidationModel(etPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etPwd, new PwdValidation()))
                .execute();
        // This chain applies code rules to etPwd, because in fast-login mode the code is typed
        // into that same field.
        editTextValidator2 = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new PhoneValidation()))
                .add(new ValidationModel(etPwd, new EmptyVertifyValidation()))
                .add(new ValidationModel(etPwd, new Vertify6Validation()))
                .execute();
        // 添加监听
        etPwd.addTextChangedListener(watcher);
        // One watcher is shared by both fields, so an edit in either one refreshes both delete
        // icons.
        etPhone.addTextChangedListener(watcher);
    }

    @Override
    protected void initDate() {
        // The code button stays hidden until onCheckedChanged shows it for rbFastLogin.
        tvcode.setVisibility(View.GONE);
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //切换登录方式
        rgContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Each switch clears etPwd so text typed in one mode is never sent as the other;
                // clearing it also fires the watcher, which hides ivDelete2.
                switch (id) {
                    case R.id.rbPwdLogin://密码登录
                        etPwd.setText("");
                        tvcode.setVisibility(View.GONE);
                        etPwd.setHint("请输入登录密码");
                        // The password variation masks the characters as they are typed.
                        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    case R.id.rbFastLogin://快速登录
                        etPwd.setText("");
                        etPwd.setHint("请输入验证码");
                        tvcode.setVisibility(View.VISIBLE);
                        // This uses the text class bits, like the password case. The code is
                        // shown unmasked in fast-login mode.
                        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        break;
                    default:
                        break;
                }
            }
        });
        // Emptying the field fires the watcher, which then hides this icon.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
        ivDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPwd.setText("");
            }
        });
    }

    //文件输入框清楚图标监听
    private TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Icons use INVISIBLE rather than GONE, so they keep their space in the layout while
            // hidden.
            if (!"".equals(etPhone.getText().toString())) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
            }
            if (!"".equals(etPwd.getText().toString())) {
                ivDelete2.setVisibility(View.VISIBLE);
            } else {
                ivDelete2.setVisibility(View.INVISIBLE);
            }
        }
        public void afterTextChanged(Editable s) {
        }
    };

    //获取验证码、点击登录
    private String phone = "";
    /**
     * phone and pwd are read again at the start of every click, so each branch sees the current
     * field text.
     */
    private String pwd = "";

    /**
     * xUtils binds clicks on these view ids to this private method.
     */
    @Event({R.id.btnLogin, R.id.tvForgetPwd,R.id.tvRegister,R.id.tvcode,})
    private void onclick(View view) {
        phone = etPhone.getText().toString();
        pwd = etPwd.getText().toString();
        switch (view.getId()) {
            case R.id.tvForgetPwd:  //忘记密码
                ForgetPwdActivity.startForgetPwdActivity(this);
                break;
            case R.id.tvRegister:  //注册
                RegisterActivity.startRegisterActivity(this);
                break;
            case R.id.btnLogin:     //登录
                // The checked radio button picks both the validator chain and the API call.
                if (rbPwdLogin.isChecked()) {
                if(!editTextValidator.validate()){
                    break;
                }
                    // The show is guarded so the dialog is not shown twice; PwdLogin dismisses it
                    // on either result.
                    if (!loadingProgress.isShowing())
                       loadingProgress.show();
                    ApiUser.PwdLogin(this, TAGLOGIN, phone, pwd, "AXXXXXXXXX", mHandler);
                } else {
                    // isSMS becomes true as soon as a code is requested with a valid number,
                    // before any reply comes back, and nothing in this class sets it back to
                    // false.
                    if (!isSMS){
                        Toast.makeText(this,"请发送短信",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!editTextValidator2.validate()){
                       break;
                    }
                    ApiUser.SmsLogin(this, TAGSMSLOGIN, phone, pwd, "AXXXXXXXXX", mHandler);

                }
            break;

            case R.id.tvcode:       //发送验证码
                // The phone is checked only with ValidationUtil.isMobile, so a code can be
                // requested while etPwd is still empty.
                if (ValidationUtil.isMobile(phone)){
                    isSMS=true;
                    // RegisterActivity passes Urls.MSG1 for this same call, and the reply comes
                    // back under TAGREGISTSMSCODE.
                    ApiUser.SendMsg(this, TAGREGISTSMSCODE, phone, Urls.MSG2, "AXXXXXXXXX", mHandler);
                }else {
                    Toast.makeText(getBaseContext(),"请正确输入手机号",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private boolean isSMS=false;

    //验证码登录
    private void SmsLogin(Message msg) {
        // When arg1 is 1, obj is a UserInfoBean; when it is 2, obj is shown as text through "" +
        // obj; any other arg1 is ignored.
        switch (msg.arg1) {
            case 1:
                // The previous user's info and gesture password are cleared before the new token
                // and user are stored.
                UserHelper.clearUserInfo();
                PreferencesHelper.saveData("gesture_pwd_key", "");//清空用户手势密码
                loadingProgress.dismiss();
                UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                PreferencesHelper.saveData("token", userInfoBean.getToken()); //保存token
                UserHelper.setSaveUserInfo(userInfoBean);
                // Any running MainActivity is finished before a new one starts, and this screen
                // then closes.
                AppManager.getInstance().finishActivity(MainActivity.class);
                MainActivity.startMainActivity(this);
                Toast.makeText(getBaseContext(), "登录成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //密码登录
    private void PwdLogin(Message msg) {
        // Same steps as SmsLogin; only the order of the toast and the MainActivity start differs.
        switch (msg.arg1) {
            case 1:
                UserHelper.clearUserInfo();
                PreferencesHelper.saveData("gesture_pwd_key", "");//清空用户手势密码
                loadingProgress.dismiss();
                UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                PreferencesHelper.saveData("token", userInfoBean.getToken()); //保存token
                UserHelper.setSaveUserInfo(userInfoBean);
                AppManager.getInstance().finishActivity(MainActivity.class);
                Toast.makeText(getBaseContext(), "登录成功", Toast.LENGTH_SHORT).show();
                MainActivity.startMainActivity(this);
                finish();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    //发送短信
    private void SendMsg(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                // The countdown starts only on a successful send, so after a failure the button
                // stays clickable.
                myCountDownTimer.start(); //开始获取验证码倒计时
                Toast.makeText(getBaseContext(), "发送成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 验证码倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is set false on every tick, so the button ignores taps for the whole
            // countdown.
            tvcode.setClickable(false);
            tvcode.setText(millisUntilFinished / 1000 + "s");
        }
        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again for a new request.
            tvcode.setText("重新获取验证码");
            tvcode.setClickable(true);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * replies run on the UI thread and can touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A msg.what that matches none of the tags is ignored.
            switch (msg.what) {
                case TAGLOGIN://登录
                    PwdLogin(msg);
                    break;
                case TAGSMSLOGIN://验证码登录
                    SmsLogin(msg);
                    break;
                case TAGREGISTSMSCODE://发送短信
                    SendMsg(msg);
                    break;
            }
        }
    };


    @Override
    protected int statusColor() {
        return 0;
    }
}
