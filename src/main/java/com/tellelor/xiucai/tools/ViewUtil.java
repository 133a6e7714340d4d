package com.tellelor.xiucai.tools;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * View sizing helpers.
 */
public class ViewUtil {

    /** Sets the image view's width and height in pixels. */
    public static void setPicSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view not yet attached to a layout has no params, so new ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        // Setting width and height alone does not request a new layout. This call applies them.
        imageView.setLayoutParams(params);
    }
}
