/*
 * A GridView that reports its full content height, so it can sit inside a scrolling parent without
 * scrolling by itself.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度测量，用在ScrollView / ListView 里
 */
public class XCNoScrollGridView extends GridView {

    public XCNoScrollGridView(Context context) {
        super(context);
    }

    public XCNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits. With AT_MOST, GridView
        // measures all of its rows and reports their total height, capped only by that huge limit.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
