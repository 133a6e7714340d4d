/*
 * Shows the transfer details received from the apply screen and submits them when the user
 * confirms. initView reads the entity from the intent and fills the name, price, end date, fee and
 * payout rows. The confirm button disables itself and sends the add-transfer request. The handler
 * then opens the result screen with success or failure, re-enabling the button only on failure.
 */
package com.tellelor.xiucai.view.acty.my.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.TransferApplyEntity;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;
import com.tellelor.xiucai.view.custom.weight.Row;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ConfirmActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.rvProductName)
    Row rvProductName;
    @ViewInject(R.id.rvTransferMoney)
    Row rvTransferMoney;
    @ViewInject(R.id.rvFinishTime)
    Row rvFinishTime;
    @ViewInject(R.id.rvTransferCommission)
    Row rvTransferCommission;
    @ViewInject(R.id.tvRealMoney)
    TextView tvRealMoney;
    @ViewInject(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Sent as the request tag and compared with msg.what in mHandler. The outcome codes in
     * msg.arg1 are handled as the literals 1 and 2.
     */
    private final int TAGTRANSFEROK = 0X01;
    TransferApplyEntity transferApplyEntity;
    public static void startConfirmActivity(Activity activity,TransferApplyEntity transferApplyEntity) {
        Intent intent=new Intent(activity,ConfirmActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("transferApplyEntity",transferApplyEntity);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_confirm;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("确认转让");
        // Any failure while reading the entity or formatting a row is logged. The rows filled
        // before the failure keep their text, and the rest stay as laid out.
        try{
            transferApplyEntity=(TransferApplyEntity)getIntent().getSerializableExtra("transferApplyEntity");
            rvProductName.setContentText(""+Utils.isNull(transferApplyEntity.getTransferProductName()));
            rvTransferMoney.setContentText(Utils.MoneyBigDec(""+transferApplyEntity.getTradeAmount())+"元");//转让价格
            rvFinishTime.setContentText(""+Utils.isNull(transferApplyEntity.getExpireTime().substring(0,11)));//只取日期部分
            rvTransferCommission.setContentText(Utils.MoneyBigDec(""+transferApplyEntity.getTransferCommission())+"元");//平台服务费
            tvRealMoney.setText(Utils.MoneyBigDec(""+transferApplyEntity.getDealAmount())+"元");//预计到账金额
        }catch (Exception ex){
            LogUtil.d(ex.getMessage());
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loadingProgress!=null){
                    loadingProgress.show();
                }
                // Blocks repeated taps while the request is in flight. Only the failure branch in
                // mHandler makes the button clickable again.
                btnConfirm.setClickable(false);
                // The values sent are the ones the apply screen copied into the entity: order
                // number, id, the typed price and the full end time including 23:59:59.
                ApiFainanc.FinancingTransferADD(ConfirmActivity.this, TAGTRANSFEROK, transferApplyEntity.getProductOrderNo(), transferApplyEntity.getId(), transferApplyEntity.getTradeAmount() + "", UserHelper.getUserId(), transferApplyEntity.getExpireTime(), mHandler);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGTRANSFEROK:
                    // Outcome 1 opens the success result and leaves the button disabled, since the
                    // transfer is already submitted. Outcome 2 restores the button so the user can
                    // try again, then opens the failure result.
                    switch (msg.arg1){
                        case 1:
                            if(loadingProgress!=null){
                                loadingProgress.dismiss();
                            }
                            ApplyResultActivity.startApplyResultActivity(ConfirmActivity.this,true);
                            break;
                        case 2:
                            btnConfirm.setClickable(true);
                            if(loadingProgress!=null){
                                loadingProgress.dismiss();
                            }
                            ApplyResultActivity.startApplyResultActivity(ConfirmActivity.this,false);
                            break;
                    }
                    break;
            }
        }
    };
}
