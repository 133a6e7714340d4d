/*
 * Shows the about screen. It has a title bar, a label with the installed version, a row that opens
 * VersionDes, and a logout row. Logout clears the stored user data and the saved lock pattern,
 * then goes to LoginActivity.
 */
package com.tellelor.xiucai.activities.mine.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.updata;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 关于修彩
 */


public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.tv_vercode)
    private TextView tv_vercode;
    @ViewInject(R.id.tb_about)
    private TitleBar tb_about;
    @ViewInject(R.id.cl_udpata)
    private Cell cl_udpata;
    @ViewInject(R.id.rl_logout)
    private RelativeLayout rlLogout;

    /**
     * Used as the extra key on the login intent.
     */
    private final String KEY_BUNDLE = "state";
    private final String Value_BUNDLE = "logout";
    private ApplicationXC mInstance;
    private updata up;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        tb_about.setCenterText("关于");
        tb_about.setRightimgquearVisible(View.GONE);
        // Listener() runs again from initData. Each call only reassigns the same click listeners,
        // and the logout listener reads mInstance only when it is clicked.
        Listener();
        cl_udpata.setTitle("版本说明");
        cl_udpata.setIconVisible(View.GONE);
        // With a versionName of 1.2.0, the label reads "版本V1.2.0".
        tv_vercode.setText("版本V" + Utils.getVersionName(AboutActivity.this));
    }

    @Override
    protected void initData() {
        mInstance = ApplicationXC.getInstance();
        Listener();
    }

    private void Listener() {
        tb_about.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.clearData(AboutActivity.this);
                // Clears the lock pattern along with the stored data, so logout leaves neither
                // behind.
                mInstance.getLockPatternUtils().clearLock();
                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                // If LoginActivity is already in the back stack, the activities above it are
                // finished and it comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//销毁已存在的
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                // LoginActivity receives "menu2" under the "state" key.
                intent.putExtra(KEY_BUNDLE, "menu2");
                startActivity(intent);
            }
        });
        cl_udpata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, VersionDes.class));
            }
        });
    }
}
