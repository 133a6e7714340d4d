/*
 * Two no-argument callbacks, onCancel and onDismiss, for a board view.
 */
package com.tellelor.xiucai.callback;

public interface XCBoardViewListener {

    void onCancel();

    void onDismiss();
}
