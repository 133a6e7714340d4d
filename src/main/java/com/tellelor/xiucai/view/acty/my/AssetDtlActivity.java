/*
 * Shows the details of one held asset and lets the user apply for, or cancel, a transfer of it.
 * The asset id comes in through the intent extra written by start(). Each onResume shows the
 * loading indicator and asks ApiUser.ProductInfo for the details. Replies arrive on mHandler,
 * which routes them by msg.what to ProductInfo or trandferCancel; arg1 1 carries the result in
 * msg.obj and arg1 2 carries a message that is shown as a toast. ProductInfo stores the entity in
 * assetDtlEntity, which the click listeners read later, then fills the fields, transfer rows and a
 * date timeline.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AssetDtlEntity;
import com.tellelor.xiucai.bean.PDFEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.DialogKnow;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.my.transfer.ApplyTransferActivity;
import com.tellelor.xiucai.view.acty.product.PDFActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 资产详情
 */
public class AssetDtlActivity extends BaseActivity {

    private static final String TAG = AssetDtlActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar; // toolsbar

    @ViewInject(R.id.tvname)
    TextView tvname; // 产品名字

    @ViewInject(R.id.tvlastincome)
    TextView tvlastincome; // 最新收益

    @ViewInject(R.id.btnAssetsInterstRade)
    TextView btnAssetsInterstRade; // 资产状态

    @ViewInject(R.id.tvlastdaynumber)
    TextView tvlastdaynumber; // 产品期限

    @ViewInject(R.id.tvpaytype)
    TextView tvpaytype; // 还款方式

    @ViewInject(R.id.tvPrincipal)
    TextView tvPrincipal; // 认购本金

    @ViewInject(R.id.tvYearRate)
    TextView tvYearRate; // 年化利率

    @ViewInject(R.id.tvRedEnvelopes)
    TextView tvRedEnvelopes; // 红包

    @ViewInject(R.id.tvTransferPrice)
    TextView tvTransferPrice; // 转让金额

    @ViewInject(R.id.tvContentSuccessBuy)
    TextView tvContentSuccessBuy; // 成功购买时间

    @ViewInject(R.id.tvfinish)
    TextView tvfinish; // 结束日期标题

    @ViewInject(R.id.tvContentStart)
    TextView tvContentStart; // 开始计息时间

    @ViewInject(R.id.tvTransferDate)
    TextView tvTransferDate; // 转让日期

    @ViewInject(R.id.tvTransferDay)
    TextView tvTransferDay; // 申请日期

    @ViewInject(R.id.tvShenqin)
    TextView tvShenqin; // 申请时间 可转让日期

    @ViewInject(R.id.tvtvContentEnd)
    TextView tvtvContentEnd; // 计息截至时间

    @ViewInject(R.id.vDividerDate1)
    View vDividerDate1; // 分割线1

    @ViewInject(R.id.vDividerDate2)
    View vDividerDate2; // 分割线2

    @ViewInject(R.id.vDividerDate4)
    View vDividerDate4; // 分割线4

    @ViewInject(R.id.ivCheckedStart)
    ImageView ivCheckedStart; // 开始计息时间选中标志

    @ViewInject(R.id.ivCheckedBuy)
    ImageView ivCheckedBuy; // 购买图标

    @ViewInject(R.id.ivCheckedEnd)
    ImageView ivCheckedEnd; // 结束日期图标

    @ViewInject(R.id.ivCheckeddaozhang)
    ImageView ivCheckeddaozhang; // 到账图标

    @ViewInject(R.id.tvlastdata)
    TextView tvlastdata; // 预计到账时间

    @ViewInject(R.id.btnOK)
    Button btnOK; // 申请转让

    @ViewInject(R.id.tvAgreeMentMyAndroid)
    TextView tvAgreeMentMyAndroid; // 协议

    @ViewInject(R.id.rlShenqinri)
    RelativeLayout rlShenqinri; // 可转让标题

    @ViewInject(R.id.rlZhuanrangPrice)
    RelativeLayout rlZhuanrangPrice; // 转让金额

    @ViewInject(R.id.rlZhuanrangri)
    RelativeLayout rlZhuanrangri; // 转让日期

    @ViewInject(R.id.rlAgreeMentMyAndroid)
    RelativeLayout rlAgreeMentMyAndroid; // 协议布局

    @ViewInject(R.id.ivarray)
    ImageView ivarray; // 协议右箭头

    @ViewInject(R.id.ivArrayRight)
    ImageView ivArrayRight; // 查看还款计划右侧箭头

    /**
     * Request tag passed to ApiUser.ProductInfo and matched against msg.what in mHandler; it must
     * differ from TAGTRANSFERCANCEL, or replies would be routed to the wrong handler.
     */
    private final int TAGPRODINFO = 0x01; // 资产详情

    /**
     * Request tag for FinancingTransferCancel; a reply with this msg.what is routed to
     * trandferCancel.
     */
    private final int TAGTRANSFERCANCEL = 0x02; // 转让撤销

    /**
     * Latest fetched asset detail, replaced on every successful ProductInfo reply. It stays null
     * until the first reply, so listeners that read it before then throw inside their own try
     * blocks and only log.
     */
    AssetDtlEntity assetDtlEntity;

    int hetong = 0;

    /**
     * Created only when the cancel-transfer button is tapped; kept in a field so onDestroy can
     * release it.
     */
    DialogKnow dialogKnow = null;

    @Override
    protected int getContentId() {
        return R.layout.activity_asset_dtl;
    }

    @Override
    protected void initView() {
        // Only the title is set here; every data-driven view is filled later in ProductInfo.
        mDtoolsBar.setTitle("资产详情");
    }

    /**
     * Left empty because loading happens in onResume, which refreshes the screen each time it
     * comes back to the front.
     */
    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        // The toolbar's left arrow closes this screen.
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvpaytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches the null entity before the first load, and null state or code fields, so
                // a tap then does nothing except log.
                try {
                    if (!assetDtlEntity.getProductState().equals("6")
                            && !assetDtlEntity.getRepaymentMethodCode().equals("1")) {
                        PayByMonActivity.start(AssetDtlActivity.this, assetDtlEntity.getProductOrderNo(), assetDtlEntity.getRepaymentMethodCode());
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }

            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadingProgress comes from BaseActivity and is null-checked before each use.
        if (loadingProgress != null) {
            loadingProgress.show();
        }

        // Fetching here, and not once at creation, means that returning from ApplyTransferActivity
        // or PayByMonActivity re-reads the asset and redraws the transfer state.
        ApiUser.ProductInfo(this, TAGPRODINFO, getIntent().getStringExtra("id"), mHandler);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can update views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the request tag handed to the API call, which tells the two kinds of
            // reply apart.
            switch (msg.what) {
                case TAGPRODINFO: {
                    ProductInfo(msg);
                    break;
                }
                case TAGTRANSFERCANCEL: {
                    trandferCancel(msg);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * arg1 1 means msg.obj holds an AssetDtlEntity; arg1 2 means msg.obj holds text to show. Any
     * other arg1 is ignored and leaves the loading indicator as it was.
     */
    private void ProductInfo(Message msg) {
        switch (msg.arg1) {
            case 1: {
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                try {
                    // Kept in the field because the agreement, repayment and transfer listeners
                    // read it after this method returns.
                    assetDtlEntity = (AssetDtlEntity) msg.obj;
                    tvname.setText(assetDtlEntity.getProductName());
                    // If there is a transfer contract, the contract name text is hidden and
                    // tapping the agreement row opens the transfer contract instead of the
                    // purchase contract.
                    if (assetDtlEntity.getTransferContractUrl() != null) {
                        tvAgreeMentMyAndroid.setVisibility(View.GONE);
                        rlAgreeMentMyAndroid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // A TypeToken is needed because Gson cannot infer the element
                                    // type of a generic ArrayList from its class alone.
                                    Type listType = new TypeToken<ArrayList<PDFEntity>>() {
                                    }.getType();
                                    ArrayList<PDFEntity> list = new Gson().fromJson(
                                            assetDtlEntity.getTransferContractUrl(), listType);
                                    LogUtil.d("size（）" + list.size());
                                    // An array with one element opens that PDF directly, and two
                                    // or more open the web page Urls.hetong plus the asset id. An
                                    // empty array makes get(0) throw, which is caught and logged,
                                    // so nothing opens.
                                    if (list.size() <= 1) {
                                        PDFActivity.start(AssetDtlActivity.this, list.get(0).getUrl(), list.get(0).getName());
                                    } else {
                                        WebViewActivity.start(AssetDtlActivity.this, "hetong", Urls.hetong + assetDtlEntity.getId());
                                    }
                                } catch (Exception e) {
                                    LogUtil.d(e.getMessage());
                                }
                            }
                        });
                    } else {
                        // With no transfer contract the purchase contract is shown. A contract
                        // name X is displayed as 《X》, and a null name shows blank.
                        tvAgreeMentMyAndroid.setVisibility(View.VISIBLE);
                        if (assetDtlEntity.getContractName() == null) {
                            tvAgreeMentMyAndroid.setText("");
                        } else {
                            tvAgreeMentMyAndroid.setText("《" + assetDtlEntity.getContractName() + "》");
                        }
                        // The arrow is hidden when there is no contract URL; the row stays
                        // clickable, but the check in the listener ignores the tap.
                        if (assetDtlEntity.getContractUrl() == null) {
                            ivarray.setVisibility(View.GONE);
                        }
                        rlAgreeMentMyAndroid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (assetDtlEntity.getContractUrl() != null) {
                                    try {
                                        Type listType = new TypeToken<ArrayList<PDFEntity>>() {
                                        }.getType();
                                        ArrayList<PDFEntity> list = new Gson().fromJson(
                                                assetDtlEntity.getContractUrl(), listType);
                                        LogUtil.d("size（）" + list.size());
                                        if (list.size() <= 1) {
                                            PDFActivity.start(AssetDtlActivity.this, list.get(0).getUrl(), list.get(0).getName());
                                        } else {
                                            WebViewActivity.start(AssetDtlActivity.this, "hetong", Urls.hetong + assetDtlEntity.getId());
                                        }
                                    } catch (Exception e) {
                                        LogUtil.d(e.getMessage());
                                        // If the contract URL is not a JSON array of PDFEntity, or
                                        // the array is empty, the raw string is opened as a single
                                        // PDF under the contract name.
                                        PDFActivity.start(AssetDtlActivity.this, assetDtlEntity.getContractUrl(), assetDtlEntity.getContractName());
                                    }
                                }
                            }
                        });
                    }
                    // Sets the status badge and the transfer rows per product state; only "6",
                    // "10", "8" and "11" are handled. A null state throws here and the outer catch
                    // skips the rest of the fill.
                    switch (assetDtlEntity.getProductState()) {
                        case "6": {
                            // State "6" shows the fundraising-period badge; the transfer rows keep
                            // their layout defaults.
                            btnAssetsInterstRade.setText("募集期");
                            btnAssetsInterstRade.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2);
                        }
                        break;
                        // State "10", expired: every transfer row and the action button are
                        // hidden.
                        case "10": {
                            // 显示为"已到期"
                            btnAssetsInterstRade.setText("已到期");
                            btnAssetsInterstRade.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                            rlShenqinri.setVisibility(View.GONE); // 可转让
                            rlZhuanrangPrice.setVisibility(View.GONE); // 价格
                            rlZhuanrangri.setVisibility(View.GONE); // 日期
                            btnOK.setVisibility(View.GONE); // 申请转让
                        }
                        break;
                        // State "8": transferState "1" shows as in transfer, "2" as transferred
                        // with the button hidden, and anything else as accruing interest.
                        case "8": {
                            btnAssetsInterstRade.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy);
                            if (Utils.isNull(assetDtlEntity.getTransferState()).equals("1")) {
                                btnAssetsInterstRade.setText("转让中");
                            } else if (Utils.isNull(assetDtlEntity.getTransferState()).equals("2")) {
                                btnAssetsInterstRade.setText("已转让");
                                btnOK.setVisibility(View.GONE);
                                btnAssetsInterstRade.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                            } else {
                                btnAssetsInterstRade.setText("计息中");
                            }
                            // The apply-date row is shown first with the start-transfer date; the
                            // branches below refine or hide it.
                            rlShenqinri.setVisibility(View.VISIBLE);
                            tvTransferDay.setText(Utils.isNull(assetDtlEntity.getStartTransferDate()) + "");
                            // Three outcomes follow: transfer allowed and applied (by
                            // transferState), transfer allowed but applyState not "1", or transfer
                            // not allowed.
                            if ("1".equals(assetDtlEntity.getTransfer())) {// 1产品可以申请转让
                                //申请转让
                                if (Utils.isNull(assetDtlEntity.getApplyState()).equals("1")) {
                                    // In transfer: all three rows are shown, and the row title
                                    // changes to the application date.
                                    if (Utils.isNull(assetDtlEntity.getTransferState()).equals("1")) {//转让中
                                        //申请转让日
                                        rlShenqinri.setVisibility(View.VISIBLE);
                                        //转让金额
                                        rlZhuanrangPrice.setVisibility(View.VISIBLE);
                                        //转让日期
                                        rlZhuanrangri.setVisibility(View.VISIBLE);
                                        if (assetDtlEntity.getProductTransferResultVO() != null) {
                                            // 申请转让日期
                                            tvShenqin.setText("申请转让日期");
                                            tvTransferDay.setText(Utils.isNull(assetDtlEntity.getProductTransferResultVO().getCreateDate()) + "");
                                            // 上架结束日期
                                            try {
                                                // substring(0, 10) keeps the first ten characters,
                                                // the yyyy-MM-dd part of a longer timestamp. A null
                                                // or shorter value throws and is logged, leaving the
                                                // row's previous text.
                                                tvTransferDate.setText(Utils.isNull(assetDtlEntity.getProductTransferResultVO().getExpireTime().substring(0, 10)));
                                            } catch (Exception e) {
                                                LogUtil.d(e.getMessage());
                                            }
                                            // 转让金额
                                            if (assetDtlEntity.getProductTransferResultVO().getTradeAmount() == null) {
                                                tvTransferPrice.setText("0" + "元");
                                            } else {
                                                tvTransferPrice.setText(Utils.MoneyBigDec(assetDtlEntity.getProductTransferResultVO().getTradeAmount() + "") + "元");
                                            }
                                        }
                                        tvfinish.setText("上架结束日期");
                                        btnOK.setVisibility(View.VISIBLE);
                                        btnOK.setText("撤销转让");
                                        btnOK.setBackgroundColor(getResources().getColor(R.color.colorMenuhong));
                                        btnOK.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The cancel request goes out only from the dialog's
                                                // OK callback; its reply comes back on mHandler as
                                                // TAGTRANSFERCANCEL.
                                                dialogKnow = DialogKnow.getIntance(AssetDtlActivity.this);
                                                dialogKnow.showDialog(new DialogKnow.IDialogOnclick() {
                                                    @Override
                                                    public void setOKDialogOnclickListener() {
                                                        ApiFainanc.FinancingTransferCancel(AssetDtlActivity.this, TAGTRANSFERCANCEL,
                                                                assetDtlEntity.getProductOrderNo(), assetDtlEntity.getId(), UserHelper.getUserId(), mHandler);
                                                    }
                                                });
                                            }
                                        });

                                    } else if (Utils.isNull(assetDtlEntity.getTransferState()).equals("2")) {//已转让
                                        // Transferred: the apply row is hidden, and the date shown
                                        // is the transfer record's creation date.
                                        btnAssetsInterstRade.setText("已转让");
                                        rlShenqinri.setVisibility(View.GONE);
                                        //转让金额
                                        rlZhuanrangPrice.setVisibility(View.VISIBLE);
                                        //转让日期
                                        rlZhuanrangri.setVisibility(View.VISIBLE);
                                        if (assetDtlEntity.getProductTransferResultVO() != null) {
                                            // 转让日期
                                            tvTransferDate.setText(Utils.isNull(assetDtlEntity.getProductTransferResultVO().getCreateDate()) + "");
                                            // 转让金额
                                            if (assetDtlEntity.getProductTransferResultVO().getTradeAmount() == null) {
                                                tvTransferPrice.setText("0" + "元");
                                            } else {
                                                tvTransferPrice.setText(Utils.MoneyBigDec(assetDtlEntity.getProductTransferResultVO().getTradeAmount() + "") + "元");
                                            }
                                        }

                                    } else {
                                        // Not yet in transfer: the button opens
                                        // ApplyTransferActivity with the whole entity, and
                                        // onResume re-fetches when the user comes back.
                                        btnOK.setVisibility(View.VISIBLE);
                                        rlShenqinri.setVisibility(View.VISIBLE); // 可转让
                                        tvShenqin.setText("可转让日期");
                                        tvTransferDay.setText(Utils.isNull(assetDtlEntity.getStartTransferDate())); // 可转让日期
                                        rlZhuanrangPrice.setVisibility(View.GONE);
                                        rlZhuanrangri.setVisibility(View.GONE);
                                        btnOK.setText("申请转让");
                                        btnOK.setBackgroundColor(getResources().getColor(R.color.colorMenuhong));
                                        btnOK.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ApplyTransferActivity.startApplyTransferActivity(AssetDtlActivity.this, assetDtlEntity);
                                            }
                                        });
                                    }
                                } else {
                                    // Transfer is allowed but applyState is not "1": the button is
                                    // shown grey with clickable set to false, and no listener is
                                    // attached in this branch.
                                    rlZhuanrangri.setVisibility(View.GONE);
                                    tvShenqin.setText("可转让日期");
                                    tvTransferDay.setText(Utils.isNull(assetDtlEntity.getStartTransferDate()) + "");
                                    btnOK.setText("申请转让");
                                    btnOK.setVisibility(View.VISIBLE);
                                    btnOK.setBackgroundColor(getResources().getColor(R.color.color9c9c99));
                                    btnOK.setClickable(false);
                                }
                            } else {//不可以申请转让的状态
                                // Transfer is not allowed: the button and all three transfer rows
                                // are hidden.
                                btnOK.setVisibility(View.GONE);
                                rlShenqinri.setVisibility(View.GONE); // 申请时间
                                rlZhuanrangPrice.setVisibility(View.GONE);
                                rlZhuanrangri.setVisibility(View.GONE);
                            }
                        }
                        break;
                        // State "11": transferState "2" shows the transfer deal date and amount;
                        // any other transfer state shows as finished.
                        case "11": {
                            btnAssetsInterstRade.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                            if (Utils.isNull(assetDtlEntity.getTransferState()).equals("2")) {//已转让
                                btnAssetsInterstRade.setText("已转让");
                                rlShenqinri.setVisibility(View.GONE);
                                rlZhuanrangPrice.setVisibility(View.VISIBLE);
                                rlZhuanrangri.setVisibility(View.VISIBLE);
                                // A null or short deal time throws on substring; the catch keeps
                                // the failure local, so the rest of the screen still fills.
                                try {
                                    // 转让日期
                                    tvTransferDate.setText(assetDtlEntity.getTransferDealTime().substring(0, 10));
                                    // 转让金额
                                    if (assetDtlEntity.getTransactionAmount() == null) {
                                        tvTransferPrice.setText("0" + "元");
                                    } else {
                                        tvTransferPrice.setText(Utils.MoneyBigDec(assetDtlEntity.getTransferTradeAmount() + "") + "元");
                                    }
                                } catch (Exception e) {
                                    LogUtil.d(e.getMessage());
                                }
                            } else {//已完结
                                btnAssetsInterstRade.setText("已完结");
                            }
                        }
                        break;
                        default: {

                        }
                    }
                    // These fields are filled for every state, after the state-specific branch.
                    tvlastincome.setText(Utils.isNull(assetDtlEntity.getInterest()) + "元"); // 最新收益
                    tvlastdaynumber.setText(Utils.isNull(assetDtlEntity.getProductTerm()) + "天"); // 产品期限
                    tvpaytype.setText(Utils.isNull(assetDtlEntity.getRepaymentMethodName())); // 还款方式
                    tvPrincipal.setText(Utils.MoneyBigDec(assetDtlEntity.getTransactionAmount() + "") + "元"); // 认购本金
                    tvYearRate.setText(Utils.isNull(assetDtlEntity.getProductExpectedRate() + "%")); // 年化利率
                    tvRedEnvelopes.setText(Utils.isNull(assetDtlEntity.getFreeAmount() + "元")); // 红包
                    // If the deal time is null or shorter than ten characters, this throws into
                    // the outer catch, and every line below it, including the timeline, is
                    // skipped.
                    tvContentSuccessBuy.setText(Utils.isNull(assetDtlEntity.getDealTime().substring(0, 10))); // 成功购买时间
                    tvContentStart.setText(Utils.isNull(assetDtlEntity.getInterestDay()) + ""); // 开始计息时间

                    // Provisional end date; it is overwritten below whenever an interest day is
                    // present.
                    tvtvContentEnd.setText(Utils.isNull(assetDtlEntity.getExpirationDay()) + "");//产品到期时间
                    // End date = interest day + productTerm days. A term of 30 moves the date 30
                    // calendar days ahead, and Calendar.add rolls over into the next month or
                    // year.
                    if (assetDtlEntity.getInterestDay() != null) { // 计息截至时间
                        try {
                            Calendar calendar = Calendar.getInstance();
                            Date date = Utils.stringToDate(assetDtlEntity.getInterestDay(), "yyyy-MM-dd");
                            calendar.setTime(date);
                            calendar.add(Calendar.DATE, Integer.valueOf(assetDtlEntity.getProductTerm()));
                            String str = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                            tvtvContentEnd.setText(str);
                            tvlastdata.setText(str);
                        } catch (Exception e) {
                            tvtvContentEnd.setText(assetDtlEntity.getInterestDay() + "");
                            tvlastdata.setText(assetDtlEntity.getInterestDay() + "");
                        }

                    } else {
                        // With no interest day, both end-date fields are blank.
                        tvtvContentEnd.setText("");
                        tvlastdata.setText("");
                    }
                    // Each timeline step is drawn as reached (checked icon, green divider) when
                    // Utils.compare_date returns 1 for its date, and as not reached otherwise.
                    if (Utils.compare_date(assetDtlEntity.getCreateDate()) == 1) { // 购买状态
                        ivCheckedBuy.setImageResource(R.drawable.ic_my_assets_checked);
                    } else {
                        ivCheckedBuy.setImageResource(R.drawable.ic_my_assets_check);
                    }

                    if (Utils.compare_date(assetDtlEntity.getInterestDay()) == 1) { // 开始计息状态
                        vDividerDate1.setBackgroundColor(getResources().getColor(R.color.color5cb929));
                        ivCheckedStart.setImageResource(R.drawable.ic_my_assets_checked);
                    } else {
                        vDividerDate1.setBackgroundColor(getResources().getColor(R.color.colorLine));
                        ivCheckedStart.setImageResource(R.drawable.ic_my_assets_check);
                    }
                    // Reads the displayed end-date text, so it follows the computed date or its
                    // fallback; it drives both the end step and the arrival step.
                    if (Utils.compare_date(tvtvContentEnd.getText().toString()) == 1) { // 结束日期状态
                        vDividerDate2.setBackgroundColor(getResources().getColor(R.color.color5cb929));
                        ivCheckedEnd.setImageResource(R.drawable.ic_my_assets_checked);
                        vDividerDate4.setBackgroundColor(getResources().getColor(R.color.color5cb929));
                        ivCheckeddaozhang.setImageResource(R.drawable.ic_my_assets_checked);
                    } else {
                        vDividerDate2.setBackgroundColor(getResources().getColor(R.color.colorLine));
                        ivCheckedEnd.setImageResource(R.drawable.ic_my_assets_check);
                        vDividerDate4.setBackgroundColor(getResources().getColor(R.color.colorLine));
                        ivCheckeddaozhang.setImageResource(R.drawable.ic_my_assets_check);
                    }

                    if (assetDtlEntity.getProductState().equals("10")) { // 已到期时到账状态未选中
                        vDividerDate4.setBackgroundColor(getResources().getColor(R.color.colorLine));
                        ivCheckeddaozhang.setImageResource(R.drawable.ic_my_assets_check);
                    }

                    // Hides the repayment-plan arrow under the same condition in which the
                    // tvpaytype listener does nothing.
                    if (assetDtlEntity.getProductState().equals("6") || assetDtlEntity.getRepaymentMethodCode().equals("1")) { //募集期还款计划隐藏
                        ivArrayRight.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
            }
            break;
            // Failure: the server-supplied text in msg.obj is shown as a toast, and the previous
            // view contents stay.
            case 2: {
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(AssetDtlActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * Handles the reply to the cancel-transfer request sent from the dialog.
     */
    private void trandferCancel(Message msg) {
        switch (msg.arg1) {
            case 1: {
                // On success the details are fetched again without re-showing the loading
                // indicator, so the badge and button switch out of the in-transfer state.
                Toast.makeText(AssetDtlActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                ApiUser.ProductInfo(this, TAGPRODINFO, getIntent().getStringExtra("id"), mHandler);
            }
            break;
            case 2: {
                // On failure the indicator is dismissed and the message in msg.obj is shown.
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(AssetDtlActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * Stores the asset id under the extra "id", which onResume and trandferCancel read.
     */
    public static void start(Context context, String str) {
        context.startActivity(new Intent(context, AssetDtlActivity.class).putExtra("id", str));
        // Casts context to Activity for the page animation, so callers must pass an Activity or
        // this throws ClassCastException.
        AnimationUtils.animPage((Activity) context, 0);
    }

    /**
     * 在activiy销毁时释放dialog
     */
    @Override
    protected void onDestroy() {
        // Releases the confirmation dialog, if one was ever created, as the activity is destroyed.
        super.onDestroy();
        if (dialogKnow != null) {
            dialogKnow.destroyDialog();
        }
    }
}
