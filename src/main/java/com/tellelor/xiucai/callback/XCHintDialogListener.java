/*
 * Single no-argument callback, onEnsureClick, for a hint dialog.
 */
package com.tellelor.xiucai.callback;

public interface XCHintDialogListener {

    void onEnsureClick();
}
