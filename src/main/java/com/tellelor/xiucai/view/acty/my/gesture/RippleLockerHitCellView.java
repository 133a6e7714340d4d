/*
 * Draws a touched cell as a faint disc of the cell's full radius with a solid dot of one-third
 * radius on top, using the error colour when the locker reports a failed pattern. A colour never
 * set through the chained setters stays 0, which is fully transparent.
 */
package com.tellelor.xiucai.view.acty.my.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.ihsg.patternlocker.CellBean;
import com.github.ihsg.patternlocker.IHitCellView;

/**
 * 手势密码中被划中的点：半透明外圈（波纹）+ 实心圆心，颜色随正确 / 错误状态
 */
public class RippleLockerHitCellView implements IHitCellView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHitColor;
    private int mErrorColor;

    public RippleLockerHitCellView() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    public RippleLockerHitCellView setHitColor(int hitColor) {
        mHitColor = hitColor;
        return this;
    }

    public RippleLockerHitCellView setErrorColor(int errorColor) {
        mErrorColor = errorColor;
        return this;
    }

    @Override
    public void draw(Canvas canvas, CellBean cellBean, boolean isError) {
        int color = isError ? mErrorColor : mHitColor;
        // This keeps the RGB part and replaces the alpha with 0x43 (67 of 255, about 26%), so
        // 0xFF2196F3 becomes 0x432196F3.
        mPaint.setColor((color & 0x00FFFFFF) | 0x43000000);
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius, mPaint);
        mPaint.setColor(color);
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius / 3f, mPaint);
    }
}
