/*
 * Settings menu with five cells and a title bar. initView looks up the views and gives each cell
 * its title, with the content and icon hidden. initData then attaches click listeners through
 * Lisetener. The phone reset, password and about cells, and the title bar's right button, each
 * open their own screen, and the left button finishes the activity.
 */
package com.tellelor.xiucai.activities.mine;

import android.content.Intent;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.about.AboutActivity;
import com.tellelor.xiucai.activities.mine.setting.PasswordSettingActivity;
import com.tellelor.xiucai.activities.mine.setting.PhoneResetActivity;
import com.tellelor.xiucai.activities.mine.setting.SettingdoubtActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.TitleBar;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private TitleBar titleBar;
    private Cell cl_phonereset;
    private Cell cl_pwdreset;
    private Cell cl_Privacy;
    private Cell cl_currency;
    private Cell cl_about;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterText("设置");
        // Hidden here, while Lisetener still gives it a listener that finishes the activity.
        titleBar.setLeftButtonVisible(View.GONE);
        cl_phonereset = (Cell) findViewById(R.id.cl_phonereset);
        cl_phonereset.setContentVisible(View.GONE);
        cl_phonereset.setIconVisible(View.GONE);
        cl_phonereset.setTitle("登录手机号重置");
        cl_pwdreset = (Cell) findViewById(R.id.cl_pwdreset);
        cl_pwdreset.setContentVisible(View.GONE);
        cl_pwdreset.setIconVisible(View.GONE);
        cl_pwdreset.setTitle("密码设置");
        cl_Privacy = (Cell) findViewById(R.id.cl_Privacy);
        cl_Privacy.setContentVisible(View.GONE);
        cl_Privacy.setIconVisible(View.GONE);
        cl_Privacy.setTitle("隐私");
        cl_currency = (Cell) findViewById(R.id.cl_currency);
        cl_currency.setContentVisible(View.GONE);
        cl_currency.setIconVisible(View.GONE);
        cl_currency.setTitle("通用");
        cl_about = (Cell) findViewById(R.id.cl_about);
        cl_about.setContentVisible(View.GONE);
        cl_about.setIconVisible(View.GONE);
        cl_about.setTitle("关于");
    }

    @Override
    protected void initData() {
        // Lisetener uses the fields set in initView, so initView must run first; otherwise these
        // calls fail on null fields.
        Lisetener();
    }
    private void Lisetener() {
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //手机重置
        cl_phonereset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each screen is started without extras and without a request code, so no result
                // comes back here.
                startActivity(new Intent(SettingActivity.this,PhoneResetActivity.class));
            }
        });
        //密码重置
        cl_pwdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this,PasswordSettingActivity.class));
            }
        });
        //隐私
        cl_Privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The right title button opens SettingdoubtActivity.
        titleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, SettingdoubtActivity.class));
            }
        });
        //通用
        cl_currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //关于
        cl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }
}
