/*
 * Inflates activity_assetsdoubt, and xUtils fills the two @ViewInject fields from its ids.
 * initData then hides the title bar's right image, loads one fixed asset page into the WebView,
 * sets the title and makes the left button call finish().
 */
package com.tellelor.xiucai.activities.mine.myassets;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * Help page for the assets screen ("资金疑问"): a bundled HTML page under a back-only title bar.
 */
public class assetsdoubtActivity extends BaseActivity {
    @ViewInject(R.id.tb_assetsdoubt)
    private TitleBar tb_assetsdoubt;
    @ViewInject(R.id.bl_assetsdoubt)
    private WebView bl_assetsdoubt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_assetsdoubt;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Hidden here; the left button is the only part of the bar this screen gives a listener.
        tb_assetsdoubt.setRightimgquearVisible(View.GONE);
        bl_assetsdoubt.loadUrl("file:///android_asset/doubt/myAssets.html");
        tb_assetsdoubt.setCenterText("帮助中心");
        tb_assetsdoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the activity returns to whichever screen started it.
                finish();
            }
        });
    }
}
