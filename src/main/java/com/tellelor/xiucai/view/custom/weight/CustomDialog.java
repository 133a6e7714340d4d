/*
 * Wraps an AlertDialog whose content is a view inflated from a layout the caller supplies. The
 * builder creates the dialog empty. showDialog shows it and then, through style, sets the window
 * background and installs the inflated view as the window content. destroyDialog dismisses and
 * cancels it.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tellelor.xiucai.R;

/**
 * 自定义dialog输入框
 */

public class CustomDialog {
    Activity context;
    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    View view;
    public MyDialogListener setMyDialogListener;

    public void setSetMyDialogListener(MyDialogListener setMyDialogListener) {
        this.setMyDialogListener = setMyDialogListener;
    }
    int[] item=null;
    public CustomDialog(Activity context,int layoutitem,int[] items) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        // Inflated with no parent, so the view gets its size from the dialog window rather than
        // from a container.
        this.view = LayoutInflater.from(context).inflate(layoutitem, null);
        view.findViewById(R.id.etLoginpwd);

        // The dialog is created with no content; the inflated view is only installed by style
        // after the dialog is shown.
        alertDialog = builder.create();

    }
    public interface MyDialogListener {
        void setMyDialogListener(View view);
    }



    public void showDialog() {
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        // style runs on every call, even when the dialog was already showing, so the background
        // and content are applied again each time.
        style(view);
    }

    //样式调整
    private void style(View view) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.mipmap.ic_translate);
        window.setAttributes(params);
        window.setContentView(view);
    }

    //消除dialog
    public void destroyDialog() {
        // Guards against a null dialog; dismiss and cancel both run on the same instance.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
    }

    public void setCanceledOnTouchOutside(boolean istouch) {
        alertDialog.setCanceledOnTouchOutside(istouch);
    }

}
