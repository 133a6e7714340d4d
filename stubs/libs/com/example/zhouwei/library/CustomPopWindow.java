// Stand-in for com.example.zhouwei.library.CustomPopWindow (CustomPopwindow library), written from
// the app's calls (ApplyTransferActivity, AcntSafeActivity): a PopupWindow around the given view,
// made by PopupWindowBuilder; it can dim the activity behind it while showing.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private boolean backgroundDark;
    private float bgDarkAlpha = 0.7f;
    private boolean outsideTouchableDismiss = true;
    private boolean outsideTouchable = true;
    private int animationStyle = -1;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /** The content's measured height (the popup wraps its content). */
    public int getHeight() {
        return popupWindow.getHeight();
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        dim();
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        dim();
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private Window activityWindow() {
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    private void dim() {
        Window window = activityWindow();
        if (backgroundDark && window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The library accepts only an alpha strictly between 0 and 1 and falls back to 0.7 for
            // any other value. This stub applies whatever setBgDarkAlpha gave, unchecked.
            lp.alpha = bgDarkAlpha;
            window.setAttributes(lp);
        }
    }

    private CustomPopWindow build() {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight(), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // A tap outside closes it only when both flags allow it.
        popupWindow.setOutsideTouchable(outsideTouchableDismiss && outsideTouchable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = activityWindow();
                if (backgroundDark && window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = 1f;
                    window.setAttributes(lp);
                }
            }
        });
        return this;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            window.outsideTouchableDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            window.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            window.outsideTouchable = touchable;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}
