/*
 * Callback for a network request's outcome: a business key with JSON on success, or a failure
 * code.
 */
package com.tellelor.xiucai.interfaces;

/**
 * 网络请求结果返回接口
 */

public interface IResultService {
    void OnSuccess(String bussnessKey,String json);
    void OnFail(String code);
}
