/*
 * A loading dialog. createDialog builds it with the CustomProgressDialog theme and the
 * widget_loadingprogress layout, centers it, and keeps it in a static field.
 * onWindowFocusChanged(boolean, String) then sets whether an outside touch cancels it and writes
 * the info text. Call createDialog before onWindowFocusChanged, because onWindowFocusChanged
 * returns without doing anything while the static field is still null.
 */
package com.tellelor.xiucai.view.custom.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

/**
 * 自定义加载框
 */
public class LoadingProgress extends Dialog {
    /**
     * Holds the dialog built by the most recent createDialog call; each call replaces it, and
     * onWindowFocusChanged only proceeds once it is set.
     */
    private static LoadingProgress customProgressDialog = null;
    private Context  context                            = null;
    private static TextView tv_info;
    private RelativeLayout progressbar;
    private AVLoadingIndicatorView pb_loadingprogress;

    public LoadingProgress(Context context) {
        super(context);
        this.context = context;
        // Window setup used only by the one-argument constructor: a toast-type window that takes
        // no focus and lets touches outside it reach the windows behind, placed at the right edge
        // with an x offset of -200.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT);
        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.RIGHT;
        lp.alpha = 1.0f;
        lp.x = -200;
        lp.width = 0;
        lp.height = 0;
        lp.dimAmount = 1.0f;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setAttributes(lp);
        Window window = getWindow();
        // setFlags only changes the bits in its mask argument, so this clears
        // FLAG_FORCE_NOT_FULLSCREEN and leaves FLAG_FULLSCREEN unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
		        WindowManager.LayoutParams.WRAP_CONTENT);

        progressbar = (RelativeLayout)findViewById(R.id.rv_loadingprogress);
        pb_loadingprogress = (AVLoadingIndicatorView) findViewById(R.id.pb_loadingprogress);
    }

    /**
     * The themed constructor does no window setup of its own; createDialog builds its dialog
     * through this one.
     */
    public LoadingProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 得到自定义进度框
     * @param context
     * @return
     */
    public static LoadingProgress createDialog(Context context){
        customProgressDialog = new LoadingProgress(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.widget_loadingprogress);
        // Sets the window's gravity to center the dialog.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    /**
     * 设置加载状态
     * @param hasFocus hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus,String info){
        if (customProgressDialog == null){
            return;
        }
        // The hasFocus argument decides whether a touch outside the dialog cancels it.
        customProgressDialog.setCanceledOnTouchOutside(hasFocus);
        progressbar = (RelativeLayout)findViewById(R.id.rv_loadingprogress);
        pb_loadingprogress = (AVLoadingIndicatorView) findViewById(R.id.pb_loadingprogress);
        // The lookup searches the current dialog's content, so the widget_loadingprogress layout
        // must already be set, as createDialog does.
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText(info);
    }

}
