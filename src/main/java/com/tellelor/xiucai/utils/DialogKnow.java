/*
 * Wraps one AlertDialog whose whole window is replaced by an inflated layout holding a confirm and
 * a cancel text view. The constructor builds the dialog and finds the views. showDialog attaches
 * the click handlers, shows the dialog, and then applies the full-screen styling and the custom
 * content. A static instance is shared through getIntance until destroyDialog dismisses the dialog
 * and clears it, so the next getIntance call builds a fresh one.
 */
package com.tellelor.xiucai.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class DialogKnow {

    public AlertDialog alertDialog = null;
    public TextView tvCancell, tvOK;
    public AlertDialog.Builder builder;
    /**
     * Shared instance. Once it is set, getIntance ignores its argument, so the dialog stays tied
     * to the first Activity passed in until destroyDialog clears it.
     */
    public static DialogKnow getIntance;
    Activity context;
    View view;

    public DialogKnow(Activity activity) {
        this.context = activity;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialogknow, null);
        tvCancell = (TextView) view.findViewById(R.id.tvCancell);
        tvOK = (TextView) view.findViewById(R.id.tvOK);
        alertDialog = builder.create();
    }

    // 单例
    public static DialogKnow getIntance(Activity activity) {
        if (getIntance == null) {
            getIntance = new DialogKnow(activity);
        }
        return getIntance;
    }

    /**
     * Handlers are reattached on every call, so only the latest callback runs. A null callback is
     * allowed, and then OK just closes the dialog.
     */
    public void showDialog(final IDialogOnclick iDialogOnclicks) {

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs, so the callback sees it
                // already closed.
                alertDialog.cancel();
                if (iDialogOnclicks != null) {
                    iDialogOnclicks.setOKDialogOnclickListener();
                }
            }
        });
        tvCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });


        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // The isShowing check avoids a second show when the dialog is already open.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // Must run after show, because AlertDialog installs its own content when it is first
        // shown, and that would replace a view set earlier.
        style(view);

    }

    private void style(View view) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes(); // 获取属性
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取窗口管理对象
        window.setBackgroundDrawableResource(R.mipmap.ic_translate);
        // Multiplying by 1 keeps the full display size, so the dialog window covers the whole
        // screen.
        params.width = wm.getDefaultDisplay().getWidth() * 1; // 获取窗口的宽度，并赋值给窗口宽度
        params.height = wm.getDefaultDisplay().getHeight() * 1; // 获取窗口高度，并赋值给窗口高度
        window.setAttributes(params); // 设置属性
        window.setContentView(view); // 加载自己的布局文件
    }

    public void destroyDialog() {

        if (alertDialog != null) {
            alertDialog.dismiss();
            getIntance = null;
        }

    }

    /**
     * The setting lives on this instance's dialog, so it must be applied again once destroyDialog
     * leads to a new instance.
     */
    public void setCanceledOnTouchOutside(boolean istouch) {
        alertDialog.setCanceledOnTouchOutside(istouch); // 设置点击屏幕外时Dialog是否消失
    }

    public interface IDialogOnclick {

        void setOKDialogOnclickListener();


    }


}
