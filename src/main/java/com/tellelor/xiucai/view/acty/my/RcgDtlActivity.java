/*
 * Shows the details of a single withdrawal or recharge order. The caller passes a kind name and an
 * order number; initView uses the name to set the toolbar title, relabel the fields for a
 * withdrawal, and choose which request to send, CashInfo or DepositInfo, both replying to
 * mHandler. The handler tells the two replies apart by msg.what and fills the shared labels from a
 * WithdrawInfoEntity or a RechargeInfoEntity, showing a toast when arg1 is 2. Both buttons close
 * this page; the second also closes the transaction-record page and resets its saved page number.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.RechargeInfoEntity;
import com.tellelor.xiucai.bean.WithdrawInfoEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.math.BigDecimal;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值、提现详情
 */
public class RcgDtlActivity extends BaseActivity {

    private static final String TAG = RcgDtlActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.ivRcg)
    ImageView ivRcg;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvRcgTotalName)
    TextView tvRcgTotalName;
    @ViewInject(R.id.tvRcgTotal)
    TextView tvRcgTotal;
    @ViewInject(R.id.tvRcgDateName)
    TextView tvRcgDateName;
    @ViewInject(R.id.tvRcgDate)
    TextView tvRcgDate;
    @ViewInject(R.id.tvRcgWayName)
    TextView tvRcgWayName;
    @ViewInject(R.id.tvRcgWay)
    TextView tvRcgWay;
    @ViewInject(R.id.rlliushui)
    RelativeLayout rlliushui;
    @ViewInject(R.id.ivBankLogo)
    ImageView ivBankLogo;
    @ViewInject(R.id.tvBankcard)
    TextView tvBankcard;
    @ViewInject(R.id.tvRcgOrderName)
    TextView tvRcgOrderName;
    @ViewInject(R.id.tvRcgOrder)
    TextView tvRcgOrder;
    @ViewInject(R.id.btnRcgDtlSuccess)
    Button btnRcgDtlSuccess;
    @ViewInject(R.id.btnRcgDtlGo)
    Button btnRcgDtlGo;
    /**
     * Request tags; the handler's outer switch matches them against msg.what, so they must stay
     * distinct.
     */
    private final int TAGCASEINFO = 1;
    private final int TAGDEPOSTITINFO = 2;

    @Override
    protected int getContentId() {
        return R.layout.activity_rcg_dtl;
    }

    @Override
    protected void initView() {

        // The name extra doubles as the title prefix, e.g. "提现" gives "提现详情".
        mDtoolsBar.setTitle(getIntent().getStringExtra("name") + "详情");

        // Switching on a String needs a non-null extra; a name other than the two cases sends no
        // request and leaves the layout defaults in place.
        switch (getIntent().getStringExtra("name")) {
            // Only the withdrawal case rewrites the labels and hides rlliushui; the recharge case
            // keeps the labels from the layout.
            case "提现":
                tvName.setText("提现成功");
                ivRcg.setBackgroundResource(R.drawable.ic_rechange);
                tvRcgTotalName.setText("提现金额");
                tvRcgDateName.setText("提现时间");
                tvRcgWayName.setText("提现手续费");
                rlliushui.setVisibility(View.GONE);
                tvRcgOrderName.setText("流水号");

                ApiUser.CashInfo(this, TAGCASEINFO, getIntent().getStringExtra("cashOrderNo"), UserHelper.getUserId(), Urls.channelCode, mHandler);
                break;
            case "充值":
                ApiUser.DepositInfo(this, TAGDEPOSTITINFO, getIntent().getStringExtra("cashOrderNo"), UserHelper.getUserId(), Urls.channelCode, mHandler);

                break;

        }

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
        btnRcgDtlSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRcgDtlGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭交易记录页面并重置页码
                AppManager.getInstance().finishActivity(DealRcdActivity.class);
                // Resets the saved "pagenum" value to 1 before this page closes as well.
                PreferencesHelper.saveInt("pagenum", 1);
                finish();
            }
        });
    }

    /**
     * Callers must pass "提现" or "充值" as name for a request to be made; cashOrderNo is sent as the
     * order number of either request.
     */
    public static void start(Activity activity, String name, String cashOrderNo) {
        activity.startActivity(new Intent(activity, RcgDtlActivity.class)
                .putExtra("cashOrderNo", cashOrderNo)
                .putExtra("name", name)
        );
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCASEINFO:
                    switch (msg.arg1) {
                        case 1:
                            // loadingProgress belongs to the base class and is dismissed only when
                            // present.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            WithdrawInfoEntity withdrawInfoEntity = (WithdrawInfoEntity) msg.obj;
                            // Any exception inside this block is logged and the fields after the
                            // failing line keep their previous text.
                            try {
                                // Amounts are rounded half up to two decimals.
                                tvRcgTotal.setText(withdrawInfoEntity.getApplyMoney().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                                // String concatenation turns a null time into the text "null"
                                // rather than throwing.
                                tvRcgDate.setText(withdrawInfoEntity.getApplyTime() + "");
                                // A missing commission shows as "0元" without decimals, while a
                                // present one goes through the same two-decimal rounding, e.g. 2
                                // shows as "2.00元".
                                if (withdrawInfoEntity.getCommision() == null) {
                                    tvRcgWay.setText(0 + "元");
                                } else {
                                    tvRcgWay.setText(withdrawInfoEntity.getCommision().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                                }
                                ivBankLogo.setVisibility(View.VISIBLE);
                                Glide.with(RcgDtlActivity.this).load(withdrawInfoEntity.getBankIcon()).into(ivBankLogo);
                                // Shows the bank name and the last four characters of the account
                                // number, e.g. 6222000012345678 gives "(5678)"; an account shorter
                                // than four characters throws and is caught below.
                                tvBankcard.setText(withdrawInfoEntity.getBankName() + "(" + withdrawInfoEntity.getAccountNo().substring(withdrawInfoEntity.getAccountNo().length() - 4) + ")");
                                // Concatenating with "" prints "null" when the channel order
                                // number is absent.
                                tvRcgOrder.setText(withdrawInfoEntity.getChannelOrderNo() + "");
                            } catch (Exception e) {
                                LogUtil.d(e.getMessage());
                            }

                            break;
                        case 2:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(RcgDtlActivity.this, "提现查询失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case TAGDEPOSTITINFO:
                    switch (msg.arg1) {
                        case 1:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            RechargeInfoEntity rechargeInfoEntity = (RechargeInfoEntity) msg.obj;
                            try {
                                // Unlike the withdrawal path, the date, gateway name and order
                                // number are set without concatenation, so they are shown exactly
                                // as returned.
                                tvRcgTotal.setText(rechargeInfoEntity.getRechargeAmount().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                                tvRcgDate.setText(rechargeInfoEntity.getCreatedTime());
                                tvRcgWay.setText(rechargeInfoEntity.getGateName());
                                // With no account number only the bank name is shown; otherwise
                                // the last four characters are appended as in the withdrawal path.
                                if (rechargeInfoEntity.getAccountNo() != null) {
                                    tvBankcard.setText(rechargeInfoEntity.getBankName() + "(" + rechargeInfoEntity.getAccountNo().substring(rechargeInfoEntity.getAccountNo().length() - 4, rechargeInfoEntity.getAccountNo().length()) + ")");
                                } else {
                                    tvBankcard.setText(rechargeInfoEntity.getBankName());
                                }
                                // ivBankLogo is made visible only here and in the withdrawal path,
                                // so a failed query leaves it as laid out.
                                ivBankLogo.setVisibility(View.VISIBLE);
                                Glide.with(RcgDtlActivity.this).load(rechargeInfoEntity.getBankIcon()).into(ivBankLogo);
                                tvRcgOrder.setText(rechargeInfoEntity.getRechargeNo());
                            } catch (Exception e) {
                                LogUtil.d(e.getMessage());
                            }

                            break;

                        case 2:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }

                            // Failure shows a fixed message; nothing from msg.obj is displayed on
                            // this path.
                            Toast.makeText(RcgDtlActivity.this, "充值查询失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        }
    };
}
