/*
 * Shows the password settings menu with two rows. The login-password row opens PwdResetActivity,
 * and the payment-password row opens CardIdVerificationActivity with "state" set to
 * TAG_SETTING_FROM. initView sets the title and row labels, and initData attaches the listeners.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 密码设置
 */
public class PasswordSettingActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;                   //标题栏
    @ViewInject(R.id.cl_loginpwd)
    private Cell cl_loginpwd;
    @ViewInject(R.id.cl_paymentpwd)
    private Cell cl_paymentpwd;

    /**
     * 0x101, the same value IDVerificationActivity checks to send a verified user to
     * PayPwdSetActivity.
     */
    private final int TAG_SETTING_FROM = 0x101;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_password_setting;
    }

    @Override
    protected void initView() {
        tb_title.setCenterText("密码设置");
        tb_title.setLeftButtonVisible(View.GONE);
        tb_title.setRightButtonVisible(View.GONE);

        // Each row shows only its title, with content and icon hidden.
        cl_loginpwd.setContentVisible(View.GONE);
        cl_loginpwd.setIconVisible(View.GONE);
        cl_loginpwd.setTitle("登录密码");

        cl_paymentpwd.setContentVisible(View.GONE);
        cl_paymentpwd.setIconVisible(View.GONE);
        cl_paymentpwd.setTitle("支付密码");
    }

    @Override
    protected void initData() {
        listener();
    }

    private void listener() {
        // 登陆密码
        cl_loginpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PasswordSettingActivity.this, PwdResetActivity.class));
            }
        });
        // 设置支付密码
        cl_paymentpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasswordSettingActivity.this, CardIdVerificationActivity.class);
                // This bundle carries the caller marker to the verification screen. The login row
                // passes no extras.
                Bundle bundle = new Bundle();
                bundle.putInt("state", TAG_SETTING_FROM);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tb_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
