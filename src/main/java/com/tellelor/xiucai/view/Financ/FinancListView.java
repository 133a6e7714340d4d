/*
 * Declares a screen contract with methods for setup, loading and showing FinancInfo lists, pull
 * gestures with a next page number, and error, cancellation and loading states.
 */
package com.tellelor.xiucai.view.Financ;

import android.view.View;

import java.util.List;

import org.privemex.android.entity.FinancInfo;
import org.xutils.common.Callback;

public interface FinancListView {

    void initView(View view);

    void initData();

    void showData(List<FinancInfo> list);

    void onPullToRefresh();

    //加载更多
    void onPullToLoad(int nextPage);

    void showError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void showLoading();
}
