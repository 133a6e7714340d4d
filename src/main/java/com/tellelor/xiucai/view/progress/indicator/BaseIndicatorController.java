package com.tellelor.xiucai.view.progress.indicator;

/**
 * 同 com.tellelor.xiucai.view.custom.progress.indicator.BaseIndicatorController
 */
public abstract class BaseIndicatorController
        extends com.tellelor.xiucai.view.custom.progress.indicator.BaseIndicatorController {
}
