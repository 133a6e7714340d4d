/*
 * Shows the detail of one transfer offer, fetched by the id passed as the "productId" extra.
 * initDate shows the loading dialog and sends the request. mHandler passes the reply to
 * FanancingDetail, which stores the entity and fills in rate, price, remaining period and
 * repayment method. On failure it shows a dialog whose confirm button closes the screen. The
 * stored transferDetailEntity is what the buy button and the rows use afterwards. The buy button
 * hands it to TranferBuyActivity, and the rows open the underlying product, its transfer record
 * and its agreement.
 */
package com.tellelor.xiucai.view.acty.product;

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

import java.math.BigDecimal;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.TransferDetailEntity;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;
import com.tellelor.xiucai.view.custom.weight.Row;

import org.xutils.view.annotation.ViewInject;

public class TranferDetailActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;

    @ViewInject(R.id.ivTranfer)
    ImageView ivTranfer;
    @ViewInject(R.id.rlTranferProduct)
    RelativeLayout rlTranferProduct;
    @ViewInject(R.id.tvInterestRate)
    TextView tvInterestRate;
    @ViewInject(R.id.tvTranferPrice)
    TextView tvTranferPrice;
    @ViewInject(R.id.tvRemainderPeriod)
    TextView tvRemainderPeriod;
    @ViewInject(R.id.rvHuanKuanType)
    Row rvHuanKuanType;

    @ViewInject(R.id.rvProductDetail)
    Row rvProductDetail;
    @ViewInject(R.id.rvTransferRecord)
    Row rvTransferRecord;
    @ViewInject(R.id.rvAgreement)
    Row rvAgreement;

    @ViewInject(R.id.btnBuy)
    Button btnBuy;

    /**
     * Null until FanancingDetail succeeds; every listener that reads it checks for null first.
     */
    TransferDetailEntity transferDetailEntity;
    private final int TAGFAINANCINGDETAIL = 1;

    public static void startTranferDetailActivity(Activity activity, String productId) {
        activity.startActivity(new Intent(activity, TranferDetailActivity.class)
                .putExtra("productId", productId));
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_tranfer_detail;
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
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // The reply comes back through mHandler tagged TAGFAINANCINGDETAIL, with arg1 1 for
        // success and 2 for failure.
        ApiFainanc.FinancingTransferDetailInfo(this, TAGFAINANCINGDETAIL, getIntent().getStringExtra("productId"), mHandler);
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranferDetailActivity.this.finish();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the reply arrives, or after a failed one, a tap only shows the data-error
                // toast.
                if (transferDetailEntity != null)
                    TranferBuyActivity.startTranferBuyActivity(TranferDetailActivity.this, transferDetailEntity);
                else Toast.makeText(TranferDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        });

        rvProductDetail.setRowListener(new Row.IRowListener() {
            @Override
            public void setIRowListener() {
                // The row listeners below do nothing until the detail has loaded.
                if (transferDetailEntity != null)
                    ProductDetailActivity.startProductDetailActivity(TranferDetailActivity.this, transferDetailEntity.getProductId());
            }
        });

        rvTransferRecord.setRowListener(new Row.IRowListener() {
            @Override
            public void setIRowListener() {
                // The record screen is keyed by the old order number, not by the transfer's own
                // id.
                if (transferDetailEntity != null)
                    TransferRecordActivity.startTransferRecordActivity(TranferDetailActivity.this, transferDetailEntity.getOldOrderNo());
            }
        });

        rvAgreement.setRowListener(new Row.IRowListener() {
            @Override
            public void setIRowListener() {
                // The agreement address is Urls.aboutxieyi with the underlying product id
                // appended, opened with the "PDF" type.
                if (transferDetailEntity != null)
                    WebViewActivity.start(TranferDetailActivity.this, "PDF",Urls.aboutxieyi+transferDetailEntity.getProductId());
            }
        });
        rlTranferProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row uses a fixed address and no loaded data, so it works before the detail
                // arrives.
                WebViewActivity.start(TranferDetailActivity.this, "hetong", Urls.transferIntroduce);
            }
        });
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFAINANCINGDETAIL:
                    FanancingDetail(msg);
                    break;
            }
        }
    };

    private void FanancingDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                transferDetailEntity = (TransferDetailEntity) msg.obj;
                // State "1" greys the buy button, stops its clicks and relabels it; the same state
                // hides ivTranfer a few steps later.
                if (transferDetailEntity.getTransferState().equals("1")) {
                    btnBuy.setBackgroundColor(getResources().getColor(R.color.colorhintFont));
                    btnBuy.setClickable(false);
                    btnBuy.setText("已转让");
                }
                mDtoolsBar.setTitle(transferDetailEntity.getTransferProductName() + "");
                // Concatenating with "" shows a null rate as the text "null" instead of throwing.
                tvInterestRate.setText(transferDetailEntity.getTransferExpectedRate() + "");
                if(transferDetailEntity.getTransferState().equals("1")){
                    ivTranfer.setVisibility(View.INVISIBLE);
                }else{
                    ivTranfer.setVisibility(View.VISIBLE);
                }
                // Example of the half-up rounding: 1234.565 becomes 1234.57, and 1234.564 becomes
                // 1234.56.
                if (transferDetailEntity.getTradeAmount() != null) {
                    // The amount is rounded half up to two decimal places; a null amount shows 0.
                    tvTranferPrice.setText(transferDetailEntity.getTradeAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
                } else {
                    tvTranferPrice.setText("0" + "元");
                }
                // A null period shows a bare "0" without the day unit; any other value gets "天"
                // appended.
                tvRemainderPeriod.setText(transferDetailEntity.getRemainingPeriod() == null ? "0" : transferDetailEntity.getRemainingPeriod() + "天");
                rvHuanKuanType.setContentText(Utils.isNull(transferDetailEntity.getRepaymentMethodName()));
                break;
            case 2:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // An outside tap does not close the failure dialog; its confirm button finishes
                // this screen, since there is no detail to show.
                dialog.setCanceledOnTouchOutside(false);
                // msg.obj carries the failure message, used as the dialog body.
                dialog.showDialog("温馨提示", msg.obj + "", "", "确定", true);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setNegativeButton() {

                    }

                    @Override
                    public void setPositiveButton() {
                        TranferDetailActivity.this.finish();
                    }
                });
                break;
        }
    }
}
