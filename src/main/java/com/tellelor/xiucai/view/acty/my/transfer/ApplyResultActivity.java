/*
 * Shows the result of a transfer submission. The caller passes a boolean, and initView uses it to
 * choose the icon, headline text and colour, button label, and which of the two extra text views
 * is visible. The back arrow closes this screen, while the main button returns to the asset detail
 * screen.
 */
package com.tellelor.xiucai.view.acty.my.transfer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.acty.my.AssetDtlActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class ApplyResultActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.ivPic)
    ImageView ivPic;
    @ViewInject(R.id.tvInfo)
    TextView tvInfo;
    @ViewInject(R.id.tvError)
    TextView tvError;
    @ViewInject(R.id.btnOK)
    Button btnOK;
    @ViewInject(R.id.tvok)
    TextView tvok;
    /**
     * Pass true after the server accepted the transfer and false after it refused it.
     * ConfirmActivity calls this from its reply handler with both values.
     */
    public static void startApplyResultActivity(Activity activity,boolean isOK) {
        activity.startActivity(new Intent(activity,ApplyResultActivity.class).putExtra("isOK",isOK));
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_apply_result;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("申请结果");
        // A missing extra reads as false, so this screen falls back to the failure layout. tvok
        // and tvError are always toggled opposite each other, so exactly one of them is visible.
        if(!getIntent().getBooleanExtra("isOK",false)){
            ivPic.setImageResource(R.mipmap.ic_applyerror);
            tvInfo.setText("申请未成功");
            tvInfo.setTextColor(getResources().getColor(R.color.colorMenuhong));
            btnOK.setText("返回我的资产");
            tvok.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }else {
            ivPic.setImageResource(R.mipmap.ic_applyok);
            tvInfo.setText("转让申请提交成功");
            tvInfo.setTextColor(getResources().getColor(R.color.color81cb7d));
            btnOK.setText("确定");
            tvok.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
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
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP plus SINGLE_TOP, if an asset detail screen is already in the
                // task, every screen above it is closed and that existing instance receives this
                // intent instead of a new one being created.
                startActivity(new Intent(ApplyResultActivity.this,AssetDtlActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
