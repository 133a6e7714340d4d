/*
 * Shows the bundled version notes in a WebView under a title bar whose back button finishes the
 * activity.
 */
package com.tellelor.xiucai.activities.mine.about;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class VersionDes extends BaseActivity {
    @ViewInject(R.id.tb_des)
    private TitleBar tb_des;
    @ViewInject(R.id.wv_des)
    private WebView wv_des;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_version_des;
    }

    @Override
    protected void initView() {
        tb_des.setCenterText("版本说明");
        tb_des.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionDes.this.finish();
            }

        });
        tb_des.setRightimgquearVisible(View.GONE);
        wv_des.loadUrl("file:///android_asset/doubt/edition.html");
    }

    /**
     * Nothing to fetch, because the page content is static.
     */
    @Override
    protected void initData() {

    }
}
