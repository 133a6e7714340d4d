/*
 * Lets the user offer an owned asset order for transfer. It fetches a price quote for the order
 * passed in, asks for a fresh quote on every edit of the price field, and takes a listing end date
 * from a picker. It then sends price and date for server verification before opening
 * ConfirmActivity. Both request types reply through mHanlder: msg.what names the request and
 * msg.arg1 the outcome. The handlers share assetDtlEntity (the order), transferApplyEntity (the
 * latest quote) and time (the chosen date string).
 */
package com.tellelor.xiucai.view.acty.my.transfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.example.zhouwei.library.CustomPopWindow;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AssetDtlEntity;
import com.tellelor.xiucai.bean.TransferApplyEntity;
import com.tellelor.xiucai.utils.EditViewUtils;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;
import com.tellelor.xiucai.view.custom.weight.Row;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/*

* 转让申请页面

 */
public class ApplyTransferActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.rvProductName)
    Row rvProductName;
    @ViewInject(R.id.rvRate)
    Row rvRate;
    @ViewInject(R.id.tvTranferPrice)
    TextView tvTranferPrice;
    @ViewInject(R.id.rvRemainderPeriod)
    Row rvRemainderPeriod;
    @ViewInject(R.id.tvPriceRang)
    TextView tvPriceRang;
    @ViewInject(R.id.rvTransferMoney)
    Row rvTransferMoney;
    @ViewInject(R.id.tvRealMoney)
    TextView tvRealMoney;
    @ViewInject(R.id.tvTranferRate)
    TextView tvTranferRate;
    @ViewInject(R.id.tvFinish)
    TextView tvFinish;
    @ViewInject(R.id.btnApply)
    Button btnApply;
    @ViewInject(R.id.ivDoubt)
    ImageView ivDoubt;
    @ViewInject(R.id.ivDoubt2)
    ImageView ivDoubt2;
    @ViewInject(R.id.etTransferPrice)
    EditText etTransferPrice;

    /**
     * Built once in setDate and shown by the tvFinish click, so setDate must have run before that
     * click or show() has nothing to act on.
     */
    TimePickerView pvTime;
    /**
     * These two values are used twice: as msg.what to tell the quote reply from the verification
     * reply, and as msg.arg1 to pick the outcome branch within each reply.
     */
    private final int TGATRANSFERAPPLY = 0X01;
    private final int TGATRANSFERVER = 0X02;
    AssetDtlEntity assetDtlEntity;//产品数据
    /**
     * Overwritten by every quote reply. The verification step later fills it with the date and
     * price and hands it to the confirm screen, so it carries whatever quote arrived last.
     */
    TransferApplyEntity transferApplyEntity;//转让申请返回数据

    /**
     * The order travels as a Serializable extra under "assetDtlEntity". initDate reads it back
     * under the same key.
     */
    public static void startApplyTransferActivity(Activity activity, AssetDtlEntity assetDtlEntity) {
        Intent intent = new Intent(activity, ApplyTransferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("assetDtlEntity", assetDtlEntity);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_apply_transfer;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("申请转让");
    }

    @Override
    protected void initDate() {
        // Builds the date picker first, then shows the loading dialog. The first quote reply
        // dismisses that dialog.
        setDate();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Reading the extra and filling the name and rate rows is guarded, so a failure there is
        // only logged. The quote request below runs either way.
        try {
            assetDtlEntity = (AssetDtlEntity) getIntent().getSerializableExtra("assetDtlEntity");
            rvProductName.setContentText(Utils.isNull(assetDtlEntity.getProductName()));//产品名称
            rvRate.setContentText(assetDtlEntity.getProductExpectedRate() + "%");//购买收益率
        } catch (Exception ex) {

            LogUtil.d(ex.getMessage());
        }
        // The price argument is null here, the same value the text watcher sends when the field is
        // empty, so this first quote is for the order without a typed price.
        ApiFainanc.FinancingTransferApply(this, TGATRANSFERAPPLY, assetDtlEntity.getProductOrderNo(), null, UserHelper.getUserId(), mHanlder);
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a typed price and a chosen date are required before verification. Time
                // starts as an empty string, so it passes this check only after the picker
                // callback has set it.
                if (TextUtils.isEmpty(etTransferPrice.getText().toString())) {
                    Toast.makeText(ApplyTransferActivity.this, "请输入转让价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                    Toast.makeText(ApplyTransferActivity.this, "请选择上架结束日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                // The date sent is the full string built in the picker callback, and the price is
                // the raw field text.
                ApiFainanc.FinancingTransferVerification(ApplyTransferActivity.this, TGATRANSFERVER, assetDtlEntity.getProductOrderNo(), UserHelper.getUserId(), time, etTransferPrice.getText().toString(), mHanlder);
            }
        });
        ivDoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument shifts the popup 140 px left of the anchor's left edge.
                showPopWindow(v, "根据平台测算给到您的参考转\n让价格，价格越低，市场接受\n度越高.", -140);
            }
        });
        ivDoubt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v, "根据您填写的转让价格生成的\n转让产品收益率预期，收益率\n越高，市场接受度越高.", -140);
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        etTransferPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit sends a new quote request, so typing several digits queues several
                // replies, and each one overwrites transferApplyEntity and the displayed figures
                // as it arrives. An empty field is sent as null rather than as an empty string.
                EditViewUtils.editView(s, etTransferPrice);
                ApiFainanc.FinancingTransferApply(ApplyTransferActivity.this, TGATRANSFERAPPLY, assetDtlEntity.getProductOrderNo(), TextUtils.isEmpty(etTransferPrice.getText().toString()) ? null : etTransferPrice.getText().toString(), UserHelper.getUserId(), mHanlder);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * 转让申请，返回转让数据结果
     *
     * @param msg 对象
     */
    private void transferApplyInfo(Message msg) {
        // Outcome 1 (same value as TGATRANSFERAPPLY) parses msg.obj as the new quote. Outcome 2
        // only hides the loading dialog.
        switch (msg.arg1) {
            case TGATRANSFERAPPLY:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                try {
                    transferApplyEntity = (TransferApplyEntity) msg.obj;
                    // Each figure is updated only when the reply carries it, so an absent field
                    // leaves the previous text on screen instead of clearing it.
                    if (transferApplyEntity.getOrderWorth() != null) {
                        tvTranferPrice.setText(Utils.MoneyBigDec("" + transferApplyEntity.getOrderWorth()) + "元");//转让意向价
                    }
                    rvRemainderPeriod.setContentText(Utils.isNullInt("" + transferApplyEntity.getRemainingPeriod()) + "天");//产品剩余期
                    // The range is shown only when a maximum exists. A missing minimum is shown as
                    // 0, so a reply with only max 500 reads "0~" followed by the formatted 500 and
                    // "元".
                    if (transferApplyEntity.getMaxAmount() != null) {

                        if (transferApplyEntity.getMinAmount() != null) {
                            tvPriceRang.setText(Utils.MoneyBigDec("" + transferApplyEntity.getMinAmount()) + "~" + Utils.MoneyBigDec("" + transferApplyEntity.getMaxAmount()) + "元");
                        } else {
                            tvPriceRang.setText("0~" + Utils.MoneyBigDec("" + transferApplyEntity.getMaxAmount()) + "元");
                        }
                    }//转让价格范围

                    if (transferApplyEntity.getTransferCommission() != null) {
                        rvTransferMoney.setContentText(Utils.MoneyBigDec("" + transferApplyEntity.getTransferCommission()) + "元");//平台服务费
                    }
                    // The expected rate is shown only together with a deal amount. When the deal
                    // amount is missing, the amount reads 0 and the rate text keeps its previous
                    // value.
                    if (transferApplyEntity.getDealAmount() != null) {
                        tvRealMoney.setText(Utils.MoneyBigDec("" + transferApplyEntity.getDealAmount()) + "元");//预计到账金额
                        if (transferApplyEntity.getTransferExpectedRate() != null) {
                            // The rate is rounded half up to two decimals.
                            tvTranferRate.setText(transferApplyEntity.getTransferExpectedRate().setScale(2, BigDecimal.ROUND_HALF_UP) + "%");//预期转让收益率
                        }
                    } else {
                        tvRealMoney.setText("0元");//预计到账金额
                    }


                } catch (Exception ex) {
                    LogUtil.d(ex.getMessage());
                }
                break;
            case TGATRANSFERVER:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }


    /**
     * 转让数据验证结果，成功后进入确认页面
     *
     * @param msg 对象
     */
    private void dataVerification(Message msg) {
        // Outcome 1 means the server accepted the price and date and moves on to the confirm
        // screen. Outcome 2 shows the text the server returned in msg.obj.
        switch (msg.arg1) {
            case TGATRANSFERAPPLY:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // Reuses the last quote entity, so a verification reply before any quote arrives
                // has nothing to reuse and stops here. The chosen date, typed price and order
                // identifiers are copied in so the confirm screen can submit them.
                if (transferApplyEntity == null) {
                    Toast.makeText(this, "转让信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                transferApplyEntity.setId(assetDtlEntity.getId());
                transferApplyEntity.setExpireTime(time);
                transferApplyEntity.setTradeAmount(etTransferPrice.getText().toString());
                transferApplyEntity.setProductOrderNo(assetDtlEntity.getProductOrderNo());
                ConfirmActivity.startConfirmActivity(ApplyTransferActivity.this, transferApplyEntity);
                break;
            case TGATRANSFERVER:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // Prefixing with an empty string turns a null msg.obj into the text "null" instead
                // of throwing.
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Runs on the thread whose Looper it was created with; nothing else in this class touches the
     * views it updates. Any msg.what other than the two constants is ignored.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TGATRANSFERAPPLY:
                    transferApplyInfo(msg);//转让 申请信息
                    break;
                case TGATRANSFERVER:
                    dataVerification(msg);//转让 数据有效性验证
                    break;
            }
        }
    };

    /**
     * 在控件上方显示说明弹窗
     *
     * @param anchor 锚点控件
     * @param info 说明文字
     * @param offxset 水平偏移
     */
    public void showPopWindow(View anchor, String info, int offxset) {
        View contentViw = LayoutInflater.from(this).inflate(R.layout.poptransfer, null);
        TextView tvInfo = (TextView) contentViw.findViewById(R.id.tvInfo);
        tvInfo.setText(info);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentViw)
                .create();
        // showAsDropDown places the popup below the anchor, so a y offset of minus (anchor height
        // plus popup height) lifts it above the anchor. For example, a 40 px anchor and a 120 px
        // popup give -160.
        popWindow.showAsDropDown(anchor, offxset, -(anchor.getHeight() + popWindow.getHeight()));
    }

    /**
     * Empty until the user confirms a date in the picker. The apply button checks it and sends it
     * as the listing end time.
     */
    private String time = "";

    private void setDate() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, 0);
        selectedDate.add(Calendar.DATE, 0);
        // Restricts the picker to today through two days from today. Because only year, month and
        // day wheels are shown, the choice is a whole day.
        endDate.add(Calendar.DATE, 2);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The end time is fixed to the last second of the chosen day, so the listing stays
                // open through that entire date.
                time = Utils.getDay(date) + " 23:59:59";
                LogUtil.d(time);

                // Only the first 11 characters of the formatted date are displayed, and the
                // confirm screen trims the stored time the same way.
                tvFinish.setText(Utils.getTime(date).substring(0, 11));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("时间选择")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Starts the wheels on the current date, which is also the first day of the allowed range.
        pvTime.setDate(Calendar.getInstance());
    }
}
