/*
 * Shows the user's balance with a toggle that masks it, and links to income details, a help page,
 * recharge and withdrawal. The mask state lives on the application object, so it carries over
 * between visits; onResume restores the checkbox from it and asks the server for user info. The
 * reply handler then redraws the amount from the locally stored "balance" string, masked or
 * formatted.
 */
package com.tellelor.xiucai.activities.mine.mybalance;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mybalance.doubt.dataildoubtActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.LoadingProgress;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述:余额界面
 */
public class BalanceActivity extends BaseActivity {
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_detailed)
    private TextView tv_detailed;
    @ViewInject(R.id.cb_eye)
    private CheckBox cb_eye;
    @ViewInject(R.id.img_doubt)
    private ImageView img_doubt;
    @ViewInject(R.id.cl_Withdrawal)
    private Cell cl_Withdrawal;
    @ViewInject(R.id.cl_Recharge)
    private Cell cl_Recharge;
    @ViewInject(R.id.tv_balancemoney)
    private TextView tv_balancemoney;
    private LoadingProgress loadingProgress;
    private ApplicationXC mInstance;
    /**
     * Uses the pattern "###,##0.00": 1234.5 is shown as "1,234.50" and 0 as "0.00".
     */
    private NumberFormat mFormat;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mInstance = ApplicationXC.getInstance();
        mFormat = new DecimalFormat("###,##0.00");
        cl_Withdrawal.setIcon(R.mipmap.ic_cash_myxiushe);
        cl_Withdrawal.setTitle("提现");
        cl_Withdrawal.setContentVisible(View.GONE);
        cl_Recharge.setIcon(R.mipmap.ic_rechargeable_myxiushe);
        cl_Recharge.setTitle("充值");
        cl_Recharge.setContentVisible(View.GONE);

        loadingProgress = LoadingProgress.createDialog(this);
        Listener();
    }

    private void Listener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BalanceActivity.this,IncomeDetailListActivity.class));
            }
        });

        img_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page is opened with state 3; the withdrawal screen opens the same page
                // with state 2.
                startActivity(new Intent(BalanceActivity.this, dataildoubtActivity.class).putExtra("state",3));
            }
        });


        cl_Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes "Balance" under "state" so the recharge screen knows it was opened from
                // here.
                startActivity(new Intent(BalanceActivity.this, AccountRechargeActivity.class).putExtra("state","Balance"));
            }
        });

        cl_Withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BalanceActivity.this, AccountWithdrawalsActivity.class));
            }
        });


        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the choice on the application object so the next onResume and the
                // user-info reply show the same masked or unmasked state.
                if (isChecked){
                    mInstance.setIsSecret(true);
                    tv_balancemoney.setText("******");
                }else {
                    mInstance.setIsSecret(false);
                    // Unmasking formats the cached balance string right away, without waiting for
                    // a new server reply.
                    tv_balancemoney.setText(mFormat.format(Double.valueOf(Utils.getStringData(BalanceActivity.this, "balance", ""))));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadingProgress.show();
        // Shows the loading dialog with the shared loading text until the user-info reply arrives.
        loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
        // Setting the checkbox from the saved flag fires the listener above only when the checked
        // state changes, which redraws the amount at once.
        cb_eye.setChecked(mInstance.isSecret());
        // Fetches user info for the stored user id; the reply comes back to the userinfo handler.
        Account_API.GetUserInfo(this,Utils.getStringData(this, "id", ""), userinfo);
    }


    Handler userinfo = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler reads msg.obj as a UserBean and sorts its status into three cases:
            // "SUCCESS" only closes the loading dialog, "FAIL" shows the server message, and any
            // other status shows a generic network error.
            UserBean userBean = (UserBean) msg.obj;
            if (userBean.getStatus().equals("SUCCESS")) {
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
            }else if ("FAIL".equals(userBean.getStatus())){
                Toast.makeText(BalanceActivity.this, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
            } else {
                Toast.makeText(BalanceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
            }

            // Runs after every status, so the amount is always redrawn from the locally stored
            // balance and follows the current mask setting.
            tv_balancemoney.setText(mInstance.isSecret()?"******":mFormat.format(Double.valueOf(Utils.getStringData(BalanceActivity.this, "balance", ""))));
        }
    };
}
