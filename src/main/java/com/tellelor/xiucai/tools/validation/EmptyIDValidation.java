/*
 * Checks that an ID number field is not blank and shows a toast asking for the ID number when it
 * is.
 */
package com.tellelor.xiucai.tools.validation;

import android.content.Context;
import android.widget.Toast;

import com.tellelor.xiucai.utils.avalidations.ValidationExecutor;

import java.util.regex.Pattern;

public class EmptyIDValidation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context context, String value) {
        // Passes if the value has at least one non-whitespace character.
        Pattern pattern = Pattern.compile("\\S+");
        boolean flag = false;
        // find() needs only one run of non-space characters anywhere, so "  a  " passes while ""
        // and "   " fail.
        boolean status = pattern.matcher(value).find();
        if (!status) {
            Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
