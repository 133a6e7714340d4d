/*
 * Exposes hiddenTop and showTop to WebView page JavaScript; only @JavascriptInterface-annotated
 * public methods are callable from the page.
 */
package com.tellelor.xiucai.callback;

import android.webkit.JavascriptInterface;

public class XCRiskEvaHidderCallBack {

    @JavascriptInterface
    public void hiddenTop(final String index, final String value) {


    }

    @JavascriptInterface
    public void showTop(final int index, final String value) {

    }


}
