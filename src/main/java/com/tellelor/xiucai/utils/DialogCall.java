/*
 * Shows a full-screen dialog with two text buttons, kept as one shared instance in a static field.
 * getIntance creates it once with the given Activity. showDialog binds both buttons to the
 * callback, shows the dialog and restyles its window. destroyDialog dismisses it and clears the
 * field so a new instance can be built.
 */
package com.tellelor.xiucai.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class DialogCall {

    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    public TextView tvCancel,tvCall;
    View view;
    Activity context;
    public static DialogCall getIntance;

    public DialogCall(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_hot_line, null);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCall = view.findViewById(R.id.tvCall);
        alertDialog = builder.create();
    }

    /**
     * While an instance exists, the Activity passed here is ignored.
     */
    public static DialogCall getIntance(Activity context) {
        if (getIntance == null) {
            getIntance = new DialogCall(context);
        }
        return getIntance;
    }

    /**
     * The callback is used without a null check, so it must be non-null; with null, a tap throws
     * NullPointerException right after the dialog is cancelled.
     */
    public void showDialog(final IDialogOnclick iDialogOnclicks) {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button cancels the dialog before reporting, so the callback runs with the
                // dialog already closed.
                alertDialog.cancel();
                iDialogOnclicks.IDialogCancellListener();
            }
        });

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                iDialogOnclicks.IDialogCalListener();
            }
        });

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }


    /**
     * Fills the display: a display reporting 720 × 1280 gives a 720 × 1280 window holding the
     * inflated view over the ic_translate background.
     */
    private void style(View view) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.mipmap.ic_translate);
        //设置窗口宽度为屏幕宽度
        params.width = wm.getDefaultDisplay().getWidth() * 1;
        //设置窗高度为屏幕高度
        params.height = wm.getDefaultDisplay().getHeight() *1;
        window.setAttributes(params);
        window.setContentView(view);
    }

    public void destroyDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            getIntance = null;
        }
    }

    public void setCanceledOnTouchOutside(boolean istouch) {
        alertDialog.setCanceledOnTouchOutside(istouch);
    }


    public interface IDialogOnclick {
        void IDialogCalListener();
        void IDialogCancellListener();
    }
}
