/*
 * A local name for the library's circular image view; both constructors only forward, so drawing
 * and attributes come from the library class.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：de.hdodenhof.circleimageview.CircleImageView 的本地名称
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
