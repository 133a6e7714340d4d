package com.galtevel.avalidations;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a list of rules over EditText fields: add() collects them in order, validate() checks them
 * one by one and stops at the first rule that fails (that rule shows its own message).
 */
public class EditTextValidator {
    private Context mContext;
    private List<ValidationModel> mModels = new ArrayList<>();

    /**
     * The context is handed to every rule's doValidate, which uses it to show that rule's own
     * message.
     */
    public EditTextValidator(Context context) {
        this.mContext = context;
    }

    /**
     * Returns this so calls can be chained. Rules run in the order added, and a model added twice
     * runs twice.
     */
    public EditTextValidator add(ValidationModel model) {
        mModels.add(model);
        return this;
    }

    /**
     * Ends the chain; the rules are read again on each validate(), so it holds no state.
     */
    public EditTextValidator execute() {
        return this;
    }

    /**
     * True when no rule was added. Each field's text is read at call time, not when the rule was
     * added.
     */
    public boolean validate() {
        for (ValidationModel model : mModels) {
            String value = model.getEditText().getText().toString();
            if (!model.getValidationExecutor().doValidate(mContext, value)) {
                return false;
            }
        }
        return true;
    }
}
