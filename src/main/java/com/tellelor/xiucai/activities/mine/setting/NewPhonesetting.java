/*
 * Changes the login phone number: the user enters a new number and an SMS code, and the old number
 * comes in through the "XC_KEY" extra. initData builds the dialog, title bar, validators and
 * listeners only when that extra is non-empty. Without it none of them is set up and the buttons
 * do nothing. The code button checks the number alone, starts a 60-second lockout and requests an
 * SMS for the new number. The next button checks both fields, shows a blocking progress dialog and
 * submits the new number, the code and the old number. Replies come back through mHandler by
 * msg.what, and a successful change saves the new number and opens the success screen.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class NewPhonesetting extends BaseActivity {

    @ViewInject(R.id.tb_newphoneset)
    private TitleBar tb_newphoneset;        //标题栏
    @ViewInject(R.id.cet_newphone)
    private ClearEditText cet_newphone;
    @ViewInject(R.id.cet_newphoneVerifications)
    private ClearEditText cet_newphoneVerifications;
    @ViewInject(R.id.tv_newphoneVerifications)
    private TextView tv_newphoneVerifications;
    @ViewInject(R.id.btnnewNext)
    private Button btnnewNext;

    /**
     * Number being replaced, taken from the "XC_KEY" extra. If it is empty, initData skips all
     * setup.
     */
    private String oldPhone = "";
    /**
     * Checks only the new phone field, so a code can be requested before any code has been typed.
     */
    private EditTextValidator mValidation;
    /**
     * Checks the phone and the code together and gates the final submit.
     */
    EditTextValidator editTextValidator;

    /**
     * Request ids that come back as msg.what. Any TASK_SUBMIT message also closes the progress
     * dialog.
     */
    private final int TASK_SMS = 0x1001;
    private final int TASK_SUBMIT = 0x1002;

    private org.xutils.common.Callback.Cancelable mAsyncTask;
    private LoadingProgress mProgress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_phonesetting;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            oldPhone = getIntent().getExtras().getString("XC_KEY");
        }
        if (!TextUtils.isEmpty(oldPhone)) {
            mProgress = LoadingProgress.createDialog(this);
            mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
            // The back key and taps outside cannot close the dialog, so it stays up until a
            // TASK_SUBMIT message reaches mHandler.
            mProgress.setCancelable(false);
            mProgress.setCanceledOnTouchOutside(false);

            tb_newphoneset.setCenterText("登录手机号重置");
            tb_newphoneset.setLeftButtonVisible(View.GONE);
            tb_newphoneset.setRightimgquearVisible(View.GONE);

            editTextValidator = new EditTextValidator(this)
                    .add(new ValidationModel(cet_newphone, new EmptyPhoneValidation()))
                    .add(new ValidationModel(cet_newphone, new MobileNumValidation()))
                    .add(new ValidationModel(cet_newphoneVerifications, new EmptyVertifyValidation()))
                    .add(new ValidationModel(cet_newphoneVerifications, new Vertify6Validation()))
                    .execute();
            mValidation = new EditTextValidator(this)
                    .add(new ValidationModel(cet_newphone, new EmptyPhoneValidation()))
                    .add(new ValidationModel(cet_newphone, new MobileNumValidation()))
                    .execute();

            Listener();
        }
    }

    private void Listener() {
        tb_newphoneset.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPhonesetting.this.finish();
            }
        });

        tv_newphoneVerifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must pass both phone rules. If it fails, no request is sent and no
                // lockout starts.
                if (mValidation.validate()) {
                    // The lockout starts before the request goes out, so it runs even if sending
                    // fails.
                    DownTime();
                    mAsyncTask = CommonAPI.getInstance().doTaskLoginPwdResetSMS(TASK_SMS, cet_newphone.getText().toString().trim(), mHandler);
                }

            }
        });

        btnnewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()) {
                    if (mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    mProgress.show();
                    // The arguments go in this order: new number, code, old number.
                    mAsyncTask = CommonAPI.getInstance().doTaskLoginPwdReset(TASK_SUBMIT, cet_newphone.getText().toString().trim(), cet_newphoneVerifications.getText().toString().trim(), oldPhone, mHandler);
                }
            }
        });
        cet_newphoneVerifications.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * 倒计时
     */
    private void DownTime() {
        // Runs 60,000 ms and ticks every 1,000 ms. With 15,200 ms left the label reads "已获取(15s)".
        new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_newphoneVerifications.setText("已获取(" + millisUntilFinished / 1000 + "s)");

                // Clicking is turned off again on each tick and turned back on only in onFinish.
                tv_newphoneVerifications.setClickable(false);
                tv_newphoneVerifications.setAlpha(0.4f);
                tv_newphoneVerifications.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_newphoneVerifications.setTextColor(getResources().getColor(R.color.color_gray));

            }

            @Override
            public void onFinish() {
                tv_newphoneVerifications.setText(getString(R.string.string_Verificationresset));
                tv_newphoneVerifications.setClickable(true);
                tv_newphoneVerifications.setAlpha(1.0f);
                tv_newphoneVerifications.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_newphoneVerifications.setTextColor(getResources().getColor(R.color.color_pagecolor));

            }
        }.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies after finish() are ignored, and for those replies the dialog is not
            // dismissed here.
            if (!isFinishing()) {
                switch (msg.what) {
                    case TASK_SMS:// 短信
                        byUpdateSMS(msg);
                        break;
                    case TASK_SUBMIT:
                        // Dismisses the dialog on every submit message, whatever its arg1, before
                        // the result is handled. This is why byUpdateStatus needs no finish case.
                        mProgress.dismiss();
                        byUpdateStatus(msg);
                        break;
                }
            }
        }
    };

    private void byUpdateSMS(Message msg) {
        // arg1 of TAG_SUCCESS holds the JSON body in msg.obj, and TAG_FAILED is a network
        // failure. Other codes are ignored.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                // On success a fixed text is shown instead of the server message.
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:// 请求失败
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void byUpdateStatus(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    // Saves the number under "mobileNumber", the key IDVerificationActivity reads
                    // when it sends its requests.
                    Utils.savaData(this, "mobileNumber", cet_newphone.getText().toString().trim());
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, PwdResetSuccesActivity.class);
                    Bundle bundle = new Bundle();
                    // Marks the success screen as a phone change, with state 0.
                    bundle.putString("name", "phone");
                    bundle.putInt("state", 0x000);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:// 请求失败
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last stored request is cancelled, because each click overwrites mAsyncTask.
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
            mAsyncTask.cancel();
        }
    }

}
