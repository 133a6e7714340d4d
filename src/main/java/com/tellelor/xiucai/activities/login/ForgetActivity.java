/*
 * First step of resetting the login password: the user enters a phone number, requests a
 * verification code and submits both. Two validators guard the form: a phone-only one for the code
 * request and a phone-plus-code one for submission. Account_API answers by posting to handler2 for
 * the code request and to handler for submission. A successful code request starts a 60 second
 * countdown on the request button, and a successful submission opens ForgetInfoActivity with the
 * phone number as the "phone" extra.
 */
package com.tellelor.xiucai.activities.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 第一步登录密码
 */
public class ForgetActivity extends BaseActivity {

    @ViewInject(R.id.tb_Forgetpwd)
    private TitleBar tb_Forgetpwd;              //标题
    @ViewInject(R.id.cet_Phone)
    private ClearEditText cet_Phone;            //手机号
    @ViewInject(R.id.cet_Idpwd)
    private ClearEditText cet_Idpwd;            //身份证号
    @ViewInject(R.id.cet_VerificationIdpwd)
    private EditText cet_VerificationIdpwd;             //验证码
    @ViewInject(R.id.tv_Verificationidpwd)
    private TextView tv_Verificationidpwd;              //获取验证码
    @ViewInject(R.id.btnNextpwd)
    private Button btnNextpwd;                  //下一步
    EditTextValidator editTextValidator;
    EditTextValidator editTextValidator2;
    /**
     * Created in initData and shown only before a submission. The failure paths check isShowing
     * before dismissing, because handler2 can run when the dialog was never shown.
     */
    public LoadingProgress loadingProgress;
    /**
     * Built with the no-argument constructor, so messages are handled on the thread that created
     * the activity, the UI thread. msg.obj must be a UserBean, and its status string picks the
     * branch. Any status other than SUCCESS or FAIL is reported as a network error.
     */
    Handler handler = new Handler() {       //下一步回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean = (UserBean) msg.obj;
            if ("SUCCESS".equals(userBean.getStatus())) {
                Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
                // The phone number goes to the next step as an extra because ForgetInfoActivity
                // needs it for the reset request. This screen is finished so that back does not
                // return to it.
                startActivity(new Intent(ForgetActivity.this,ForgetInfoActivity.class).putExtra("phone",cet_Phone.getText().toString()));
                finish();
            } else if ("FAIL".equals(userBean.getStatus())) {
                // A FAIL whose message is exactly "locked" gets a fixed lock notice instead of the
                // server text.
                if("locked".equals(userBean.getMessage())) {
                    Toast.makeText(BAT, "登录密码锁定，请等待自动解锁\n客服电话：400-000-0000", 2000).show();
                }else{
                    Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if(loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            } else {
                Toast.makeText(ForgetActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }
    };
    /**
     * Unlike handler, here msg.obj is compared directly as a status string, so Account_API must
     * post a plain string for the code request.
     */
    Handler handler2 = new Handler() {     //获取验证码回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ("SUCCESS".equals(msg.obj)) {
                Toast.makeText(BAT, "已发送", Toast.LENGTH_SHORT).show();
                // The countdown starts only on SUCCESS, so a failed request leaves the button
                // clickable for an immediate retry.
                DownTime();
                    if(loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
            } else if ("FAIL".equals(msg.obj)) {
                Toast.makeText(ForgetActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    if(loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
            } else {
                Toast.makeText(ForgetActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    if(loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
            }
        }
    };
    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void initData() {
        // The dialog must exist before any click can reach the handlers, which call its methods.
        loadingProgress=LoadingProgress.createDialog(this);
        tb_Forgetpwd.setCenterText("登录密码重置");
        tb_Forgetpwd.setLeftButtonVisible(View.GONE);//取消返回按钮
        tb_Forgetpwd.setRightButtonVisible(View.GONE);//隐藏右侧按钮
        // Listeners are attached before the validators are built. This works because they read the
        // validator fields only when clicked, and by then initData has finished.
        Listener();
        //注册表单验证器：添加需要验证的表单项--手机号,添加验证
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_Phone, new EmptyPhoneValidation())) //电话号码不能为空
                .add(new ValidationModel(cet_Phone, new MobileNumValidation())) //MobileNumValidation为自定义规则(自定义实现了Validation接口)
                .add(new ValidationModel(cet_VerificationIdpwd, new EmptyVertifyValidation())) //验证码不能为空
                .add(new ValidationModel(cet_VerificationIdpwd, new Vertify6Validation()))
                .execute();
        // The code request checks only the phone, since no code has been entered at that point.
        editTextValidator2=new EditTextValidator(this)
                .add(new ValidationModel(cet_Phone, new EmptyPhoneValidation())) //电话号码不能为空
                .add(new ValidationModel(cet_Phone, new MobileNumValidation()))
                .execute();
    }

    private void Listener() {
        tv_Verificationidpwd.setOnClickListener(new View.OnClickListener() {    //注册获取验证码监听
            @Override
            public void onClick(View v) {
                if (editTextValidator2.validate()) {
                     // Sends the phone number with the fixed code "4" as the second argument. The
                     // loading dialog is not shown for this request.
                     Account_API.forgetVerificationCode(cet_Phone.getText().toString(), String.valueOf(4), handler2);//状态码
                }
            }
        });
        btnNextpwd.setOnClickListener(new View.OnClickListener() {      //忘记密码提交事件
            @Override
            public void onClick(View v) {
                // All four rules on phone and code must pass before the dialog is shown and the
                // request is sent. handler dismisses the dialog on every outcome.
                if (editTextValidator.validate()) {
                    loadingProgress.show();
                    loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
                    Account_API.forgetPwd2(ForgetActivity.this, cet_Phone.getText().toString(), cet_VerificationIdpwd.getText().toString(),handler);

                }
            }
        });
        tb_Forgetpwd.setLeftButtonListener(new View.OnClickListener() {          //返回事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Counts down 60 seconds in one-second ticks. For example, with 42500 ms left the integer
     * division gives 42 and the button reads 42s. Each tick also disables and greys the button.
     * onFinish restores its text, size, alpha, background and color so the user can request a new
     * code.
     */
    private void DownTime() {
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {  //传递参数毫秒
            @Override
            public void onTick(long millisUntilFinished) {

                tv_Verificationidpwd.setText("已获取(" + millisUntilFinished / 1000 + "s" + ")");
                tv_Verificationidpwd.setClickable(false);
                tv_Verificationidpwd.setTextSize(12);
                tv_Verificationidpwd.setAlpha((float) 0.4);
                tv_Verificationidpwd.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_Verificationidpwd.setTextColor(getResources().getColor(R.color.color_gray));
            }

            @Override
            public void onFinish() {
                tv_Verificationidpwd.setText(getString(R.string.string_Verificationresset));
                tv_Verificationidpwd.setClickable(true);
                tv_Verificationidpwd.setTextSize(13);
                tv_Verificationidpwd.setAlpha(1);
                tv_Verificationidpwd.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_Verificationidpwd.setTextColor(getResources().getColor(R.color.color_pagecolor));
            }
        };
        timer.start();
    }
}
