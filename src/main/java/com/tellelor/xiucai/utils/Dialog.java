/*
 * Shows a full-screen message dialog with one confirm button, kept as one shared instance in a
 * static field that getIntance creates and destroyDialog clears. The showDialog overloads differ
 * in what they do first: the keyed one sets the message, and for one key the button label; the
 * others show whatever setContent last put there. Each one rebinds the button, shows the dialog if
 * hidden, and styles the window.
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

public class Dialog {
    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    public TextView tvOK;
    TextView tvinfo;
    View view;
    Activity context;
    public static Dialog getIntance;

    public Dialog(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.viewpwderror, null);
        tvOK = view.findViewById(R.id.tvOK);
        tvinfo = view.findViewById(R.id.tvinfo);
        alertDialog = builder.create();
    }

    public static Dialog getIntance(Activity context) {
        if (getIntance == null) {
            getIntance = new Dialog(context);
        }
        return getIntance;
    }

    public void showDialog(final IDialogOnclick iDialogOnclicks) {

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclicks != null)

                    iDialogOnclicks.setOKDialogOnclickListener();
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }
    /**
     * The text stays on the shared instance for later shows until it is replaced or destroyDialog
     * runs.
     */
    public void setContent(String tag) {
        tvinfo.setText(tag);
    }

    /**
     * The button only closes the dialog; no callback is reported.
     */
    public void showDialog() {

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }

    /**
     * Only keys "0001" and "0002" change the text, and any other key, or null, leaves the previous
     * message. After "0002" the button keeps the "重新登陆" label for every later show until
     * destroyDialog lets a fresh instance be built.
     */
    public void showDialog(String bussinessKey, String errorMessage , final IDialogOnclick iDialogOnclicks) {
        if ("0001".equals(bussinessKey)) {
            tvinfo.setText(errorMessage);
        }
        if ("0002".equals(bussinessKey)) {
            tvinfo.setText(errorMessage);
            tvOK.setText("重新登陆");
        }
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclicks != null)

                    iDialogOnclicks.setOKDialogOnclickListener();
            }
        });

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }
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
        // At 0.8 alpha the whole layout, text included, is partly see-through; the other dialog
        // helpers leave it opaque.
        view.setAlpha(0.8f);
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
        void setOKDialogOnclickListener();
    }
}
