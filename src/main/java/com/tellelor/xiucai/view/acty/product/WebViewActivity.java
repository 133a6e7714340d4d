/*
 * Shows a web page inside BrowserLayout, picking the page from the "state" and "url" intent extras
 * and exposing a WebAppInterface to the page's scripts as local_obj. initView sets up the WebView
 * and loads the page, while initListeter copies the page title into the toolbar and wires the back
 * arrow. goUrl repeats the back-arrow logic for other callers. For the payment and card-related
 * states, going back reloads the starting url with history cleared instead of returning to earlier
 * pages; onResume does the same once when jsState is 7.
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

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {


    /**
     * Static, so each new instance's initView replaces it, and it stays reachable after the
     * activity ends.
     */
    public static WechatShareManager mShareManager;

    /**
     * Static, so it holds the url of whichever instance most recently ran initView.
     */
    public static String url = "";
    @ViewInject(R.id.mBrowserLayout)
    BrowserLayout mBrowserLayout;
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar     mDtoolsBar;

    /**
     * Both start variants put the page kind under "state" and the address under "url", which
     * initView reads back.
     */
    public static void start(Activity atx,String state,String extraUrl) {
        atx.startActivity(new Intent(atx, WebViewActivity.class).putExtra("state",state).putExtra("url",extraUrl));
        /**activity转化后统一动画入口函数*/
        AnimationUtils.animPage(atx, 0);
    }

    /**
     * Same as the three-argument start, but also puts state2 under the "jsState" extra.
     */
    public static void start(Activity atx,String state,String extraUrl,int state2) {
        atx.startActivity(new Intent(atx, WebViewActivity.class).putExtra("state",state).putExtra("url",extraUrl).putExtra("jsState",state2));
        /**activity转化后统一动画入口函数*/
        AnimationUtils.animPage(atx, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        mShareManager = WechatShareManager.getInstance(this);
        // Scripts on the loaded page reach the WebAppInterface through the name local_obj, so page
        // code depends on this exact string.
        mBrowserLayout.addJavascriptInterface(new WebAppInterface(this), "local_obj");
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        mBrowserLayout.getWebView().getSettings().setDomStorageEnabled(true);
        mBrowserLayout.getWebView().getSettings().setDatabaseEnabled(true);

        // Web databases are kept in the app's cache directory.
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();
        mBrowserLayout.getWebView().getSettings().setDatabasePath(dir);
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        // A switch on a null String throws NullPointerException, so a "state" extra is required.
        // Every listed state loads the intent's url; any other value loads the bundled open.html
        // asset.
        switch (getIntent().getStringExtra("state")){
            case "buy":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "auth":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "payreset":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "marquee":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "H5":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "share":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "bindCard":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "unbankCard":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "banner":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "PDF":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;
            case "hetong":
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                break;

            default:
                mBrowserLayout.loadUrl("file:///android_asset/open.html");
                break;
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {

        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String wTile) {
                // The concatenation turns a null title into the text "null" instead of throwing.
                mDtoolsBar.setTitle("" + wTile);
            }
            @Override
            public void errorWeb() {

            }
        });
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no in-page history left, the arrow closes the screen.
                if (!mBrowserLayout.canGoBack()) {
                    finish();
                }else{
                    // For these states, going back means restarting: needClearHistory is set
                    // before the starting url is reloaded, so the arrow returns to the first page
                    // of the flow rather than the previous page. Every other state steps back one
                    // page.
                    switch (getIntent().getStringExtra("state")){
                        case "buy":
                        case "auth":
                        case "payreset":
                        case "bindCard":
                        case "unbankCard":
                            BrowserLayout.needClearHistory=true;
                            mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                            break;

                        default:
                            mBrowserLayout.goBack();
                            break;
                    }
                }
            }
        });

    }

    /**
     * Makes the same decision as the back arrow, for code that holds a reference to this activity.
     */
    public void goUrl(){
        if (!mBrowserLayout.canGoBack()) {
            finish();
        }else{
            switch (getIntent().getStringExtra("state")){
                case "buy":
                case "auth":
                case "payreset":
                case "bindCard":
                case "unbankCard":
                    BrowserLayout.needClearHistory=true;
                    mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                    break;

                default:
                    mBrowserLayout.goBack();
                    break;
            }
        }
    }
    @Override
    protected int statusColor() {
        return 0;
    }
    /**
     * 为7时，onResume中清除历史并重新加载页面
     */
    public int jsState = 0;

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Checked on every resume, including the first after creation; setting jsState back to
            // 0 afterwards makes the reload happen only once each time it is set to 7.
            if (7 == jsState) {
                BrowserLayout.needClearHistory = true;
                mBrowserLayout.loadUrl(getIntent().getStringExtra("url"));
                jsState = 0;
            }
        }catch (Exception ex){
            LogUtil.d(ex.getMessage());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog BrowserLayout holds as the activity goes away.
        if (mBrowserLayout != null) {
            mBrowserLayout.dismissDialog();
        }
    }
}
