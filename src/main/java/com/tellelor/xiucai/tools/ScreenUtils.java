package com.tellelor.xiucai.tools;

/**
 * Screen helper; BaseActivity2 only holds a field of this type and calls nothing on it.
 */
public class ScreenUtils {
}
