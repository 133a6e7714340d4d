/*
 * Draws a 120-degree arc across the view's bounds and spins the target view a full turn every 600
 * ms, repeating forever.
 */
package com.tellelor.xiucai.view.custom.progress.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 半圆旋转指示器
 */
public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Angle 0 is the 3 o'clock position and positive angles go clockwise, so the arc runs from
        // -60 to +60 degrees, about 1 o'clock to 5 o'clock.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }


    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // The keyframes 0, 180 and 360 give one full turn per 600 ms cycle; the animator is
        // already started before it is returned.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation",0.0F, 180.0F, 360.0F);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
        animators.add(rotateAnim);
        return animators;
    }
}
