/*
 * A small red dot view. It asks for an 8dp square and draws a filled circle that fits whatever
 * size it is given.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 红点提示：小红圆点，ActionBar 各栏位的角标
 */
public class RedPoint extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPoint(Context context) {
        this(context, null);
    }

    public RedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    /**
     * 显示或隐藏红点（View.VISIBLE / INVISIBLE / GONE）
     */
    public void setVisible(int visible) {
        setVisibility(visible);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2.0 the dot asks for 16px; resolveSize still lets an exact or smaller limit
        // from the parent win.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius uses the shorter side, so a 16x10px view gets radius 5 centred at (8,5) and
        // the circle never overflows.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }
}
