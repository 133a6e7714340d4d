/*
 * Shows the details of one purchase order after buying. initView requests the order through
 * ApiUser using the "name" extra that start puts in the intent. The reply reaches mHandler, which
 * passes TAGINFO messages to assetDtl. On success (arg1 1) assetDtl fills the text views from the
 * AssetDtlEntity and derives the end date; on failure (arg1 2) it closes the loading dialog and
 * shows a fixed toast. The buttons either close the screen or store a page number and open
 * MainActivity.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AssetDtlEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 购买成功详情
 */
public class BuyDtlActivity extends BaseActivity {

    //TAG
    private static final String TAG = BuyDtlActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;

    @ViewInject(R.id.tvProName)
    TextView tvProName;

    @ViewInject(R.id.tvBuySum)
    TextView tvBuySum;

    @ViewInject(R.id.tvTradDate)
    TextView tvTradDate;

    @ViewInject(R.id.tvRate)
    TextView tvRate;

    @ViewInject(R.id.tvTerm)
    TextView tvTerm;

    @ViewInject(R.id.tvEndDate)
    TextView tvEndDate;

    @ViewInject(R.id.tvRepaymentWay)
    TextView tvRepaymentWay;

    @ViewInject(R.id.tvPrincipal)
    TextView tvPrincipal;
    @ViewInject(R.id.tvProfit)
    TextView tvProfit;

    @ViewInject(R.id.btnBuyDtlGo)
    Button btnBuyDtlGo;
    @ViewInject(R.id.btnBuyDtlSuccess)
    Button btnBuyDtlSuccess;

    //请求标识
    private final int
            TAGINFO = 1;

    @Override
    protected int getContentId() {
        return R.layout.activity_buy_dtl;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("\u8d2d\u4e70\u8be6\u60c5");
        // The order is fetched as soon as the views are set up, keyed by the value that was passed
        // to start.
        ApiUser.OrderInfo(this, TAGINFO, getIntent().getStringExtra("name"), mHandler);
    }

    @Override
    protected int statusColor() {
        return 0;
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
        btnBuyDtlSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnBuyDtlGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 1 under "pagenum" in preferences before MainActivity starts, so the value
                // is already saved when that screen opens.
                PreferencesHelper.saveInt("pagenum", 1);
                MainActivity.startMainActivity(BuyDtlActivity.this);
            }
        });
    }

    /**
     * Puts name under the "name" key that initView reads, then calls AnimationUtils.animPage on
     * the calling activity after startActivity.
     */
    public static void start(Activity activity, String name) {
        activity.startActivity(new Intent(activity, BuyDtlActivity.class)
                .putExtra("name", name));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Field-initialised on the main thread, so assetDtl runs there and may set views; messages
     * with any other what value are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGINFO:
                    //订单详情接口
                    assetDtl(msg);
                    break;
            }
        }
    };

    /**
     * 订单详情查询结果
     *
     * @param msg
     */
    private void assetDtl(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                AssetDtlEntity assetDtlEntity = (AssetDtlEntity) msg.obj;
                // One try wraps all the setters, so the first exception, for example from a null
                // entity, stops the rest and only logs the message; views after that point keep
                // their previous text.
                try {
                    tvProName.setText(assetDtlEntity.getProductName());
                    tvBuySum.setText(Utils.MoneyBigDec(assetDtlEntity.getPayAmount() + "") + "\u5143");
                    tvTradDate.setText(assetDtlEntity.getCreateDate());
                    tvRate.setText(assetDtlEntity.getProductExpectedRate() + "%");
                    tvTerm.setText(assetDtlEntity.getProductTerm() + "\u5929");
                    if (assetDtlEntity.getInterestDay() != null) {
                        // The end date is the interest day plus the term in calendar days: a term
                        // of 30 moves the date 30 days on, with Calendar carrying over month and
                        // year ends. If parsing the day or the term fails, the raw interest day
                        // string is shown instead.
                        try {
                            // 到期日 = 起息日 + 期限天数
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(Utils.stringToDate(assetDtlEntity.getInterestDay(), "yyyy-MM-dd"));
                            calendar.add(Calendar.DATE, Integer.valueOf(assetDtlEntity.getProductTerm()));
                            tvEndDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                        } catch (Exception e) {
                            tvEndDate.setText(assetDtlEntity.getInterestDay() + "");
                        }
                    } else {
                        // Without an interest day no end date can be derived, so the field is
                        // blanked.
                        tvEndDate.setText("");
                    }
                    tvRepaymentWay.setText(assetDtlEntity.getRepaymentMethodName());
                    tvPrincipal.setText(Utils.MoneyBigDec(assetDtlEntity.getTransactionAmount() + "") + "\u5143");
                    tvProfit.setText(assetDtlEntity.getInterest() + "\u5143");
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }
                break;
            // On failure the message body is not used; a fixed toast text is shown instead.
            case 2:
                //请求结果出错 隐藏加载框
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(BuyDtlActivity.this, "\u4ea4\u6613\u67e5\u8be2\u5931\u8d25", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
