/*
 * A full-screen popup with a dimmed backdrop and three buttons stacked at the bottom: take photo,
 * choose from album, and cancel. Every click, including one on the backdrop, reaches onClick,
 * which dismisses the popup first and then calls the matching listener method.
 */
package com.tellelor.xiucai.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tellelor.xiucai.callback.XCPhotoPopupListener;

/**
 * 选择图片弹窗：拍照 / 相册 / 取消，点击后先关闭弹窗再回调
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    private XCPhotoPopupListener mListener;
    private Button btnPhoto, btnAlbum, btnCancel;

    public PhotoPopupWindow(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.BOTTOM);
        // 0x80000000 is black at half alpha, which dims the screen behind the buttons.
        content.setBackgroundColor(0x80000000);
        // The backdrop shares the click handler, so tapping outside the buttons counts as cancel.
        content.setOnClickListener(this);
        btnPhoto = addButton(activity, content, "拍照");
        btnAlbum = addButton(activity, content, "从相册选择");
        btnCancel = addButton(activity, content, "取消");
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Button addButton(Activity activity, LinearLayout parent, String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(this);
        parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setPhotoPopupListener(XCPhotoPopupListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener check, so it closes even when no listener is
        // set.
        dismiss();
        if (mListener == null) {
            return;
        }
        // Views are matched by identity. Anything other than the two action buttons, meaning the
        // cancel button or the backdrop, goes to Cancel().
        if (v == btnPhoto) {
            mListener.redirectPhoto();
        } else if (v == btnAlbum) {
            mListener.rediretAlbum();
        } else {
            mListener.Cancel();
        }
    }
}
