/*
 * Shows the help page for binding a card: once xUtils injects the views, it loads a bundled HTML
 * file from assets into a WebView and sets the title bar to 帮助中心, with the question icon hidden
 * and a back button that closes the screen.
 */
package com.tellelor.xiucai.activities.mine.mycard;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BindCarddoubtActivity extends BaseActivity {
    @ViewInject(R.id.bl_bindcarddoubt)
    private WebView bl_bindcarddoubt;
    @ViewInject(R.id.tb_bindcarddoubt)
    private TitleBar tb_bindcarddoubt;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_carddoubt;
    }

    @Override
    protected void initView() {
        // The @ViewInject fields stay null until this call, and initData uses them.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tb_bindcarddoubt.setRightimgquearVisible(View.GONE);
        bl_bindcarddoubt.loadUrl("file:///android_asset/doubt/bindCard.html");
        Listener();
    }
    private void Listener() {
        tb_bindcarddoubt.setCenterText("帮助中心");
        tb_bindcarddoubt.setRightimgquearVisible(View.GONE);
        tb_bindcarddoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
