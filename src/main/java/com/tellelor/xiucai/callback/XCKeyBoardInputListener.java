/*
 * Three no-argument callbacks: input end, dismiss and cancel.
 */
package com.tellelor.xiucai.callback;

public interface XCKeyBoardInputListener {

    void onInputEnd();

    void onDismiss();

    void onCancel();

}
