/*
 * Help page for personal info settings: a title bar with a back action above a WebView that loads
 * a bundled HTML page. Views are bound through xUtils injection in initView, and initData then
 * configures them.
 */
package com.tellelor.xiucai.activities.mine.personinfo;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonhelperActivity extends BaseActivity {
    @ViewInject(R.id.bl_personhelperdoubt)
    private WebView bl_personhelperdoubt;
    @ViewInject(R.id.tb_personhelperdoubt)
    private TitleBar tb_personhelperdoubt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personhelper;
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields of this activity so the title bar and WebView can be used
        // in initData.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tb_personhelperdoubt.setRightimgquearVisible(View.GONE);
        // The page is read from the app's assets folder, so it needs no network.
        bl_personhelperdoubt.loadUrl("file:///android_asset/doubt/personalInfoSetting.html");
        Listener();
    }

    private void Listener() {
        tb_personhelperdoubt.setCenterText("帮助中心");

        tb_personhelperdoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
