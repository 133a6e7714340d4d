/*
 * Shows the result page for a phone-number or login-password reset. The extra "name" ("phone" or
 * "pwd") picks the wording, and the extra "state" picks failure (1) or success (any other value).
 * On success the button opens LoginActivity with CLEAR_TOP and asks AppManager to finish all
 * activities. On failure no click listener is set on the button here.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class PwdResetSuccesActivity extends BaseActivity {
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    @ViewInject(R.id.img_succes)
    private ImageView img_succes;
    @ViewInject(R.id.tb_resetsucces)
    private TitleBar tb_resetsucces;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pwd_reset_succes;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Listener();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Needs extras with a non-null "name"; "state" is cast to int, so it must be stored as an
        // Integer.
        if (bundle.get("name").equals("phone")) {
            tb_resetsucces.setCenterText("手机号重置");
            // The phone branch also hides the right image; the pwd branch below leaves it as it
            // is.
            tb_resetsucces.setLeftButtonVisible(View.GONE);
            tb_resetsucces.setRightimgquearVisible(View.GONE);
            tb_resetsucces.setLeftarrowVisible(View.GONE);
            // Only 1 means failure; 0 or any other value takes the success path.
            if ((int) bundle.get("state") == 1) {
                img_succes.setImageResource(R.mipmap.ic_vererror);
                tv_info.setText("手机号重置失败");
            } else {
                img_succes.setImageResource(R.mipmap.ic_success);
                tv_info.setText("手机号重置成功");
                btnNext.setText("新手机号登录");
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PwdResetSuccesActivity.this, LoginActivity.class);
                        // The login screen is started before AppManager finishes the rest, so back
                        // cannot return into the reset flow.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        AppManager.getInstance().finishAllActivity();
                    }
                });

            }
        }
        // This is a separate if, not an else; since "name" can equal only one string, at most one
        // branch runs, and an unknown name changes nothing.
        if (bundle.get("name").equals("pwd")) {
            tb_resetsucces.setCenterText("登录密码重置");
            tb_resetsucces.setLeftButtonVisible(View.GONE);
            tb_resetsucces.setLeftarrowVisible(View.GONE);
            if ((int) bundle.get("state") == 1) {
                img_succes.setImageResource(R.mipmap.ic_vererror);
                tv_info.setText("登录密码重置失败");
            } else {
                img_succes.setImageResource(R.mipmap.ic_success);
                tv_info.setText("登录密码重置成功");
                btnNext.setText("新密码登录");
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PwdResetSuccesActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        AppManager.getInstance().finishAllActivity();
                    }
                });
            }
        }
    }

    private void Listener() {
        // The title's right button only shows a toast.
        tb_resetsucces.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PwdResetSuccesActivity.this, "疑问", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
