/*
 * Loads the risk evaluation web page by POSTing the stored user id to it, then shows either the
 * WebView or an error view depending on how the load ends. For each page, the WebViewClient starts
 * a timeout timer. When the page finishes, it checks the network and the page title, and sends the
 * outcome to mHandler as TYPE_CONTENT, TYPE_ERROR or TYPE_TIME_OUT, which then swaps the visible
 * views. The page calls back through the JavaScript object named "android". When it reports a
 * finished evaluation, the risk type is stored and the screen closes, returning RESULT_OK when
 * opened with the matching XC_KEY extra.
 */
package com.tellelor.xiucai.activities.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.tools.NetUtils;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

/**
 * Function: 风险测评页面
 */
public class RiskEvaActivity extends BaseActivity {
    private static final String TAG = RiskEvaActivity.class.getSimpleName();
    /**
     * Used for the first load and for retry; its host is what isEvalPage compares against.
     */
    private static final String EVAL_URL = "http://finance.sample.example/h5/riskApp/evals";
    @ViewInject(R.id.mBrowserLayout)
    WebView mWebView;
    @ViewInject(R.id.tv_title)
    TitleBar mTitleBar;

    @ViewInject(R.id.rl_error_view)
    RelativeLayout mErrorView;

    @ViewInject(R.id.rl_retry)
    RelativeLayout rlRetry;

    private LoadingProgress mProgress;

    private boolean isLoadError = false;
    /**
     * Whether the last handled outcome was content. showContent clears history when recovering
     * from a failure.
     */
    private boolean isLastLoadStatus = true;
    private String mLoadUrl;
    private Timer mTimer;
    /**
     * Value of the XC_KEY extra; stays "" when the intent has no extras.
     */
    private String state = "";
    /**
     * When state equals this, showTop sets RESULT_OK before finishing.
     */
    private final String TAG_RISK_EVA = "com.xiucai.risk.eva";
    /**
     * In milliseconds. A page still below 100 percent progress after 15000 ms is treated as timed
     * out.
     */
    private final int DEFAULT_CONNECTION_TIME_OUT = 15000;//默认请求时间
    private final int TYPE_CONTENT = 0x1001;
    private final int TYPE_ERROR = 0x1002;
    private final int TYPE_TIME_OUT = 0x1003;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_risk_eva;
    }

    @Override
    protected void initView() {
        mTitleBar.setLeftarrowVisible(View.VISIBLE);
        mTitleBar.setRightimgquearVisible(View.GONE);
        mTitleBar.setCenterText("");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        // Back can close the dialog, but a touch outside it cannot.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            state = getIntent().getExtras().getString("XC_KEY");
        }
        initializeWebView();
        // Form-style body "userid=<id>", with an empty id if none is stored. getBytes uses the
        // platform default charset.
        String postData = "userid=" + Utils.getStringData(RiskEvaActivity.this, "id", "");
        mWebView.postUrl(EVAL_URL, postData.getBytes());
        // Retry sends the same POST again. The error view is hidden only when that load ends in
        // showContent.
        rlRetry.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String postData = "userid=" + Utils.getStringData(RiskEvaActivity.this, "id", "");
                mWebView.postUrl(EVAL_URL, postData.getBytes());
            }
        });
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initializeWebView() {
        // API levels above 19 use a hardware layer, and 19 and below use a software layer.
        if (Build.VERSION.SDK_INT > 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android".
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog is shown while progress is below 100 and closed when progress reaches
                // 100.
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
                // Link loads stay in this WebView, and the requested URL is recorded in mLoadUrl.
                mLoadUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new timer is created for each page start and fires once after 15 s. For
                // example, a page stuck at 70 percent then posts TYPE_TIME_OUT and stops this
                // timer. mTimer only points to the latest timer.
                mTimer = new Timer();
                TimerTask mTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView.getProgress() < 100) {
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
                // Cancelled first, so a page that finished is not also reported as timed out.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                // With no network connection, a finished page still counts as an error, so its
                // title is never checked.
                if (!NetUtils.getInstance().haveNetworkConnection(RiskEvaActivity.this)) {
                    isLoadError = true;
                    mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
                } else {
                    Log.i("ZPH", "Title->" + view.getTitle());
                    String mTitle = view.getTitle();
                    byValidation(mTitle);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i("ZPH", "onError1~");
                // Only main-frame failures switch to the error view; failed images or scripts are
                // ignored.
                if (request.isForMainFrame()) {
                    isLoadError = false;
                    mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("ZPH", "onError2~");
                // Every call of this older callback shows the error view.
                isLoadError = false;
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i("ZPH", "onError3~");
                // Certificate errors also end in the error view.
                isLoadError = false;
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
            }
        });
    }

    @SuppressLint("NewApi")
    private void byValidation(String title) {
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
            // Titles containing "h5" in any case are not copied to the title bar, but the content
            // is still shown.
            if (!title.toLowerCase().contains("h5")) {
                mTitleBar.setCenterText(title);
            }
            isLoadError = false;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_CONTENT));
        }
    }

    private void needReset() {
        // Clears back history so navigation cannot return to pages loaded before a failure or a
        // recovery.
        mWebView.clearHistory();
    }

    /**
     * True only when the current URL's host equals EVAL_URL's host, ignoring case. A null URL or a
     * null host gives false. The JavaScript callbacks below use this as a gate.
     */
    private boolean isEvalPage() {
        String url = mWebView.getUrl();
        if (url == null) {
            return false;
        }
        Uri current = Uri.parse(url);
        Uri eval = Uri.parse(EVAL_URL);
        return current.getHost() != null && current.getHost().equalsIgnoreCase(eval.getHost());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_CONTENT:
                    showContent();
                    break;

                case TYPE_ERROR:
                    showFailed();
                    break;
                case TYPE_TIME_OUT:
                    // The timeout closes the progress dialog itself, because onProgressChanged
                    // never reached 100.
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    showFailed();
                    break;
            }
        }
    };

    private void showFailed() {
        isLastLoadStatus = false;
        needReset();
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    private void showContent() {
        if (!isLastLoadStatus) {
            needReset();
        }
        isLastLoadStatus = true;
        // The error view is hidden 500 ms after the WebView is made visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErrorView.setVisibility(View.GONE);
            }
        }, 500);
        mWebView.setVisibility(View.VISIBLE);
    }
    @JavascriptInterface
    public void hiddenTop(String index,String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isEvalPage()) {
                    return;
                }
                mTitleBar.setLeftarrowVisible(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void showTop(int index, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isEvalPage()) {
                    return;
                }
                mTitleBar.setLeftarrowVisible(View.VISIBLE);
                String[] scores=value.split("——");
                Utils.savaData(RiskEvaActivity.this, "riskType",scores[0].toString().trim());
                if(state.equals(TAG_RISK_EVA)){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    finish();
                }
            }
        });

    }

    @JavascriptInterface
    public void andError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
            }
        });
    }
}
