/*
 * Builds one confirm dialog from the dialogview layout: a title, optional content, and OK and
 * cancel buttons. Callers reach it through getIntance. showDialog and showDialog2 fill in the text
 * and rebind both buttons. They differ only in which callback field they use, and each callback
 * fires at most once before being cleared. showLoginPage turns the OK button into a
 * logout-and-go-to-login action. style sizes the window relative to the display, and destroyDialog
 * dismisses the dialog and drops the shared instance so the next getIntance builds a new one.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;

public class DialogCustomUtils {
    Activity context;
    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    View view;
    public TextView tv_title, tvContent;
    public Button btncancel, btnok;
    /**
     * The shared instance. The Activity passed on the first getIntance call stays in use until
     * destroyDialog clears this field.
     */
    public static DialogCustomUtils getIntance;

    public void setiDialogOnclick(IDialogOnclick iDialogOnclick) {
        this.iDialogOnclick = iDialogOnclick;
    }

    /**
     * A one-shot callback for showDialog: it is set to null right after either button calls it.
     */
    public IDialogOnclick iDialogOnclick;

    /**
     * 设置点击事件接口
     *
     * @param iDialogOnclick2
     */
    public void setiDialogOnclick2(IDialogOnclick iDialogOnclick2) {
        this.iDialogOnclick2 = iDialogOnclick2;
    }

    /**
     * The one-shot callback used only by showDialog2; it is cleared the same way after a button
     * press.
     */
    public IDialogOnclick iDialogOnclick2;
    public interface IDialogOnclick {
        void setPositiveButton();
        void setNegativeButton();
    }

    /**
     * Lazily creates the shared instance. The context argument of any later call is ignored until
     * destroyDialog resets the field.
     */
    public static DialogCustomUtils getIntance(Activity context) {
        if (getIntance == null) {
            getIntance = new DialogCustomUtils(context);
        }
        return getIntance;
    }

    /**
     * Inflates the layout once and caches its title, content and both buttons. Every show method
     * rewrites these same views.
     */
    public DialogCustomUtils(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        this.view = LayoutInflater.from(context).inflate(R.layout.dialogview, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        btncancel = (Button) view.findViewById(R.id.btncancel);
        btnok = (Button) view.findViewById(R.id.btnok);
        alertDialog = builder.create();
    }


    /**
     * isShow set to true hides the cancel button, leaving only OK. Each call overwrites the texts
     * and listeners left by the previous call.
     */
    public void showDialog(String title, String content, String cancel, String postiontitle, boolean isShow) {
        if (isShow) {
            btncancel.setVisibility(View.GONE);
        } else {
            btncancel.setVisibility(View.VISIBLE);
        }

        tv_title.setText(title);
        btncancel.setText(cancel);

        // Empty or null content hides the content view. The title color is the same in both
        // branches.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.color323232));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tv_title.setTextColor(context.getResources().getColor(R.color.color323232));

        }

        // The OK label only changes when a non-empty title is given, so otherwise it keeps
        // whatever text it had before.
        if (!TextUtils.isEmpty(postiontitle)) {
            btnok.setText(postiontitle);
        }
        // The dialog is cancelled first, then the callback runs, then the field is cleared. A
        // callback registered from inside that callback is therefore wiped out right after.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                if (iDialogOnclick != null) {
                    iDialogOnclick.setPositiveButton();
                    iDialogOnclick = null;
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();

                if (iDialogOnclick != null) {
                    iDialogOnclick.setNegativeButton();
                    iDialogOnclick = null;
                }
            }
        });


        // show only runs if the dialog is not already visible, but style is applied on every call.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }

    /**
     * @param title
     * @param content
     * @param cancel
     * @param postiontitle
     * @param isShow
     */
    public void showDialog2(String title, String content, String cancel, String postiontitle, boolean isShow) {
        if (isShow) {
            btncancel.setVisibility(View.GONE);
        } else {
            btncancel.setVisibility(View.VISIBLE);
        }

        tv_title.setText(title);
        btncancel.setText(cancel);

        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.color323232));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tv_title.setTextColor(context.getResources().getColor(R.color.color323232));

        }

        if (!TextUtils.isEmpty(postiontitle)) {
            btnok.setText(postiontitle);
        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                if (iDialogOnclick2 != null) {
                    iDialogOnclick2.setPositiveButton();
                    iDialogOnclick2 = null;
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();

                if (iDialogOnclick2 != null) {
                    iDialogOnclick2.setNegativeButton();
                    iDialogOnclick2 = null;
                }
            }
        });


        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }

    /**
     * 跳转到登录界面
     *
     * @param title
     * @param content
     * @param postiontitle
     */
    public void showLoginPage(String title, String content, String postiontitle) {
        btncancel.setVisibility(View.GONE);
        tv_title.setText(title);
        tvContent.setText(content);
        tv_title.setTextColor(context.getResources().getColor(R.color.color323232));
        if (!TextUtils.isEmpty(postiontitle)) {
            btnok.setText(postiontitle);
        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of steps: clear the stored user data and the gesture password key, finish
                // every tracked activity, open the login screen, then dismiss the dialog and set
                // alertDialog to null.
                UserHelper.clearUserInfo();
                PreferencesHelper.saveData("gesture_pwd_key", "");
                //清空所有界面，重新启动登录界面
                AppManager.getInstance().finishAllActivity();
                LoginActivity.startLoginActivity(context);
                alertDialog.dismiss();
                alertDialog = null;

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
        window.setBackgroundDrawableResource(R.drawable.circulartranslant);
        // Window size is 72% of the display width and 22% of its height; for a 1080x1920 display
        // that gives 777 x 422 pixels after truncation.
        params.width = (int) (wm.getDefaultDisplay().getWidth() * 0.72);
        params.height = (int) (wm.getDefaultDisplay().getHeight() * 0.22);
        window.setAttributes(params);
        // The view becomes the window's content after the dialog is shown, on each call.
        window.setContentView(view);
    }

    /**
     * 销毁dialog
     */
    public void destroyDialog() {
        // Clearing getIntance makes the next getIntance call build a fresh dialog for whatever
        // Activity is passed then. The null check skips both steps after showLoginPage has nulled
        // the dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
            getIntance = null;
        }
    }

    public void setCanceledOnTouchOutside(boolean istouch) {
        alertDialog.setCanceledOnTouchOutside(istouch);
    }

}
