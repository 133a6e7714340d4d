/*
 * Base for loading indicators: subclasses draw into a canvas sized by the target view and supply a
 * list of animators, which initAnimation stores and setAnimationStatus then drives all together.
 * setTarget must be called before getWidth, getHeight or postInvalidate, because they all go
 * through the target view.
 */
package com.tellelor.xiucai.view.custom.progress.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器的绘制与动画基类：draw 在目标View上绘制，createAnimation 创建（并启动）动画
 */
public abstract class BaseIndicatorController {

    private View mTarget;
    private List<Animator> mAnimators;

    public enum AnimStatus {
        START, END, CANCEL
    }

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    public void initAnimation() {
        // Until this runs, mAnimators is null and setAnimationStatus returns without doing
        // anything.
        mAnimators = createAnimation();
    }

    public void setAnimationStatus(AnimStatus status) {
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            switch (status) {
                case START:
                    // START skips animators that have already started, so a repeated START does
                    // not restart them from the beginning.
                    if (!animator.isStarted()) {
                        animator.start();
                    }
                    break;
                case END:
                    // END moves each animator to its final value, while CANCEL stops it where it
                    // is.
                    animator.end();
                    break;
                case CANCEL:
                    animator.cancel();
                    break;
            }
        }
    }
}
