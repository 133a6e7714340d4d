/*
 * Runs a registration screen that collects a phone number, an SMS code, a password typed twice and
 * an agreement checkbox. The SMS-code request and the submit go through ApiUser with tags that
 * mHandler answers, switching on msg.what and reading arg1 as 1 for success and 2 for failure. A
 * submit goes out only after the validator chain passes, the two passwords match and the agreement
 * box is checked, in that order. A successful registration stores the token and user info, closes
 * LoginActivity, sets the page number to 2, starts MainActivity and closes this screen.
 */
package com.tellelor.xiucai.view.acty.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tellelor.xiucai.utils.avalidations.utils.EmptynewPwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdnewValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterActivity extends BaseActivity {

    /**
     * These values differ from LoginActivity's tags, which is fine because each activity has its
     * own handler.
     */
    private final int TAGREGISTSMSCODE = 1;
    private final int TAGREGIST = 2;
    private final int TAGPUBKEY = 3;
    /**
     * This is the same 60-second, one-second-tick countdown, started only after a successful send.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    /**
     * One chain covers all four fields; whether the two passwords match is checked separately in
     * onclick.
     */
    EditTextValidator editTextValidator;
    @ViewInject(R.id.etPhone)    //手机号
    EditText etPhone;
    @ViewInject(R.id.edCode)    //验证码
            EditText edCode;
    @ViewInject(R.id.edPwd)    //密码
            EditText edPwd;
    @ViewInject(R.id.edPwd2)     //重复密码
            EditText edPwd2;
    @ViewInject(R.id.cbXieyi)    //协议
            CheckBox cbXieyi;
    @ViewInject(R.id.smsCode)    //获取验证码按钮
            Button smsCode;
    @ViewInject(R.id.mDtoolsBar)    //标题
            DtoolsBar mDtoolsBar;
    @ViewInject(R.id.submit)    //注册
            Button submit;
    @ViewInject(R.id.tvXieyi)
    TextView tvXieyi; //注册协议
    @ViewInject(R.id.tvfenxian)   //风险提示
    TextView tvfenxian;

    @ViewInject(R.id.ivDelete)
    ImageView ivDelete;
    @ViewInject(R.id.ivDelete2)
    ImageView ivDelete2;
    @ViewInject(R.id.ivDelete3)
    ImageView ivDelete3;
    /**
     * Holds the bean from the last successful registration.
     */
    UserInfoBean userInfoBean;

    public static void startRegisterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Each field gets an empty check first and then a format check, and edPwd2 uses its own
        // pair of rules.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new PhoneValidation()))
                .add(new ValidationModel(edCode, new EmptyVertifyValidation()))
                .add(new ValidationModel(edCode, new Vertify6Validation()))
                .add(new ValidationModel(edPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(edPwd, new PwdValidation()))
                .add(new ValidationModel(edPwd2, new EmptynewPwdValidation()))
                .add(new ValidationModel(edPwd2, new PwdnewValidation()))
                .execute();
    }

    @Override
    protected void initDate() {
        mDtoolsBar.setTitle("注册");
        // edCode has no watcher and no clear icon; only the phone and the two password fields do.
        edPwd.addTextChangedListener(watcher);
        edPwd2.addTextChangedListener(watcher);
        etPhone.addTextChangedListener(watcher);
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Emptying a field fires the watcher, which hides that field's icon.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
        ivDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edPwd.setText("");
            }
        });
        ivDelete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edPwd2.setText("");
            }
        });
    }

    //文件输入框清楚图标监听
    private TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three icons are re-evaluated on every change to any watched field.
            if (!"".equals(etPhone.getText().toString())) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
            }
            if (!"".equals(edPwd.getText().toString())) {
                ivDelete2.setVisibility(View.VISIBLE);
            } else {
                ivDelete2.setVisibility(View.INVISIBLE);
            }
            if (!"".equals(edPwd2.getText().toString())) {
                ivDelete3.setVisibility(View.VISIBLE);
            } else {
                ivDelete3.setVisibility(View.INVISIBLE);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };


    //点击事件
    @Event({R.id.tvXieyi, R.id.smsCode, R.id.submit, R.id.tvfenxian})
    private void onclick(View view) {

        switch (view.getId()) {
            case R.id.tvXieyi://注册协议
                // Opens the registration agreement page, Urls.userProtocol, in WebViewActivity.
                WebViewActivity.start(this, "H5", Urls.userProtocol);
                break;
            case R.id.smsCode://发送验证码
                // Only the phone format is checked here, and there is no isSMS-style flag, so
                // submit does not depend on a code having been requested.
                if (ValidationUtil.isMobile(etPhone.getText().toString())) {
                    // Passes Urls.MSG1, where LoginActivity uses Urls.MSG2.
                    ApiUser.SendMsg(this, TAGREGISTSMSCODE, etPhone.getText().toString(), Urls.MSG1, "AXXXXXXXXX", mHandler);
                } else {
                    Toast.makeText(getBaseContext(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.submit://注册
                // For example, "abc123" and "abc124" can both pass the validator but still hit the
                // mismatch toast; the checkbox is read only when the two passwords are equal.
                if (!editTextValidator.validate()) {
                    break;
                }
                if (edPwd.getText().toString().equals(edPwd2.getText().toString())) {
                    if (!cbXieyi.isChecked()) {
                        Toast.makeText(this, "请勾选注册协议", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The dialog is shown without a guard, and AddUser dismisses it on either
                    // result.
                    loadingProgress.show();
                    ApiUser.Register(this, TAGREGIST, etPhone.getText().toString(), edPwd.getText().toString(), edCode.getText().toString(), "", Urls.channelCode, mHandler);
                } else {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvfenxian:
                WebViewActivity.start(this, "H5", Urls.riskBook);
                break;
        }
    }

    //发送短信
    private void SendMsg(Message msg) {
        // Handles arg1 the same way as the login screen: 1 starts the countdown, 2 shows obj as
        // text.
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                //开始获取验证码倒计时
                myCountDownTimer.start();
                Toast.makeText(getBaseContext(), "发送成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * When arg1 is 1, msg.obj is logged with toString and a toast is shown; when it is 2, only a
     * toast is shown.
     */
    private void PublicKey(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                Log.i("+++++++++++", msg.obj.toString());
                Toast.makeText(getBaseContext(), "公钥SUCESS", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "公钥FAILE", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //AddUser
    private void AddUser(Message msg) {
        // Unlike the login handlers, this one does not clear earlier user info or the gesture key
        // before storing the new user.
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                // The saved bean is also kept in a field; its token is saved as the login
                // handlers save it.
                userInfoBean = (UserInfoBean) msg.obj;
                PreferencesHelper.saveData("token", userInfoBean.getToken()); //保存token
                UserHelper.setSaveUserInfo(userInfoBean);
                Toast.makeText(getBaseContext(), "注册成功", Toast.LENGTH_SHORT).show();
                // toMine runs before finish, so MainActivity is started from this activity while
                // it is still open.
                toMine();
                finish();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void toMine() {
        // LoginActivity is closed first, then the page number is stored, then MainActivity starts.
        AppManager.getInstance().finishActivity(LoginActivity.class);
        PreferencesHelper.saveInt("pagenum", 2);//默认进入第二个界面
        MainActivity.startMainActivity(this);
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
            // Disabling the click on each tick blocks repeat requests until onFinish.
            smsCode.setClickable(false);
            smsCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            smsCode.setText("重新获取验证码");
            smsCode.setClickable(true);
        }
    }

    /**
     * As in LoginActivity, this Handler runs replies on the thread that built the activity, and a
     * msg.what that matches no tag is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGREGISTSMSCODE://发送短信
                    SendMsg(msg);
                    break;
                case TAGREGIST://注册
                    AddUser(msg);
                    break;
                case TAGPUBKEY://公钥
                    PublicKey(msg);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
