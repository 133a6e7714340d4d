/*
 * A lazily created singleton that posts a balance query for one user. It passes each HTTP callback
 * on to the caller's Handler as a Message: what is set to taskId, arg1 to a Params.ResponseCode
 * tag and arg2 is fixed at 1. The response text or the exception is attached where there is one.
 */
package com.tellelor.xiucai.service.assets;

import android.os.Handler;
import android.text.TextUtils;

import com.tellelor.xiucai.common.Params;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineAssetsAPI {
    private static MineAssetsAPI mInstance;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public synchronized static MineAssetsAPI getInstance(){
        if (mInstance == null){
            mInstance = new MineAssetsAPI();
        }
        return mInstance;
    }

    /**
     * 获取我的资产提交用户ID 获取我的余额
     * @param taskId
     * @param userId
     * @return
     */
    public Callback.Cancelable getBanlanceInfo(final int taskId, String userId, final Handler mHandler){
        Map<String,String> map = new HashMap<>();
        // serviceCode and userid are packed into one map, passed through Params.fromSTR and posted
        // as the single data parameter.
        map.put("serviceCode","1008");  //固定的。
        map.put("userid",userId);

        RequestParams mParams = new RequestParams("http://finance.service.example/app");
        mParams.addParameter("data",Params.fromSTR(map));
        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 1));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 1, result));
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 1, ex));
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 1));
            }
            @Override
            public void onFinished() {
                // xUtils calls onFinished after the outcome callback, so the handler gets a
                // TAG_FINISH message after the result message for the same taskId.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 1));
            }
        });
        return mAsyncTask;
    }

}
