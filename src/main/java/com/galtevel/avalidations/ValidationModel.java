/*
 * Pairs are fixed at construction, with no setters; EditTextValidator.validate() reads the field's
 * text on each call through getEditText() and hands it to getValidationExecutor().doValidate().
 */
package com.galtevel.avalidations;

import android.widget.EditText;

/**
 * One field paired with one rule.
 */
public class ValidationModel {
    private EditText editText;
    private ValidationExecutor validationExecutor;

    public ValidationModel(EditText editText, ValidationExecutor validationExecutor) {
        this.editText = editText;
        this.validationExecutor = validationExecutor;
    }

    public EditText getEditText() {
        return editText;
    }

    public ValidationExecutor getValidationExecutor() {
        return validationExecutor;
    }
}
