/*
 * Shows one web page inside a BrowserLayout2, picked by the "state" intent extra, and sends the
 * stored user id as the key query parameter only when the stored realStatus is 1. initView exposes
 * a WebAppInterface to page scripts. initData picks the URL and sets up the title bar, then
 * Listener wires the title callback, the error fallback page and the button handlers. The browser
 * and isBack are static, so the static methods can push script calls into the live page from
 * elsewhere, but only after initView has run. isBack decides whether title updates show the back
 * controls: checkPassSuccess clears it, and back navigation that closes the activity sets it
 * again.
 */
package com.tellelor.xiucai.activities.mine.myshowagency;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BrowserLayout2;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class AgencyTypeCartActivity extends BaseActivity {
    /**
     * Reassigned by every initView, so the static callers below reach the browser of the most
     * recently created instance.
     */
    public static BrowserLayout2 bl_browsershopping;
    @ViewInject(R.id.ll_shoppingcard_cart)
    private LinearLayout ll_shoppingcard_cart;
    @ViewInject(R.id.tb_ordershopping)
    private TitleBar tb_ordershopping;
    /**
     * Shared by all instances and starts true; false hides the left arrow and button on the next
     * title callback.
     */
    public static boolean isBack = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initView() {
        bl_browsershopping = (BrowserLayout2) findViewById(R.id.bl_browsershopping);
        // Page scripts reach the WebAppInterface methods through the global object named android.
        bl_browsershopping.addJavascriptInterface(new WebAppInterface(this, "Agency"), "android");
    }

    @Override
    protected void initData() {
        String state = getIntent().getStringExtra("state");
        // With realStatus 1 and stored id 42, state AllOrder loads myorder.html?key=42; any other
        // realStatus loads the same page with an empty key.
        String userId = Utils.getStringData(this, "id", "");
        int realState = Utils.getIntData(this,"realStatus",0);
        //我的订单
        if (state.equals("AllOrder")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder.html?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder.html?key=");
            }
        //等待付款
        } else if (state.equals("waitpay")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-1-1.html?key=" + userId);
                LogUtil.d("https://ecommerce.shop.example?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-1-1.html?key=");
            }
            //等待收货
        } else if (state.equals("waitGoods")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-3-1.html?key=" + userId);
                LogUtil.d("https://ecommerce.shop.example?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-3-1.html?key=");
            }
            //退款售后
        } else if (state.equals("waitExit")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-6-1.html?key=" + userId);
                LogUtil.d("https://ecommerce.shop.example?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-6-1.html?key=");
            }
            //待评价状态
        } else if (state.equals("waitEvaluated")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-4-1.html?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/myorder-4-1.html?key=");
            }
            //我的收藏
        } else if (state.equals("connection")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/mycollections.html?key=" + userId);
                LogUtil.d("https://ecommerce.shop.example?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/customer/mycollections.html?key=");
            }
            //点击购物车 跳转
        } else if (state.equals("shoppingcard")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/myshoppingmcart.html?key=" + userId);
                LogUtil.d("https://ecommerce.shop.example?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/myshoppingmcart.html?key=");
            }
            //收货地址
        } else if (state.equals("address")) {
            if (realState == 1) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/addresslist.html?key=" + userId);
            } else {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/addresslist.html?key=");
            }
            //收货地址
        }else if (state.equals("API_SHOUHUODIZHI")) {
                bl_browsershopping.loadUrl("https://ecommerce.shop.example/addresslist.htm?flag=1"+"&key="+userId);
        } else {
                if(realState==1){
                    bl_browsershopping.loadUrl("https://ecommerce.shop.example?key=" + userId);
                    LogUtil.d("https://ecommerce.shop.example?key=" + userId);
                }else{
                    bl_browsershopping.loadUrl("https://ecommerce.shop.example?key=");
                }
        }

        // Replaces the right button with a text-only filter area that Listener makes close the
        // activity.
        tb_ordershopping.setRightButtonVisible(View.GONE);
        tb_ordershopping.setRightFilterLayoutVisible(View.VISIBLE);
        tb_ordershopping.setRightFilterImgVisible(View.GONE);
        tb_ordershopping.setRightFilterTxt("我的秀社");
        Listener();
    }

    private void Listener() {
        bl_browsershopping.setWebViewTitle(new BrowserLayout2.webTitleOnListener() {
            @Override
            public void webTitle(String title) {
                // Runs with each page title; after setting the center text it shows or hides the
                // left controls from the current isBack.
                tb_ordershopping.setCenterText(title);
                if (!isBack) {
                    tb_ordershopping.setLeftarrowVisible(View.GONE);
                    tb_ordershopping.setLeftButtonVisible(View.GONE);
                } else {
                    tb_ordershopping.setLeftarrowVisible(View.VISIBLE);
                    tb_ordershopping.setLeftButtonVisible(View.VISIBLE);
                }
            }

            @Override
            public void errorWeb() {
                // On a load error the browser switches to a reload page bundled in the app assets.
                bl_browsershopping.loadUrl("file:///android_asset/doubt/reLoading.html");

            }


        });

        //点击返回
        tb_ordershopping.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the WebView history first. Only when no history is left does
                // it restore isBack, so the next instance shows back controls, and close the
                // activity.
                if (!bl_browsershopping.canGoBack()) {
                    isBack = true;
                    finish();
                } else {
                    bl_browsershopping.goBack();
                }

            }
        });
        //点击我的秀社
        tb_ordershopping.setRightFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes directly, without walking the history or touching isBack.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, in the same way as the left button; the method returns
        // false for every key and does not call the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //规定只有点击手机上的返回按钮，才调用webView回退的返回键事件.
            if (!bl_browsershopping.canGoBack()) {
                if (!isBack) {
                    isBack = true;
                }
                finish();
            } else {
                bl_browsershopping.goBack();
            }
        }
        return false;
    }

    //转义后放入JS单引号字符串
    private static String escapeJs(String text) {
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled; it's becomes it\'s. String.valueOf turns a null argument into the text null.
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    //点击后台mcart登陆
    public static void loginSuccess(String msg) {
        // Calls the page's loginSuccess function with the escaped message as a single-quoted
        // string literal.
        String url = "javascript:loginSuccess('" + escapeJs(msg) + "')";
        bl_browsershopping.loadUrl(url);
    }

    //支付密码验证成功后通知网页
    public static void checkPassSuccess(int type) {
        // The type is a decimal integer, so it needs no escaping. Clearing isBack hides the back
        // controls at the next title update.
        String url = "javascript:checkPassSuccess('" + String.valueOf(type) + "')";
        isBack = false;
        bl_browsershopping.loadUrl(url);
    }

    public static void checkReChange(String url){
        // Loads the given URL unchanged, so it can be either a page address or a javascript: call.
        bl_browsershopping.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls act on the shared static browser, whichever instance it points to at this
        // moment.
        bl_browsershopping.dismissDialog();
        if (bl_browsershopping != null) {
            bl_browsershopping.ondestory();
        }
    }
}
