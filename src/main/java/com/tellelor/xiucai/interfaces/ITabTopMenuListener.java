/*
 * Callbacks for four top tab menu entries, one method per tab.
 */
package com.tellelor.xiucai.interfaces;

public interface ITabTopMenuListener {
    void setITabTopMenuOneListener();
    void setITabTopMenuTowListener();
    void setITabTopMenuThreeListener();
    void setITabTopMenuFourListener();

}
