/*
 * Runs the password-reset step for the phone number passed in the "phone" extra. On opening, it
 * starts the 60-second resend countdown and attaches validation rules to the code and password
 * fields. It also requests the user's info by phone, which decides whether an ID-number check is
 * needed. On submit it validates, optionally compares the ID number, sends the reset, and after a
 * successful reset logs in straight away with the new password before reopening the main screen.
 * Every network reply returns through mHandler: msg.what carries the request tag, and msg.arg1 is
 * 1 on the success path or 2 on the failure path.
 */
package com.tellelor.xiucai.view.acty.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.Urls;
import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity {

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    private String phone;
    @ViewInject(R.id.tvInfo)
    TextView tvInfo;
    @ViewInject(R.id.btnSend)
    Button btnSend;
    @ViewInject(R.id.etCode)
    EditText etCode;
    @ViewInject(R.id.etPwd)
    EditText etPwd;
    @ViewInject(R.id.etResetLogin)
    Button etResetLogin;
    /**
     * Request tags are handed to ApiUser and come back in msg.what, so each must stay distinct for
     * mHandler to route the reply to the right method.
     */
    private final int TAGSENDVERCODE = 1;
    private final int TAGRESETPWD = 2;
    private final int TAGLOGIN = 3;
    private final int TAGUSERINFOBYPHONE = 4;

    /**
     * Callers must supply the phone number here, because initView reads it back from the "phone"
     * extra and every request on this screen is sent for it.
     */
    public static void startResetPwdActivity(Activity activity, String phone) {
        activity.startActivity(new Intent(activity, ResetPwdActivity.class).putExtra("phone", phone));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("重置密码");
        phone = getIntent().getStringExtra("phone");
        tvInfo.setText("验证码已发送至：" + phone);
        // The countdown starts as soon as the screen opens, which keeps the send button
        // unclickable until the timer finishes.
        myCountDownTimer.start();
        // Two rules are attached to each of the code and password fields, and
        // editTextValidator.validate() runs them together when the reset button is pressed.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etCode, new EmptyVertifyValidation()))
                .add(new ValidationModel(etCode, new Vertify6Validation()))
                .add(new ValidationModel(etPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etPwd, new PwdValidation()))
                .execute();

        etPwd.addTextChangedListener(watcher);
        // The reply sets userInfoBean and isRealUser; if the user submits before it arrives,
        // isRealUser is still false and no ID check runs.
        ApiUser.userInfoByPhone(this, TAGUSERINFOBYPHONE, phone, mHandler);
    }

    @Override
    protected void initDate() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPwd.setText("");
            }
        });

        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(ResetPwdActivity.this, "H5", Urls.userProtocol);
            }
        });
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingProgress != null)
                    ApiUser.SendMsg(ResetPwdActivity.this, TAGSENDVERCODE, phone, Urls.MSG1, "AXXXXXXXXX", mHandler);
            }
        });
        etResetLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every registered rule passes.
                if (editTextValidator.validate()) {
                    // 实名用户需校验输入的身份证号
                    if (isRealUser) {
                        try {
                            if (!userInfoBean.getIdNo().equals(etID.getText().toString())) {
                                Toast.makeText(ResetPwdActivity.this, "您输入的身份证号，与实名身份号不一致", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            LogUtil.d(e.getMessage());
                        }
                    }
                    if (loadingProgress != null) loadingProgress.show();
                    // The progress dialog shown here stays up through the follow-up login and is
                    // dismissed by resetPwd on failure or by PwdLogin.
                    ApiUser.resetPwd(ResetPwdActivity.this, TAGRESETPWD, phone, etCode.getText().toString(), etPwd.getText().toString(), mHandler);
                }
            }
        });
    }

    /**
     * A successful resend restarts the 60-second countdown, so the button is disabled again.
     */
    private void SendMsg(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                myCountDownTimer.start();
                Toast.makeText(ResetPwdActivity.this, "发送成功", Toast.LENGTH_SHORT).show();

                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * On success the progress dialog is left showing, and a password login is sent at once with
     * the text still in etPwd, so the user does not have to retype it.
     */
    private void resetPwd(Message msg) {
        switch (msg.arg1) {
            case 1:
                ApiUser.PwdLogin(ResetPwdActivity.this, TAGLOGIN, phone, etPwd.getText().toString(), Urls.channelCode, mHandler);
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(ResetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * On success the token from the returned UserInfoBean is saved, any MainActivity tracked by
     * AppManager is finished before a new one starts, and then this screen closes.
     */
    private void PwdLogin(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                PreferencesHelper.saveData("token", ((UserInfoBean) msg.obj).getToken()); //保存token
                Toast.makeText(getBaseContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                AppManager.getInstance().finishActivity(MainActivity.class);
                MainActivity.startMainActivity(ResetPwdActivity.this);
                finish();

                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "密码修改失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * While counting, the send button is unclickable and shows whole seconds left; for example, a
     * tick at 42,300 ms remaining gives 42300 / 1000 = 42 and displays "42s".
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            btnSend.setClickable(false);
            btnSend.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btnSend.setText("重新获取验证码");
            btnSend.setClickable(true);
        }
    }

    /**
     * Created along with the instance, so it already exists when initView starts it; it runs
     * 60,000 ms in total with a tick every 1,000 ms.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    @ViewInject(R.id.ivDelete)
    ImageView ivDelete;
    /**
     * The clear icon is shown only while the password field holds text; INVISIBLE keeps its layout
     * space, unlike GONE.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!"".equals(etPwd.getText().toString())) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @ViewInject(R.id.rlID)
    RelativeLayout rlID;
    @ViewInject(R.id.etID)
    EditText etID;
    @ViewInject(R.id.tvXieyi)
    TextView tvXieyi;
    @ViewInject(R.id.cbXieyi)
    CheckBox cbXieyi;
    UserInfoBean userInfoBean;
    private boolean isRealUser = false;

    /**
     * Only success replies are handled. Status "1" shows the ID row and turns on the ID check, and
     * any other status hides the row. A failed cast or a null status is caught and logged, leaving
     * isRealUser false.
     */
    private void userInfoByPhone(Message msg) {
        switch (msg.arg1) {
            case 1:
                try {
                    userInfoBean = (UserInfoBean) msg.obj;
                    if (userInfoBean.getUserStatus().equals("1")) {
                        rlID.setVisibility(View.VISIBLE);
                        isRealUser = true;
                    } else {
                        rlID.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }
                break;
        }
    }


    @Override
    protected int statusColor() {
        return 0;
    }

    EditTextValidator editTextValidator;

    /**
     * Created during construction on the main thread and so bound to its looper, which lets the
     * handler methods touch views directly; unknown tags are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGSENDVERCODE:
                    SendMsg(msg);
                    break;
                case TAGRESETPWD:
                    resetPwd(msg);
                    break;
                case TAGLOGIN:
                    PwdLogin(msg);
                    break;
                case TAGUSERINFOBYPHONE:
                    userInfoByPhone(msg);
                    break;
            }
        }
    };
}
