package com.tellelor.xiucai.utils.avalidations;

import android.content.Context;

/**
 * Base type for one rule applied to one EditText value.
 */
public abstract class ValidationExecutor extends ValidationUtil {
    /**
     *
     * @param context indicates current context
     * @param value indicates value of string from Edittext
     * @return return boolean value indicates true if value is matches to Edittext othrewise false
     */
    public abstract boolean doValidate(Context context, String value);
}
