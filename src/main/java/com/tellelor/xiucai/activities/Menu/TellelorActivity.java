/*
 * Screen that shows a web page in BrowserLayout2 under a title bar with its right-hand controls
 * hidden. It loads the url extra from the starting intent. When that extra is empty or absent, it
 * loads a bundled reload page from assets and sets the title to 'reload'. The browser's title
 * callback copies each page title into the bar, its error callback swaps in the same asset page,
 * and the left button finishes the screen.
 */
package com.tellelor.xiucai.activities.Menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity2;
import com.tellelor.xiucai.view.BrowserLayout2;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *TELLELOR
 */
public class TellelorActivity extends BaseActivity2 {

    @ViewInject(R.id.tb_dongjingcenter)
    private TitleBar tb_dongjingcenter;
    @ViewInject(R.id.mBrowserLayout2)
    private BrowserLayout2 mBrowserLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tellelor);
        // Injection must come after setContentView; otherwise the @ViewInject fields stay null and
        // the calls below fail.
        x.view().inject(this);
        tb_dongjingcenter.setRightButtonVisible(View.GONE);
        tb_dongjingcenter.setRightFilterLayoutVisible(View.GONE);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            mBrowserLayout2.loadUrl(getIntent().getStringExtra("url"));
        } else {
            tb_dongjingcenter.setCenterText("重新加载");
            mBrowserLayout2.loadUrl("file:///android_asset/doubt/reLoading.html");
        }
        mBrowserLayout2.setWebViewTitle(new BrowserLayout2.webTitleOnListener() {
            @Override
            public void webTitle(String webViewTitle) {
                tb_dongjingcenter.setCenterText(webViewTitle);
            }

            @Override
            public void errorWeb() {
                mBrowserLayout2.loadUrl("file:///android_asset/doubt/reLoading.html");
            }
        });

        tb_dongjingcenter.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
