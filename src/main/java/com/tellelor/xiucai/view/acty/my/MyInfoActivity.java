/*
 * Shows the signed-in user's account details, links to the bank account, account security and risk
 * assessment screens, and offers a logout flow. Every onResume shows the loading progress and asks
 * ApiUser for the user info, with mHandler as the reply target. mHandler routes msg.what TAGINFO
 * to UserInfo, which dismisses the progress and, on success, caches the bean through UserHelper
 * and fills the text views. The bank-account and risk entries in onClick read the status held by
 * UserHelper, so they depend on info cached by earlier loads.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MyInfoActivity.class.getSimpleName();
    /**
     * Message what-code for the user-info reply; it equals the literal 1 passed as the second
     * argument in onResume.
     */
    private final int TAGINFO = 1;
    @ViewInject(R.id.tvAcnt)
    TextView tvAcnt;//账号
    @ViewInject(R.id.tvRealNameCert)
    TextView tvRealNameCert;//认证
    @ViewInject(R.id.tvbank)
    TextView tvbank;//银行卡
    @ViewInject(R.id.tvRiskArrow)
    TextView tvRiskArrow;//风险测评
    @ViewInject(R.id.tvRiskTip)
    TextView tvRiskTip;//风险测评
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;//标题栏
    @ViewInject(R.id.rlRisk)
    RelativeLayout rlRisk;//风险测评
    private Activity mActivity;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mActivity = this;
        mDtoolsBar.setTitle("我的信息");
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) loadingProgress.show();
        // Runs on every resume, not only once, so coming back from a sub-screen refreshes the
        // status texts; UserInfo dismisses the progress shown above for arg1 1 or 2.
        ApiUser.UserInfoInterFace(this, 1, UserHelper.getUserId(), "AXXXXXXXXX", mHandler);

    }

    /**
     * A Handler created without a Looper binds to the creating thread, here the main thread, so
     * UserInfo can touch views directly; msg.what values other than TAGINFO are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGINFO:
                    UserInfo(msg);
                    break;
            }
        }
    };

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, MyInfoActivity.class);
        context.startActivity(intent);
    }

    /*
     * description:事件响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flBankAcnt://银行子账户
                // Only user status "1", which UserInfo labels 已开户, opens the bank sub-account
                // screen; any other status shows the dialogCustom prompt, whose dismiss callback
                // does nothing.
                if (UserHelper.getUserStatus().equals("1")) {
                    BankAcntActivity.start(mActivity);
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {
                        }
                    });
                }
                break;
            case R.id.flAcntSafe://账户安全
                AcntSafeActivity.start(mActivity);
                break;
            case R.id.rlRisk://风险测评
                // Same status-"1" gate as the bank entry above.
                if (UserHelper.getUserStatus().equals("1")) {
                    RiskActivity.start(mActivity);
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {
                        }
                    });
                }
                break;
            case R.id.tvExit:
                dialog.showDialog("温馨提示", "确定要退出程序吗?", "取消", "确定",false);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        // Logout order: user data and the stored gesture password value are wiped
                        // first, then AppManager finishes all activities, and only then is the
                        // login screen started with this activity as context.
                        UserHelper.clearUserInfo();
                        PreferencesHelper.saveData("gesture_pwd_key", "");
                        AppManager.getInstance().finishAllActivity();
                        LoginActivity.startLoginActivity(MyInfoActivity.this);
                    }

                    @Override
                    public void setNegativeButton() {
                    }
                });
                break;
        }
    }

    /*
     * description:处理用户信息请求结果
     */
    private void UserInfo(Message msg) {
        switch (msg.arg1) {
            case 1://获取成功
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // When arg1 is 1, msg.obj must be a UserInfoBean; any other type fails this cast.
                UserInfoBean userBean = (UserInfoBean) msg.obj;
                // Saving before reading means later UserHelper reads, such as getUserStatus in
                // onClick, see this reply.
                UserHelper.setSaveUserInfo(userBean);
                tvAcnt.setText("" + Utils.getPhone(userBean.getLoginName()));
                // A status other than "0", "1" or "2" leaves tvRealNameCert showing whatever text
                // it had before.
                switch (userBean.getUserStatus()) {
                    case "0":
                        tvRealNameCert.setText("未实名");
                        break;
                    case "1":
                        tvRealNameCert.setText("已开户");
                        break;
                    case "2":
                        tvRealNameCert.setText("开户中");
                        break;
                }

                // Card binding is read from UserHelper, not from userBean.
                if (!UserHelper.isBindCard()) {
                    tvbank.setText("未开通");
                } else {
                    tvbank.setText("已开通");
                }

                // A non-null risk level shows the "已测评" arrow and hides the tip; with no level the
                // arrow is hidden and the tip asks for an assessment. The row stays clickable
                // either way, so onClick still decides access.
                if(userBean.getRisklv()!=null){
                    tvRiskArrow.setVisibility(View.VISIBLE);
                    tvRiskTip.setVisibility(View.INVISIBLE);
                    tvRiskArrow.setText("已测评");
                    rlRisk.setClickable(true);
                }else{
                    tvRiskArrow.setVisibility(View.INVISIBLE);
                    tvRiskTip.setText("请完成风险测评");
                    rlRisk.setClickable(true);
                }
                break;
            case 2://获取失败
                // Failure only dismisses the progress; the views keep the values from the last
                // successful load.
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
