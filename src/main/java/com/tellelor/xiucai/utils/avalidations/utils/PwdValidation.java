/*
 * Checks a password's format: the whole value must be 6 to 16 ASCII letters or digits. Otherwise a
 * toast states that rule and false is returned.
 */
package com.tellelor.xiucai.utils.avalidations.utils;

import android.content.Context;
import android.widget.Toast;

import com.tellelor.xiucai.utils.avalidations.ValidationExecutor;

import java.util.regex.Pattern;

public class PwdValidation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context context, String value) {
        // The whole value must be 6 to 16 letters or digits.
        Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,16}$");
        boolean flag = false;
        // matches() needs the entire value to fit, so "abc12" (5 characters) fails and "abc_123"
        // fails on the underscore.
        boolean status = pattern.matcher(value).matches();
        if (!status) {
            Toast.makeText(context, "密码为6-16位数字或字母", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
