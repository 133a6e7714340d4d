/*
 * Base class for the app's screens. onCreate runs in a fixed order: the preSetting hook, then
 * setContentView with the id from getContentId, then xUtils view injection, then creation of the
 * loading dialog, then initView, initDate and initListeter, then registration with AppManager, and
 * finally status bar styling. onStart and onStop keep a count of started screens in ApplicationXC.
 * The gesture-lock check uses that count to detect app start and return from the background.
 * Dialog helpers are fetched again in each onResume and torn down in onPause and onDestroy, and
 * static reflection helpers set dark status-bar icons on some vendor systems.
 */
package com.tellelor.xiucai.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.DialogCustom;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.custom.progress.LoadingProgress;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Stored after setContentView and before initView, so subclasses can read it in initView and
     * initData.
     */
    public Bundle getsavedInstanceState;
    /**
     * Created in onCreate, and used without a null check by showLoading, dissLoading, onPause and
     * onDestroy.
     */
    protected LoadingProgress loadingProgress;
    protected DialogCustomUtils dialog;
   protected DialogCustom dialogCustom;
    protected final int TAGCAMERA = 1;
    /** The older screens' context for toasts and their confirm dialog. */
    protected Activity BAT;
    protected ConfirmDialog2 confirmdialog;
    /**
     * To turn the check off, a subclass must call setVerify(false) before super.onStart runs, for
     * example in onCreate.
     */
    private boolean verify = true;
    /**
     * Static, so the same timestamp is shared by every screen; a tap on one screen counts against
     * the next tap on any other.
     */
    private static long lastClickTime;

    /** The newer screens' hooks; the older screens supply getContentViewId/initData instead. */
    protected int getContentId() {
        // onCreate calls only this method, so a subclass overrides either this one or
        // getContentViewId.
        return getContentViewId();
    }

    protected int getContentViewId() {
        return 0;
    }

    /** Runs before setContentView (window features, soft input mode). */
    protected void preSetting() {
    }

    /**
     * Called after injection, so fields filled by x.view().inject are already set here.
     */
    protected abstract void initView();

    protected void initDate() {
        // Forwards to initData, so either method can be overridden; an override of initDate that
        // does not call super skips initData.
        initData();
    }

    protected void initData() {
    }

    protected void initListeter() {
    }

    protected int statusColor() {
        // Read as a color resource id by systemBarStatus; 0 selects R.color.colorWhite.
        return 0;
    }

    /** Screens shown before login turn the gesture-lock check off. */
    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /** True when the previous click came less than a second ago. */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: a tap at 5000 ms after a tap at 4200 ms gives 800 ≤ 1000, so it is fast. The
        // first call ever compares against 0 and returns false.
        boolean fast = time - lastClickTime <= 1000;
        // Updated even when the tap counts as fast, so taps 900 ms apart keep reporting fast after
        // the first one.
        lastClickTime = time;
        return fast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so preSetting and the init hooks can already use it.
        BAT = this;
        // Runs before setContentView because window features must be requested before content is
        // added.
        preSetting();
        setContentView(getContentId());
        getsavedInstanceState = savedInstanceState;
        // Must come after setContentView, so annotated view fields resolve against the inflated
        // layout.
        x.view().inject(this);
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, "加载中");
        initView();
        initDate();
        initListeter();
        // Registered only after the init hooks return, so if a hook throws, the screen is not
        // added to AppManager.
        AppManager.getInstance().addActivity(this);
        systemBarStatus(statusColor());
    }

    public void systemBarStatus(int color) {
        // Covers all steps below: the whole method is wrapped, and any exception is logged and
        // swallowed.
        try {
            // On KitKat and later, the status bar is made translucent and a tint view is drawn
            // behind it. The tint comes from statusColor() here, not from the color argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                setStatusBarDarkMode(true, this);
                setStatusBarDarkIcon(getWindow(), true);
                if (statusColor() == 0) {
                    tintManager.setStatusBarTintResource(R.color.colorWhite);//通知栏所需颜色
                } else {
                    tintManager.setStatusBarTintResource(statusColor());
                }
            }
            // On API 23 and later, this replaces the flags set by setStatusBarDarkMode with a
            // fullscreen layout plus a light status bar (dark icons).
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    // Reflects on an internal DecorView field to clear its semi-transparent scrim.
                    // If the field is missing, the error is ignored and the scrim stays.
                    Field mSemiTransparentStatusBarColor = Class.forName("com.android.internal.policy.DecorView").getDeclaredField("mSemiTransparentStatusBarColor");
                    mSemiTransparentStatusBarColor.setAccessible(true);
                    mSemiTransparentStatusBarColor.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            LogUtil.d(ex.getMessage());
        }
    }

    /**
     * Returns the result of Utils.isConnected. When offline, it first inflates the network error
     * layout and sets its return button to finish this screen.
     */
    private boolean errorPage() {
        boolean connected = false;
        if (!Utils.isConnected(this)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.networkerror, null);
            ImageView ivReturn = view.findViewById(R.id.ivReturn);
            ivReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView tvSetting = view.findViewById(R.id.tvSetting);
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * When a gesture is saved, the first checked screen after the app starts (the main page, after
     * the splash and first pages that turn verification off) and a screen that starts while none
     * of the app's screens is started (back from the background) ask for it. The start flag is
     * used up at once, and the unlock screen starts while this one is still started, so returning
     * from it does not ask again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ApplicationXC app = ApplicationXC.getInstance();
        // The check runs before this screen is counted, so a count of 0 means no screen is
        // started. Example: press Home, and onStop brings the count to 0; the next onStart sees 0
        // and asks for the gesture.
        if (verify && app != null && (app.isFirstIn() || ApplicationXC.getActivityCount() == 0)
                && app.getLockPatternUtils().savedPatternExists()) {
            app.setFirstIn(false);
            app.verify();
        }
        ApplicationXC.setActivityCount(ApplicationXC.getActivityCount() + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When one screen opens another, the new screen's onStart runs before the old screen's
        // onStop, so the count stays above 0 during moves inside the app.
        ApplicationXC.setActivityCount(ApplicationXC.getActivityCount() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume with this activity, because onPause destroys the previous
        // dialogs.
        dialog = DialogCustomUtils.getIntance(this);
        // dialogCustom is created whatever the status is now, because a user info refresh on this
        // screen can change the status before a tap reaches the branch that shows it.
        dialogCustom = DialogCustom.getIntance(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.destroyDialog();
        }
        if(dialogCustom !=null){
            dialogCustom.destroyDialog();
        }
        // Hides the spinner so it does not stay over a paused window; onDestroy dismisses it
        // again.
        loadingProgress.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingProgress.dismiss();
        if (dialog != null) {
            dialog.destroyDialog();
        }
        if(dialogCustom !=null){
            dialogCustom.destroyDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationUtils.animFade(this, 1);
    }

    //显示loading
    protected void showLoading() {
        // Shows the spinner only when it is hidden, so repeated calls do not show it again.
        if (!loadingProgress.isShowing())
            loadingProgress.show();
    }

    //隐藏loading
    protected void dissLoading() {
        if (loadingProgress.isShowing())
            loadingProgress.dismiss();
    }

    /**
     * 设置 状态栏 黑色字体图标（MIUI）
     *
     * @param isfontColorDark true 深色字体  false 白色字体
     */
    public void setStatusBarDarkMode(boolean isfontColorDark, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // This class exists only on MIUI. On other systems, Class.forName throws, the catch
            // below prints the trace, and neither branch's window flag changes run.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask): passing the flag sets the dark-mode bit inside the mask,
            // and passing 0 clears it.
            setExtraFlags.invoke(activity.getWindow(), isfontColorDark ? darkModeFlag : 0, darkModeFlag);
            if (isfontColorDark) {
                Window win = getWindow();
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added before translucent status is cleared.
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Replaces all system UI visibility flags with only the light status bar flag.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                Window window = activity.getWindow();
                int systemUi = window.getDecorView().getSystemUiVisibility();
                // Clears only the light-status bit and keeps every other visibility flag.
                systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(systemUi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        // Returns true only when both Meizu fields exist on the params class and the window is not
        // null; otherwise it logs and returns false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: with value 0 and bit b, dark makes it b and light makes it 0. Other
                    // bits in meizuFlags are left unchanged.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The modified params take effect only when they are set back on the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("MeiZu", "setStatusBarDarkIcon: failed");
            }
        }
        return result;
    }
}
