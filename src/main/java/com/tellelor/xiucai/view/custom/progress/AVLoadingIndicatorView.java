/*
 * Shows a loading animation whose drawing and animators belong to an indicator controller, here a
 * semi-circle spin indicator, which gets this view as its target. Each onDraw passes the canvas
 * and one shared fill paint to the controller. The first attach to a window builds the animators
 * once. Later attaches start them again if the view is visible. Detaching or hiding the view ends
 * them, and showing it starts them again.
 */
package com.tellelor.xiucai.view.custom.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tellelor.xiucai.view.custom.progress.indicator.BaseIndicatorController;
import com.tellelor.xiucai.view.custom.progress.indicator.SemiCircleSpinIndicator;

/**
 * 加载动画View：由指示器（半圆旋转）绘制，显示在窗口上时动画运行，隐藏或移除时停止
 */
public class AVLoadingIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseIndicatorController mIndicatorController;
    private boolean mHasAnimation;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFF7F24);
        mPaint.setStyle(Paint.Style.FILL);
        mIndicatorController = createIndicatorController();
        mIndicatorController.setTarget(this);
    }

    protected BaseIndicatorController createIndicatorController() {
        return new SemiCircleSpinIndicator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 30dp in both directions, and resolveSize keeps it unless the
        // parent's spec is exact or smaller; for example, at density 2 the view asks for 60 px.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicatorController.draw(canvas, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mHasAnimation records that initAnimation has already run, so the animator list is built
        // only once per view; whether the animators also start then is up to the controller's
        // createAnimation.
        if (!mHasAnimation) {
            mHasAnimation = true;
            mIndicatorController.initAnimation();
        } else if (getVisibility() == VISIBLE) {
            mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // END jumps each animator to its final state, so nothing keeps running while the view is
        // off the window.
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change of visibility reaches the animators, and before the first attach
        // mHasAnimation is false, so nothing is started or ended then.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (mHasAnimation) {
                mIndicatorController.setAnimationStatus(visibility == VISIBLE
                        ? BaseIndicatorController.AnimStatus.START : BaseIndicatorController.AnimStatus.END);
            }
        }
    }
}
