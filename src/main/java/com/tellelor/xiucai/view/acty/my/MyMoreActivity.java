/*
 * Serves as a "more" screen: it shows the app version, opens the about, help and guide pages in
 * WebViewActivity, opens the feedback screen, and logs the user out after confirmation.
 * initListeter routes the rows and the exit button to the shared onClick, which switches on the
 * view id. The title-bar back arrow has its own listener that just finishes this screen.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class MyMoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyMoreActivity.class.getSimpleName();

    @ViewInject(R.id.tvVersion)
    TextView tvVersion;//版本号
    @ViewInject(R.id.btnExit)
    Button btnExit;//退出登录
    @ViewInject(R.id.rlVersion)
    RelativeLayout rlVersion;//版本检查
    @ViewInject(R.id.rlFeedback)
    RelativeLayout rlFeedback;//意见反馈
    @ViewInject(R.id.rlAbout)
    RelativeLayout rlAbout;//关于我们
    @ViewInject(R.id.rlHelp)
    RelativeLayout rlHelp;//使用帮助
    @ViewInject(R.id.rlGuide)
    RelativeLayout rlGuide;//使用指南
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;//标题栏
    private Activity mActivity;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_more;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mActivity = this;
        mDtoolsBar.setTitle("更多");
    }

    @Override
    protected void initDate() {
        // Version text is Utils.getVersionName with a "v" prefix, so a version name of "1.2.0"
        // shows as "v1.2.0".
        tvVersion.setText("v" + Utils.getVersionName(this));
    }

    @Override
    protected void initListeter() {
        rlAbout.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlGuide.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        // The back arrow closes only this screen; unlike logout it does not finish other
        // activities.
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMoreActivity.this.finish();
            }
        });
    }

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, MyMoreActivity.class);
        context.startActivity(intent);
    }


    /*
     * description:事件响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlAbout:
                // The three web entries differ only in the Urls constant; each passes "H5" as the
                // second argument to WebViewActivity.start.
                WebViewActivity.start(this,"H5", Urls.about);
                break;
            case R.id.rlHelp:
                WebViewActivity.start(this,"H5",Urls.help);
                break;
            case R.id.rlFeedback:
                FeedbackActivity.start(mActivity);
                break;
            case R.id.rlGuide:
                WebViewActivity.start(this,"H5", Urls.guide);
                break;
            case R.id.btnExit:
                // The confirmation uses the dialog field inherited from BaseActivity; the listener
                // is attached after showDialog, logout runs only from setPositiveButton, and the
                // cancel button does nothing.
                dialog.showDialog("温馨提示", "确定要退出程序吗?", "取消", "确定",false);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        // Same logout sequence as MyInfoActivity: cached user data and the gesture
                        // password value are cleared first, then AppManager finishes all
                        // activities, then the login screen is started.
                        UserHelper.clearUserInfo();
                        PreferencesHelper.saveData("gesture_pwd_key", "");
                        AppManager.getInstance().finishAllActivity();
                        LoginActivity.startLoginActivity(MyMoreActivity.this);
                    }

                    @Override
                    public void setNegativeButton() {
                    }
                });
                break;
        }
    }
}
