/*
 * Static helpers for screen transitions and view animations. The anim* methods each pick a pair of
 * animation resources. When id is 1 they finish the activity first, so the pair animates the
 * close; otherwise they only replace the transition of a startActivity or finish the caller has
 * just made. The other methods fade a view over 1000 ms, or build 500 ms slides measured in the
 * view's own height for the caller to start.
 */
package com.tellelor.xiucai.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tellelor.xiucai.R;

public class AnimationUtils {
    /**
     * Any id other than 1, for example 0, leaves the activity open and only swaps the pending
     * transition.
     */
    public static void animbottom(Activity activity, int id) {
        if (id==1)activity.finish();
        activity.overridePendingTransition(R.anim.bottom_in,R.anim.anim_bottom_out);
    }

    public static void animzoom(Activity activity, int id) {
        if (id==1)activity.finish();
        activity.overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
    }
    public static void animPushup(Activity activity, int id) {
        if (id==1)activity.finish();
        activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
    }

    public static void animPushleft(Activity activity, int id) {
        if (id==1)activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }
    public static void animPage(Activity activity, int id) {
        if (id==1)activity.finish();
        activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    public static void animFade(Activity activity, int id) {
        if (id==1)activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//淡入淡出动画
    }
    /**
     * This is a fade-in from alpha 0 to 1 over 1000 ms; it does not change the view's visibility.
     */
    public static void showTranslateAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(1000);
        view.startAnimation(animation);
        animation.start();
    }

    public  static void hideTranslateAnimation(View view) {
        AlphaAnimation mHiddenAction = new AlphaAnimation(1.0F, 0.F);
        mHiddenAction.setDuration(1000);
        // With fill-after off, the view is drawn fully opaque again when the 1000 ms fade ends
        // unless its visibility is changed.
        mHiddenAction.setFillAfter(false);
        mHiddenAction.setRepeatCount(0);
        view.startAnimation(mHiddenAction);
        mHiddenAction.start();
    }
    //打开、底部
    public static TranslateAnimation moveToViewBottom() {
        // Relative to the view itself: Y goes from 0 to 1.0, sliding the view down by its own
        // height. moveToViewTop builds the identical animation.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,  1.0f);
        // For a view 300 px tall, it ends 300 px lower after 500 ms, then is drawn in place again
        // since fill-after stays off.
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
    //打开、底部
    public static TranslateAnimation moveToViewTop() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,  1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewLocation() {
        // Y runs from 1.0 to 0, so a 300 px tall view starts 300 px below its place and slides up
        // into it over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,  0f);
        animation.setDuration(500);
        return animation;
    }
}
