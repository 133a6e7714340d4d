package com.tellelor.xiucai.service;

import android.os.Handler;
import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 回调消息 what=taskId, arg1: 4097-成功 4098-出错 4099-结束 4100-返回为空 4101-取消, arg2: 接口编号
public class CommonAPI {
    /**
     * Single shared instance. It holds no per-request state, so every caller reuses it; each
     * call's results are routed only through the taskId and Handler passed to that call.
     */
    private static CommonAPI mInstance;

    /**
     * Synchronized so that two threads calling this at the same time cannot each create a separate
     * instance.
     */
    public static synchronized CommonAPI getInstance(){
        if (null == mInstance){
            mInstance = new CommonAPI();
        }
        return mInstance;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置支付密码、找回密码 验证手机号、发送短信验证码
    // doTaskForgetPayPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskForgetPayPwd(final int taskId, String mobileNumber, String userId, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        // The type value selects the purpose of the code on the shared msn endpoint. The other
        // methods here send 3, 4 and 5 to the same URL.
        params.addParameter("type", String.valueOf(2)); // 2-重置支付密码
        params.addParameter("userId", userId);

        // The request runs asynchronously. For each call the Handler receives exactly one of
        // success (4097), empty result (4100), error (4098) or cancelled (4101), followed by
        // finished (4099). A receiver that releases resources should do so on 4099, because it
        // arrives whichever branch ran. Because obtainMessage builds the message from mHandler,
        // mHandler must not be null.
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is reported as 4100 with no payload, so the receiver never
                // has to parse an empty string. Only 4097 carries the response text in obj.
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 1));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 1, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error, obj holds the Throwable so the receiver can inspect the cause.
                // Receivers must check obj before casting, because some other methods in this
                // class send 4098 without an object.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 1, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 1));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 1));
            }
        });

        // The returned handle lets the caller cancel the request. Cancelling leads to 4101 and
        // then 4099 on the same Handler.
        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置支付密码、找回密码 验证短信验证码
    // doTaskValidation
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskValidation(final int taskId, String userId, String bcNo, String idNo,
                                                String mobile, String msnCode, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/password/verifyUserPayPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        // bcNo is optional. When it is null or empty the parameter is omitted entirely rather than
        // sent as an empty value.
        if (!TextUtils.isEmpty(bcNo)) {
            params.addParameter("bcNo", bcNo);
        }
        params.addParameter("idNo", idNo);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 2));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 2, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 2, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 2));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 2));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置支付密码、找回密码 提交新的支付密码
    // doTaskSubmitPayPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSubmitPayPwd(final int taskId, String userId, String newPsw, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/password/setUserPayPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("newPsw", newPsw);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 3));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 3, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 3, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 3));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 3));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录密码 发送短信验证码
    // doTaskSMSWhenResetLoginPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSMSWhenResetLoginPwd(final int taskId, String mobileNumber, String userId, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        params.addParameter("type", String.valueOf(3)); // 3-重置登录密码
        params.addParameter("userId", userId);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 4));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 4, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here the error message carries no object, so obj is null for 4098.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 4));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Here the cancel message carries the CancelledException in obj. Most other
                // methods send 4101 without an object.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 4, cex));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 4));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 发送短信验证码 (type 4)
    // doTaskSMSWhenResetLoginPwd2
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSMSWhenResetLoginPwd2(final int taskId, String mobileNumber, String userId, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        params.addParameter("type", String.valueOf(4));
        params.addParameter("userId", userId);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 4));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 4, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error message carries no object here, and the cancel message below carries
                // cex, the same as in doTaskSMSWhenResetLoginPwd.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 4));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 4, cex));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 4));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录密码 验证短信验证码
    // doTaskValidateWhenResetLoginPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskValidateWhenResetLoginPwd(final int taskId, String idNo, String userId,
                                                               String mobile, String msnCode, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/password/verifyUserLoginPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("idNo", idNo);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 5));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 5, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 5, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 5));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 5));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录密码 验证短信验证码
    // doTaskValidateWhenResetLoginPwd2
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskValidateWhenResetLoginPwd2(final int taskId, String userId,
                                                                String mobile, String msnCode, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/password/verifyResetUserLoginPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 5));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 5, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 5, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 5));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 5));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录密码 提交新的登录密码
    // doTaskSetLoginPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSetLoginPwd(final int taskId, String userId, String newPsw, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/password/setUserLoginPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("newPsw", newPsw);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 6));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 6, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 6, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 6));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 6));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 支付密码验证
    // doTaskPayPwdValidation
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskPayPwdValidation(final int taskId, String userId, String psw, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/password/validatePayPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("psw", psw);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 7));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 7, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 7, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 7));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 7));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 充值
    // doTaskRecharge
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskRecharge(final int taskId, String userId, String signFlowId, String amount, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/trade/deposit";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("signFlowId", signFlowId);
        params.addParameter("amount", amount);
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 8));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 8, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error message carries no object here, so obj is null for 4098.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 8));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 8));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 8));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 提现
    // doTaskWithDraw
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskWithDraw(final int taskId, String userId, String signFlowId, String amount, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/trade/applyCash";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("signFlowId", signFlowId);
        params.addParameter("amount", amount);
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 9));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 9, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 9));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 9));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 9));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 收入明细查询
    // doTaskGetIncomDetail
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskGetIncomDetail(final int taskId, int pageno, int pageSize, String userId, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/trade/tradeOrderList";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("pageno", pageno);
        // The parameter name is lower-case "pagesize" even though the Java argument is pageSize.
        // The name sent must stay as written.
        params.addParameter("pagesize", pageSize);
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 10));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 10, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 10, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 10));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 10));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录号码 发送短信
    // doTaskLoginPwdResetSMS
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskLoginPwdResetSMS(final int taskId, String mobileNumber, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        params.addParameter("type", String.valueOf(5)); // 5-重置登录号码

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 11));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 11, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 11, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 11));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 11));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录号码 验证手机号和短信以及身份证号
    // doTaskLoginPwdResetValidation
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskLoginPwdResetValidation(final int taskId, String mobile, String msnCode, String idNo, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/loginNumber/reset/verify";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);
        params.addParameter("idNo", idNo);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 12));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 12, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 12));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 12));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 12));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录号码
    // doTaskLoginPwdReset
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskLoginPwdReset(final int taskId, String mobile, String msnCode, String oldMobile, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/loginNumber/reset";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);
        params.addParameter("oldMobile", oldMobile);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 13));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 13, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 13, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 13));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 13));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 获取基本用户信息
    // doTaskGetUserInfo
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskGetUserInfo(final int taskId, String userId, final Handler mHandler) {
        String url = "https://app.service-host.example/api/1.0/member/person/detailInfo";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 14));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 14, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 14, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 14));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 14));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 提交基本用户信息
    // doTaskUserInfoSubmit
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskUserInfoSubmit(final int taskId, String id, String sex, String birthDate,
                                                    String constellation, String hobby, String profession, String income, final Handler mHandler) {

        String url = "https://app.service-host.example/api/1.0/member/person/editDetailInfo";
        RequestParams params = new RequestParams(url);
        // Every field is optional. Only the non-empty ones are sent, so passing null or "" leaves
        // that field out of the request instead of clearing it. For example, passing only sex="1"
        // sends just that single parameter.
        if (!TextUtils.isEmpty(id)) {
            params.addParameter("id", id);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.addParameter("sex", sex);
        }
        if (!TextUtils.isEmpty(birthDate)) {
            params.addParameter("birthDate", birthDate);
        }
        if (!TextUtils.isEmpty(constellation)) {
            params.addParameter("constellation", constellation);
        }
        if (!TextUtils.isEmpty(hobby)) {
            params.addParameter("hobby", hobby);
        }
        if (!TextUtils.isEmpty(profession)) {
            params.addParameter("profession", profession);
        }
        if (!TextUtils.isEmpty(income)) {
            params.addParameter("income", income);
        }
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4100, 15));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, 4097, 15, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4098, 15, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4101, 15));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, 4099, 15));
            }
        });

        return mAsyncTask;
    }
}
