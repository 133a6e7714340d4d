/*
 * Shows the web page whose address arrives as the XC_KEY extra, wrapping a WebView with loading,
 * error and timeout handling. initializeWebView configures the view and its clients, then loads
 * the page. Each page start arms a 15-second timer; each page finish cancels it, checks the
 * network and classifies the page title. The outcomes reach the UI as TYPE_CONTENT, TYPE_ERROR or
 * TYPE_TIME_OUT messages on mHandler, which switch between the WebView and the error panel. Page
 * script can call shakyPage through the android bridge, which acts only while the current page
 * shares the starting address's host, and routes to login, identity or product screens.
 */
package com.tellelor.xiucai.activities.financing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.tools.NetUtils;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

public class MineFinancBannerDetail extends BaseActivity {

    public WebView mWebView;
    @ViewInject(R.id.tb_title)
    TitleBar mTbTitle;
    @ViewInject(R.id.rl_error_view)
    RelativeLayout mErrorView;
    @ViewInject(R.id.rl_reload)
    RelativeLayout mReload;

    /**
     * Starting address from the XC_KEY extra. Its host is the reference that isTrustedPage
     * compares the current page against.
     */
    private String URL="";
    private Timer mTimer;
    private String mLoadUrl;
    /**
     * Marked volatile because onPageStarted writes it on the UI thread while shakyPage, called
     * from page script, reads it on a WebView background thread.
     */
    private volatile String mPageUrl;
    private boolean isLoadError=false;
    /**
     * Remembers whether the last shown state was content, so showContent clears history only when
     * coming back from an error.
     */
    private boolean isLastLoadStatus=true;
    private LoadingProgress mProgress;
    /**
     * In milliseconds: 15000 = 15 s before an unfinished page counts as timed out.
     */
    private final int DEFAULT_CONNECTION_TIME_OUT = 15000;
    private final int TYPE_CONTENT = 0x1001;
    private final int TYPE_ERROR = 0x1002;
    private final int TYPE_TIME_OUT = 0x1003;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_financ_banner_detail;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.browserLayout);
        // getExtras() must be non-null here, so the screen has to be started with an extras bundle
        // carrying XC_KEY.
        URL=getIntent().getExtras().getString("XC_KEY");
        if (TextUtils.isEmpty(URL)){

        }
    }

    @Override
    protected void initData() {
        mTbTitle.setCenterText("");
        mTbTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTbTitle.setRightButtonVisible(View.GONE);

        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false,getString(R.string.txt_loading));
        initializeWebView();

        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current page. A good title on finish then sends TYPE_CONTENT, which
                // makes the WebView visible again.
                mWebView.reload();
            }
        });
    }

    private void initializeWebView() {
        // Above API 19 the view draws on a hardware layer; on 19 and below it uses a software
        // layer.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 开启JavaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置支持缩放
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 关闭DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // 添加javascript接口
        mWebView.addJavascriptInterface(this, "android");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the dialog is shown if it is hidden; at exactly 100 it is dismissed,
                // so it closes once per finished load.
                if (newProgress == 100) {
                    mProgress.dismiss();
                } else {
                    if (!mProgress.isShowing()) {
                        mProgress.show();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView. Returning true tells WebView the
                // navigation was handled here.
                mLoadUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageUrl = url;
                //设置WebView超时时间
                mTimer = new Timer();
                TimerTask mTask = new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the timer's own thread, so the progress check and
                        // the message are moved onto the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //超时后,首先判断页面加载进度
                                if (mWebView.getProgress() < 100) {
                                    // Example: a page stuck at 70% after 15 s sends TYPE_TIME_OUT
                                    // and stops the timer; a page already at 100% sends nothing.
                                    mHandler.sendMessage(mHandler.obtainMessage(TYPE_TIME_OUT));
                                    mTimer.cancel();
                                    mTimer.purge();
                                }
                            }
                        });
                    }
                };
                mTimer.schedule(mTask, DEFAULT_CONNECTION_TIME_OUT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                // A finished load with no network connection counts as a failure, even if WebView
                // rendered something.
                if (!NetUtils.getInstance().haveNetworkConnection(MineFinancBannerDetail.this)) {
                    isLoadError = true;
                    mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
                } else {
                    String mTitle=view.getTitle();
                    byValidation(mTitle);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error panel; failing subresources such as
                // images or scripts do not.
                if (request.isForMainFrame()) {
                    mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the request, and the error panel is then
                // shown.
                super.onReceivedSslError(view, handler, error);
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older-API error callback has no main-frame check, so any failure it reports
                // shows the error panel.
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
            }

        });
        // Seeding mPageUrl before the first load lets isTrustedPage compare hosts even before
        // onPageStarted has run.
        mPageUrl = URL;
        mWebView.loadUrl(URL);
    }

    /**
     * Classifies a finished page by its title, checking in order: empty, either localized
     * not-found or cannot-open string, 'error' or 'apache' ignoring case, '404', then '500'. Each
     * of these means failure, and anything else is content. Example: 'Server Error' fails at the
     * 'error' check. 'H5 Activity' passes and sends TYPE_CONTENT, but the bar title stays
     * unchanged because it contains 'h5'.
     */
    private void byValidation(String title){
        if (TextUtils.isEmpty(title)) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains(getString(R.string.not_find_web))) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains(getString(R.string.can_not_open_web))) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.toLowerCase().contains("error")) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.toLowerCase().contains("apache")) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains("404")) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains("500")) {
            isLoadError = true;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else {
            if (!title.toLowerCase().contains("h5")) {
                mTbTitle.setCenterText(title);
            }
            isLoadError = false;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_CONTENT));
        }
    }

    /**
     * Drops the WebView's back history so entries from around a failed load are not kept.
     */
    private void needReset() {
        mWebView.clearHistory();
    }

    /**
     * Hides the WebView behind the error panel and marks the last state as failed, so the next
     * success clears history again.
     */
    private void showFailed() {
        needReset();
        isLastLoadStatus = false;
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    private void showContent() {
        if (!isLastLoadStatus) {
            needReset();
        }
        isLastLoadStatus = true;
        // The WebView becomes visible at once, while the error panel is hidden only 500 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErrorView.setVisibility(View.GONE);
            }
        }, 500);
        mWebView.setVisibility(View.VISIBLE);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_CONTENT://加载成功
                    showContent();
                    break;

                case TYPE_ERROR://加载失败
                    showFailed();
                    break;

                case TYPE_TIME_OUT://超时
                    //默认请求超时时间为15s,因此当wevView加载时间达到默认值时设置超时异常
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    showFailed();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen instead of stepping back through web history; super still
        // runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void shakyPage(String name, int type, String url) {//接受页面触发事发给自己的消息
        // Returns early unless the starting address and the current page share a host, compared
        // ignoring case.
        if (!isTrustedPage()) {
            return;
        }
        // Types 1 and 0 branch the same way on the saved login id and realStatus. With no id the
        // user goes to LoginActivity; with an id and realStatus 1 the flow goes onward; otherwise
        // it goes to IDNoActivity. Other type values do nothing. Type 1 goes onward to
        // ProductDetailActivity with the url as producturl.
        if (1 == type) {
            if (!"".equals(Utils.getStringData(this, "id", ""))) {
                if (1 == Utils.getIntData(this, "realStatus", 1)) {//已经登录，已经认证
                    Intent intent = new Intent(this, ProductDetailActivity.class);
                    intent.putExtra("id", Utils.getStringData(this, "id", ""));
                    intent.putExtra("realState", Utils.getIntData(this, "realStatus", 0));
                    intent.putExtra("producturl", url);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, IDNoActivity.class).putExtra("state", "PageShop"));
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class).putExtra("state", name).putExtra("statead", "PageShop"));
            }
        } else if (type == 0) {
            if (!TextUtils.isEmpty(Utils.getStringData(this, "id", ""))) {
                if (1 == Utils.getIntData(this, "realStatus", 1)) {//已经登录，已经认证
                    Intent intent = new Intent(this, MineFinancDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // Type 0 goes onward to MineFinancDetailActivity with XC_KEY set to the string
                    // '-1', the page url as XC_URL, and state 1.
                    bundle.putString("XC_KEY",String.valueOf(-1));
                    bundle.putString("XC_URL", url);
                    bundle.putInt("state", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, IDNoActivity.class).putExtra("state", "PageShop").putExtra("url", url));
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class).putExtra("state", name).putExtra("statead", "PageShop").putExtra("url", url));
            }
        }
    }

    private boolean isTrustedPage() {
        // Returns false when URL is empty, when either address has no host, or when mPageUrl is
        // null. Hosts that differ only in letter case still match.
        String host = TextUtils.isEmpty(URL) ? null : Uri.parse(URL).getHost();
        String page = mPageUrl;
        return host != null && page != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
