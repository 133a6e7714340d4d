/*
 * Callbacks for a list footer's states: loading more, no more data, error, hidden and background
 * color.
 */
package com.tellelor.xiucai.view.custom.refreshview;

public interface FooterViewListener {
     void onLoadingMore();
     void onNoMore();
     void onError();
     void onNoShowView();
     void onBottomBackGroundColor(int color);
}
