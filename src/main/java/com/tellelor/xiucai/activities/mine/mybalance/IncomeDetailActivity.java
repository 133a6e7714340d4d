/*
 * Shows one income or withdrawal record, which the list screen passes as a serializable extra
 * under "XC_KEY". initView sets up the title bar. initData builds the amount format and, only when
 * extras are present, reads the record and fills every text view through initialize. An inOutType
 * of 1 is treated as a recharge and any other value as a withdrawal. That type chooses the labels
 * and whether the income or the payout amount is shown.
 */
package com.tellelor.xiucai.activities.mine.mybalance;

import android.view.View;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.IncomeListEntity;
import com.tellelor.xiucai.tools.StrUtil;
import com.tellelor.xiucai.view.TitleBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.xutils.view.annotation.ViewInject;

/**
 * 收入详细页面
 */
public class IncomeDetailActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar mTbTitle;
    @ViewInject(R.id.txt_flow_num)
    private TextView txtFlowNum;
    @ViewInject(R.id.txt_category)
    private TextView txtCategory;
    @ViewInject(R.id.txt_shouxufei)
    private TextView txtShouXuFei;
    @ViewInject(R.id.txt_withdraw)
    private TextView txtWithDraw;
    @ViewInject(R.id.txt_payout)
    private TextView txtPayout;
    @ViewInject(R.id.txt_balance)
    private TextView txtBalance;
    @ViewInject(R.id.txt_time)
    private TextView txtTime;
    @ViewInject(R.id.txt_withdraw_title)
    private TextView txtWithDrawTitle;
    @ViewInject(R.id.txt_payout_title)
    private TextView txtPayOutTitle;

    /**
     * Set only when the intent carries extras; initialize reads it without a null check, so it
     * must run after this is assigned.
     */
    private IncomeListEntity.DataBean.DatalistBean mBean;
    private NumberFormat mFormat;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_detail2;
    }

    @Override
    protected void initView() {
        mTbTitle.setRightButtonVisible(View.GONE);
        mTbTitle.setCenterText(getString(R.string.income_detail1));
        mTbTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // Groups thousands and always shows two decimals: 1234.5 formats as "1,234.50" and 0 as
        // "0.00".
        mFormat = new DecimalFormat("###,##0.00");
        // Without extras mBean stays null and all fields keep their layout defaults.
        if (getIntent().getExtras() != null) {
            mBean = (IncomeListEntity.DataBean.DatalistBean) getIntent().getSerializableExtra("XC_KEY");
            initialize();
        }
    }

    private void initialize() {
        txtFlowNum.setText(mBean.getFundsId());
        // Type 1 is labelled as a recharge; any other value, including 0 or 2, is labelled as a
        // withdrawal.
        txtCategory.setText((mBean.getInOutType() == 1) ? "充值" : "提现");
        txtShouXuFei.setText("0.0");
        txtWithDrawTitle.setText((mBean.getInOutType() == 1) ? getString(R.string.txt_rechagre) : getString(R.string.txt_tixian));
        txtPayOutTitle.setText((mBean.getInOutType() == 1) ? getString(R.string.txt_income1) : getString(R.string.txt_payout));
        // The chosen amount is turned into a String, parsed back with Double.valueOf and then
        // formatted, so an income amount of 88 with type 1 shows "88.00".
        txtWithDraw.setText(mFormat.format(Double.valueOf((mBean.getInOutType() == 1) ? String.valueOf(mBean.getIncomeAmount()) : String.valueOf(mBean.getPayoutAmount()))));
        txtPayout.setText(mFormat.format(Double.valueOf((mBean.getInOutType() == 1) ? String.valueOf(mBean.getIncomeAmount() - 0.0) : String.valueOf(mBean.getPayoutAmount() + 0.0))));
        // The creation timestamp is passed to StrUtil.stampToDateS as a string for display.
        txtTime.setText(StrUtil.stampToDateS(String.valueOf(mBean.getCreatedTime())));
        txtBalance.setText(mFormat.format(Double.valueOf(String.valueOf(mBean.getBalance()))));
    }
}
