/*
 * Shows a full-screen risk result dialog built from an inflated layout. One shared instance lives
 * in a static field: getIntance creates it on first use with the given Activity and returns it
 * unchanged afterwards, until destroyDialog dismisses it and clears the field. Callers fill in
 * score and level text, then call showDialog, which binds both buttons to the callback, shows the
 * dialog and restyles its window.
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

public class DiaglogRisk {

    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    public TextView tvRiskRstScore,tvRiskLevel,tvReRisk;
    public Button btnRiskSure;
    public ImageView ivColse;
    View view;
    Activity context;
    /**
     * While this is set, later getIntance calls ignore their Activity argument and reuse the first
     * instance's views and context.
     */
    public static DiaglogRisk getIntance;

    public DiaglogRisk(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_risk_rst, null);
        tvReRisk = view.findViewById(R.id.tvReRisk);
        tvRiskRstScore = view.findViewById(R.id.tvRiskRstScore);
        tvRiskLevel = view.findViewById(R.id.tvRiskLevel);
        btnRiskSure = view.findViewById(R.id.btnRiskSure);
        ivColse = view.findViewById(R.id.ivColse);
        alertDialog = builder.create();
    }

    public static DiaglogRisk getIntance(Activity context) {
        if (getIntance == null) {
            getIntance = new DiaglogRisk(context);
        }
        return getIntance;
    }

    /**
     * Each call replaces the click listeners, so only the latest callback is used. A null callback
     * is allowed; taps then just close the dialog.
     */
    public void showDialog(final IDialogOnclick iDialogOnclicks) {
        btnRiskSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclicks != null)
                    iDialogOnclicks.setDialogRiskListener();
            }
        });

        tvReRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclicks != null)
                    iDialogOnclicks.setDialogReRiskListener();
            }
        });
        // Replaces any dismiss listener set earlier with one that does nothing.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Skipping show() on a visible dialog lets showDialog run again only to rebind callbacks;
        // style still runs each time.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }

    /**
     * Returns this so setScore and setLevel can be chained before showDialog.
     */
    public DiaglogRisk setScore(String score) {
        tvRiskRstScore.setText(score);
        return this;
    }
    public DiaglogRisk setLevel(String level) {
        tvRiskLevel.setText(level);
        return this;
    }

    /**
     * Runs after show(), so the window exists. Its content is replaced by the inflated view, and
     * it is sized to the display: a display reporting 1080 × 1920 gives a 1080 × 1920 window,
     * since both values are multiplied by 1.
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
     * After this, the next getIntance builds a new instance and layout for the Activity it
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


    public interface IDialogOnclick {
        void setDialogRiskListener();
        void setDialogReRiskListener();
    }
}
