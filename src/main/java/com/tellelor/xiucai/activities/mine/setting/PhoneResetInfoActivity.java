/*
 * Shows a code-entry step for resetting the login phone number. Tapping the code link starts a
 * 60-second countdown, and Next opens NewPhonesetting once the code field passes its emptiness and
 * format checks. No request is sent from this screen, and the entered code is not passed to the
 * next screen.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class PhoneResetInfoActivity extends BaseActivity {
    @ViewInject(R.id.tb_phoneset)
    private TitleBar tb_phoneset;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_phoneVerifications)
    private TextView tv_phoneVerifications;
    @ViewInject(R.id.cet_phoneVerifications)
    private ClearEditText cet_phoneVerifications;
    @ViewInject(R.id.btnNext)
    private Button btnNext;

    private EditTextValidator editTextValidator;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_reset_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Title, validator and listeners are all set up here, and initView is left empty.
        tb_phoneset.setCenterText("登录手机号重置");
        tb_phoneset.setLeftButtonVisible(View.GONE);
        tb_phoneset.setRightimgquearVisible(View.GONE);
        // validate() in the Next listener runs these two rules against the code field.
        editTextValidator = new EditTextValidator(PhoneResetInfoActivity.this)
                .add(new ValidationModel(cet_phoneVerifications, new EmptyVertifyValidation()))
                .add(new ValidationModel(cet_phoneVerifications, new Vertify6Validation()))
                .execute();
        Listener();
    }

    private void Listener() {
        tb_phoneset.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()) {
                    // Starts NewPhonesetting without extras, unlike PhoneResetActivity, which
                    // passes the number under "XC_KEY".
                    startActivity(new Intent(PhoneResetInfoActivity.this, NewPhonesetting.class));
                }
            }
        });
        tv_phoneVerifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the countdown runs here; no SMS request is made.
                DownTime();
            }
        });
    }

    private void DownTime() {
        // Same 60-second countdown as the identity step, but it restores the link with
        // string_Verification rather than the resend text.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_phoneVerifications.setText("已获取(" + millisUntilFinished / 1000 + "s)");
                tv_phoneVerifications.setClickable(false);
                tv_phoneVerifications.setAlpha((float) 0.4);
                tv_phoneVerifications.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_phoneVerifications.setTextColor(getResources().getColor(R.color.color_gray));

            }

            @Override
            public void onFinish() {
                tv_phoneVerifications.setText(getString(R.string.string_Verification));
                tv_phoneVerifications.setClickable(true);
                tv_phoneVerifications.setAlpha(1);
                tv_phoneVerifications.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_phoneVerifications.setTextColor(getResources().getColor(R.color.color_pagecolor));

            }
        }.start();
    }
}
