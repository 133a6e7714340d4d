/*
 * Callbacks fired when one of three bottom tab pages is chosen.
 */
package com.tellelor.xiucai.interfaces;

/**
 * 底部TAB
 */

public interface OnBottomMenuListener {
     void setOnPageListener();
     void setOnDoingMoneyListener();
     void setOnMineListener();
}
