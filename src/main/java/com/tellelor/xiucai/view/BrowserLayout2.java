/*
 * A second view class name with no behaviour of its own: both constructors pass straight to
 * BrowserLayout, so all its behaviour comes from there.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧页面使用的WebView布局名称，功能同 BrowserLayout（webTitleOnListener、needClearHistory 均继承）
 */
public class BrowserLayout2 extends BrowserLayout {

    public BrowserLayout2(Context context) {
        super(context);
    }

    public BrowserLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
