/*
 * Shows one product's details and lets the user go on to buy it, read its subscription rules or
 * open its overview. Each resume shows the loading dialog and requests the detail for the
 * productId extra. The reply reaches mHandler, and FanancingDetail stores the entity, copies its
 * id and increment amount into the fields the click handlers use, and fills the labels, progress
 * bar and badges. The invest button is then set in several passes in a fixed order, and each later
 * pass can override the earlier ones. A network failure shows a dialog whose confirm button closes
 * the screen.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.FainancingDetailEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.weight.CustomSeekBar;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;
import com.tellelor.xiucai.view.custom.weight.Row;

import java.math.BigDecimal;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ProductDetailActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.mUiSeeKBar)
    CustomSeekBar mUiSeeKBar;
    @ViewInject(R.id.mRHuankuanType)
    Row mRHuankuanType;
    @ViewInject(R.id.mRRengou)
    Row mRRengou;
    @ViewInject(R.id.mRProduct)
    Row mRProduct;
    @ViewInject(R.id.tvNianHua)
    TextView tvNianHua;
    @ViewInject(R.id.tvQiTou)
    TextView tvQiTou;
    @ViewInject(R.id.mYujiQixi)
    Row mYujiQixi;
    @ViewInject(R.id.tvDay)
    TextView tvDay;
    @ViewInject(R.id.tvHour)
    TextView tvHour;
    @ViewInject(R.id.tvC)
    TextView tvC;
    @ViewInject(R.id.tvD)
    TextView tvD;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.tvTouziDay)
    TextView tvTouziDay;
    @ViewInject(R.id.btnTouzi)
    Button btnTouzi;
    @ViewInject(R.id.tvShenyuMoney)
    TextView tvShenyuMoney;
    @ViewInject(R.id.tvxiangou)
    TextView tvxiangou;
    @ViewInject(R.id.ivXiangou)
    RelativeLayout ivXiangou;
    @ViewInject(R.id.ivHongbao)
    ImageView ivHongbao;
    @ViewInject(R.id.ivJiaxi)
    ImageView ivJiaxi;
    @ViewInject(R.id.ivZhuanrang)
    ImageView ivZhuanrang;
    @ViewInject(R.id.ivNewPerson)
    ImageView ivNewPerson;

    FainancingDetailEntity fainancingDetailEntity;
    /**
     * Both start empty and are replaced from each successful reply; until then, the
     * subscription-rules row and the invest button pass empty strings on.
     */
    private String productId = "", incrementAmount = "";

    /**
     * The id travels as the "productId" extra, which onResume reads for every request.
     */
    public static void startProductDetailActivity(Activity aty, String productId) {

        aty.startActivity(new Intent(aty, ProductDetailActivity.class)
                .putExtra("productId", productId));
        AnimationUtils.animPage(aty, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        mRHuankuanType.setRowListener(new Row.IRowListener() {
            @Override
            public void setIRowListener() {//还款方式

            }
        });

        mRRengou.setRowListener(new Row.IRowListener() {
            @Override
            public void setIRowListener() {//认购规则
                RenGouRdActivity.startRenGouRdActivity(ProductDetailActivity.this, productId);
            }
        });

        mRProduct.setRowListener(new Row.IRowListener() {
            @Override
            public void setIRowListener() {//产品详情
                // This row does nothing until a successful reply has set fainancingDetailEntity.
                if (fainancingDetailEntity == null) {
                    return;
                }
                // When the reply has an overview object, it is passed as a serializable extra to
                // ProductDesActivity; otherwise a web page is opened whose address is Urls.pdf
                // followed by the product id and "&openType=0".
                if (fainancingDetailEntity.getProductOverviewResultVO() != null) {//产品概况及相关文件
                    Bundle b = new Bundle();
                    b.putSerializable("pdf", fainancingDetailEntity.getProductOverviewResultVO());
                    ProductDesActivity.start(ProductDetailActivity.this, b);
                } else
                WebViewActivity.start(ProductDetailActivity.this, "PDF", Urls.pdf + fainancingDetailEntity.getProductId() + "&openType=0");
            }
        });


        mUiSeeKBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar's maximum is the product amount, so this label shows the progress
                // as a share of the maximum, followed by "%".
                int max = seekBar.getMax();
                // Example: a max of 1,000,000 and a progress of 250,000 give "25%". Multiplying as
                // long keeps progress * 100 from overflowing int for large amounts, and a zero max
                // shows "0%" instead of dividing by zero.
                mUiSeeKBar.setNumText((max > 0 ? (int) (progress * 100L / max) : 0) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnTouzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase screen receives the id and increment amount as strings taken from
                // the last successful reply.
                BuyProductActivity.startBuyProductActivity(ProductDetailActivity.this,
                        productId, incrementAmount);


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // The request runs on every resume, so returning from any screen opened here reloads the
        // amounts and the button state. It uses the intent extra, not the productId field.
        ApiFainanc.FinancingDetailInfo(this, TAGFAINANCINGDETAIL, getIntent().getStringExtra("productId"), mHandler);

    }

    private final int TAGFAINANCINGDETAIL = 1;
    /**
     * A message whose what is TAGFAINANCINGDETAIL is routed to FanancingDetail; other values are
     * ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFAINANCINGDETAIL://理财产品详情
                    FanancingDetail(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * arg1 of 1 means msg.obj is a FainancingDetailEntity and 2 means the network failed; any
     * other value does nothing and leaves the loading dialog showing.
     */
    private void FanancingDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                fainancingDetailEntity = (FainancingDetailEntity) msg.obj;
                // Concatenating with an empty string turns a null id or amount into the text
                // "null".
                productId = fainancingDetailEntity.getProductId() + "";
                incrementAmount = fainancingDetailEntity.getIncrementAmount() + "";
                tvNianHua.setText(fainancingDetailEntity.getProductExpectedRate() + "");
                mDtoolsBar.setTitle(fainancingDetailEntity.getProductName() + "");
                // The bar's maximum is the whole product amount, so its progress is the collected
                // amount in the same units, truncated to int.
                mUiSeeKBar.setMax(fainancingDetailEntity.getProductAmount().intValue());
                mYujiQixi.setContentText(Utils.isNull(fainancingDetailEntity.getInterestDayDes()) + "");
                try {
                    // A null collected amount or a zero product amount makes this block throw, and
                    // the catch then sets the progress to 0.
                    mUiSeeKBar.setProgress(fainancingDetailEntity.getCollectAmount().intValue());//募集金额
                    // divide(divisor, 2) passes rounding mode 2, which BigDecimal defines as
                    // ceiling, and keeps the scale of the collected amount.
                    BigDecimal baifen=fainancingDetailEntity.getCollectAmount().divide(fainancingDetailEntity.getProductAmount(),2);
                    // When the collected share is above zero but below 0.01, the bar is set to one
                    // hundredth of the product amount so a small sale still shows; with a product
                    // amount of 1000000 and a share in that range, progress becomes 10000.
                    if (baifen.compareTo(BigDecimal.ZERO)==1&&baifen.compareTo(new BigDecimal(0.01))==-1){
                        LogUtil.d("比例："+baifen.toString());
                        mUiSeeKBar.setProgress(fainancingDetailEntity.getProductAmount().divide(new BigDecimal(100)).intValue());
                    }
                } catch (Exception e) {
                    mUiSeeKBar.setProgress(0);//募集金额
                }
                try {

                    // A negative remainder, where more was collected than offered, shows 0;
                    // otherwise intValue drops the fraction, so 1234.56 reaches MoneyBigDec2 as
                    // "1234".
                    BigDecimal remainingAmount = fainancingDetailEntity.getProductAmount().subtract(fainancingDetailEntity.getCollectAmount());
                    if (remainingAmount.compareTo(BigDecimal.ZERO) < 0) {
                        tvShenyuMoney.setText("0");
                    } else {
                        tvShenyuMoney.setText(Utils.MoneyBigDec2(remainingAmount.intValue() + "") + "");
                    }
                    // A flag shows its badge only when its text form is exactly "1"; a null flag
                    // becomes "null" and hides the badge.
                    if ("1".equals(fainancingDetailEntity.getRedPacket() + "")) {//红包
                         ivHongbao.setVisibility(View.VISIBLE);
                         ivHongbao.setImageResource(R.mipmap.ic_hongbao);
                    } else {
                        ivHongbao.setVisibility(View.GONE);
                    }
                    if ("1".equals(fainancingDetailEntity.getInterestCoupon() + "")) {//加息券
                        ivJiaxi.setVisibility(View.VISIBLE);
                        ivJiaxi.setImageResource(R.mipmap.ic_jiaxiquan);
                    } else {
                        ivJiaxi.setVisibility(View.GONE);
                    }
                    if ("1".equals(fainancingDetailEntity.getTransfer() + "")) {//转让
                        ivZhuanrang.setVisibility(View.VISIBLE);
                        ivZhuanrang.setImageResource(R.mipmap.ic_zhuanrang);
                    } else {
                        ivZhuanrang.setVisibility(View.GONE);
                    }
                    if ("1".equals(fainancingDetailEntity.getNewPeople() + "")) {//新人
                        ivNewPerson.setVisibility(View.VISIBLE);
                    } else {
                        ivNewPerson.setVisibility(View.GONE);
                    }

                    tvTouziDay.setText(fainancingDetailEntity.getProductTerm() + " 天");

                    // The collected amount is truncated to int before formatting, while the
                    // starting amount is formatted from its full text form.
                    tvMoney.setText(Utils.MoneyBigDec2(fainancingDetailEntity.getCollectAmount().intValue() + "") + " 元");//已认购
                    tvQiTou.setText(Utils.MoneyBigDec2(fainancingDetailEntity.getStartAmount() + "") + " 元");//起投金
                    mRHuankuanType.setContentText(fainancingDetailEntity.getRepaymentMethodName() + "");

                    // The button is set afresh on each reply, so a state that an earlier reply
                    // disabled does not stay once the product can be bought.
                    btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorMenuhong));
                    btnTouzi.setClickable(true);
                    btnTouzi.setText("立即投资");
                    // A new-user product shows its purchase cap, and if UserHelper.isBuy() is true
                    // the button is disabled with the new-users-only message.
                    if ("1".equals(fainancingDetailEntity.getNewPeople() + "")) {//如果是新手产品，显示限购金为最高购买金额
                        ivXiangou.setVisibility(View.VISIBLE);
                        tvxiangou.setText("限购" + Utils.MoneyBigDec2(fainancingDetailEntity.getMaxAmount() + ""));
                        if (UserHelper.isBuy()) {
                            btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                            btnTouzi.setClickable(false);
                            btnTouzi.setText("抱歉，仅限新用户首次投资时购买");
                        }
                    }
                    // compareTo, unlike equals, ignores scale, so amounts of 100.00 and 100 count
                    // as equal and mark the product sold out; this pass overrides the new-user
                    // pass above.
                    if (fainancingDetailEntity.getProductAmount().compareTo(fainancingDetailEntity.getCollectAmount()) == 0) {
                        //已销售额=募集总金额，显示已售罄
                        btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                        btnTouzi.setClickable(false);
                        btnTouzi.setText("已售罄");

                    }

                    // Both labels are reset before the switch so that types without a countdown
                    // show 0 rather than a value from an earlier reply.
                    tvDay.setText("0");
                    tvHour.setText("0");

                    LogUtil.d(fainancingDetailEntity.getBtnType() + "--产品类型");
                    // btnType decides the last override of the button. Types 0, 1, 3 and 4 disable
                    // it and show getBtnTypeName(). Types 0 and 2 also fill the countdown labels
                    // from getCountdown() divided by 1000, and type 2 leaves the button as the
                    // earlier passes set it. A null btnType throws at the switch, so the catch
                    // logs it and the countdown is skipped.
                    switch (fainancingDetailEntity.getBtnType()) {
                        case "0"://倒计时
                            Utils.formatSeconds(fainancingDetailEntity.getCountdown() / 1000L, tvD, tvC, tvDay, tvHour);
                            btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                            btnTouzi.setClickable(false);
                            btnTouzi.setText(Utils.isNull(fainancingDetailEntity.getBtnTypeName()));
                            break;
                        case "1":
                            btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                            btnTouzi.setClickable(false);
                            btnTouzi.setText(Utils.isNull(fainancingDetailEntity.getBtnTypeName()));
                            break;

                        case "2":
                            Utils.formatSeconds(fainancingDetailEntity.getCountdown() / 1000L, tvD, tvC, tvDay, tvHour);
                            break;
                        case "3"://已结束
                            btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                            btnTouzi.setClickable(false);
                            btnTouzi.setText(Utils.isNull(fainancingDetailEntity.getBtnTypeName()));
                            break;
                        case "4"://回款中
                            btnTouzi.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                            btnTouzi.setClickable(false);
                            btnTouzi.setText(Utils.isNull(fainancingDetailEntity.getBtnTypeName()));
                            break;

                        default:
                            break;
                    }

                } catch (Exception ex) {
                    // Any failure in this block stops the rest of the update and is only logged,
                    // so the remaining labels and button passes keep their previous values.
                    LogUtil.e(ex.getMessage());
                }

                break;
            case 2://无网络
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // The dialog cannot be dismissed by touching outside it; confirming it closes this
                // screen, and the negative action does nothing.
                dialog.setCanceledOnTouchOutside(false);
                dialog.showDialog("温馨提示", "网络错误", "", "确定", true);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setNegativeButton() {

                    }

                    @Override
                    public void setPositiveButton() {
                        finish();
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
