/*
 * Checks an ID number's format with the inherited isIdCard and, on failure, shows a toast saying
 * the ID number is incorrect. It returns true only when that check passes.
 */
package com.tellelor.xiucai.tools.validation;

import android.content.Context;
import android.widget.Toast;

import com.tellelor.xiucai.utils.avalidations.ValidationExecutor;

public class IDValidation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context context, String value) {
        // 15 digits, or 17 digits and a digit or X (isIdCard).
        boolean flag = false;
        if (!isIdCard(value)) {
            Toast.makeText(context, "输入的身份证号不正确", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
