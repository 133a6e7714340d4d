/*
 * Checks a verification code: the value must be exactly six digits. Otherwise a toast asks for a
 * six-digit code and false is returned.
 */
package com.tellelor.xiucai.utils.avalidations.utils;

import android.content.Context;
import android.widget.Toast;

import com.tellelor.xiucai.utils.avalidations.ValidationExecutor;

import java.util.regex.Pattern;

public class Vertify6Validation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context context, String value) {
        // The SMS code must be exactly six digits.
        Pattern pattern = Pattern.compile("^\\d{6}$");
        boolean flag = false;
        // "12345" and "1234567" both fail. Without extra flags, Java's \d matches only the ASCII
        // digits 0-9.
        boolean status = pattern.matcher(value).matches();
        if (!status) {
            Toast.makeText(context, "请输入6位验证码", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
