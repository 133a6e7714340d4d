/*
 * Shows a notice with a title and content in an AlertDialog whose whole window is replaced by an
 * inflated layout with a close image. The constructor builds the dialog and finds the views.
 * showDialog binds the close handler, shows the dialog, applies full-screen styling, and then
 * fills in the text. One shared instance lives in the static field until destroyDialog dismisses
 * it and clears the field.
 */
package com.tellelor.xiucai.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.R;

import org.xutils.common.util.LogUtil;

public class DialogNotic {

    public AlertDialog alertDialog = null;
    public TextView tvTitle,tvContent,tvTime;
    public ImageView ivColse;
    public AlertDialog.Builder builder;
    public static DialogNotic getIntance;
    Activity activity;
    View view;

    public DialogNotic(Activity activity) {
        this.activity = activity;
        builder = new AlertDialog.Builder(activity);
        view = LayoutInflater.from(activity).inflate(R.layout.dialognotic, null);
        ivColse = (ImageView) view.findViewById(R.id.ivColse);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        alertDialog = builder.create();
    }

    // 单例
    public static DialogNotic getIntance(Activity activity) {
        // Later calls reuse the first instance and ignore their activity until destroyDialog
        // resets the field.
        if (getIntance == null) {
            getIntance = new DialogNotic(activity);
        }
        return getIntance;
    }

    /**
     * The callback must be non-null, since the close handler calls it without a check, after first
     * cancelling the dialog.
     */
    public void showDialog(String title, String content , String time, final IDialogOnclick iDialogOnclicks) {

        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                iDialogOnclicks.IDialogCalListener();
            }
        });


        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        // Same order as in DialogKnow: the custom view goes in after show so that the
        // AlertDialog's own content does not replace it.
        style(view);

        // Text is set after the view is installed. A null title or null content shows as empty,
        // and any exception is only logged, leaving the dialog open.
        try {
            tvTitle.setText(title == null ? "" : title);
            tvContent.setText(content == null ? "" : content);

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }


    }

    private void style(View view) {
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes(); // 获取属性
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE); // 获取窗口管理对象
        window.setBackgroundDrawableResource(R.mipmap.ic_translate);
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
     * Applies to this instance's dialog only, so it has to be set again on the new instance
     * created after destroyDialog.
     */
    public void setCanceledOnTouchOutside(boolean istouch) {
        alertDialog.setCanceledOnTouchOutside(istouch); // 设置点击屏幕外时Dialog是否消失
    }

    public interface IDialogOnclick {
        void IDialogCalListener();
        void IDialogCancellListener();

    }


}
