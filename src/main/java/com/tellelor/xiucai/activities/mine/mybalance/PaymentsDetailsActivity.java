/*
 * Fills a payments detail screen of labelled cells with fixed literal values for serial number,
 * type, fee, withdrawal, payout, time and balance; nothing is read from the intent. initView sets
 * the title and every cell's content and style, and initData then wires the title bar buttons. The
 * left button closes the screen, and the right button opens dataildoubtActivity with state 1.
 */
package com.tellelor.xiucai.activities.mine.mybalance;

import android.content.Intent;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mybalance.doubt.dataildoubtActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class PaymentsDetailsActivity extends BaseActivity {
    @ViewInject(R.id.tb_paydetail)
    private TitleBar tb_paydetail;
    @ViewInject(R.id.cl_Serialnumber)
    private Cell cl_Serialnumber;
    @ViewInject(R.id.cl_type)
    private Cell cl_type;
    @ViewInject(R.id.cl_CounterFee)
    private Cell cl_CounterFee;
    @ViewInject(R.id.cl_Withdrawals)
    private Cell cl_Withdrawals;
    @ViewInject(R.id.cl_pay)
    private Cell cl_pay;
    @ViewInject(R.id.cl_time)
    private Cell cl_time;
    @ViewInject(R.id.cl_balance)
    private Cell cl_balance;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payments_details;
    }

    @Override
    protected void initView() {
        tb_paydetail.setLeftButtonVisible(View.GONE);//返回不可见
        tb_paydetail.setCenterText("收支详情");//设置标题
            // For each cell the icon is GONE, which removes its space, and the arrow is INVISIBLE,
            // which hides it but keeps its width, so the contents stay aligned.
            cl_Serialnumber.setTitle("流水号");
            cl_Serialnumber.setContent("125254622455662");
            cl_Serialnumber.setIconVisible(View.GONE);
            cl_Serialnumber.setArrowVisible(View.INVISIBLE);
        cl_type.setTitle("类型");
        cl_type.setContent("提现");
        cl_type.setIconVisible(View.GONE);
        cl_type.setArrowVisible(View.INVISIBLE);
        cl_CounterFee.setTitle("手续费");
        // Only the three amount cells (fee, withdrawal, payout) get the colored bold title and the
        // content color resource; the others keep the Cell defaults.
        cl_CounterFee.settitleColor(R.color.color_fontcolor);
        cl_CounterFee.settitlebold(true);
        cl_CounterFee.setContentcolor(R.color.color_pagecolor);
        cl_CounterFee.setContent("1");
        cl_CounterFee.setIconVisible(View.GONE);
        cl_CounterFee.setArrowVisible(View.INVISIBLE);
        cl_Withdrawals.setTitle("提现");
        cl_Withdrawals.settitleColor(R.color.color_fontcolor);
        cl_Withdrawals.settitlebold(true);
        cl_Withdrawals.setContentcolor(R.color.color_pagecolor);
        cl_Withdrawals.setContent("500");
        cl_Withdrawals.setIconVisible(View.GONE);
        cl_Withdrawals.setArrowVisible(View.INVISIBLE);
        cl_pay.setTitle("支出");
        cl_pay.settitleColor(R.color.color_fontcolor);
        cl_pay.settitlebold(true);
        cl_pay.setContentcolor(R.color.color_pagecolor);
        cl_pay.setContent("150");
        cl_pay.setIconVisible(View.GONE);
        cl_pay.setArrowVisible(View.INVISIBLE);
        cl_time.setTitle("时间");
        cl_time.setContent("2016年3月3号");
        cl_time.setIconVisible(View.GONE);
        cl_time.setArrowVisible(View.INVISIBLE);
        cl_balance.setTitle("余额");
        cl_balance.setContent("100");
        cl_balance.setIconVisible(View.GONE);
        cl_balance.setArrowVisible(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // Only listeners are set here, because initView has already filled in all the content.
        Listener();
    }

    private void Listener() {
        tb_paydetail.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tb_paydetail.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentsDetailsActivity.this, dataildoubtActivity.class);
                // Uses the same "state" value of 1 that the income list screen passes to
                // dataildoubtActivity.
                intent.putExtra("state", 1);
                startActivity(intent);
            }
        });
    }
}
