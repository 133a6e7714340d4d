/*
 * Shows a full-screen prompt with three actions: open the bank-account screen for the current user
 * id, open a web page at Urls.depository, or close. Like the other dialog helpers, it keeps one
 * shared instance in a static field from getIntance until destroyDialog. The callback is reported
 * through the dialog's dismiss listener, so the bank and web actions, and a back press or outside
 * touch that cancels the dialog, trigger it too.
 */
package com.tellelor.xiucai.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.login.BankAccountActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;

/**
 * 类描述：开户
 */

public class DialogCustom {

    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    public TextView tvKnow ;
    public Button btnBank;
    public ImageView ivColse;
    View view;
    Activity context;
    /**
     * While set, later getIntance calls reuse this instance and its first Activity.
     */
    public static DialogCustom getIntance;

    public DialogCustom(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialogcustom, null);
        btnBank = view.findViewById(R.id.btnBank);
        tvKnow = view.findViewById(R.id.tvKnow);
        ivColse = view.findViewById(R.id.ivColse);
        alertDialog = builder.create();
    }

    public static DialogCustom getIntance(Activity context) {
        if (getIntance == null) {
            getIntance = new DialogCustom(context);
        }
        return getIntance;
    }

    public void showDialog(final IDialogOnclick iDialogOnclicks) {

        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // The cancel above leads to the dismiss listener set in this method, so the
                // callback also fires for this action.
                BankAccountActivity.startBankAccountActivity(context, UserHelper.getUserId());
            }
        });

        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the bank action, cancelling here fires the dismiss listener and so the
                // callback.
                alertDialog.cancel();
                WebViewActivity.start(context,"H5",Urls.depository);
            }
        });
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.setOnDismissListener(null);
                alertDialog.cancel();
                // The dismiss listener is cleared before cancelling, so the close button fires
                // the callback once; showDialog sets the listener again.
                if (iDialogOnclicks != null)
                    iDialogOnclicks.setOnDismissListener();
            }
        });
        // Set on every showDialog, which restores it after the close button cleared it. The null
        // check means a null callback just lets the dialog close.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (iDialogOnclicks != null)
                    iDialogOnclicks.setOnDismissListener();
            }
        });
        // A visible dialog is not shown again, but listeners and style are still reapplied.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }

    /**
     * Runs after show(), so the window exists. The inflated view becomes its content, sized to the
     * display's reported width and height times 1, for example 1080 × 1920.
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

    /**
     * Clearing the field makes the next getIntance inflate a new layout for the Activity it
     * receives.
     */
    public void destroyDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            getIntance = null;
        }
    }

    public void setCanceledOnTouchOutside(boolean istouch) {
        alertDialog.setCanceledOnTouchOutside(istouch);
    }


    /**
     * One notification that the prompt was closed, whatever route closed it.
     */
    public interface IDialogOnclick {
        void setOnDismissListener();
    }
}
