/*
 * Spinner indicator that draws a 120-degree arc and rotates its target view a full turn every 600
 * ms, repeating forever.
 */
package com.tellelor.xiucai.view.progress.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Sweeping 120 degrees from -60 covers -60..60, centred on the 3 o'clock side; false draws
        // no lines to the centre.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        // The animator starts here, before it is handed back in the list.
        rotateAnim.start();
        animators.add(rotateAnim);

        return animators;
    }
}
