/*
 * Runs the purchase screen for one financing product: the user enters an amount, optionally
 * applies a coupon, and submits a buy that ends on a confirmation web page. Each server call goes
 * through ApiFainanc or ApiUser with an integer tag, and its result comes back to mHandler, which
 * routes it by msg.what to one handler per tag, with arg1 1 for success and 2 for failure. The
 * product detail loaded in onResume must arrive before the amount watcher, coupon handling or
 * buying can use fainancingDetailEntity. The entered amount, the selected coupon index and the
 * derived pay amount, coupon rate and cash-off amount are shared fields that later requests read.
 * Buying is a chain: balance and risk checks, then a verification request, then the buy request,
 * then the confirmation page.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterRedPackage;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BuyDetailEntity;
import com.tellelor.xiucai.bean.FainancingDetailEntity;
import com.tellelor.xiucai.bean.HongBaoEntity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.my.RechargeActivity;
import com.tellelor.xiucai.view.acty.my.RiskActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class BuyProductActivity extends BaseActivity {

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.tvXuanGouMoney)
    TextView tvXuanGouMoney;
    @ViewInject(R.id.tvDay)
    TextView tvDay;
    @ViewInject(R.id.etMoney)
    EditText etMoney;
    @ViewInject(R.id.tvHongbaoMoney)
    TextView tvHongbaoMoney;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.tvShifu)
    TextView tvShifu;
    @ViewInject(R.id.rlPin)
    RelativeLayout rlPin;
    @ViewInject(R.id.tvBalance)
    TextView tvBalance;
    @ViewInject(R.id.btnChongzhi)
    Button btnChongzhi;
    @ViewInject(R.id.btnPingce)
    Button btnPingce;
    @ViewInject(R.id.mYListView)
    RecyclerView mYListView;
    AdapterRedPackage adapterRedPackage;
    @ViewInject(R.id.ivColse)
    ImageView ivColse;
    @ViewInject(R.id.cbXieyi)
    CheckBox cbXieyi;
    @ViewInject(R.id.btnBuy)
    Button btnBuy;
    @ViewInject(R.id.rlRedPackage)
    RelativeLayout rlRedPackage;
    @ViewInject(R.id.rlPackage)
    RelativeLayout rlPackage;
    @ViewInject(R.id.tvXieyi)
    TextView tvXieyi;
    @ViewInject(R.id.tvOK)
    TextView tvOK;
    FainancingDetailEntity fainancingDetailEntity;
    HongBaoEntity.ListBean hongbaoBean;
    String productId = "";
    private final int TAGFAINANCINGDETAIL = 1;
    private final int TAGFAINANCINGHONGBAO = 2;
    private final int TAGFAINANCINGBUY = 3;
    private final int TAGFAINANCINGMONEY = 4;
    private final int TAGMONEY = 6;
    private final int TAGINFOR = 5;
    private int position = 1;
    private int state = 0;
    BigDecimal money = new BigDecimal("0");
    BigDecimal shiFuMoney = new BigDecimal("0");
    ArrayList<HongBaoEntity.ListBean> listBeans;
    private String hongbaoId = "";
    private BigDecimal honbaoMoney = new BigDecimal("0");

    /**
     * The increment amount is only used as the amount field's hint (for example "100元递增", meaning
     * increments of 100 yuan); the product id is read again in every onResume.
     */
    public static void startBuyProductActivity(Activity activity, String productId, String minNumber) {
        activity.startActivity(new Intent(activity, BuyProductActivity.class)
                .putExtra("productId", productId)
                .putExtra("incrementAmount", minNumber)
        );
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_buy_product;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("购买详情");
        // Shows the required step from the launching screen as a hint; the entered amount is not
        // checked against it here.
        etMoney.setHint(getIntent().getStringExtra("incrementAmount") + "元递增");
        listBeans = new ArrayList<>();
        // The adapter and this activity share the same listBeans instance, so clearing and
        // refilling it in FanancingHongBao changes what the adapter shows.
        adapterRedPackage = new AdapterRedPackage(this, listBeans);
    }

    @Override
    protected void initDate() {
        mYListView.setLayoutManager(new LinearLayoutManager(this));
        mYListView.setAdapter(adapterRedPackage);
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The coupon panel only opens once a non-zero amount has been entered, because coupons are
        // fetched against the current amount.
        rlPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (money.compareTo(new BigDecimal(0)) == 0) {
                    Toast.makeText(BuyProductActivity.this, "请输入购买金额", Toast.LENGTH_SHORT).show();
                } else {
                    rlRedPackage.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting a click listener makes an Android view clickable, so this must come after
        // setOnClickListener to keep the coupon row disabled until FanancingHongBao finds at least
        // one coupon.
        rlPackage.setClickable(false);
        adapterRedPackage.setiRedPackageListener(new AdapterRedPackage.IRedPackageListener() {
            @Override
            public void setIRedPackageListener(int poss, HongBaoEntity.ListBean list) {
                // Choosing an entry only moves the highlight; totals and request fields change
                // when tvOK is pressed.
                state = poss;
                adapterRedPackage.upata(state);
            }
        });
        // Applies the highlighted coupon: sets couponsRates and freeMoney for the buy request,
        // updates the pay amount and asks again for the projected interest.
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                honbaoMoney = listBeans.get(state).getWorth();
                // Index 0 is handled here, and in hongbaoId(), as "no coupon": both coupon fields
                // go to "0" and the full amount is payable.
                if (state == 0) {
                    couponsRates = "0";
                    freeMoney = "0";

                    tvHongbaoMoney.setText("暂不使用优惠券");
                    shiFuMoney = money;
                    tvShifu.setText(Utils.MoneyBigDec2("" + money) + "元");
                    ApiFainanc.FinancingMoney(BuyProductActivity.this,
                            TAGFAINANCINGMONEY, money,
                            "" + fainancingDetailEntity.getInterestMethod(),
                            "" + fainancingDetailEntity.getProductExpectedRate(), fainancingDetailEntity.getProductTerm(), mHandler);

                } else {
                    LogUtil.d(state + "0000" + listBeans.get(state).getType());
                    // Type "0" is handled as a cash-off coupon. For example, amount 1000 with
                    // worth 50 pays 950; worth 1200 is not below 1000, so the pay amount is 0.
                    if ("0".equals(listBeans.get(state).getType())) {
                        couponsRates = "0";
                        freeMoney = "" + listBeans.get(state).getWorth();

                        tvHongbaoMoney.setText("可抵用" + listBeans.get(state).getWorth().intValue() + "元");
                        // BigDecimal.compareTo returns 1 only when the amount is strictly larger,
                        // so an amount equal to the coupon worth takes the zero branch.
                        if (money.compareTo(honbaoMoney) == 1) {
                            shiFuMoney = money.subtract(honbaoMoney);
                            tvShifu.setText(Utils.MoneyBigDec2("" + money.subtract(honbaoMoney).intValue()) + "元");
                        } else {
                            shiFuMoney = new BigDecimal("0");
                            tvShifu.setText("0元");
                        }
                        ApiFainanc.FinancingMoney(BuyProductActivity.this,
                                TAGFAINANCINGMONEY, money,
                                "" + fainancingDetailEntity.getInterestMethod(),
                                "" + fainancingDetailEntity.getProductExpectedRate(), fainancingDetailEntity.getProductTerm(), mHandler);

                    } else {
                        // Any other type is handled as a rate coupon: nothing comes off the price,
                        // and the worth is added to the product rate in the interest request, e.g.
                        // 6.5 plus 1.0 sends "7.5".
                        couponsRates = "" + listBeans.get(state).getWorth();
                        freeMoney = "0";
                        tvHongbaoMoney.setText("可加息" + listBeans.get(state).getWorth() + "%");
                        shiFuMoney = money;
                        tvShifu.setText(Utils.MoneyBigDec2("" + money) + "元");
                        BigDecimal newMoney = new BigDecimal("0");
                        if (listBeans.get(position).getWorth() != null) {
                            newMoney = fainancingDetailEntity.getProductExpectedRate().add(listBeans.get(state).getWorth());
                        } else {
                            newMoney = fainancingDetailEntity.getProductExpectedRate();
                        }
                        ApiFainanc.FinancingMoney(BuyProductActivity.this,
                                TAGFAINANCINGMONEY, money,
                                "" + fainancingDetailEntity.getInterestMethod(),
                                "" + newMoney, fainancingDetailEntity.getProductTerm(), mHandler);
                    }
                }
                // Closes the coupon panel after any choice, including "no coupon".
                rlRedPackage.setVisibility(View.GONE);
            }
        });
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPin.setVisibility(View.GONE);
            }
        });
        btnPingce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the risk prompt before opening the assessment screen; onResume reloads the
                // product and user info on return.
                rlPin.setVisibility(View.GONE);
                RiskActivity.start(BuyProductActivity.this);
            }
        });
        btnChongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bound card leads to recharge; otherwise the bind-card web page opens with the
                // user's ext code appended to the URL.
                if (UserHelper.isBindCard()) {
                    RechargeActivity.start(BuyProductActivity.this);
                } else {
                    WebViewActivity.start(BuyProductActivity.this, "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
                }
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // On every edit, resets the pay amount to the raw amount, asks for interest at the
            // plain product rate, and fetches coupons for the new amount, so any earlier coupon
            // choice is no longer shown in the totals.
            @Override
            public void afterTextChanged(Editable s) {
                // Text that BigDecimal cannot parse, such as ".", throws before money is assigned;
                // the catch logs it and the previous amount stays in place. A null
                // fainancingDetailEntity is also caught here, after the pay amount has already
                // been updated.
                try {
                    if (s.length() > 0) {
                        money = new BigDecimal(s.equals("") ? "0" : "" + s);
                    } else {
                        money = new BigDecimal("0");
                    }
//                -----------------------实付金额-----------------------------------------------
                    shiFuMoney = money;
                    tvShifu.setText(Utils.MoneyBigDec2(money.toString()) + "元");
//                ------------------计算利息-----------------------------------------
                    ApiFainanc.FinancingMoney(BuyProductActivity.this, TAGFAINANCINGMONEY, money,
                            "" + fainancingDetailEntity.getInterestMethod(),
                            "" + fainancingDetailEntity.getProductExpectedRate(), fainancingDetailEntity.getProductTerm(), mHandler);
//                    ----------获取优惠券------------------------------------------------
                    if ("1".equals(fainancingDetailEntity.getRedPacket())) {
                        if ("1".equals(fainancingDetailEntity.getInterestCoupon())) {
                            ApiFainanc.FinancingHongBao(BuyProductActivity.this, TAGFAINANCINGHONGBAO, UserHelper.getUserId(), "", "0", money, fainancingDetailEntity.getProductTerm(), mHandler);
                        } else {
                            ApiFainanc.FinancingHongBao(BuyProductActivity.this, TAGFAINANCINGHONGBAO, UserHelper.getUserId(), "0", "0", money, fainancingDetailEntity.getProductTerm(), mHandler);
                        }
                    } else {
                        if ("1".equals(fainancingDetailEntity.getInterestCoupon())) {
                            ApiFainanc.FinancingHongBao(BuyProductActivity.this, TAGFAINANCINGHONGBAO, UserHelper.getUserId(), "1", "0", money, fainancingDetailEntity.getProductTerm(), mHandler);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying requires a bound card; otherwise the same bind-card page as the recharge
                // button opens.
                if (UserHelper.isBindCard()) {
                    bugProduct();
                } else {
                    WebViewActivity.start(BuyProductActivity.this, "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
                }
            }
        });
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //协议
            }
        });
    }

    /**
     * Cash-off amount sent with the buy request; "0" whenever no cash coupon is applied.
     */
    String freeMoney = "0";
    /**
     * Extra rate sent with the buy request; "0" whenever no rate coupon is applied.
     */
    String couponsRates = "0";

    /**
     * Returns the id of the selected coupon, or "" for index 0 or when reading the list fails,
     * such as when the index is beyond a cleared list. The result is also stored in the hongbaoId
     * field.
     */
    private String hongbaoId() {
        try {
            if (state == 0) {
                hongbaoId = "";
            } else {
                hongbaoId = listBeans.get(state).getId();
            }
        } catch (Exception e) {
            hongbaoId = "";
        }
        return hongbaoId;
    }

    /**
     * First purchase step: checks the amount and the balance, then either shows the risk prompt or
     * asks the server to verify the purchase, whose reply is handled by MONEYJIAOYAN.
     */
    private void bugProduct() {
        if (money.compareTo(BigDecimal.ZERO) == 0) {
            Toast.makeText(this, "请输入购买金额", Toast.LENGTH_SHORT).show();
        } else {
            // The balance is compared with shiFuMoney, the amount after any cash coupon, not the
            // raw amount. Balance 900 against 950 gives -1 and the top-up message; 950 or more
            // continues.
            switch (new BigDecimal("" + UserHelper.getBalance()).compareTo(shiFuMoney)) {
                case -1:
                    Toast.makeText(this, "您的余额不足，请充值", Toast.LENGTH_SHORT).show();
                    break;
                case 0://等于
                case 1://大于
                    // A risk level of "0" stops the purchase and shows the assessment prompt,
                    // which can open RiskActivity.
                    if ("0".equals(UserHelper.getRisklv())) {
                        rlPin.setVisibility(View.VISIBLE);
                    } else {
                        // The verification request sends the field's raw text as the amount, not
                        // the parsed money value.
                        ApiFainanc.verificationBuy(BuyProductActivity.this, TAGMONEY, UserHelper.getUserId(), fainancingDetailEntity.getProductId(),
                                etMoney.getText().toString(), fainancingDetailEntity.getInterestMethod() + "", mHandler);
                    }
                    break;
            }
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Runs on first start and each return from recharge, risk assessment or card binding, so
     * product details and balance are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 刷新余额
        if (loadingProgress != null)
            loadingProgress.show();
        productId = getIntent().getStringExtra("productId");
        if (loadingProgress != null)
            loadingProgress.show();
        // Both requests run in parallel; whichever succeeds dismisses the loading dialog.
        ApiFainanc.FinancingDetailInfo(this, TAGFAINANCINGDETAIL, productId, mHandler);
        ApiUser.UserInfoInterFace(BuyProductActivity.this, TAGINFOR, UserHelper.getUserId(), Urls.channelCode, mHandler);
    }

    /**
     * Single dispatch point for all request replies; msg.what carries the tag given with the
     * request and msg.obj the parsed result or an error text.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFAINANCINGDETAIL://产品详情
                    FanancingDetail(msg);
                    break;
                case TAGFAINANCINGHONGBAO://优惠券
                    FanancingHongBao(msg);
                    break;
                case TAGFAINANCINGBUY://点击购买
                    FanancingBuy(msg);
                    break;
                case TAGFAINANCINGMONEY://计算利息
                    FanancingMoney(msg);
                    break;
                case TAGINFOR:
                    UserInfo(msg);
                    break;
                case TAGMONEY:
                    MONEYJIAOYAN(msg);
                    break;
            }
        }
    };

    /**
     * On success, stores the product detail that the rest of the screen depends on, shows the
     * amount still open for purchase, and fetches coupons for the current amount.
     */
    private void FanancingDetail(Message msg) {
        //产品详情
        switch (msg.arg1) {
            case 1://成功
                if (loadingProgress != null)
                    loadingProgress.dismiss();

                fainancingDetailEntity = (FainancingDetailEntity) msg.obj;
                // Open amount is total minus collected, shown as a whole number; for example
                // 100000 minus 35000 shows 65000.
                tvXuanGouMoney.setText("" + Utils.MoneyBigDec2("" + fainancingDetailEntity.getProductAmount().subtract(fainancingDetailEntity.getCollectAmount()).intValue()));
                tvDay.setText(fainancingDetailEntity.getProductTerm() + "天");

//            ----------------优惠券-----------------------------------------------------------------
                if ("1".equals(fainancingDetailEntity.getRedPacket())) {
                    if ("1".equals(fainancingDetailEntity.getInterestCoupon())) {
                        ApiFainanc.FinancingHongBao(BuyProductActivity.this, TAGFAINANCINGHONGBAO, UserHelper.getUserId(), "", "0", money, fainancingDetailEntity.getProductTerm(), mHandler);
                    } else {
                        ApiFainanc.FinancingHongBao(BuyProductActivity.this, TAGFAINANCINGHONGBAO, UserHelper.getUserId(), "0", "0", money, fainancingDetailEntity.getProductTerm(), mHandler);
                    }
                } else {
                    if ("1".equals(fainancingDetailEntity.getInterestCoupon())) {
                        // Unlike the same branch in the amount watcher, the fourth argument here
                        // is "1" rather than "0".
                        ApiFainanc.FinancingHongBao(BuyProductActivity.this, TAGFAINANCINGHONGBAO, UserHelper.getUserId(), "1", "1", money, fainancingDetailEntity.getProductTerm(), mHandler);
                    }
                }
                break;
            case 2:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Refills the coupon list and preselects the entry at position, applying it at once so totals
     * and request fields match the highlighted coupon.
     */
    private void FanancingHongBao(Message msg) {
        //优惠券
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                // Clearing first keeps results from earlier amounts from piling up in the shared
                // list.
                listBeans.clear();
                HongBaoEntity hongBaoEntity = (HongBaoEntity) msg.obj;
                if (hongBaoEntity.getList().size() > 0) {
                    rlPackage.setClickable(true);
                    for (HongBaoEntity.ListBean honbao : hongBaoEntity.getList()) {
                        listBeans.add(honbao);
                    }
                    tvHongbaoMoney.setText("请选择优惠券");
                    // position starts at 1 so the second entry is preselected; with a single
                    // coupon, 1 is out of range and falls back to 0.
                    if (position >= listBeans.size()) {
                        position = 0;
                    }
                    // Keeps the tvOK handler and hongbaoId() pointed at the preselected entry.
                    state = position;
                    if ("0".equals(listBeans.get(position).getType())) {
                        couponsRates = "0";
                        freeMoney = "" + listBeans.get(position).getWorth();
                        // If the worth cannot be read as a number, selection falls back to the
                        // first entry.
                        try {
                            tvHongbaoMoney.setText("可抵用" + listBeans.get(position).getWorth().intValue() + "元");
                        } catch (Exception e) {
                            position = 0;
                            tvHongbaoMoney.setText("可抵用" + listBeans.get(position).getWorth().intValue() + "元");
                        }
                        honbaoMoney = listBeans.get(position).getWorth();
                        if (money.compareTo(honbaoMoney) == 1) {
                            // A coupon worth 0 or less leaves the pay amount equal to the entered
                            // amount instead of subtracting.
                            if (honbaoMoney.compareTo(BigDecimal.ZERO) == 1) {
                                shiFuMoney = money.subtract(honbaoMoney);
                                // Unlike tvOK, the pay amount is shown as a plain integer, not
                                // through Utils.MoneyBigDec2.
                                tvShifu.setText(shiFuMoney.intValue() + "元");
                            } else {
                                shiFuMoney = money;
                                tvShifu.setText(shiFuMoney.intValue() + "元");
                            }
                        } else {
                            shiFuMoney = new BigDecimal("0");
                            tvShifu.setText("0元");
                        }
                    } else {
                        try {
                            couponsRates = "" + listBeans.get(position).getWorth();
                            freeMoney = "0";
                            tvHongbaoMoney.setText("可加息" + listBeans.get(position).getWorth() + "%");
                        } catch (Exception e) {
                            position = 0;
                            tvHongbaoMoney.setText("可加息" + listBeans.get(position).getWorth() + "%");
                        }

                        BigDecimal newMoney = new BigDecimal("0");
                        if (listBeans.get(position).getWorth() != null) {
                            newMoney = fainancingDetailEntity.getProductExpectedRate().add(listBeans.get(position).getWorth());
                        } else {
                            newMoney = fainancingDetailEntity.getProductExpectedRate();
                        }
                        ApiFainanc.FinancingMoney(BuyProductActivity.this,
                                TAGFAINANCINGMONEY, money,
                                "" + fainancingDetailEntity.getInterestMethod(),
                                "" + newMoney, fainancingDetailEntity.getProductTerm(), mHandler);

                    }
                    // Passes the refilled list and the preselected index so the adapter highlights
                    // the applied coupon.
                    adapterRedPackage.upata(listBeans, position);
                } else {
                    // An empty result clears both coupon fields and disables the coupon row;
                    // shiFuMoney is left unchanged.
                    couponsRates = "0";
                    freeMoney = "0";
                    rlPackage.setClickable(false);
                    tvHongbaoMoney.setText("暂无可用优惠券");
                    honbaoMoney = new BigDecimal("0");
                }
                break;
            // On failure, coupons are treated as unavailable: any positive amount becomes fully
            // payable, while a zero amount only shows "0元".
            case 2:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                rlPackage.setClickable(false);
                tvHongbaoMoney.setText("暂无可用优惠券");
                honbaoMoney = new BigDecimal("0");

                if (money.compareTo(honbaoMoney) == 1) {
                    shiFuMoney = money;
                    tvShifu.setText(Utils.MoneyBigDec2("" + shiFuMoney.intValue()) + "元");
                } else {
                    tvShifu.setText("0元");
                }
                break;
        }
    }

    /**
     * Final step of the buy chain: on success, opens the returned confirmation URL in a web view
     * and closes this screen, so going back does not return to it.
     */
    private void FanancingBuy(Message msg) {
        //点击购买
        switch (msg.arg1) {
            case 1://成功
                loadingProgress.dismiss();
                BuyDetailEntity buyDetailEntity = (BuyDetailEntity) msg.obj;
                WebViewActivity.start(this, "buy", buyDetailEntity.getConfirmUrl());
                finish();
                break;
            case 2://失败
                LogUtil.d("" + msg.obj);
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
                break;
        }
    }

    /**
     * Shows the projected interest rounded to two places with half-even rounding: "12.345" shows
     * 12.34 and "12.355" shows 12.36. Replies arrive in any order, so the last one received wins.
     */
    private void FanancingMoney(Message msg) {
        //计算利息
        switch (msg.arg1) {
            case 1://成功
                tvMoney.setText(new BigDecimal("" + msg.obj).setScale(2, BigDecimal.ROUND_HALF_EVEN) + "元");
                break;
            case 2://失败
                LogUtil.d("" + msg.obj);
                break;
        }
    }

    /**
     * Saves the fresh user info through UserHelper and shows the balance.
     */
    private void UserInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                UserHelper.setSaveUserInfo(userInfoBean);
                tvBalance.setText(Utils.MoneyBigDec("" + userInfoBean.getBalance()));
                break;
            case 2:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                break;
        }
    }

    /**
     * Handles the purchase verification: on success, sends the buy request with the entered text,
     * the applied coupon's cash amount, id and rate, and the product's interest method.
     */
    private void MONEYJIAOYAN(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null)
                    loadingProgress.show();
                ApiFainanc.FinancingBuy(BuyProductActivity.this, TAGFAINANCINGBUY, Urls.channelCode, UserHelper.getUserId(),
                        fainancingDetailEntity.getProductId(), "" + etMoney.getText().toString(), "" + freeMoney, hongbaoId(),
                        "", "" + fainancingDetailEntity.getInterestMethod(), couponsRates, mHandler);
                break;
            case 2:
                Toast.makeText(BuyProductActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
