/*
 * Gives com.tellelor.xiucai.view.BrowserLayout a second class name in this package; both
 * constructors pass straight through to it.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新页面使用的WebView布局名称，功能同 com.tellelor.xiucai.view.BrowserLayout
 */
public class BrowserLayout extends com.tellelor.xiucai.view.BrowserLayout {

    public BrowserLayout(Context context) {
        super(context);
    }

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
