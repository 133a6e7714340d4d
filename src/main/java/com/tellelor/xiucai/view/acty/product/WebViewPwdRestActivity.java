/*
 * Loads the page passed in the "url" extra into BrowserLayout, with a WebAppInterface exposed to
 * its scripts as local_obj, and shows the page title in the toolbar. Only the "payreset" state
 * loads that url; any other state shows the bundled open.html asset. The back arrow always closes
 * the screen instead of stepping back through page history.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.interfaces.WebAppInterface;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.WechatShareManager;
import com.tellelor.xiucai.view.custom.weight.BrowserLayout;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class WebViewPwdRestActivity extends BaseActivity {


    /**
     * Static, so each new instance's initView overwrites it.
     */
    public static WechatShareManager mShareManager;

    @ViewInject(R.id.mBrowserLayout)
    BrowserLayout mBrowserLayout;
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar     mDtoolsBar;
    /**
     * Puts the page kind under "state" and the address under "url", as initView expects.
     */
    public static void start(Activity atx,String state,String extraUrl) {
        atx.startActivity(new Intent(atx, WebViewPwdRestActivity.class).putExtra("state",state).putExtra("url",extraUrl));
        /**activity转化后统一动画入口函数*/
        AnimationUtils.animPage(atx, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_web_view;
    }
    @Override
    protected void initView() {
        mShareManager = WechatShareManager.getInstance(this);
        mBrowserLayout.addJavascriptInterface(new WebAppInterface(this), "local_obj");
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        // A null "state" extra makes this String switch throw NullPointerException.
        switch (getIntent().getStringExtra("state")){
            case "payreset":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;

            default:
                mBrowserLayout.loadUrl("file:///android_asset/open.html");
                break;
        }
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String wTile) {
                // The concatenation shows a null title as the text "null".
                mDtoolsBar.setTitle("" + wTile);
            }

            @Override
            public void errorWeb() {

            }
        });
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
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes BrowserLayout's progress dialog when one exists.
        if (mBrowserLayout.mProgress != null) {
            mBrowserLayout.mProgress.dismiss();
        }
    }

}
