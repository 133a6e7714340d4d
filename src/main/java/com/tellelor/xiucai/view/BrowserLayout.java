/*
 * Wraps a WebView with a loading dialog, an error page that reloads on tap, and a 15-second load
 * timeout. Each page start arms a Timer. At page finish, the timer is cleared and network state
 * plus the page title decide whether the page counts as content or an error. Timer threads and
 * WebView callbacks post messages to TaskHandler, which switches between the WebView and the error
 * view on the handler's thread. setWebViewTitle must be called before the first page finishes, and
 * ondestory releases the WebView and timer.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.callback.XCBrowserBackListener;
import com.tellelor.xiucai.tools.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装了webview布局
 */
public class BrowserLayout extends FrameLayout {

    private final  String TAG = "XC_WebView";

    //加载布局
    private Context mContext = null;
    //获取xml布局里控件
    private WebView mWebView;
    // 缺省页
    private LinearLayout mErrorView;
    //重新加载
    private RelativeLayout mReload;
    /* 状态转换 */
    private Status mStatus;
    /**
     * Created in init, so it is bound to the looper of the thread that constructs the layout;
     * messages from the timer thread are handled there.
     */
    private TaskHandler mHandler;
    public LoadingProgress mProgress = null;
    // 加载失败的网页地址（JS reLoading 时重新加载）
    public String failurl = "";
    // 下一页加载完成后清空历史记录
    public static boolean needClearHistory = false;
    // 当前页面地址（JS 接口在 JavaBridge 线程读取）
    public volatile String pageUrl;
    // 地址
    private String mOriginalUrl;
    //返回是否能继续返回
    private XCBrowserBackListener mxcBrowserBackListener;
    //返回网页标题（如打开不了网页的时候，网页标题为错）
    private webTitleOnListener mwebTitleOnListener;
    /**
     * The last URL routed through shouldOverrideUrlLoading.
     */
    private String mLoadUrl;
    /************************
     * 消息类型
     **************************/
    private final int TYPE_CONTENT = 0x1001;
    private final int TYPE_ERROR = 0x1002;
    private final int TYPE_TIME_OUT = 0x1003;
    private final int TYPE_CLEAR_TIMER_TASK = 0x1004;
    //定时器，处理加载网页超时
    private Timer mTimer;
    /**
     * In milliseconds: a page that has not finished 15 seconds after onPageStarted triggers
     * TYPE_TIME_OUT.
     */
    private final int DEFAULT_CONNECTION_TIME_OUT = 15000;

    public BrowserLayout(Context context) {
        this(context, null);
    }

    /**
     * Child lookup and WebView setup happen in onFinishInflate, which the framework calls only
     * when this layout is inflated from XML.
     */
    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * title 回调回去
     */
    public interface webTitleOnListener {
        /**
         * Receives the page title once byValidation accepts it.
         */
        void webTitle(String TitleName);

        /**
         * Called for main-frame load errors before the error page is shown.
         */
        void errorWeb();

    }

    @JavascriptInterface
    private void init(Context context) {
        // Inflated with this as root and attached, so the layout's views become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.xc_browser_layout, this, true);
        mContext = context;
        mStatus = Status.NORMAL;
        mHandler = new TaskHandler();
    }

    // 内容显示
    public enum Status {
        NORMAL, ERROR;

        String msg;
    }

    @Override
    protected void onFinishInflate() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        mErrorView = (LinearLayout) findViewById(R.id.ll_error_view);
        mReload = (RelativeLayout) findViewById(R.id.rl_retry);

        // The net effect of these two calls is GONE; the WebView stays hidden until the first
        // TYPE_CONTENT message reaches showContent.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

        // 缺省页的id，单击事件里据此区分
        mErrorView.setId(-1);
        mErrorView.setOnClickListener(mClickListener);//缺省页单击事件
        // The progress dialog is created before the Chrome client is installed, because
        // onProgressChanged uses mProgress without a null check.
        initializeProgressDialog(mContext);
        initializeContentView(mContext);
    }

    private void initializeProgressDialog(Context ctx) {


        mProgress = LoadingProgress.createDialog(ctx);
        mProgress.onWindowFocusChanged(false, ctx.getString(R.string.txt_loading));
        // Not cancelable, so only progress reaching 100, the timeout or dismissDialog closes it.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
    }


    protected void initializeContentView(Context ctx) {

        // API levels above 19 get a hardware layer; 19 and below fall back to software rendering.
        if (Build.VERSION.SDK_INT > 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 滚动条
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置网页编码
        mWebView.getSettings().setBuiltInZoomControls(false);//缩放，设置为不能缩放

        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setUseWideViewPort(true);
        // 设置缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //不启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        mWebView.setWebViewClient(new XCWbViewClient());
        mWebView.setWebChromeClient(new XCWbChormClient());

    }


    private class XCWbViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded into this same WebView; returning true tells WebView the
            // host handled it, and onPageStarted then runs for the new load.
            mLoadUrl = url;
            view.loadUrl(url);
            return true;
        }

        /**
         * Notify the host application that a page has started loading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // pageUrl is volatile because the JS bridge reads it on its own thread.
            pageUrl = url;
            //设置定时器
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            TimerTask mTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread; posting the message moves timeout handling to
                    // the handler's thread.
                    mHandler.sendMessage(mHandler.obtainMessage(TYPE_TIME_OUT));
                }
            };
            mTimer.schedule(mTask, DEFAULT_CONNECTION_TIME_OUT);
        }

        /**
         * Notify the host application that a page has finished loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mTimer != null) {
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_CLEAR_TIMER_TASK));
            }
            // Static, so the flag is shared by every instance. It is reset before clearing, so one
            // finished page consumes it.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }

            // With no network, the page is treated as an error even though it finished; otherwise
            // the title decides.
            if (!NetUtils.getInstance().haveNetworkConnection(mContext)) {
                mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
            } else {
                byValidation(view.getTitle());
            }
            // The back listener learns after each finished page whether history allows going back.
            if (mxcBrowserBackListener != null)
                mxcBrowserBackListener.canBack(canGoBack());

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Sub-resource failures such as images are ignored; only a main-frame failure shows
            // the error page.
            if (!request.isForMainFrame()) {
                return;
            }
            // Used without a null check, so setWebViewTitle must have been called before any
            // main-frame error.
            mwebTitleOnListener.errorWeb();
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Also reached for main-frame errors through the request variant's super call.
            failurl = failingUrl;
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));


        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the request, so an SSL error aborts the
            // load, and the error page is then shown.
            super.onReceivedSslError(view,handler,error);
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        }
    }


    private class XCWbChormClient extends WebChromeClient {

        /**
         * Tell the host application the current progress of loading a page.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Any value below 100 shows the dialog if it is hidden, so it appears on the first
            // progress update of each load and closes at 100.
            if (newProgress == 100) {
                mProgress.dismiss();
            } else {
                if (!mProgress.isShowing()) {
                    mProgress.show();
                }
            }

        }

        /**
         * Notify the host application of a change in the document title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is not used here; byValidation reads view.getTitle() when the page
            // finishes.
            super.onReceivedTitle(view, title);

        }


    }

    /**
     * xc 自定义截取判断
     *
     * @param title
     */
    private void byValidation(String title) {
        // Matching uses substrings, and "error", "apache" and "h5" are matched case-insensitively.
        // For example, "HTTP 404" hits the "404" branch and sends TYPE_ERROR, while "Home" reaches
        // the last branch, goes to webTitle("Home"), then sends TYPE_CONTENT.
        if (TextUtils.isEmpty(title)) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains(mContext.getString(R.string.not_find_web))) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains(mContext.getString(R.string.can_not_open_web))) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.toLowerCase().contains("error")) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.toLowerCase().contains("apache")) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains("404")) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.contains("500")) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else if (title.toLowerCase().contains("h5")) {
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
        } else {
            if (!title.toLowerCase().contains("h5"))
                mwebTitleOnListener.webTitle(title);
            mHandler.sendMessage(mHandler.obtainMessage(TYPE_CONTENT));
        }
    }

    /**
     * Handles all state changes on its looper's thread, so the timer and WebView callbacks never
     * touch views directly.
     */
    private class TaskHandler extends Handler {

        public TaskHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_CONTENT:
                    showContent();
                    break;
                case TYPE_ERROR:
                    showErrorMsg();
                    break;
                case TYPE_TIME_OUT:
                    // On timeout, the timer is cleared only if the page is still incomplete;
                    // loading then stops and the error page is shown.
                    if (mWebView.getProgress() < 100) {
                        clearTimerTask();
                    }
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }

                    mWebView.stopLoading();
                    showErrorMsg();
                    break;
                case TYPE_CLEAR_TIMER_TASK:
                    clearTimerTask();
                    break;
            }
        }
    }

    private void clearTimerTask() {
        // Reached only after a timer was created, because TYPE_CLEAR_TIMER_TASK is sent only when
        // mTimer is non-null and TYPE_TIME_OUT comes from a timer task.
        mTimer.cancel();
        mTimer.purge();
    }


    // 重置状态
    public void needReset() {

        // After this, canGoBack() is false because no earlier entries remain.
        mWebView.clearHistory();
    }


    /**
     * 显示内容
     */
    private void showContent() {
        // Recovering from an error clears history, so going back cannot return to the failed page.
        if (Status.ERROR == mStatus) {
            needReset();
        }
        mStatus = Status.NORMAL;
        // The WebView appears at once, but the error view hides 500 ms later; ondestory removes
        // this pending runnable along with queued messages.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mErrorView.setVisibility(View.GONE);
            }
        }, 500);


        mWebView.setVisibility(View.VISIBLE);

    }

    /**
     * 显示缺省页
     */
    private void showErrorMsg() {

        // Clears history, then shows the error view in place of the WebView.
        mStatus = Status.ERROR;
        needReset();
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    /**
     * xc 页面单击事件
     */
    View.OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // -1 is the id given to the error view in onFinishInflate; a tap reloads
                // mOriginalUrl and throws if setOriginalUrl was never called.
                case -1:
                    if (mOriginalUrl != null) {
                        mWebView.loadUrl(mOriginalUrl);
                    } else {
                        throw new IllegalArgumentException("You doesn't initialize the original Url at first.");
                    }
                    break;
            }
        }
    };


    public void setOriginalUrl(String url) {
        mOriginalUrl = url;
    }

    /**
     * 当前页是否还能继续返回
     *
     * @param l
     */
    public void setXcBrowserBackListener(XCBrowserBackListener l) {
        this.mxcBrowserBackListener = l;
    }

    /**
     * 返回webView标题
     */
    public void setWebViewTitle(webTitleOnListener l) {
        this.mwebTitleOnListener = l;
    }


    public void loadUrl(String url) {
        // A javascript: URL runs script in the current page, so pageUrl keeps the page's address.
        if (!url.startsWith("javascript:")) {
            pageUrl = url;
        }
        mWebView.loadUrl(url);
    }


    /**
     * xc POST方式加载网页
     *
     * @param url
     * @param postData
     */
    public void postUrl(String url, byte[] postData) {
        // pageUrl is not set here; onPageStarted sets it when the POST load begins.
        mWebView.postUrl(url, postData);
    }

    /******************WebView返回
     *
     *
     *       * 当前窗口是否还有返回的历史纪录
     *       */
    public boolean canGoBack() {
        // Returns false after ondestory has set the WebView to null.
        return mWebView != null ? mWebView.canGoBack() : false;
    }
//       * 当前窗口是否还有前进的历史纪录

    public boolean canGoForward() {
        return mWebView != null ? mWebView.canGoForward() : false;
    }

    /**
     * xc WebView返回
     */
    public void goBack() {
        if (mWebView != null)
            mWebView.goBack();
    }

    /**
     * 前进
     */
    public void goForward() {
        if (mWebView != null)
            mWebView.goForward();
    }

    /**
     * xc 加入接口
     *
     * @param appInterface
     * @param name
     */
    public void addJavascriptInterface(Object appInterface, String name) {
        // Gives a WebAppInterface a back-reference to this layout before registering it; WebView
        // exposes the object to pages loaded after this call.
        if (appInterface instanceof WebAppInterface) {
            ((WebAppInterface) appInterface).browser = this;
        }
        mWebView.addJavascriptInterface(appInterface, name);
    }

    /**
     * 获取webView
     * @return
     */
    public WebView getWebView(){
        // Returns null after ondestory.
        return mWebView != null ? mWebView : null;
    }

    /**
     * 关闭加载框
     */
    public void dismissDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * 页面销毁时释放WebView与定时器
     */
    public void ondestory() {
        // Drops queued messages and the delayed hide runnable, and cancels the timer so that no
        // timeout arrives after teardown. The WebView is detached from its parent before destroy.
        // Afterwards loadUrl, postUrl and addJavascriptInterface must not be called, because
        // mWebView is null.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

}
