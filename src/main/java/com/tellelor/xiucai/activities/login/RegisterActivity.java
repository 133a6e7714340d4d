/*
 * Drives a phone-number sign-up screen: it validates the phone, code and password fields, requests
 * an SMS verification code, then submits the registration. Three Handler fields receive the
 * Account_API results. handler2 handles the code request and starts a 60-second resend countdown
 * on success. handler handles registration: it stores the returned id and opens a dialog. Either
 * dialog button logs in with the same phone and password; the button sets sta first. The login
 * handler then reads sta to open MainActivity or PerfectActivity. loadingProgress and confirm are
 * shared by these callbacks and are dismissed only when showing or non-null.
 */
package com.tellelor.xiucai.activities.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.ConfirmDialog;
import com.tellelor.xiucai.view.LoadingProgress;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//注册界面
public class RegisterActivity extends BaseActivity {
    /**
     * Phone field, checked by both validators and sent as the login name after registration
     * succeeds.
     */
    @ViewInject(R.id.cet_regphone)
    private ClearEditText cet_regphone;

    @ViewInject(R.id.et_Verification)
    private EditText et_Verification;

    /**
     * Password field, sent once in the registration request and again in the follow-up login.
     */
    @ViewInject(R.id.cet_setpwd)
    private ClearEditText cet_setpwd;

    @ViewInject(R.id.btnOK)
    private Button btnOK;

    @ViewInject(R.id.btn_Verification)
    private TextView btn_Verification;

    /**
     * Must be checked before btnOK sends a registration; its checked state is also copied into
     * etTag.
     */
    @ViewInject(R.id.chb_read)
    private CheckBox chb_read;

    /**
     * Holds "true" while chb_read is checked and empty text otherwise; this class only writes it.
     */
    @ViewInject(R.id.et_tag)
    private EditText etTag;

    @ViewInject(R.id.txt_Agreement)
    private TextView txt_Agreement;

    @ViewInject(R.id.img_regback)
    private ImageView img_regback;

    /**
     * Id from the registration response, also stored through Utils.savaData under the key "resid".
     */
    private String resid="";//注册返回的id
    /**
     * Same id as resid, passed to PerfectActivity under the extra key "userid".
     */
    private String userid="";//注册返回的id，传给完善资料页

    /**
     * Set by the dialog buttons just before logging in: 0 routes to PerfectActivity, 1 to
     * MainActivity.
     */
    private int sta=0;//用于区分从不同方式进入登陆

    //验证像
    private EditTextValidator mValidatioin,mValidatioin2;

    /**
     * Stays null until a registration succeeds and showDialog builds it, hence the null check in
     * onDestroy.
     */
    private ConfirmDialog confirm;
    private ConfirmDialog.Builder builder;

    //进度条
    public LoadingProgress loadingProgress;//自定义进度条

    /**
     * Switches the password field between masked and visible text, not the agreement check.
     */
    @ViewInject(R.id.agree_provision_chk)
    private CheckBox agree_provision_chk;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_old;
    }

    @Override
    protected void initView() {
        // One progress dialog shared by all three handlers, each of which dismisses it only if it
        // is showing.
        loadingProgress=LoadingProgress.createDialog(this);
    }

    @Override
    protected void initData() {
        // Full check for registration: each field gets an empty check followed by a format check
        // (phone, 6-digit code, password).
        mValidatioin = new EditTextValidator(this)
                .add(new ValidationModel(cet_regphone, new EmptyPhoneValidation()))
                .add(new ValidationModel(cet_regphone, new MobileNumValidation()))
                .add(new ValidationModel(et_Verification, new EmptyVertifyValidation()))
                .add(new ValidationModel(et_Verification, new Vertify6Validation()))
                .add(new ValidationModel(cet_setpwd, new EmptyPwdValidation()))
                .add(new ValidationModel(cet_setpwd, new PwdValidation())).execute();
        // Phone-only check, so a code can be requested before the code and password fields are
        // filled.
        mValidatioin2 = new EditTextValidator(this)
                .add(new ValidationModel(cet_regphone, new EmptyPhoneValidation()))
                .add(new ValidationModel(cet_regphone, new MobileNumValidation())).execute();
        Listener();
        agree_provision_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means masked input and unchecked means plain visible text; the box is
                // read directly, which matches isChecked.
                if (agree_provision_chk.isChecked()) {
                    cet_setpwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    cet_setpwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
    }

    private void Listener(){
        img_regback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chb_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             // b is the new checked state.
             if(b){
                 etTag.setText("true");
             }else{
                    etTag.setText("");
             }
            }
        });

        txt_Agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this,AgreementActivity.class));
            }
        });
    }

    /**
     * xUtils routes clicks from both buttons here; the view id picks the branch.
     */
    @Event(value = {R.id.btnOK, R.id.btn_Verification})
    private void regOnclick(View v) {
        switch (v.getId()){
            case R.id.btnOK:
                 // Nothing is sent unless all six rules pass and the agreement box is checked; the
                 // unchecked case only shows a toast.
                 if(mValidatioin.validate()) {
                     if (chb_read.isChecked()) {
                         // Shown before the request; every branch of handler dismisses it again.
                         loadingProgress.show();
                         loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
                         Account_API.register(cet_regphone.getText().toString(),
                                 cet_setpwd.getText().toString(),
                                 et_Verification.getText().toString(),
                                 handler);
                     } else {
                         Toast.makeText(this, "请阅读并同意《个人入会协议》", Toast.LENGTH_SHORT).show();
                    }
				 }
                break;
            case R.id.btn_Verification:
                if(mValidatioin2.validate()) {
                    // No progress is shown for this request; handler2's dismiss calls only act if
                    // it is showing.
                    Account_API.VerificationCode(cet_regphone.getText().toString(), handler2);
                }
                break;
            default:break;
        }
    }



    /**
     * 获取验证码是倒计时跳转
     */
    private void DownTime(){
        // Runs 60000 ms with a 1000 ms tick; integer division truncates, so a tick at 58999 ms
        // shows "已获取(58s)".
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_Verification.setText("已获取("+millisUntilFinished/1000+"s)");
                // The button stays unclickable for every tick and becomes clickable again only in
                // onFinish.
                btn_Verification.setClickable(false);
                btn_Verification.setTextSize(12);
                btn_Verification.setAlpha(0.4f);
                btn_Verification.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                btn_Verification.setTextColor(getResources().getColor(R.color.color_gray));
            }

            // 定义当计时结束时数据的变化
            @Override
            public void onFinish() {
                // Restores the button's text, size, opacity, background and colour so another code
                // can be requested.
                btn_Verification.setText(getString(R.string.string_Verificationresset));
                btn_Verification.setClickable(true);
                btn_Verification.setTextSize(13);
                btn_Verification.setAlpha(1f);
                btn_Verification.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                btn_Verification.setTextColor(getResources().getColor(R.color.color_pagecolor));
            }
        };
        countDownTimer.start();
    }

    //获取验证码请求结果
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is compared as a status string; anything other than "SUCCESS" or "FAIL",
            // including null, counts as a network error.
            if("SUCCESS".equals(msg.obj)){
                Toast.makeText(BAT, "已发送", Toast.LENGTH_SHORT).show();
                // The countdown starts only after a successful send, so after a failure the button
                // stays clickable for an immediate retry.
                DownTime();//获取验证码后倒计时
                if(loadingProgress.isShowing()){loadingProgress.dismiss();}
            }else if ("FAIL".equals(msg.obj)){
                Toast.makeText(BAT, "发送失败", Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()){loadingProgress.dismiss();}
            }else {
                Toast.makeText(BAT, "网络异常", Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()){loadingProgress.dismiss();}
            }
        }
    };

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


    //注册请求结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler expects msg.obj to be a UserBean and branches on its status, unlike
            // handler2's plain string.
            UserBean userBean=(UserBean)msg.obj;
            if("SUCCESS".equals(userBean.getStatus())){
                loadingProgress.dismiss();
                // The response id is stored in resid, saved to storage, and copied to userid
                // before the dialog opens.
                resid=userBean.getData().getId();
                resid=userBean.getData().getId();
                Utils.savaData(RegisterActivity.this,"resid",resid);
                userid=userBean.getData().getId();
                // Registration is done; the user now chooses between completing the profile and
                // going to the main page.
                showDialog();
            }else if("FAIL".equals(userBean.getStatus())){
                Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()){loadingProgress.dismiss();};
            }else {
                Toast.makeText(BAT, "网络异常", Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()){loadingProgress.dismiss();};
            }
        }
    };

    /**
     * Both buttons log in with the phone and password still in the fields and differ only in the
     * sta value they set.
     */
    private void showDialog() {
        builder = new ConfirmDialog.Builder(this)
                .setMessage("注册成功了")
                .setNegativeButton("去完善", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // sta must be set before Login so the login handler routes to
                        // PerfectActivity.
                        sta=0;
                        loadingProgress.onWindowFocusChanged(true, getResources().getString(R.string.txt_loading));
                        Account_API.Login(RegisterActivity.this, cet_regphone.getText().toString(), cet_setpwd.getText().toString(), login);
                    }
                })
                .setPositiveButton("先看看", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // sta 1 makes the login handler open MainActivity.
                        sta=1;
                        loadingProgress.onWindowFocusChanged(true, getResources().getString(R.string.txt_loading));
                        Account_API.Login(RegisterActivity.this, cet_regphone.getText().toString(), cet_setpwd.getText().toString(), login);
                    }
                });
        confirm = builder.create();
        confirm.show();
    }

    Handler login = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean=(UserBean)msg.obj;
            // On success the dialog and progress are closed, then sta picks the next screen;
            // finish() takes registration off the back stack.
            if("SUCCESS".equals(userBean.getStatus())){
                if(confirm.isShowing()){confirm.dismiss();}
                if(loadingProgress.isShowing()){loadingProgress.dismiss();}
                if(sta==1) {
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    finish();
                }else{
                    // Passes userid, the id from the registration response, to the profile screen.
                    Intent intent = new Intent(RegisterActivity.this, PerfectActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("userid",userid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }else if ("FAIL".equals(userBean.getStatus())){
                // A "locked" message gets a fixed lock notice; any other failure shows the server
                // message as is.
                if("locked".equals(userBean.getMessage())){
                    Toast.makeText(BAT, "登录密码已锁定，两小时后自动解锁。 \n客服电话：400-000-0000", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if(loadingProgress.isShowing()){loadingProgress.dismiss();}
            }else{
                Toast.makeText(BAT, "网络异常", Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()){loadingProgress.dismiss();}
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // confirm is null if registration never succeeded; dismissing here keeps the dialog from
        // outliving the activity window.
        if(confirm!=null){
            confirm.dismiss();
        }
    }
}
