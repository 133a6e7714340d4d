/*
 * onClick receives a number as a String; onDelete takes no arguments.
 */
package com.tellelor.xiucai.callback;

public interface XCKeyBoardListener {
    void onClick(String number);

    void onDelete();


}
