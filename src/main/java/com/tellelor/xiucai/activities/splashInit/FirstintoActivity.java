/*
 * Welcome screen with two buttons, wired through xUtils annotations: one opens MainActivity and
 * closes this screen, the other opens LoginActivity with "state"="first" and leaves this screen
 * underneath. Back ends every tracked activity and the process.
 */
package com.tellelor.xiucai.activities.splashInit;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第一次进APP显示
 */
public class FirstintoActivity extends BaseActivity {

    @ViewInject(R.id.btn_intopage)
    private Button btn_intopage;
    @ViewInject(R.id.btnlogin_or_register)
    private Button btnlogin_or_register;

    private ApplicationXC mInstance;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_firstinto;
    }

    @Override
    protected void initView() {
        mInstance = ApplicationXC.getInstance();

        setVerify(false);
    }

    @Override
    protected void initData() {
    }


    /**
     * xUtils binds clicks on both ids to this private method, and the switch picks the action by
     * view id.
     */
    @Event({R.id.btn_intopage, R.id.btnlogin_or_register})
    private void showOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_intopage:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btnlogin_or_register:
                // No finish here, so leaving the login screen returns to this one.
                startActivity(new Intent(FirstintoActivity.this, LoginActivity.class).putExtra("state", "first"));
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // System.exit stops the process, so super.onKeyUp is reached only for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishAllActivity();
            System.exit(0);
        }
        return super.onKeyUp(keyCode, event);
    }
}
