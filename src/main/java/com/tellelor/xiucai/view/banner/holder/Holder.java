/*
 * Holder contract: build a View from a Context, then fill it with data for a given position.
 */
package com.tellelor.xiucai.view.banner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    //创建View
    View createView(Context context);

    //更新UI方法
    void UpdateUI(Context context, final int position, T data);
}
