package com.tellelor.xiucai.utils;

import android.widget.EditText;

/**
 * Keeps a money field well formed while it is typed in (called from onTextChanged).
 */
public class EditViewUtils {

    public static void editView(CharSequence s, EditText et) {
        // More than two digits after the point are cut back to two, e.g. "12.345" becomes "12.34".
        if (s.toString().contains(".")) {
            // Counts the characters after the point. For "12.345" that is 6 - 1 - 2 = 3, which is
            // more than 2, so the text is cut at index 2 + 3 = 5.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                // setText fires onTextChanged again. The new text passes this check, so the call
                // does not repeat.
                et.setText(s);
                et.setSelection(s.length());
            }
        }
        // A lone "." becomes "0.".
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            et.setText(s);
            // "." became "0.", so the caret goes after the point at position 2.
            et.setSelection(2);
        }
        // A leading zero not followed by a point is reduced to "0", e.g. "05" becomes "0".
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                && !s.toString().substring(1, 2).equals(".")) {
            // "0.5" is kept because of the point check, while "05" becomes "0".
            et.setText(s.subSequence(0, 1));
            et.setSelection(1);
        }
    }
}
