/*
 * Lets the user enter a withdrawal amount, shows the fee and the net amount, and starts the
 * withdrawal. The screen first shows the balance and free quota from UserHelper, attaches the text
 * watcher and requests the bank card. Each edit updates the shared amont string, clamps it to the
 * balance, truncates it to two decimals and requests the fee. The Fee reply then fills in the fee
 * and the amount minus the fee. The button checks amont with verInfo before calling ApiUser.Cash,
 * and a successful reply opens WebViewActivity. All three server replies come back to mHandler,
 * keyed by msg.what.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.tellelor.xiucai.bean.WithdrawEntity;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.math.BigDecimal;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WithdrawActivity extends BaseActivity {
    private static final String TAG = WithdrawActivity.class.getSimpleName();
    /**
     * The msg.what codes of the three requests: 1 cash, 2 bank card, 3 fee.
     */
    private final int TAGWITHDRAW = 1;
    private final int TAGBANK = TAGWITHDRAW + 1;
    private final int TAGFEE = TAGWITHDRAW + 2;
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.tvCanWithdraw)
    TextView tvCanWithdraw;
    @ViewInject(R.id.tvEdu)
    TextView tvEdu;
    @ViewInject(R.id.etamont)
    EditText etamont;
    @ViewInject(R.id.tvServicCharge)
    TextView tvServicCharge;
    @ViewInject(R.id.tvActualAccount)
    TextView tvActualAccount;
    @ViewInject(R.id.ivBankIcon)
    ImageView ivBankIcon;
    @ViewInject(R.id.tvBankName)
    TextView tvBankName;
    @ViewInject(R.id.tvBankNum)
    TextView tvBankNum;
    /**
     * The latest amount from the watcher, possibly truncated to two decimals, or "0" when the
     * field is empty; read by verInfo, the cash request and Fee.
     */
    String amont = "";
    /**
     * The last fee received, held at scale 2.
     */
    BigDecimal servicCharge;
    BigDecimal actualAccount;

    @Override
    protected int getContentId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("提现");
        tvCanWithdraw.setText("" + Utils.MoneyBigDec("" + UserHelper.getUserInfo().getBalance()));
        // A null free quota is shown as "0元".
        tvEdu.setText(UserHelper.getUserInfo().getFreeCash() == null ? "0元" :
                UserHelper.getUserInfo().getFreeCash() + "元");

        etamont.addTextChangedListener(watcher);
        // The reply is handled by the TAGBANK branch of mHandler.
        ApiUser.bankCard(this, TAGBANK, UserHelper.getUserId(), mHandler);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Event(value = {R.id.btcase})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.btcase:
                if (verInfo()) {
                    ApiUser.Cash(this, TAGWITHDRAW,
                            "" + Double.parseDouble(amont), UserHelper.getUserId(), Urls.channelCode, mHandler);

                }
                break;
        }
    }

    /**
     * Only the exact strings "0" and "." count as no amount; otherwise amont must parse as a
     * BigDecimal no greater than the user info balance.
     */
    private boolean verInfo() {
        boolean flag = false;
        if (TextUtils.isEmpty(amont) || amont.equals("0") || amont.equals(".")) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            if (new BigDecimal(amont).compareTo(UserHelper.getUserInfo().getBalance()) > 0) {
                Toast.makeText(this, "输入金额超过可提现金额", Toast.LENGTH_SHORT).show();
            } else
                flag = true;
        }
        return flag;
    }

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    /**
     * msg.arg1 is 1 for success, with data in obj, or 2 for failure, with a message in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGWITHDRAW:
                    Cash(msg);
                    break;
                case TAGBANK:
                    switch (msg.arg1) {
                        case 1:
                            if (loadingProgress != null)
                                loadingProgress.dismiss();
                            try {
                                BankAccountEntity listBean = (BankAccountEntity) msg.obj;
                                // Only the first card is shown; an exception such as an empty list
                                // is logged and leaves the bank views unchanged.
                                if (listBean.getList() != null) {
                                    tvBankName.setText(listBean.getList().get(0).getBankName());
                                    tvBankNum.setText(Utils.getBankNo(listBean.getList().get(0).getBankCardNo()));
                                    if (listBean.getList().get(0).getBankIcon() != null)
                                        Glide.with(getApplicationContext()).load(listBean.getList().get(0).getBankIcon()).into(ivBankIcon);
                                }

                            } catch (Exception ex) {
                                LogUtil.d(ex.getMessage());
                            }
                            break;
                        case 2:
                            if (loadingProgress != null)
                                loadingProgress.dismiss();
                            Toast.makeText(WithdrawActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TAGFEE:
                    Fee(msg);
                    break;
            }
        }
    };

    private void Cash(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                WithdrawEntity withdrawEntity = (WithdrawEntity) msg.obj;
                // The "auth" page is opened with the getBankDate value from the cash reply.
                WebViewActivity.start(this, "auth", withdrawEntity.getBankDate());
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void Fee(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                try {
                    // setScale(2) without a rounding mode throws ArithmeticException when the fee
                    // has more nonzero decimals, and the catch shows that as a toast; for example,
                    // fee "2" becomes 2.00, and with amont "100" the net amount is 98.00.
                    servicCharge = new BigDecimal("" + msg.obj.toString()).setScale(2);
                    tvServicCharge.setText(servicCharge.toString() + "元");
                    tvActualAccount.setText(new BigDecimal(amont).subtract(servicCharge).toString() + "元");
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "手续费获取失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // It reads the field rather than s, but both hold the same text at this point.
                amont = etamont.getText().toString();
                if (TextUtils.isEmpty(amont)) {
                    amont = "0";
                }
                // A lone "." is skipped because new BigDecimal(".") would throw.
                if (amont.equals("."))
                    return;
                // An amount above the balance rewrites the field to the balance, which runs
                // onTextChanged again with that value, so the fee is then requested for the full
                // balance.
                if (new BigDecimal(UserHelper.getBalance()).compareTo(new BigDecimal(amont)) < 0) {
                    etamont.setText(UserHelper.getBalance() + "");
                    Utils.showToast(WithdrawActivity.this, "提现金额不足");
                } else {

                    // keep at most two decimal places
                    if (amont.length() > 0 && amont.indexOf(".") > 0 && (
                            amont.length() - amont.indexOf(".")) > 2)
                        amont = amont.substring(0, amont.indexOf(".") + 3);
                    // Only amont is truncated, not the field text; for example "12.345" becomes
                    // "12.34", while ".555" (the dot at index 0) is left as is. A fee is requested
                    // on every edit, including "0" for an empty field.
                    ApiUser.Fee(WithdrawActivity.this, TAGFEE, amont + "", UserHelper.getUserId(), Urls.channelCode, mHandler);

                }

            }catch (Exception e){
                // Unparsable text such as "1.2.3" is only logged, and amont keeps the raw text.
                LogUtil.d(e.getMessage());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int statusColor() {
        return Color.TRANSPARENT;
    }
}
