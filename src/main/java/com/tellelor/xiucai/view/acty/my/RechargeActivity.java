/*
 * Lets the user top up their account from a bound bank card. initView requests the card list; the
 * reply fills the bank name, card number, icon and limit text, and stores the first card's single
 * and daily limits in fields. The recharge button trims the entered amount to two decimals, checks
 * it against the single limit in verInfo, and calls ApiUser.Deposit. That reply is routed by
 * msg.what to Deposit, which opens WebViewActivity with the returned bank data on success or shows
 * the returned message on failure.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BankAccountEntity;
import com.tellelor.xiucai.bean.RechargeEntity;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.math.BigDecimal;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {

    private static final String TAG = RechargeActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.ivBankIcon)
    ImageView ivBankIcon;
    @ViewInject(R.id.tvBankName)
    TextView tvBankName;
    @ViewInject(R.id.tvBankNum)
    TextView tvBankNum;
    @ViewInject(R.id.etamont)
    EditText etamont;
    @ViewInject(R.id.tvBotTitle)
    TextView tvBotTitle;
    @ViewInject(R.id.tvsingleLimitAmount)
    TextView tvsingleLimitAmount;

    /**
     * Tags matched against msg.what in mHandler to tell the deposit reply from the bank-card
     * reply.
     */
    private final int TAGRECHARGE = 1;//充值
    private final int TAGBANK = 2;//绑定的银行卡
    /**
     * Amount text as last entered, after trimming; onclick writes it and verInfo reads it.
     */
    String amont = "";
    /**
     * Stays 0 until the bank-card reply arrives, so before then verInfo rejects every positive
     * amount as over the limit.
     */
    BigDecimal singleLimitAmount = new BigDecimal("0");
    BigDecimal singledayAmount = new BigDecimal("0");

    @Override
    protected int getContentId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("充值");
        ApiUser.bankCard(this, TAGBANK, UserHelper.getUserId(), mHandler);
    }

    @Override
    protected void initDate() {
        tvBotTitle.setText("携手新网银行保障您的资金安全");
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

    @Event(R.id.btrecharge)
    private void onclick(View v) {
        amont = etamont.getText().toString();
        // Cuts the input to at most two digits after the point: "12.3456" has its point at 2 and
        // length 7, so 7 - 2 = 5 > 2 and it becomes "12.34"; "12.3" stays. Input starting with a
        // point fails indexOf > 0 and is left as typed.
        if (amont.length() > 0 && amont.indexOf(".") > 0) {
            if (amont.length() - amont.indexOf(".") > 2) {
                amont = amont.substring(0, amont.indexOf(".") + 3);
            }
        }
        switch (v.getId()) {
            case R.id.btrecharge:
                // The request is sent only when verInfo accepts, and it carries the trimmed string
                // rather than the parsed BigDecimal.
                if (verInfo()) {
                    ApiUser.Deposit(this, TAGRECHARGE, amont, UserHelper.getUserId(), Urls.channelCode, mHandler);
                }
                break;
        }

    }

    private boolean verInfo() {
        boolean flag = false;
        // Only the exact string "0" is rejected here; "0.00" passes, and so does a negative value
        // because it is below the limit. A string that does not parse, such as a lone ".", is
        // refused as no amount.
        if (!TextUtils.isEmpty(amont) && amont.compareTo("0") != 0) {
            BigDecimal value;
            try {
                value = new BigDecimal(amont);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return false;
            }
            // compareTo returns -1 only when the limit is below the amount, so an amount equal to
            // the limit passes.
            if (singleLimitAmount.compareTo(value) == -1) {
                Toast.makeText(this, "输入金额超过单笔限额", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        } else {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 充值处理
     *
     * @param msg
     */
    private void Deposit(Message msg) {
        // arg1 1 means success and 2 failure, the same convention as the bank-card reply.
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                RechargeEntity rtl = (RechargeEntity) msg.obj;
                // Opens the web page with the tag "auth" and the bank data from the reply; this
                // page is not finished, so it stays underneath.
                WebViewActivity.start(RechargeActivity.this, "auth", rtl.getBankData());
                break;
            case 2:
                loadingProgress.dismiss();
                // The failure text comes from msg.obj; concatenating with "" prints "null" if it
                // is absent.
                Toast.makeText(getBaseContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGRECHARGE://充值
                    Deposit(msg);
                    break;
                case TAGBANK://充值绑定的卡
                    switch (msg.arg1) {
                        case 1:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            try {
                                BankAccountEntity bankEntity = (BankAccountEntity) msg.obj;
                                // Only the first card in the list is used; a null or empty list
                                // leaves the labels and the zero limits unchanged.
                                if (bankEntity.getList() != null && bankEntity.getList().size() > 0) {
                                    singleLimitAmount = bankEntity.getList().get(0).getSingleLimit();
                                    singledayAmount = bankEntity.getList().get(0).getDailyLimit();
                                    // A single limit above 10000 is shown in units of 万 (ten
                                    // thousand), e.g. 50000 shows as 5, while 10000 or less stays
                                    // in 元; the daily limit is always divided, e.g. 20000 shows as
                                    // 2. Dividing by 10000 always terminates, so divide needs no
                                    // rounding mode.
                                    if (singleLimitAmount.compareTo(new BigDecimal("10000")) > 0) {
                                        tvsingleLimitAmount.setText("单笔限额" + singleLimitAmount.divide(new BigDecimal("10000")) + "万,单日限额" + singledayAmount.divide(new BigDecimal("10000")) + "万");
                                    } else {
                                        tvsingleLimitAmount.setText("单笔限额" + singleLimitAmount.toString() + "元,单日限额" + singledayAmount.divide(new BigDecimal("10000")) + "万");
                                    }
                                    tvBankName.setText(bankEntity.getList().get(0).getBankName());
                                    tvBankNum.setText(Utils.getBankNo(bankEntity.getList().get(0).getBankCardNo()));
                                    // The icon is loaded only when a URL is present, using the
                                    // application context.
                                    if (bankEntity.getList().get(0).getBankIcon() != null) {
                                        Glide.with(getApplicationContext()).load(bankEntity.getList().get(0).getBankIcon()).into(ivBankIcon);
                                    }
                                }
                            } catch (Exception e) {
                                // Errors while filling the card view are only logged; fields set
                                // before the failure keep their new values.
                                LogUtil.d(e.getMessage());
                            }

                            break;
                        case 2:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(RechargeActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    break;
            }
        }
    };

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Starts with an empty intent; this page reads no extras.
     */
    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, RechargeActivity.class);
        context.startActivity(intent);
    }
}
