/*
 * Verifies the user's identity before the pay password is set or reset, then opens
 * PayPwdSetActivity. The user enters an ID number, a phone number and an SMS code, plus a bank
 * card number when the stored "bankCardCount" is non-zero. Tapping the code button checks only the
 * phone, starts a 60 second countdown and requests an SMS through CommonAPI. Tapping Next checks
 * all fields and submits the validation request. Both requests report back through mHandler:
 * msg.what tells which task it was, arg1 carries the response code and obj carries the JSON body.
 * The most recent request is kept in mAsyncTask so onDestroy can cancel it.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.IDValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ViewInject;

public class CardIdVerificationActivity extends BaseActivity {
    @ViewInject(R.id.cet_CardId)
    private ClearEditText cet_CardId;
    @ViewInject(R.id.cet_ID)
    private ClearEditText cet_ID;
    @ViewInject(R.id.tv_Verificationcard)
    private TextView tv_Verificationcard;
    @ViewInject(R.id.cet_phoneverifition)
    private ClearEditText cet_phoneverifition;
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    @ViewInject(R.id.tb_CardIdverification)
    private TitleBar tb_CardIdverification;
    @ViewInject(R.id.cet_Verification)
    private ClearEditText cet_Verification;
    @ViewInject(R.id.ll_input_bank_card)
    private LinearLayout llBankCard;
    @ViewInject(R.id.ll_input_bank_card_title)
    private LinearLayout llBankCardTitle;

    /**
     * editTextValidator covers every field and guards the Next button; mValidation covers only the
     * phone field and guards the SMS request.
     */
    private EditTextValidator editTextValidator;
    private EditTextValidator mValidation;
    private LoadingProgress mProgress;

    /**
     * Only the most recently started request is held here, since each new request replaces the
     * reference.
     */
    private Cancelable mAsyncTask;
    /**
     * Read from the intent extras in initData and passed on unchanged to PayPwdSetActivity.
     */
    private int state = -1;
    /**
     * The task ids below are sent as msg.what, so the handler can tell an SMS reply (0x1001) from
     * a validation reply (0x1002).
     */
    private final int TASK_SEND_SMS = 0x1001;

    private final int TASK_VALIDATION = 0x1002;

    /**
     * Set once in initData: Type_HasUsePayPsw (1) when a bank card count is stored, otherwise
     * Type_NoUsePayPsw (2). It selects which submit path btnNext takes.
     */
    private int Type_Status = -1;  //-1 为初始值   1 有银行卡  2 无有银行卡

    private int Type_HasUsePayPsw = 1;  //-1 为初始值   1 有银行卡  2 无有银行卡

    private int Type_NoUsePayPsw = 2;  //-1 为初始值   1 有银行卡  2 无有银行卡

    /**
     * Replies are dropped once the activity is finishing, so no toasts or navigation happen after
     * close. Only the validation reply dismisses mProgress, because the progress dialog is shown
     * only for validation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case TASK_SEND_SMS:

                        byUpdateSMS(msg);
                        break;

                    case TASK_VALIDATION:

                        mProgress.dismiss();
                        byUpdateValidation(msg);
                        break;
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_id_verification;
    }

    @Override
    protected void initView() {
        // The title depends on the stored "isUsePayPsw" flag: reset when it is true, first-time
        // setup otherwise.
        if (Utils.getBooleanData(CardIdVerificationActivity.this, "isUsePayPsw", false)) {
            tb_CardIdverification.setCenterText("重置支付密码");
        } else {
            //第一次设置支付密码
            tb_CardIdverification.setCenterText("设置支付密码");
        }


        // The title bar's back button is hidden, even though Listener still attaches a finish()
        // listener to it.
        tb_CardIdverification.setLeftButtonVisible(View.GONE);
        tb_CardIdverification.setRightimgquearVisible(View.GONE);
    }

    @Override
    protected void initData() {
        // One progress dialog is created here and reused for every validation submit.
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        Bundle bundle = getIntent().getExtras();
        // getIntent().getExtras() must not be null, so callers have to start this activity with
        // extras. A missing "state" key gives Bundle's default of 0.
        state = bundle.getInt("state");
        // A stored non-zero card count shows the card input row and its title and selects the
        // with-card path; zero hides them.
        if (Utils.getIntData(CardIdVerificationActivity.this, "bankCardCount", 0) != 0) { //已绑定银行卡
            llBankCard.setVisibility(View.VISIBLE);
            llBankCardTitle.setVisibility(View.VISIBLE);
            Type_Status = Type_HasUsePayPsw;
        } else {
            llBankCard.setVisibility(View.GONE);
            llBankCardTitle.setVisibility(View.GONE);
            Type_Status = Type_NoUsePayPsw;
        }
        // Each field gets an empty check followed by a format check, for the ID number, the phone
        // number and the 6-digit code.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_ID, new EmptyIDValidation()))
                .add(new ValidationModel(cet_ID, new IDValidation()))
                .add(new ValidationModel(cet_phoneverifition, new EmptyPhoneValidation()))
                .add(new ValidationModel(cet_phoneverifition, new MobileNumValidation()))
                .add(new ValidationModel(cet_Verification, new EmptyVertifyValidation()))
                .add(new ValidationModel(cet_Verification, new Vertify6Validation()))
                .execute();

        mValidation = new EditTextValidator(this)
                .add(new ValidationModel(cet_phoneverifition, new EmptyPhoneValidation()))
                .add(new ValidationModel(cet_phoneverifition, new MobileNumValidation()))
                .execute();
        Listener();
    }

    private void Listener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a card, the card number is checked by hand before the shared validator
                // runs. Without one, an empty card number is sent instead.
                if (Type_Status == Type_HasUsePayPsw) {//有银行卡
                    //验证参数
                    if (cet_CardId.getText().toString().length() != 0) {
                        // The accepted length is 15 to 21 characters inclusive: a 16- or 19-digit
                        // card passes, while 14 or 22 fails with the format toast. The length is
                        // measured on the raw text, but the trimmed text is what gets sent.
                        if (cet_CardId.getText().toString().length() > 14 && cet_CardId.getText().toString().length() < 22) {
                            if (editTextValidator.validate()) {
                                // The dialog stays up until the TASK_VALIDATION reply reaches
                                // mHandler.
                                mProgress.show();
                                //验证身份
                                mAsyncTask = CommonAPI.getInstance().
                                        doTaskValidation(TASK_VALIDATION,
                                                Utils.getStringData(CardIdVerificationActivity.this, "id", ""),
                                                cet_CardId.getText().toString().trim(),
                                                cet_ID.getText().toString().trim(),
                                                cet_phoneverifition.getText().toString().trim(),
                                                cet_Verification.getText().toString().trim(),
                                                mHandler);
                            }

                        } else {
                            Toast.makeText(BAT, "银行卡号格式输入有误", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BAT, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    }
                } else {//无银行卡
                    // The same full validator applies here; only the card number differs, and it
                    // is sent as an empty string.
                    if (editTextValidator.validate()) {
                        mProgress.show();
                        //验证身份
                        mAsyncTask = CommonAPI.getInstance().
                                doTaskValidation(TASK_VALIDATION,
                                        Utils.getStringData(CardIdVerificationActivity.this, "id", ""),
                                        "",
                                        cet_ID.getText().toString().trim(),
                                        cet_phoneverifition.getText().toString().trim(),
                                        cet_Verification.getText().toString().trim(),
                                        mHandler);
                    }
                }
            }
        });

        tb_CardIdverification.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_Verificationcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown starts as soon as the phone passes validation, before and
                // regardless of the SMS reply, so a failed send still locks the button for 60
                // seconds.
                if (mValidation.validate()) {
                    DownTime();
                    // The request passes the phone and the stored user "id"; its reply arrives as
                    // TASK_SEND_SMS.
                    mAsyncTask = CommonAPI.getInstance().
                            doTaskForgetPayPwd(TASK_SEND_SMS, cet_phoneverifition.getText().toString().trim(),
                                    Utils.getStringData(CardIdVerificationActivity.this, "id", ""),
                                    mHandler);
                }
            }
        });
    }

    private void DownTime() {
        // Counts 60 seconds in steps of 1 second. Each tick makes the code button unclickable and
        // greys it out, and onFinish restores its normal look and clickability.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59400 ms shows "59s".
                tv_Verificationcard.setText("已获取(" + millisUntilFinished / 1000 + "s)");
                tv_Verificationcard.setClickable(false);
                tv_Verificationcard.setTextSize(12);
                tv_Verificationcard.setAlpha((float) 0.4);
                tv_Verificationcard.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_Verificationcard.setTextColor(getResources().getColor(R.color.color_gray));
            }

            @Override
            public void onFinish() {
                tv_Verificationcard.setText(getString(R.string.string_Verificationresset));
                tv_Verificationcard.setClickable(true);
                tv_Verificationcard.setTextSize(13);
                tv_Verificationcard.setAlpha((float) 1.0);
                tv_Verificationcard.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_Verificationcard.setTextColor(getResources().getColor(R.color.color_pagecolor));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the screen closes is cancelled, so its reply is not
        // delivered to this destroyed activity.
        if (mAsyncTask != null) {
            if (!mAsyncTask.isCancelled()) {
                mAsyncTask.cancel();
            }
        }
    }

    //接收短信返回数据
    private void byUpdateSMS(Message msg) {
        // arg1 is TAG_SUCCESS on success and TAG_FAILED on network error; other values are
        // ignored.
        switch (msg.arg1) {
            // The body in msg.obj is parsed as a BaseEntity, and the server's message is shown
            // whether or not the status is "SUCCESS".
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;


            // Network failures show a generic error instead of a server message.
            case Params.ResponseCode.TAG_FAILED: //网络错误
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }


    }

    //接收身份验证返回数据
    private void byUpdateValidation(Message msg) {
        switch (msg.arg1) {
            // A successful validation result arrives with arg1 TAG_SUCCESS.
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                // Only a "SUCCESS" status moves on. This activity is not finished, so it stays on
                // the back stack beneath PayPwdSetActivity.
                if (entity.getStatus().equals("SUCCESS")) {

                    Toast.makeText(BAT, getString(R.string.txt_validation_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CardIdVerificationActivity.this, PayPwdSetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", state);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {

                    // A rejected validation shows the server's message, and the user stays on this
                    // screen to correct the input.
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;


            // Shows the same generic network error as the SMS reply.
            case Params.ResponseCode.TAG_FAILED: //网络错误
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }


    }

}
