/*
 * Callback with one method that receives the URL of a failed load.
 */
package com.tellelor.xiucai.callback;

public interface CXReloadingLisetener {

    //失败回调
    void FailUril(String url);
}
