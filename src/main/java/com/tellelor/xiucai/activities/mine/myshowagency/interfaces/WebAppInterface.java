/*
 * Bridge that a WebView page calls from JavaScript to open the app's login, identity,
 * payment-password, recharge and product screens, or to reload shop pages in browser views held in
 * static fields. Each exposed method first checks the loaded page through isSitePage, then
 * branches on TAG, the screen that built this instance, and on saved values such as id,
 * realStatus, isUsePayPsw and bankCardCount. Screen-changing work is posted to the main looper
 * because these calls arrive on another thread. The browser field must be set before any call, or
 * every method returns without acting.
 */
package com.tellelor.xiucai.activities.mine.myshowagency.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.mybalance.AccountRechargeActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.AgencyTypeCartActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.PayPwdKeyActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.activities.mine.setting.PayPwdSetActivity;
import com.tellelor.xiucai.callback.CXReloadingLisetener;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BrowserLayout;
import com.tellelor.xiucai.view.BrowserLayout2;

import org.privemex.android.key.TradePwdPopUtils;

public class WebAppInterface {

    /**
     * Chooses the branch each method takes; the values compared are "Collection", "ProductDetail",
     * "Agency" and "activity".
     */
    private String TAG = null;
    Context context;
    /**
     * Static, so the address from returnAddress is shared by all instances and is there for
     * whoever handles message 257.
     */
    public static String address="";
    /**
     * Holds the URL captured by reLoading for its posted runnable, which reads this field when it
     * runs rather than when it was posted.
     */
    public String failurl="";// 失败的网页
    /**
     * 0 lets showKeyBroad open a password screen; 1 blocks it until the timer clears it.
     */
    private int keyboardOpening = 0;
    private Handler mHandler;
    private TradePwdPopUtils pop;
    private TradePwdPopUtils popu;
    /** 载入本接口的网页布局，由 BrowserLayout.addJavascriptInterface 设置 */
    public BrowserLayout browser;

    /**
     * Leaves context, TAG and mHandler unset, and no setter exists for context or mHandler.
     */
    public WebAppInterface() {
    }

    public WebAppInterface(Context c, String tag) {
        context = c;
        this.setTAG(tag);
    }
    /**
     * Only this constructor supplies the handler that returnAddress signals.
     */
    public WebAppInterface(Context c, String tag,Handler handler) {
        context = c;
        this.setTAG(tag);
        this.mHandler = handler;
    }


    /**
     * 链接失败，允许重新刷新
     */
    public void setReloading(CXReloadingLisetener mCXReloadingLisetener) {
        this.cxreloading = mCXReloadingLisetener;
    }

    /**
     * Read only by the Collection branch of reLoading.
     */
    private CXReloadingLisetener cxreloading;

    /** 只有秀社商城（shop.example 及其子域名）的页面和本地重载页可以调用这些接口 */
    private boolean isSitePage() {
        // With no browser or no loaded URL, every bridge call is refused.
        String page = browser == null ? null : browser.pageUrl;
        if (page == null) {
            return false;
        }
        // Local asset pages pass without a host check.
        if (page.startsWith("file:///android_asset/")) {
            return true;
        }
        // The host match ignores case, and the leading dot in the suffix check stops a longer host
        // that only ends in the same letters from matching.
        String host = Uri.parse(page).getHost();
        return host != null && (host.equalsIgnoreCase("shop.example") || host.toLowerCase().endsWith(".shop.example"));
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @JavascriptInterface
    public void showInfoFromJs(String state) {
        if (!isSitePage()) return;
        // An empty saved id means no login; the login screen gets the page state plus this TAG as
        // "statead" so it knows which screen to return to.
        if ("".equals(Utils.getStringData(context, "id", ""))) {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("state", state).putExtra("statead", getTAG()));

        } else {
            if ("Collection".equals(getTAG())) {
                // Only a realStatus of 1 counts as verified; any other value, including the
                // default 0, sends the user to the ID screen.
                if (1 == Utils.getIntData(context, "realStatus", 0)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {//JS回调不在主线程，需切到主线程执行
                        @Override
                        public void run() {
                            FragmentCollection.loginSuccess(Utils.getStringData(context, "id", ""));
                        }
                    });
                } else {
                    context.startActivity(new Intent(context, IDNoActivity.class).putExtra("state", "Collection"));
                }
            } else if ("ProductDetail".equals(getTAG())) {
                if (1 == Utils.getIntData(context, "realStatus", 0)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ProductDetailActivity.loginSuccess(Utils.getStringData(context, "id", ""));
                        }
                    });
                } else {
                    context.startActivity(new Intent(context, IDNoActivity.class).putExtra("state", "ProductDetail"));
                }
            }
        }
    }

    /**
     * 开启支付密码
     */
    @JavascriptInterface
    public void showKeyBroad() {
        if (!isSitePage()) return;
        // A null TAG passes this check, since only the empty string is excluded.
        if (keyboardOpening == 0 && !"".equals(getTAG())) {
            // With a payment password in use, the key-entry screen opens with "stated" set to
            // "jsPwd"; without one, the user is sent to set a password first.
            if (true == Utils.getBooleanData(context, "isUsePayPsw", false)) {
                context.startActivity(new Intent(context, PayPwdKeyActivity.class).putExtra("state", getTAG()).putExtra("stated", "jsPwd"));

            } else {
                context.startActivity(new Intent(context, PayPwdSetActivity.class).putExtra("state", getTAG()));

            }
            keyboardOpening = 1;
        }

        //800毫秒后重置，允许再次调起键盘
        CountDownTimer cdtTime=   new CountDownTimer(800,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                keyboardOpening = 0;
            }
        };
        cdtTime.start();
    }

    /**
     * 跳转充值
     */
    @JavascriptInterface
    public void goReCharge(String state) {//跳转充值界面
        if (!isSitePage()) return;
        if (null != getTAG()) {
            // Only a count of exactly 1 goes to recharge; 0, 2 or more go to card binding, and the
            // JS argument is passed on as "url".
            if (1 == Utils.getIntData(context, "bankCardCount", 0)) {
                context.startActivity(new Intent(context, AccountRechargeActivity.class).putExtra("state", getTAG()).putExtra("url", state));
            } else {
                context.startActivity(new Intent(context, BindCardActivity.class).putExtra("state", getTAG()).putExtra("url", state));
            }
        }
    }

    @JavascriptInterface
    public void backMenu() {
        if (!isSitePage()) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {//JS回调不在主线程，需切到主线程执行
            @Override
            public void run() {
                if (null != getTAG()) {
                    if ("Collection".equals(getTAG())) {
                        // A logged-in, verified user reloads the shop home with the id as key;
                        // otherwise the key is left empty.
                        if (!"".equals(Utils.getStringData(context, "id", "")) && 1 == Utils.getIntData(context, "realStatus", 0)) {//已登录且已实名
                            FragmentCollection.bl_browseragency.loadUrl("https://shop.example?key=" + Utils.getStringData(context, "id", ""));
                        } else {
                            FragmentCollection.bl_browseragency.loadUrl("https://shop.example?key=");
                        }
                        // Set for Collection and Agency only; the ProductDetail branch leaves it
                        // untouched.
                        BrowserLayout2.needClearHistory = true;//清理历史记录
                    } else if ("Agency".equals(getTAG())) {
                        if (!"".equals(Utils.getStringData(context, "id", "")) && 1 == Utils.getIntData(context, "realStatus", 0)) {
                            AgencyTypeCartActivity.bl_browsershopping.loadUrl("https://shop.example?key=" + Utils.getStringData(context, "id", ""));
                        } else {
                            AgencyTypeCartActivity.bl_browsershopping.loadUrl("https://shop.example?key=");
                        }
                        BrowserLayout2.needClearHistory = true;
                    } else if ("ProductDetail".equals(getTAG())) {
                        if (!"".equals(Utils.getStringData(context, "id", "")) && 1 == Utils.getIntData(context, "realStatus", 0)) {
                            ProductDetailActivity.bl_product.loadUrl("https://shop.example?key=" + Utils.getStringData(context, "id", ""));
                        } else {
                            ProductDetailActivity.bl_product.loadUrl("https://shop.example?key=");
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void shakyPage(String state, int num, String phurl) {
        if (!isSitePage()) return;
        if ("Collection".equals(getTAG())) {
            if ("".equals(Utils.getStringData(context, "id", ""))) {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("state", state).putExtra("statead", getTAG()).putExtra("url", phurl));
            } else {
                if (1 == Utils.getIntData(context, "realStatus", 0)) {
                    // Among verified users, only num equal to 1 opens product detail; other values
                    // do nothing.
                    if (1 == num && Utils.getStringData(context, "id", "") != null) {
                        Intent product = new Intent(context, ProductDetailActivity.class);
                        product.putExtra("id", Utils.getStringData(context, "id", ""));
                        product.putExtra("realState", Utils.getIntData(context, "realStatus", 0));
                        product.putExtra("producturl", phurl);
                        context.startActivity(product);
                    }
                } else {
                    // "Collection2" tells the ID screen this came from a product link, not from
                    // showInfoFromJs.
                    context.startActivity(new Intent(context, IDNoActivity.class).putExtra("state", "Collection2").putExtra("url", phurl));
                }
            }
        }
    }

    /**
     * 网页刷新
     */

    @JavascriptInterface
    public void reLoading() {
        if (!isSitePage()) return;
        // Cleared first, so a TAG with no branch leaves it empty.
        failurl = "";
        if ("Collection".equals(getTAG())) {
            // Collection hands the failed URL to the reload listener; the other two TAGs reload
            // their own view directly.
            failurl = FragmentCollection.bl_browseragency.failurl;
            new Handler(Looper.getMainLooper()).post(new Runnable() {//JS回调不在主线程，需切到主线程执行
                @Override
                public void run() {
                    cxreloading.FailUril(failurl);
                }
            });
        } else if ("ProductDetail".equals(getTAG())) {
            failurl = ProductDetailActivity.bl_product.failurl;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ProductDetailActivity.bl_product.loadUrl(failurl);
                }
            });
        } else if ("Agency".equals(getTAG())) {
            failurl = AgencyTypeCartActivity.bl_browsershopping.failurl;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AgencyTypeCartActivity.bl_browsershopping.loadUrl(failurl);
                }
            });
        }
    }

    /**
     * h5地址库
     */

    @JavascriptInterface
    public void returnAddress(String stret) {//返回地址
        if (!isSitePage()) return;
        // Only the "activity" screen accepts an address; the handler gets what 257 so it can read
        // the static address.
        if ("activity".equals(getTAG()) ) {
            address = stret;
            if(mHandler!=null){
                mHandler.sendEmptyMessage(257);
            }
         }
    }

}
