/*
 * A loading indicator view that keeps all behavior of the parent view in the custom.progress
 * package. It differs only in drawing with a SemiCircleSpinIndicator, which it supplies by
 * overriding the createIndicatorController factory method.
 */
package com.tellelor.xiucai.view.progress;

import android.content.Context;
import android.util.AttributeSet;

import com.tellelor.xiucai.view.progress.indicator.SemiCircleSpinIndicator;

/**
 * 同 com.tellelor.xiucai.view.custom.progress.AVLoadingIndicatorView，使用本包的半圆旋转指示器
 */
public class AVLoadingIndicatorView extends com.tellelor.xiucai.view.custom.progress.AVLoadingIndicatorView {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected com.tellelor.xiucai.view.custom.progress.indicator.BaseIndicatorController createIndicatorController() {
        return new SemiCircleSpinIndicator();
    }
}
