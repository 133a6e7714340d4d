/*
 * Checks the signed-in user by SMS code before a login-password reset. Tapping the code label
 * sends an SMS request through CommonAPI and starts a 60-second lock on that label. Tapping next
 * checks the entered code locally, then sends it to the server. Both requests answer through
 * mHandler, routed by msg.what (which task) and msg.arg1 (what kind of answer). A passed check
 * opens PwdresetinfoActivity. The masked number on screen comes from stored "loginName", while
 * both requests send stored "mobileNumber" and "id".
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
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
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class PhoneVerification extends BaseActivity {
    /**
     * Task ids travel back as msg.what so mHandler can route each answer; they only need to differ
     * from each other inside this handler.
     */
    private final int TASK_SEND_SMS = 0x1001;
    private final int TASK_VALIDATION = 0x1002;
    /**
     * Holds only the latest request; each send or validate overwrites it, so onDestroy can cancel
     * just the most recent one.
     */
    private Callback.Cancelable mAsyncTask;
    @ViewInject(R.id.btnNextp)
    private Button btnNext;
    @ViewInject(R.id.cet_VerificationIdp)
    private ClearEditText cet_VerificationId;
    private LoadingProgress mProgress;

    private EditTextValidator editTextValidator;
    /**
     * Stays -1 when the intent carries no extras.
     */
    private int state = -1;
    private final int TAG_SETTING_FROM = 0X101;
    @ViewInject(R.id.tb_Idverificationp)
    private TitleBar tb_Idverification;
    @ViewInject(R.id.tv_Phonep)
    private TextView tv_Phone;
    @ViewInject(R.id.tv_Verificationidp)
    private TextView tv_Verificationid;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_verification;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // PwdResetActivity starts this screen with a plain intent and no bundle, so this branch is
        // skipped and state keeps -1; with a bundle that lacks the key, getInt gives 0.
        if (getIntent().getExtras() != null) {
            state  = getIntent().getExtras().getInt("state");
        }
        // Created once here and reused by every validation request, so a click only has to show it
        // again.
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        tb_Idverification.setCenterText("登录密码重置");
        tb_Idverification.setLeftButtonVisible(View.GONE);
        tb_Idverification.setRightButtonVisible(View.GONE);
        // The send-code click checks that this label's text is not empty before it sends anything.
        tv_Phone.setText(Utils.hidePhone(Utils.getStringData(this , "loginName" , "")));
        // Two rules on the same code field, added in this order; the next-button click runs them
        // through validate() and sends nothing unless they pass.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_VerificationId, new EmptyVertifyValidation()))// 請輸入驗證碼
                .add(new ValidationModel(cet_VerificationId, new Vertify6Validation()))
                .execute();
        Listener();

    }

    private void Listener() {
        tb_Idverification.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tb_Idverification.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PhoneVerification.this, "疑问", Toast.LENGTH_SHORT).show();
            }
        });

        tv_Verificationid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tv_Phone.getText().toString())) {
                    // The request sends the stored "mobileNumber" and "id", not the login name
                    // shown on screen.
                    mAsyncTask = CommonAPI.getInstance().doTaskSMSWhenResetLoginPwd2(TASK_SEND_SMS , Utils.getStringData(PhoneVerification.this , "mobileNumber" , "") , Utils.getStringData(PhoneVerification.this , "id" , ""),mHandler);
                    // The countdown starts at once, whatever the SMS request returns, so the label
                    // stays locked for the full minute even after a failed send.
                    DownTime();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editTextValidator.validate()) {
                        // Dismissing first means a dialog that is already up is replaced, not
                        // stacked; it then stays until TAG_FINISH arrives in byUpdateValidation.
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        mProgress.show();
                        // The code is trimmed before sending, so stray spaces around six digits do
                        // not reach the server.
                        mAsyncTask = CommonAPI.getInstance().doTaskValidateWhenResetLoginPwd2(TASK_VALIDATION , Utils.getStringData(PhoneVerification.this,"id", "")
                                , Utils.getStringData(PhoneVerification.this,"mobileNumber", "")
                                , cet_VerificationId.getText().toString().trim() , mHandler);
                    }
                }
            });
    }


    private void DownTime() {
        // 60000 ms in total, ticking every 1000 ms; integer division shows whole seconds left,
        // e.g. 45600 ms left shows 45s.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_Verificationid.setText("已获取(" + millisUntilFinished / 1000 + "s)");
                // Each tick keeps the label unclickable, which blocks repeat sends until onFinish.
                tv_Verificationid.setClickable(false);
                tv_Verificationid.setAlpha(0.4f);
                tv_Verificationid.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_Verificationid.setTextColor(getResources().getColor(R.color.color_gray));
            }

            // Puts back the normal text, full opacity, frame and colour so a new code can be
            // requested.
            public void onFinish() {
                tv_Verificationid.setText(getString(R.string.string_Verificationresset));
                tv_Verificationid.setClickable(true);
                tv_Verificationid.setAlpha(1.0f);
                tv_Verificationid.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_Verificationid.setTextColor(getResources().getColor(R.color.color_pagecolor));

            }
        }.start();
    }


    /**
     * arg1 TAG_SUCCESS means the server answered and TAG_FAILED means a network error. Both
     * branches toast the server message, so SUCCESS and failure look the same here.
     */
    private void byUpdateSMS(Message msg){
        switch (msg.arg1){
            case Params.ResponseCode.TAG_SUCCESS : { // request answered
                Gson mGson = new Gson();
                // msg.obj must hold the JSON response body; Gson maps it to BaseEntity for its
                // status and message.
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case Params.ResponseCode.TAG_FAILED: { // network error
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
    /**
     * Only TAG_FINISH dismisses the progress dialog; the answered and error cases leave it showing.
     */
    private void byUpdateValidation(Message msg){
        switch (msg.arg1){
            case Params.ResponseCode.TAG_SUCCESS : { // request answered
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                // Only the literal status "SUCCESS" moves on. Any other status shows the server
                // message, except "locked", which is replaced by a fixed lockout notice.
                if (entity.getStatus().equals("SUCCESS")) {
                    // No extras are passed; the next screen reads the stored "id" itself.
                    Intent intent = new Intent(PhoneVerification.this, PwdresetinfoActivity.class);
                    startActivity(intent);
                } else  {
                    if ("locked".equals(entity.getMessage())) {
                        Toast.makeText(BAT, "登录密码锁定，请等待自动解锁\n客服电话：400-000-0000", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case Params.ResponseCode.TAG_FAILED: { // network error
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
            }
            case Params.ResponseCode.TAG_FINISH : {
                mProgress.dismiss();
                break;
            }
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * callbacks below touch views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Answers that arrive after the screen starts finishing are dropped, so no toast is
            // shown or activity started from a closing screen.
            if (PhoneVerification.this.isFinishing()) return;
            switch (msg.what) {
                case TASK_SEND_SMS :{
                    byUpdateSMS(msg);
                    break;
                }
                case TASK_VALIDATION : {
                    byUpdateValidation(msg);
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request only if it is still live, so a finished screen gets no late
        // callbacks from it.
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
            mAsyncTask.cancel();
        }
    }
}
