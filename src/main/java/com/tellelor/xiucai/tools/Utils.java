package com.tellelor.xiucai.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The older screens' stored state and display helpers. The signed-in user's data lives in one
 * preferences file that clearData() (logout) wipes; the *pwd methods use a second file that
 * outlives logout.
 */
public class Utils {
    /**
     * Changing either file name makes values already stored under the old one unreadable.
     */
    private static final String FILE_DATA = "xiucai_data";
    private static final String FILE_PWD = "xiucai_pwd";

    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences(FILE_DATA, Context.MODE_PRIVATE);
    }

    private static SharedPreferences pwd(Context context) {
        return context.getSharedPreferences(FILE_PWD, Context.MODE_PRIVATE);
    }

    public static void savaData(Context context, String key, String value) {
        // apply() writes to disk in the background, but a read right after it in the same process
        // already sees the new value.
        data(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return data(context).getString(key, defValue);
    }

    public static void savaIntData(Context context, String key, int value) {
        data(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return data(context).getInt(key, defValue);
    }

    public static void savaBooleanData(Context context, String key, boolean value) {
        data(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return data(context).getBoolean(key, defValue);
    }

    /**
     * Wipes only FILE_DATA; whatever the *pwd methods stored in FILE_PWD stays.
     */
    public static void clearData(Context context) {
        data(context).edit().clear().apply();
    }

    /**
     * Stored in FILE_PWD, so it is kept through logout.
     */
    public static void savaDatapwd(Context context, String key, String value) {
        pwd(context).edit().putString(key, value).apply();
    }

    public static String getStringDatapwd(Context context, String key, String defValue) {
        return pwd(context).getString(key, defValue);
    }

    public static void savaBooleanpwd(Context context, String key, boolean value) {
        pwd(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanpwd(Context context, String key, boolean defValue) {
        return pwd(context).getBoolean(key, defValue);
    }

    public static String getVersionName(Context context) {
        return com.tellelor.xiucai.utils.Utils.getVersionName(context);
    }

    public static int getAPPVersionCodeFromAPP(Context context) {
        return com.tellelor.xiucai.utils.Utils.getLocalVersion(context);
    }

    /** The file at a stored path, or null when there is no path or no such file. */
    public static File getFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A path to a file that no longer exists also gives null.
        return file.exists() ? file : null;
    }

    /** Rate text with two decimals, e.g. 7.5 gives "7.50". */
    public static String getdouble(double value) {
        // Rounds half-even, so 7.125 gives "7.12". The decimal mark follows the device locale and
        // can be a comma.
        return new DecimalFormat("0.00").format(value);
    }

    /** 13812345678 gives 138****5678; other text is returned unchanged. */
    public static String hidePhone(String phone) {
        // Null gives "" rather than null, so the result can go straight into a view.
        if (phone == null) {
            return "";
        }
        return com.tellelor.xiucai.utils.Utils.getPhone(phone);
    }

    /** Keeps the first four and last four characters of an ID number, e.g. 3301**********1234. */
    public static String hideCard(String idNo) {
        // Eight characters or fewer are returned unmasked, since there is nothing between the kept
        // ends.
        if (idNo == null || idNo.length() <= 8) {
            return idNo == null ? "" : idNo;
        }
        StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
        // An 18-character number gets 10 stars.
        for (int i = 4; i < idNo.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idNo.substring(idNo.length() - 4)).toString();
    }

    /** Bank card number showing only its last four digits. */
    public static String hideyinghangCard(String cardNo) {
        return com.tellelor.xiucai.utils.Utils.getBankNo(cardNo);
    }
}
