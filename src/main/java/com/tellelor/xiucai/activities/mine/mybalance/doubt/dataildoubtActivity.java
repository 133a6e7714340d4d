/*
 * Loads one of four bundled help pages into the WebView, chosen in initData from the int extra
 * "state", then sets a fixed title and a left button that calls finish().
 */
package com.tellelor.xiucai.activities.mine.mybalance.doubt;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * Help pages of the balance screens; the int extra "state" picks the page: 0 recharge,
 * 1 income and payment details, 2 withdraw, 3 balance.
 */
public class dataildoubtActivity extends BaseActivity {
    @ViewInject(R.id.tb_dataildoubt)
    private TitleBar tb_dataildoubt;
    @ViewInject(R.id.bl_dataildoubt)
    private WebView bl_dataildoubt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dataildoubt;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        tb_dataildoubt.setRightimgquearVisible(View.GONE);
        // A missing extra reads as 0, so the recharge page is shown. Any value outside 0 to 3
        // matches no case, so no page is loaded and the WebView stays empty, while the title and
        // back button are still set.
        switch (getIntent().getIntExtra("state", 0)) {
            case 0:
                bl_dataildoubt.loadUrl("file:///android_asset/doubt/recharge.html");
                break;
            case 1:
                bl_dataildoubt.loadUrl("file:///android_asset/doubt/incomeDetail.html");
                break;
            case 2:
                bl_dataildoubt.loadUrl("file:///android_asset/doubt/withdraw.html");
                break;
            case 3:
                bl_dataildoubt.loadUrl("file:///android_asset/doubt/balance.html");
                break;
        }
        tb_dataildoubt.setCenterText("帮助中心");
        tb_dataildoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
