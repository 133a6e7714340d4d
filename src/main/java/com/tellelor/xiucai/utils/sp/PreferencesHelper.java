package com.tellelor.xiucai.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored settings (token, tab, flags) and whole objects stored as JSON under their class
 * name. init(Context) must run first (XKApp.onCreate).
 */
public class PreferencesHelper {
    private static final String FILE_NAME = "xiucai_preferences";
    /**
     * Stays null until init runs, so any call before init throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk later, so a read
        // straight after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /** "" when the key was never stored. */
    public static String getData(String key) {
        return sp.getString(key, "");
    }

    public static void saveData(Object object) {
        // The key is the fully qualified class name: one stored object per class, and a later save
        // replaces it. Moving or renaming the class leaves the old entry unread.
        sp.edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    /** null when no object of that class is stored. */
    public static <T> T getData(Class<T> clazz) {
        String json = sp.getString(clazz.getName(), null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void remove(Class<?> clazz) {
        sp.edit().remove(clazz.getName()).apply();
    }

    public static void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** 0 when the key was never stored. */
    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
