/*
 * Reports screen-on and screen-off changes to one listener at a time. requestScreenStateUpdate
 * stores the listener and registers an inner receiver for the two screen broadcasts on the held
 * context. It then reports the current state at once by calling PowerManager's isScreenOn through
 * reflection. The reflected method is looked up in each constructor and kept in a static field
 * shared by all instances. StopScreenStateUpdate unregisters that receiver, so it belongs after a
 * matching request.
 */
package com.tellelor.xiucai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * <p>自定义的 监听ACTION_SCREEN_OFF/ACTION_SCREEN_ON 注册接受者即可</p>
 *
 */

public class ScreenObserver {
    private static String TAG = "ScreenObserver";

    private Context mContext;

    private ScreenBroadcastReceiver mReceiver;
    private ScreenStateListener mListener;

    /**
     * Static, so every instance reads the method found by the most recent constructor, and
     * isScreenOn relies on it having been set.
     */
    private static Method mReflectScreenState;

    /**
     * screen状态广播接收者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, since the filter registered in
            // startScreenBroadcastReceiver lists only the two screen actions.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                mListener.onScreenStateChange(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mListener.onScreenStateChange(false);
            }
        }

    }

    public ScreenObserver(Context context) {
        mContext = context;
        mReceiver = new ScreenBroadcastReceiver();
        try {
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void setListener(ScreenStateListener listener) {
        mListener = listener;
    }

    /**
     * The listener is stored before the receiver is registered, so a broadcast that arrives right
     * after registration already has a target. The initial report then follows, so the caller
     * learns the current state without waiting for a change.
     */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mListener = listener;
        startScreenBroadcastReceiver();
        firstGetScreenState();
    }

    /**
     * 第一次请求亮屏灭屏时候的状态
     */
    private void firstGetScreenState() {
        if (mContext != null) {
            PowerManager mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (isScreenOn(mPowerManager)) {
                if (mListener != null) {
                    mListener.onScreenStateChange(true);
                }
            } else {
                if (mListener != null) {
                    mListener.onScreenStateChange(false);
                }
            }
        }
    }

    /**
     * Android throws IllegalArgumentException when a receiver that is not registered is
     * unregistered, so call this only after requestScreenStateUpdate.
     */
    public void StopScreenStateUpdate() {
        mContext.unregisterReceiver(mReceiver);
    }

    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Returns false when the reflective call throws, so a failed invocation is reported as the
     * screen being off.
     */
    private static boolean isScreenOn(PowerManager pm) {
        boolean screenState = false;
        try {
            screenState = (Boolean) mReflectScreenState.invoke(pm);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            screenState = false;
        }
        return screenState;
    }

    /**
     * 自己定义的一个屏幕状态改变的监听器
     */
    public interface ScreenStateListener {
        void onScreenStateChange(boolean screenOn);
    }
}
