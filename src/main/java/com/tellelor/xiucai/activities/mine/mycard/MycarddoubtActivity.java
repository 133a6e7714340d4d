/*
 * Shows the help page for the card list: after xUtils injects the views, it loads a bundled asset
 * HTML file into a WebView and sets the title bar to 帮助中心, hiding the right icon and making back
 * close the screen.
 */
package com.tellelor.xiucai.activities.mine.mycard;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MycarddoubtActivity extends BaseActivity {
    @ViewInject(R.id.bl_mycarddoubt)
    private WebView bl_mycarddoubt;
    @ViewInject(R.id.tb_mycarddoubt)
    private TitleBar tb_mycarddoubt;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mycarddoubt;
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields that initData then uses.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        bl_mycarddoubt.loadUrl("file:///android_asset/doubt/bankCardLists.html");
        tb_mycarddoubt.setRightimgquearVisible(View.GONE);
        listener();
    }
    private void listener() {
        tb_mycarddoubt.setCenterText("帮助中心");
        tb_mycarddoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
