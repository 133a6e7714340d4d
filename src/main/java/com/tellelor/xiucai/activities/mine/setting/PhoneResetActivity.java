/*
 * Verifies the user's identity before the login phone number is changed. The screen shows the
 * saved number masked, sends an SMS code to it on request, and checks that code together with an
 * ID number the user types. Both server calls post their replies to mHandler, where the message
 * what (TASK_SMS or TASK_VALIDATION) tells them apart, and each handler method parses the JSON
 * body into a BaseEntity. The number in both requests is always the one saved under "mobileNumber"
 * and never typed text. When validation succeeds, NewPhonesetting is started with that number
 * under "XC_KEY", and this screen stays on the back stack.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.google.gson.Gson;
import com.tellelor.xiucai.R;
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

public class PhoneResetActivity extends BaseActivity {
    @ViewInject(R.id.tb_phonetitle)
    private TitleBar tb_phonetitle;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_Verifications)
    private TextView tv_Verifications;
    @ViewInject(R.id.cet_Verifications)
    private ClearEditText cet_Verifications;
    @ViewInject(R.id.cet_ID)
    private ClearEditText cet_ID;
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    /**
     * Checks the ID and code fields when Next is tapped; its rules are added in Listener.
     */
    private EditTextValidator editTextValidator;
    private org.xutils.common.Callback.Cancelable mAsyncTask;
    /**
     * Message what codes that route the two server replies in mHandler, so they must stay distinct
     * from each other.
     */
    private final int TASK_SMS = 0X1001;
    private final int TASK_VALIDATION = 0X1002;
    private LoadingProgress mProgress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_reset;
    }


    @Override
    protected void initView() {
        tb_phonetitle.setCenterText("身份验证");
        tb_phonetitle.setLeftButtonVisible(View.GONE);
        tb_phonetitle.setRightimgquearVisible(View.GONE);
    }

    @Override
    protected void initData() {
        mProgress = LoadingProgress.createDialog(PhoneResetActivity.this);
        // The loading dialog cannot be closed by back or by an outside touch, so it stays up until
        // the validation reply dismisses it.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        // Utils.hidePhone masks the saved number for display only; each request reads the unmasked
        // value again.
        String phone = Utils.hidePhone(Utils.getStringData(PhoneResetActivity.this, "mobileNumber", ""));
        tv_phone.setText(phone);
        Listener();
    }

    private void Listener() {
        // Each field gets an emptiness check followed by a format check, and btnNext sends its
        // request only when validate() returns true.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_ID, new EmptyIDValidation()))
                .add(new ValidationModel(cet_ID, new IDValidation()))
                .add(new ValidationModel(cet_Verifications, new EmptyVertifyValidation()))
                .add(new ValidationModel(cet_Verifications, new Vertify6Validation()))
                .execute();
        tb_phonetitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_Verifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the 60-second countdown, whose ticks disable the link, before sending the
                // request; the countdown runs whatever the reply turns out to be.
                DownTime();
                mAsyncTask = CommonAPI.getInstance().doTaskLoginPwdResetSMS(TASK_SMS, Utils.getStringData(PhoneResetActivity.this, "mobileNumber", ""), mHandler);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()) {
                    // Clears any dialog an earlier request left visible, then shows it for this
                    // request.
                    if (mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    mProgress.show();

                    // Sends the saved number with the trimmed code and the trimmed ID. mAsyncTask
                    // now refers to this request, so onDestroy cancels whichever request was sent
                    // last.
                    mAsyncTask = CommonAPI.getInstance().doTaskLoginPwdResetValidation(TASK_VALIDATION, Utils.getStringData(PhoneResetActivity.this, "mobileNumber", ""), cet_Verifications.getText().toString().trim(), cet_ID.getText().toString().trim(), mHandler);
                }
            }
        });
    }

    private void DownTime() {
        // 60000 ms with 1000 ms ticks: a tick with 59800 ms left shows 已获取(59s), because integer
        // division drops the fraction. Each tick reapplies the greyed, unclickable look, and
        // onFinish restores the clickable link with the resend text.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_Verifications.setText("已获取(" + millisUntilFinished / 1000 + "s)");
                tv_Verifications.setClickable(false);
                tv_Verifications.setAlpha((float) 0.4);
                tv_Verifications.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_Verifications.setTextColor(getResources().getColor(R.color.color_gray));

            }

            @Override
            public void onFinish() {
                tv_Verifications.setText(getString(R.string.string_Verificationresset));
                tv_Verifications.setClickable(true);
                tv_Verifications.setAlpha(1);
                tv_Verifications.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_Verifications.setTextColor(getResources().getColor(R.color.color_pagecolor));

            }
        }.start();
    }

    /**
     * Only the validation reply dismisses the loading dialog, because the SMS request never shows
     * it; replies that arrive while finishing are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!PhoneResetActivity.this.isFinishing()) {
                switch (msg.what) {
                    case TASK_SMS:
                        byUpdateSMS(msg);
                        break;
                    case TASK_VALIDATION:
                        mProgress.dismiss();
                        byUpdateValidation(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Both outcomes show the server message; only the network-error code TAG_FAILED uses the local
     * string.
     */
    private void byUpdateSMS(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(),
                        BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {

                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void byUpdateValidation(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(),
                        BaseEntity.class);
                // On SUCCESS the next screen gets the saved number under "XC_KEY". This activity
                // is not finished, so back returns here.
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(PhoneResetActivity.this, NewPhonesetting.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("XC_KEY", Utils.getStringData(PhoneResetActivity.this, "mobileNumber", ""));
                    intent.putExtras(bundle);
                    startActivity(intent);


                } else {
                    // A failed status keeps the entered ID and code so the user can try again.
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the request held last in mAsyncTask, if it is not already cancelled.
        if (mAsyncTask != null && !mAsyncTask.isCancelled())
            mAsyncTask.cancel();
    }


}
