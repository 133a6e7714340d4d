/*
 * Sends POST requests to one fixed endpoint through the xUtils HTTP client and turns each callback
 * into a Message for the caller's Handler: what is the caller's taskId, arg1 is a
 * Params.ResponseCode tag and arg2 says which method sent it (1 for the list request, 2 for the
 * banner request). Both methods use the same callback shape, so one Handler can serve both and
 * tell them apart by arg2. The singleton keeps no per-request state. Each call builds its own
 * RequestParams and returns the Cancelable to the caller.
 */
package com.tellelor.xiucai.service.financ;

import android.os.Handler;
import android.text.TextUtils;

import com.tellelor.xiucai.common.Params;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FinancAPI {
    /**
     * Created on first use. getInstance is synchronized, so two threads calling it at once cannot
     * each create an instance.
     */
    private static FinancAPI mInstance;

    public static synchronized FinancAPI getInstance() {
        if (mInstance == null) {
            mInstance = new FinancAPI();
        }
        return mInstance;
    }

    /**
     * Results arrive as Messages with what = taskId and arg2 = 1: arg1 TAG_SUCCESS carries the
     * body, TAG_FAILED the Throwable, TAG_EMPTY an empty body, TAG_CANCEL a cancel, and TAG_FINISH
     * is sent last in every case.
     */
    public Callback.Cancelable doTaskGetList(final int taskId, Map<Object, Object> map, final Handler mHandler) {
        RequestParams params = new RequestParams("https://finance.example/app");
        // The whole map goes out as a single "data" form field, serialized by Params.fromOBJ.
        params.addParameter("data", Params.fromOBJ(map));
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty treats null and "" alike, so both produce a TAG_EMPTY message
                // with no obj.
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 1));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 1, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable travels as obj so the handler can inspect the cause. isOnCallback
                // is not forwarded.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 1, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 1));
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so a handler should treat
                // TAG_FINISH as the end of the request rather than as a result.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 1));
            }
        });
        // Returned so the caller can cancel the request. The handler then gets TAG_CANCEL instead
        // of a result.
        return mAsyncTask;
    }

    /**
     * Requests banners with the fixed serviceCode "1007" and bannerSubType set from type,
     * serialized by Params.fromSTR. Replies reach the handler as in doTaskGetList but with arg2 =
     * 2. For example, a non-empty body arrives as what=taskId, arg1=TAG_SUCCESS, arg2=2, obj=the
     * body string.
     */
    public Callback.Cancelable doTaskGetBanner(final int taskId, int type, final Handler mHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceCode", "1007");
        map.put("bannerSubType", String.valueOf(type));
        RequestParams params = new RequestParams("https://finance.example/app");
        params.addParameter("data", Params.fromSTR(map));
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 2));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 2, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 2, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 2));
            }

            @Override
            public void onFinished() {
                // As in doTaskGetList, this follows success, error and cancel alike and marks the
                // end of the request.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 2));
            }
        });
        return mAsyncTask;
    }
}
