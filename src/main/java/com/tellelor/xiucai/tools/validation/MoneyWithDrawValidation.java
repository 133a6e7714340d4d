/*
 * Checks a withdrawal amount's format and sign, and shows the validation_money string as a toast
 * when either check fails.
 */
package com.tellelor.xiucai.tools.validation;

import android.content.Context;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.utils.avalidations.ValidationExecutor;

import java.util.regex.Pattern;

public class MoneyWithDrawValidation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context context, String value) {
        // An amount with at most two decimals that is greater than zero, e.g. "100" or "0.5".
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
        boolean flag = false;
        // The regex runs first, so Double.valueOf only sees digit strings. For example, "0.00"
        // matches the pattern but fails the > 0 test, while ".5" and "1.234" fail the pattern.
        boolean status = pattern.matcher(value).matches() && Double.valueOf(value) > 0;
        if (!status) {
            Toast.makeText(context, context.getString(R.string.validation_money), Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
