/*
 * Hosts a web page in a BrowserLayout2 and, for the "API_SHOUHUODIZHI" state, loads the address
 * list keyed by the intent's "id". A WebAppInterface is exposed to the page as "android" and holds
 * mHandler; a message whose what is 257 finishes the screen. The title bar shows the page's title,
 * and both its left button and the back key step back through web history before closing the
 * screen.
 */
package com.tellelor.xiucai.activities.mine.myshowagency;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.BrowserLayout2;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * Mall page opened from a product page (state "API_SHOUHUODIZHI": pick a shipping address). When
 * the page returns an address (JS returnAddress), WebAppInterface.address holds it and this
 * screen closes; the product page passes it on in its onResume.
 */
public class activityActivity extends BaseActivity {
    @ViewInject(R.id.tb_activity)
    private TitleBar tb_activity;
    @ViewInject(R.id.bl_activity)
    private BrowserLayout2 bl_activity;

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity, and
     * handleMessage runs there whichever thread sends the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 257) {
                finish();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_activity;
    }

    @Override
    protected void initView() {
        // The page's scripts reach this object under the name "android"; passing mHandler lets the
        // bridge end this screen.
        bl_activity.addJavascriptInterface(new WebAppInterface(this, "activity", mHandler), "android");
    }

    @Override
    protected void initData() {
        String userId = getIntent().getStringExtra("id");
        // Any other state loads no URL, so the browser stays empty, while the title bar setup
        // below still runs.
        if ("API_SHOUHUODIZHI".equals(getIntent().getStringExtra("state"))) {
            bl_activity.loadUrl("https://ecommerce.shop.example/addresslist.htm?flag=1" + "&key=" + userId);
        }
        tb_activity.setRightButtonVisible(View.GONE);
        bl_activity.setWebViewTitle(new BrowserLayout2.webTitleOnListener() {
            @Override
            public void webTitle(String title) {
                tb_activity.setCenterText(title);
            }

            @Override
            public void errorWeb() {
                // On a load error the page is replaced with the reload page bundled in the app's
                // assets.
                bl_activity.loadUrl("file:///android_asset/doubt/reLoading.html");
            }
        });
        tb_activity.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bl_activity.canGoBack()) {
                    finish();
                } else {
                    bl_activity.goBack();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key only goes to the previous web page when there is one; otherwise the default
        // handling of the back key applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && bl_activity.canGoBack()) {
            bl_activity.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bl_activity.dismissDialog();
        bl_activity.ondestory();
    }
}
