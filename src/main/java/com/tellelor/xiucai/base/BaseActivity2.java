/*
 * Base activity for fragment-based screens. When an activity is created on API level 19 or higher,
 * it makes the status bar translucent and tints it through SystemBarTintManager. Subclasses must
 * call super.onCreate for this to happen. The class also holds a color resource id with a getter
 * and setter, plus static title bar and dialog references for subclasses.
 */
package com.tellelor.xiucai.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.service.ScreenObserver;
import com.tellelor.xiucai.tools.ScreenUtils;
import com.tellelor.xiucai.view.AlertDialog;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.TitleBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity2 extends FragmentActivity {


    private ApplicationXC mApplication;

    private ScreenObserver mScreenObserver;

    private ScreenUtils mUtils;

    /**
     * These fields are static, so one reference is shared by every subclass instance rather than
     * held per activity.
     */
    protected static TitleBar titlebar;
    protected static ConfirmDialog2 confirmdialog;
    protected static AlertDialog.Builder alertdialog;

    /**
     * Holds a color resource id, not a color value; getDefaultColor returns it and setDefaultColor
     * replaces it.
     */
    private int defaultColor = R.color.lightblack;


    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    // Translucent status bar tinted with the default color on KitKat and later
    private void initialize() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The tint view sits behind the status bar, so it only shows through because the
            // translucent flag has already been added.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.lightblack);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }
}
