/*
 * Another name for XCNoScrollGridView: both constructors forward, so it measures to its full
 * content height in the same way.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的GridView，同 XCNoScrollGridView
 */
public class GridViewScrollView extends XCNoScrollGridView {

    public GridViewScrollView(Context context) {
        super(context);
    }

    public GridViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
