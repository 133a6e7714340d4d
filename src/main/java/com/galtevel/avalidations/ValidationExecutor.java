/*
 * Abstract validator whose subclasses implement doValidate to report whether a string value
 * passes, given a Context.
 */
package com.galtevel.avalidations;

import android.content.Context;

import com.galtevel.avalidations.utils.ValidationUtil;

public abstract class ValidationExecutor extends ValidationUtil {
    public abstract boolean doValidate(Context context,String value);
}
