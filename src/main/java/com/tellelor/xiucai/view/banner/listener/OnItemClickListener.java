/*
 * Callback interface receiving the position of a clicked item.
 */
package com.tellelor.xiucai.view.banner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
