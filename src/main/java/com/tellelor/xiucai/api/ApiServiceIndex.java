/*
 * Fetches the home screen data for a channel and delivers it to a Handler, using the same message
 * layout as the finance calls: what and arg2 hold TASK, and arg1 is 1 for success or 2 for
 * failure. A response body is parsed with Gson into an IndexEntity.
 */
package com.tellelor.xiucai.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.tellelor.xiucai.bean.IndexEntity;
import com.tellelor.xiucai.interfaces.IResultService;
import com.tellelor.xiucai.utils.Urls;

import org.xutils.http.RequestParams;

public class ApiServiceIndex {
    //获取首页信息接口
    public static void IndexInfo(final Activity activity, final int TASK, final String channelCode, final Handler
            mHandler) {
        RequestParams params = new RequestParams(Urls.IndexInfo);
        params.addParameter("channelCode", channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    IndexEntity indexEntity = gson.fromJson(jsonStr, IndexEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, indexEntity));
                } else {
                    // A null body still reports success (arg1 = 1) but with the String message as
                    // obj, so on arg1 = 1 the handler must check whether obj is an IndexEntity
                    // before casting.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                }
            }

            @Override
            public void OnFail(String message) {

                // Failures carry the BaseService message text with arg1 = 2.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }
}
