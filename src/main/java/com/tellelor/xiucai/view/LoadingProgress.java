/*
 * Centred loading dialog: createDialog builds one with the CustomProgressDialog theme and
 * widget_loadingprogress layout and stores it in a static field, and onWindowFocusChanged(boolean,
 * String) later looks up the progress views and sets the info text. That second method returns
 * early until createDialog has run at least once.
 */
package com.tellelor.xiucai.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.view.progress.AVLoadingIndicatorView;

public class LoadingProgress extends Dialog {

    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 自定义Dialog
     */
    private static LoadingProgress customProgressDialog = null;
    /**
     * 自定义的布局
     */
    private RelativeLayout progressbar;
    private AVLoadingIndicatorView pb_loadingprogress;
    private static TextView tv_info;

    public LoadingProgress(Context context) {
        super(context);
        this.context = context;
        progressbar=(RelativeLayout)this.findViewById(R.id.rv_loadingprogress);
        pb_loadingprogress=(AVLoadingIndicatorView)this.findViewById(R.id.pb_loadingprogress);
    }

    public LoadingProgress(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingProgress createDialog(Context context){
        customProgressDialog =
                new LoadingProgress(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.widget_loadingprogress);
        // Setting gravity on the window's attributes centres the dialog on screen.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    /**
     * This overload is not the framework callback and must be called explicitly; hasFocus is
     * unused, and views are looked up on this instance, so call it on a dialog whose layout is
     * already set.
     */
    public void onWindowFocusChanged(boolean hasFocus,String info){
        if (customProgressDialog == null){
            return;
        }
        progressbar=(RelativeLayout)findViewById(R.id.rv_loadingprogress);
        pb_loadingprogress=(AVLoadingIndicatorView) findViewById(R.id.pb_loadingprogress);
        tv_info=(TextView)findViewById(R.id.tv_info);
        tv_info.setText(info);

    }
}
