/*
 * Lets the browser view report who handles a back press.
 */
package com.tellelor.xiucai.interfaces;

/**
 * 用于XCBrowser判断是否拦截后退的监听
 */
public interface XCBrowserBackListener {
    void canBack(boolean backable); //true为可以直接拦截后退、false为不可拦截、交由activity处理
}
