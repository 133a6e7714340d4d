/*
 * Verifies the user with an ID number and an SMS code, then opens the next setting screen chosen
 * by the "state" extra. initData reads that extra and sets up the title bar, the masked phone
 * label, the validators and the click listeners. The code button sends an SMS request and starts a
 * 60-second lockout, and the next button submits the ID and the code. Both requests post back to
 * mHandler, which hands each reply to byUpdateSMS or byUpdateValidation by msg.what and skips
 * replies once the activity is finishing. The user id and mobile number sent with both requests
 * come from saved data, not from the screen.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.setting.gesture.GestureActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.tools.validation.EmptyIDValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.IDValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 身份认证
 */
public class IDVerificationActivity extends BaseActivity {

    @ViewInject(R.id.tb_Idverification)
    private TitleBar tb_Idverification;           //标题栏

    @ViewInject(R.id.cet_Id)
    private ClearEditText cet_Id;                 //身份证
    @ViewInject(R.id.tv_Phone)
    private TextView tv_Phone;                    //手机号
    @ViewInject(R.id.cet_VerificationId)
    private ClearEditText cet_VerificationId;     //验证码
    @ViewInject(R.id.tv_Verificationid)
    private TextView tv_Verificationid;           //验证码按钮
    @ViewInject(R.id.btnNext)
    private Button btnNext;                       //下一步

    /**
     * Built in initData, and validate() must pass before the submit request is sent. Each field
     * gets an empty-check rule followed by a format rule.
     */
    private EditTextValidator editTextValidator;

    /**
     * Request ids that CommonAPI hands back as msg.what, so mHandler can tell the SMS reply from
     * the validation reply. The two values must stay distinct.
     */
    private final int TASK_SEND_SMS = 0x1001;
    private final int TASK_VALIDATION = 0x1002;

    /**
     * Holds only the latest request, because each click overwrites it, so onDestroy can cancel
     * only the most recent one.
     */
    private org.xutils.common.Callback.Cancelable mAsyncTask;
    private LoadingProgress mProgress;

    /**
     * Route selector from the caller, read in initData. It stays -1 when the intent has no extras,
     * and byUpdateValidation uses it to pick the next screen.
     */
    private int state = -1;
    /**
     * Selector value that sends a verified user to PayPwdSetActivity. It equals the value
     * PasswordSettingActivity puts in its own "state" extra.
     */
    private final int TAG_SETTING_FROM = 0x101;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idverification;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // getInt yields 0 when extras exist but lack "state", and 0, like -1, falls to the
        // reset-info branch.
        if (getIntent().getExtras() != null) {
            state = getIntent().getExtras().getInt("state");
        }
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        tb_Idverification.setCenterText("身份验证");
        tb_Idverification.setLeftButtonVisible(View.GONE);
        tb_Idverification.setRightButtonVisible(View.GONE);

        // Shows the saved login name masked by Utils.hidePhone. If nothing is saved the label is
        // empty, which also blocks sending an SMS below.
        tv_Phone.setText(Utils.hidePhone(Utils.getStringData(this, "loginName", "")));


        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_Id, new EmptyIDValidation()))
                .add(new ValidationModel(cet_Id, new IDValidation()))
                .add(new ValidationModel(cet_VerificationId, new EmptyVertifyValidation()))
                .add(new ValidationModel(cet_VerificationId, new Vertify6Validation()))
                .execute();
        Listener();
    }

    private void Listener() {
        tb_Idverification.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDVerificationActivity.this.finish();
            }
        });

        tb_Idverification.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(IDVerificationActivity.this, "疑问", Toast.LENGTH_SHORT).show();
            }
        });

        //获取验证码
        tv_Verificationid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty label is the only precondition here. The number sent comes from the
                // saved "mobileNumber", not from this label.
                if (!TextUtils.isEmpty(tv_Phone.getText().toString())) {


                    mAsyncTask = CommonAPI.getInstance().doTaskSMSWhenResetLoginPwd(TASK_SEND_SMS, Utils.getStringData(IDVerificationActivity.this, "mobileNumber", ""), Utils.getStringData(IDVerificationActivity.this, "id", ""), mHandler);
                    // Starts the lockout right after sending, without waiting for the reply, so a
                    // failed send still blocks a retry for 60 seconds.
                    DownTime();

                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()) {
                    // Dismissing before show() keeps repeated taps from stacking dialogs. The
                    // dialog is closed only by the TAG_FINISH message in byUpdateValidation.
                    if (mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    mProgress.show();

                    // Sends the trimmed ID and code together with the saved user id and mobile
                    // number. The reply comes back as TASK_VALIDATION messages.
                    mAsyncTask = CommonAPI.getInstance().doTaskValidateWhenResetLoginPwd(TASK_VALIDATION, cet_Id.getText().toString().trim(), Utils.getStringData(IDVerificationActivity.this, "id", ""), Utils.getStringData(IDVerificationActivity.this, "mobileNumber", ""), cet_VerificationId.getText().toString().trim(), mHandler);

                }
            }
        });
    }

    /**
     * 倒计时
     */
    private void DownTime() {
        // Runs 60,000 ms in total and ticks every 1,000 ms. Integer division gives whole seconds:
        // with 42,700 ms left the label reads "已获取(42s)".
        new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_Verificationid.setText("已获取(" + millisUntilFinished / 1000 + "s)");

                // Disabling the click on every tick keeps the button locked for the whole
                // countdown. onFinish is the only place that turns it back on.
                tv_Verificationid.setClickable(false);
                tv_Verificationid.setAlpha(0.4f);
                tv_Verificationid.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_Verificationid.setTextColor(getResources().getColor(R.color.color_gray));

            }

            @Override
            public void onFinish() {
                tv_Verificationid.setText(getString(R.string.string_Verificationresset));
                tv_Verificationid.setClickable(true);
                tv_Verificationid.setAlpha(1.0f);
                tv_Verificationid.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_Verificationid.setTextColor(getResources().getColor(R.color.color_pagecolor));

            }
        }.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after finish() are dropped, so a closing screen shows no toast
            // and starts no navigation.
            if (!isFinishing()) {
                switch (msg.what) {
                    case TASK_SEND_SMS:// 发送短信
                        byUpdateSMS(msg);
                        break;
                    case TASK_VALIDATION:
                        byUpdateValidation(msg);
                        break;
                }
            }


        }
    };

    /**
     * 发送短信
     *
     * @param msg Message
     */
    private void byUpdateSMS(Message msg) {
        // arg1 of TAG_SUCCESS carries the JSON response in msg.obj, and TAG_FAILED means the
        // request failed. No TAG_FINISH case is needed here because SMS sending shows no progress
        // dialog.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                // Only the status and message of the parsed reply are read.
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:// 请求失败
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void byUpdateValidation(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    // Routes by state: 1 opens gesture setup with state 1. TAG_SETTING_FROM opens
                    // pay-password setup and passes the same value on. Any other value, including
                    // the default -1, opens PwdresetinfoActivity. This screen stays open
                    // underneath.
                    if (state == 1) {
                        Intent intent = new Intent(this, GestureActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else if (state == TAG_SETTING_FROM) {
                        Intent intent = new Intent(this, PayPwdSetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", TAG_SETTING_FROM);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(this, PwdresetinfoActivity.class);
                        startActivity(intent);

                    }
                } else {
                    // A server message of "locked" is replaced by a fixed lock notice. Any other
                    // failure message is shown as the server sent it.
                    if ("locked".equals(entity.getMessage())) {
                        Toast.makeText(BAT, "登录密码锁定，请等待自动解锁\n客服电话：400-000-0000", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case Params.ResponseCode.TAG_FAILED:// 请求失败
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
            case Params.ResponseCode.TAG_FINISH:// 请求结束
                mProgress.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the last stored request if it is still running. Earlier requests are not tracked.
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
            mAsyncTask.cancel();
        }
    }
}
