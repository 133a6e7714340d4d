/*
 * Sends one HTTP request through xUtils, as GET or POST, and reports the reply to a single
 * listener. Before sending, it adds the client type parameter and an Authorization header with the
 * stored token to the caller's params. Each reply body is parsed into BaseEntity. Status "OK" goes
 * to OnSuccess, code "403" opens a re-login dialog on the given activity instead of calling the
 * listener, and any other reply or transport error goes to OnFail. The listener field is read only
 * when a callback fires, so setIResultService must be called before the reply arrives, and all
 * requests made through one instance share it.
 */
package com.tellelor.xiucai.api;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.interfaces.IResultService;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseService {


    /**
     * Read inside each callback at reply time, not when the request is sent, so replacing it also
     * redirects replies still in flight.
     */
    public IResultService resultService;

    public void setIResultService(IResultService iResultService) {
        resultService = iResultService;
    }


    /**
     * method 1  get  2 post
     */
    public void BaseAPISERVICE(final Activity activity, int method, RequestParams params) {
        // These additions change the caller's RequestParams object itself, not a copy made here.
        params.addParameter("clientTypeEnum", "ANDROID");
        // The token is read from preferences on every call, so a token saved after login applies
        // to the next request without rebuilding this service.
        params.setHeader("Authorization", PreferencesHelper.getData("token"));
        LogUtil.d("Authorization=" + PreferencesHelper.getData("token"));

        // Only 1 (GET) and 2 (POST) have a case; any other value sends nothing, and the listener
        // never hears back.
        switch (method) {
            case 1://get
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A null body is reported as a failure with the text "返回的数据为空" (the
                        // returned data is empty).
                        if (result != null) {
                            BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
                            LogUtil.d(result);
                            // Success depends only on the status string. "OK".equals(...) returns
                            // false instead of throwing when the status is null.
                            if("OK".equals(baseEntity.getStatus())){
                                resultService.OnSuccess(baseEntity.getData(), baseEntity.getMessage());
                            }else {
                                // The code is compared as the string "403". This branch shows the
                                // login dialog with the text "您的登录已经失效请重新登录" (your login has
                                // expired, please log in again) and does not call the listener, so
                                // a caller waiting for OnFail to hide a spinner gets no callback
                                // here.
                                if("403".equals(baseEntity.getCode())){
                                    new DialogCustomUtils(activity).showLoginPage("温馨提示", "您的登录已经失效请重新登录", "确定");
                                }else {
                                    resultService.OnFail(baseEntity.getMessage());
                                }
                            }
                        } else {
                            resultService.OnFail("返回的数据为空");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // 失败
                        if (ex.getMessage() != null) {
                            LogUtil.e(ex.getMessage());
                        }
                        // The message passed on may be null; the check above only guards the log
                        // call.
                        resultService.OnFail(ex.getMessage());

                    }

                    // Cancellation and finish are both ignored, so the listener gets no callback
                    // when a request is cancelled.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                });
                break;
            case 2: //post
                // The POST callback handles replies exactly as the GET one does, so any change to
                // reply handling has to be made in both.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
                            LogUtil.d(result);
                            if("OK".equals(baseEntity.getStatus())){
                                resultService.OnSuccess(baseEntity.getData(), baseEntity.getMessage());
                            }else {
                                if("403".equals(baseEntity.getCode())){
                                    new DialogCustomUtils(activity).showLoginPage("温馨提示", "您的登录已经失效请重新登录", "确定");
                                }else {
                                    resultService.OnFail(baseEntity.getMessage());
                                }
                            }
                        } else {
                            resultService.OnFail("返回的数据为空");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex.getMessage() != null) {
                            LogUtil.e(ex.getMessage());
                        }
                        resultService.OnFail(ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }


}
