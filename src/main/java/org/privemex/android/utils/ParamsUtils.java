/*
 * Turns a parameter map into a trimmed JSON object string with org.json, or an empty string for a
 * null map. The two overloads differ only in key and value types.
 */
package org.privemex.android.utils;

import java.util.Map;

import org.json.JSONObject;

public class ParamsUtils {

    public static String formatObj(Map<Object, Object> params) {
        if (null == params) {
            return "";
        }

        JSONObject data = new JSONObject(params);
        return data.toString().trim();
    }

    public static String formatStr(Map<String, String> params) {
        if (null == params) {
            return "";
        }

        JSONObject data = new JSONObject(params);
        return data.toString().trim();
    }
}
