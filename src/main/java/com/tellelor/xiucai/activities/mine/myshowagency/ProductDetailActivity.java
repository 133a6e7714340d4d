/*
 * Loads the product page named by the "producturl" extra into a BrowserLayout2 and exposes
 * WebAppInterface to its scripts. Static methods let other screens run JavaScript callbacks in
 * that page. The title bar's back button steps back through web history before it closes the
 * screen.
 */
package com.tellelor.xiucai.activities.mine.myshowagency;

import android.view.View;
import android.widget.LinearLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BrowserLayout2;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/***
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity {
    private LinearLayout activity_product_detail;
    static String userId = "";
    int realState = 0;
    @ViewInject(R.id.tb_product)
    private TitleBar tb_product;
    /**
     * Static so the static callback methods can reach it; initView sets it, so it holds the
     * browser of the most recently created instance.
     */
    public static BrowserLayout2 bl_product;
    /**
     * Starts true, and is set to false when a page title arrives or when back closes the screen.
     */
    public static boolean isBackp = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_detail_old;
    }

    @Override
    protected void initView() {
        bl_product = (BrowserLayout2) findViewById(R.id.bl_product);
        tb_product.setRightimgquearVisible(View.GONE);
        tb_product.setRightFilterLayoutVisible(View.VISIBLE);
        tb_product.setRightFilterImgVisible(View.GONE);
        tb_product.setRightFilterTxt("返回首页");
        userId = Utils.getStringData(this, "id", "");
        realState =Utils.getIntData(this,"realStatus",0);

        // A user id is sent as key only with a stored id and realStatus 1; for example, id "42"
        // with realStatus 1 appends "?key=42", but realStatus 0 appends "?key=".
        if (!"".equals(getIntent().getStringExtra("producturl"))) {
            if (!"".equals(userId)&&realState==1) {
                bl_product.loadUrl(getIntent().getStringExtra("producturl") + "?key=" + userId);
            } else {
                bl_product.loadUrl(getIntent().getStringExtra("producturl") + "?key=");
            }
            // Page scripts reach the interface as window.android, and "ProductDetail" matches the
            // state PayPwdKeyActivity checks before calling back here.
            bl_product.addJavascriptInterface(new WebAppInterface(this, "ProductDetail"), "android");
        }
        bl_product.setWebViewTitle(new BrowserLayout2.webTitleOnListener() {

            @Override
            public void webTitle(String title) {
                // A received title turns on the left arrow and button and shows the title in the
                // centre.
                isBackp = false;
                tb_product.setLeftarrowVisible(View.VISIBLE);
                tb_product.setLeftButtonVisible(View.VISIBLE);
                tb_product.setCenterText(title);
            }

            @Override
            public void errorWeb() {
                // On a load error, a bundled reload page from the assets replaces the product
                // page.
                bl_product.loadUrl("file:///android_asset/doubt/reLoading.html");

            }
        });
    }

    @Override
    protected void initData() {
        tb_product.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen only when the web view has no history left; otherwise it goes
                // back one page.
                if (!bl_product.canGoBack()) {
                    isBackp = false;
                    finish();
                } else {
                    bl_product.goBack();
                }
            }
        });
        //点击返回首页
        tb_product.setRightFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //转义后放入JS单引号字符串
    private static String escapeJs(String text) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; for example a'b becomes a\'b, and a null becomes "null".
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    //点击后台mcart登陆
    public static void loginSuccess(String msg) {
        String url = "javascript:loginSuccess('" + escapeJs(msg) + "')";
        bl_product.loadUrl(url);
    }
    //支付密码验证成功后通知网页
    public static void checkPassSuccess(int type) {
        // An int needs no escaping, so type 1 gives javascript:checkPassSuccess('1').
        String url = "javascript:checkPassSuccess('" + String.valueOf(type) + "')";
        bl_product.loadUrl(url);
    }

    /**
     * Loads the given URL or javascript: string exactly as passed, without escaping.
     */
    public static void checkReChange(String url){
        bl_product.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
