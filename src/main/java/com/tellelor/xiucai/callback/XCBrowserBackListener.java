/*
 * Single callback that reports a boolean flag through canBack.
 */
package com.tellelor.xiucai.callback;

public interface XCBrowserBackListener {
    void canBack(boolean flag);
}
