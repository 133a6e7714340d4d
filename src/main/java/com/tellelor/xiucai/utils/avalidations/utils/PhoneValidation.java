/*
 * Checks that the value ends in a mobile-style number, and toasts a format error when it does not.
 */
package com.tellelor.xiucai.utils.avalidations.utils;

import android.content.Context;
import android.widget.Toast;

import com.tellelor.xiucai.utils.avalidations.ValidationExecutor;

import java.util.regex.Pattern;

public class PhoneValidation extends ValidationExecutor {


    @Override
    public boolean doValidate(Context context, String value) {
        // Only the end is anchored: "13812345678" passes, "12812345678" fails on its second digit,
        // and text before the number is allowed.
        Pattern pattern = Pattern.compile("(\\+\\d+)?1[34578]\\d{9}$");
        boolean flag = false;
        boolean status = pattern.matcher(value).find();
        if (!status) {
            Toast.makeText(context, "输入手机的格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

}
