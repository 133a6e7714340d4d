/*
 * Menu selection callback that passes both the item index and its value.
 */
package com.tellelor.xiucai.callback;

public interface XCMenuViewListener {

    void onItemClick(int index, String value);


}
