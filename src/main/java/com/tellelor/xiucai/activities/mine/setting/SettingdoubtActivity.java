/*
 * Shows a help page inside the app: it hides the title bar's right image, loads a bundled HTML
 * page into the web view, and sets the title and a back button that closes the screen. initData
 * dereferences both injected views, so they must be non-null by the time it runs.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SettingdoubtActivity extends BaseActivity {
    @ViewInject(R.id.tb_settingdoubt)
    private TitleBar tb_settingdoubt;
    @ViewInject(R.id.bl_settingdoubt)
    private WebView bl_settingdoubt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settingdoubt;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tb_settingdoubt.setRightimgquearVisible(View.GONE);
        bl_settingdoubt.loadUrl("file:///android_asset/doubt/setting.html");
        Listener();
    }

    private void Listener() {
        //设置标题文字
        tb_settingdoubt.setCenterText("帮助中心");
        tb_settingdoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
