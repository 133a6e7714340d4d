/*
 * Forgot-password screen. It validates the phone number (empty check first, then format) and asks
 * for an SMS code through ApiUser.SendMsg with Urls.MSG2. When a user is stored, the number must
 * match the stored mobile before anything is sent. The reply reaches mHandler tagged with
 * TAGREGISTSMSCODE. On success the screen opens ResetPwdActivity with the phone number and closes
 * itself.
 */
package com.tellelor.xiucai.view.acty.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PhoneValidation;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {
    @Override
    protected int statusColor() {
        return 0;
    }

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.btnSend)
    Button btnSend;
    @ViewInject(R.id.ivDelete)
    ImageView ivDelete;
    /**
     * Passed with the request and matched in mHandler to route the SMS reply.
     */
    private final int TAGREGISTSMSCODE = 0x01;


    EditTextValidator editTextValidator;

    @Override
    protected int getContentId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("忘记密码");
        //验证
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new PhoneValidation()))
                .execute();

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ForgetPwdActivity.this.finish();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes after validation. With no stored user, any valid number is sent.
                // With a stored user, a number equal to the stored mobile is sent. A different
                // number shows a mismatch toast and sends nothing.
                if (editTextValidator.validate()) {
                    if (UserHelper.getUserInfo() != null) {
                        if (etPhone.getText().toString().equals(UserHelper.getUserInfo().getUserMobile())) {
                            ApiUser.SendMsg(ForgetPwdActivity.this, TAGREGISTSMSCODE, etPhone.getText().toString(), Urls.MSG2, "AXXXXXXXXX", mHandler);
                        } else {
                            Toast.makeText(getBaseContext(), "输入手机号与登录手机号不一致", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ApiUser.SendMsg(ForgetPwdActivity.this, TAGREGISTSMSCODE, etPhone.getText().toString(), Urls.MSG2, "AXXXXXXXXX", mHandler);
                    }
                }
            }
        });

        // Clears the phone field.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
    }


    /**
     * Routes replies by tag; any other what value is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGREGISTSMSCODE:
                    SendMsg(msg);
                    break;
            }
        }
    };

    /**
     * On success the phone is read from the field when the reply arrives, not when the request was
     * sent, so edits made in between reach ResetPwdActivity.
     */
    private void SendMsg(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                ResetPwdActivity.startResetPwdActivity(ForgetPwdActivity.this, etPhone.getText().toString());
                finish();
                break;
            case 2:
                loadingProgress.dismiss();
                try {
                    // If building this toast throws, the catch shows a generic send-failure
                    // message instead.
                    Toast.makeText(getBaseContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(ForgetPwdActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 跳转到忘记密码
     */
    public static void startForgetPwdActivity(Activity activity) {
        // Opens the screen with no extras; the only input it needs is typed by the user.
        activity.startActivity(new Intent(activity, ForgetPwdActivity.class));
        AnimationUtils.animPage(activity, 0);
    }
}
