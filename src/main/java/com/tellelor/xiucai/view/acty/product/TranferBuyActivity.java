/*
 * Confirms the purchase of one transfer offer, shown from a TransferDetailEntity handed over as a
 * serializable extra. initDate fills the amount, remaining days, interest and the sum to pay from
 * that entity. onResume fetches the user's account so the balance is shown and kept in userBean.
 * Tapping buy runs valite, which checks the agreement box, the risk level, that the account has
 * loaded and that the balance covers the amount, and only then sends the purchase. mHandler routes
 * user-info replies to UserInfo and purchase replies to BuyTransfer, whose success opens the
 * confirmation page returned by the server.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BuyTransferEntity;
import com.tellelor.xiucai.bean.TransferDetailEntity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.my.RechargeActivity;
import com.tellelor.xiucai.view.acty.my.RiskActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.math.BigDecimal;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class TranferBuyActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.tvBuyMoney)
    TextView tvBuyMoney;
    @ViewInject(R.id.tvProfit)
    TextView tvProfit;
    @ViewInject(R.id.tvDay)
    TextView tvDay;
    @ViewInject(R.id.tvRealPay)
    TextView tvRealPay;
    @ViewInject(R.id.tvBalance)
    TextView tvBalance;
    @ViewInject(R.id.cbXieyi)
    CheckBox cbXieyi;
    @ViewInject(R.id.tvzhaiquanxieyi)
    TextView tvzhaiquanxieyi;
    @ViewInject(R.id.tvFenxiantishi)
    TextView tvFenxiantishi;
    @ViewInject(R.id.btnBuy)
    Button btnBuy;
    @ViewInject(R.id.rlPin)
    RelativeLayout rlPin;
    @ViewInject(R.id.ivColse)
    ImageView ivColse;
    @ViewInject(R.id.btnPingce)
    Button btnPingce;
    @ViewInject(R.id.btnChongzhi)
    Button btnChongzhi;

    /**
     * Request tags that come back as msg.what; mHandler dispatches on them, and arg1 then carries
     * 1 for success and 2 for failure.
     */
    private final int TAGINFO = 1;
    private final int TAGBUYPRODUCT = 2;

    TransferDetailEntity transferDetailEntity;
    /**
     * Null until the first successful user-info reply; valite approves no purchase while it is
     * null.
     */
    UserInfoBean userBean;

    public static void startTranferBuyActivity(Activity activity, TransferDetailEntity transferDetailEntity) {
        Intent intent = new Intent(activity, TranferBuyActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read back in initDate.
        bundle.putSerializable("transferDetailEntity", transferDetailEntity);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_tranfer_buy;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDate() {
        try {
            // If the extra is missing, the cast yields null and the first getter throws; the catch
            // only logs it, so none of the fields below are filled.
            transferDetailEntity = (TransferDetailEntity) getIntent().getSerializableExtra("transferDetailEntity");
            tvBuyMoney.setText(Utils.MoneyBigDec("" + transferDetailEntity.getTradeAmount()));
            mDtoolsBar.setTitle(transferDetailEntity.getTransferProductName());
            tvDay.setText(Utils.isNullInt(transferDetailEntity.getRemainingPeriod()) + "天");
            tvProfit.setText(Utils.MoneyBigDec("" + transferDetailEntity.getInterest()) + "元");
            // The sum to pay is the same trade amount shown above, with the unit appended.
            tvRealPay.setText(Utils.MoneyBigDec("" + transferDetailEntity.getTradeAmount()) + "元");
        } catch (Exception ex) {
            LogUtil.d(ex.getMessage());
        }
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranferBuyActivity.this.finish();
            }
        });
        tvzhaiquanxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(TranferBuyActivity.this, "hetong", Urls.transferDeal);
            }
        });

        tvFenxiantishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TranferBuyActivity.this, "风险和禁止性行为提示函", Toast.LENGTH_SHORT).show();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // valite may itself start a user-info request or show the assessment panel; the
                // purchase request is sent only when it returns true.
                if (valite()) {
                    if (null != loadingProgress)
                        loadingProgress.show();
                    // The amount goes as a string built from the BigDecimal. The reply comes back
                    // tagged TAGBUYPRODUCT and is handled in BuyTransfer.
                    ApiFainanc.FinancingTransferBuy(TranferBuyActivity.this, TAGBUYPRODUCT, transferDetailEntity.getId(), transferDetailEntity.getTransferOrderNo(),
                            transferDetailEntity.getProductOrderNo(), UserHelper.getUserId(), transferDetailEntity.getTradeAmount() + "", mHandler);
                }
            }
        });

        btnPingce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden before leaving so it is not still showing on return;
                // onResume then reloads the account.
                rlPin.setVisibility(View.GONE);
                RiskActivity.start(TranferBuyActivity.this);
            }
        });

        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlPin.setVisibility(View.GONE);
            }
        });

        btnChongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user without a bound card goes to the card-binding page instead of recharge.
                // Its URL ends with the ext code from the stored user info, which UserInfo
                // refreshes.
                if (UserHelper.isBindCard()) {
                    RechargeActivity.start(TranferBuyActivity.this);
                } else {
                    WebViewActivity.start(TranferBuyActivity.this, "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
                }
            }
        });
    }

    /**
     * The checks run in a fixed order, and the first failing one decides the outcome. An unchecked
     * agreement shows a toast, and risk level "0" opens the assessment panel. A missing account
     * starts a user-info request, so the user must tap again once it arrives. A balance below the
     * amount shows a recharge hint.
     */
    private boolean valite() {
        boolean bl = false;
        if (!cbXieyi.isChecked()) {
            Toast.makeText(this, "请勾选购买协议", Toast.LENGTH_SHORT).show();
        } else if (UserHelper.getRisklv().equals("0")) {
            rlPin.setVisibility(View.VISIBLE);
        } else if (null == userBean) {
            ApiUser.UserInfoInterFace(this, TAGINFO, UserHelper.getUserId(), Urls.channelCode, mHandler);
        } else if (transferDetailEntity.getTradeAmount().compareTo(userBean.getBalance()) == 1) {
            Toast.makeText(this, "账户余额不足，请充值", Toast.LENGTH_SHORT).show();
        } else {
            bl = true;
        }
        return bl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume picks up a new balance after returning from recharge or from
        // the assessment.
        ApiUser.UserInfoInterFace(this, TAGINFO, UserHelper.getUserId(), Urls.channelCode, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGINFO:
                    UserInfo(msg);
                    break;
                case TAGBUYPRODUCT:
                    BuyTransfer(msg);
                    break;
            }
        }
    };

    private void UserInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (null != loadingProgress)
                    loadingProgress.dismiss();
                // Kept for valite's balance check. It is also stored through UserHelper, whose
                // user info the recharge button reads for the ext code.
                userBean = (UserInfoBean) msg.obj;
                UserHelper.setSaveUserInfo(userBean);
                // The balance is rounded down to two decimal places, as UserHelper shows it.
                tvBalance.setText(Utils.MoneyBigDec(userBean.getBalance().setScale(2, BigDecimal.ROUND_DOWN).toString()) + "元");
                break;
            // On failure userBean keeps its previous value, so valite goes on requesting user info
            // while it is still null.
            case 2:
                if (null != loadingProgress)
                    loadingProgress.dismiss();
                break;
        }
    }

    private void BuyTransfer(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (null != loadingProgress)
                    loadingProgress.dismiss();
                BuyTransferEntity buyTransferEntity = (BuyTransferEntity) msg.obj;
                // The confirmation URL comes from the server reply; this screen stays open
                // underneath.
                WebViewActivity.start(TranferBuyActivity.this, "buy", buyTransferEntity.getConfirmUrl());
                break;
            case 2:
                // msg.obj holds the failure text and is shown as it is.
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (null != loadingProgress)
                    loadingProgress.dismiss();
                break;
        }
    }


}
