/*
 * Sets up the app process by initialising the xUtils framework with debug logging turned on, then
 * the shared preferences helper.
 */
package com.tellelor.xiucai;

import android.app.Application;

import com.tellelor.xiucai.utils.sp.PreferencesHelper;

import org.xutils.x;

public class XKApp extends ApplicationXC {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        PreferencesHelper.init(getApplicationContext());
        x.Ext.setDebug(true); // 输出debug日志

    }
}
