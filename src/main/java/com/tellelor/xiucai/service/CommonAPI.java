/*
 * Wraps a set of account, password, SMS, trading and profile endpoints as asynchronous HTTP POST
 * calls made through the xUtils client, and turns each server reply into Handler messages. Every
 * request method builds a RequestParams for a fixed URL, adds its form fields, starts the post and
 * returns the Cancelable at once. The reply arrives later through an anonymous CommonCallback,
 * which puts the caller's taskId in what, a Params.ResponseCode tag in arg1 and a fixed per-method
 * interface number in arg2. The methods share no state, and the lazily created singleton has no
 * fields besides its own instance.
 */
package com.tellelor.xiucai.service;

import android.os.Handler;
import android.text.TextUtils;

import com.tellelor.xiucai.common.Params;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 回调消息 what=taskId, arg1: 4097-成功 4098-出错 4099-结束 4100-返回为空 4101-取消, arg2: 接口编号
public class CommonAPI {
    /**
     * Lazily created shared instance. Each request method keeps its data in locals and in its own
     * callback object, so the instance carries no per-request state and can be reused for any
     * number of overlapping requests.
     */
    private static CommonAPI mInstance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each build
     * their own instance. After the first call, every call returns the same object.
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
        // Asks the SMS endpoint to send a code for mobileNumber on behalf of userId, with type 2.
        // Replies are tagged with interface number 1 in arg2.
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        // The type is sent as the string "2", not as an int. Four methods in this class post to
        // this same SMS endpoint. They differ only in the type they send (2, 3, 4 or 5) and in
        // whether userId is included.
        params.addParameter("type", String.valueOf(2)); // 2-重置支付密码
        params.addParameter("userId", userId);

        // The request runs asynchronously. For each call the Handler receives exactly one of
        // success (TAG_SUCCESS), empty result (TAG_EMPTY), error (TAG_FAILED) or cancelled
        // (TAG_CANCEL), followed by finished (TAG_FINISH). A receiver that releases resources
        // should do so on TAG_FINISH, because it arrives whichever branch ran. Because
        // obtainMessage builds the message from mHandler, mHandler must not be null.
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            // Only one of onSuccess, onError or onCancelled normally fires for a request, and
            // onFinished follows it. So the receiver sees one outcome tag and then TAG_FINISH, all
            // carrying the same what and arg2.
            @Override
            public void onSuccess(String result) {
                // An empty or null body is reported as TAG_EMPTY with no payload, so the receiver
                // never has to parse an empty string. Only TAG_SUCCESS carries the response text
                // in obj.
                if (TextUtils.isEmpty(result)) {
                    // Example: with taskId 100 and an empty body, the receiver gets what=100,
                    // arg1=TAG_EMPTY, arg2=1 and obj=null. The three-argument obtainMessage leaves
                    // obj unset.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 1));
                } else {
                    // sendMessage queues the message on the Handler's own Looper, so handleMessage
                    // runs on that Looper's thread whichever thread this callback ran on.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 1, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error, obj holds the Throwable so the receiver can inspect the cause.
                // Receivers must check obj before casting, because some other methods in this
                // class send TAG_FAILED without an object.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 1, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // The cancel message here carries no object. Receivers should not expect the
                // CancelledException in obj for this interface.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 1));
            }

            @Override
            public void onFinished() {
                // Sent after whichever outcome branch ran. The receiver can treat it as the last
                // message for this taskId from this request.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 1));
            }
        });

        // The returned handle lets the caller cancel the request. Cancelling leads to TAG_CANCEL
        // and then TAG_FINISH on the same Handler.
        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置支付密码、找回密码 验证短信验证码
    // doTaskValidation
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskValidation(final int taskId, String userId, String bcNo, String idNo,
                                                String mobile, String msnCode, final Handler mHandler) {

        // Checks the SMS code for a pay-password reset, sending the user id, an optional bank card
        // number, ID number, mobile and code. Replies carry 2 in arg2.
        String url = "https://app.service-host.example/api/1.0/member/password/verifyUserPayPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        // bcNo is left out entirely when it is null or empty, so the request then has no bcNo
        // field at all. The other four fields are added without such a check.
        if (!TextUtils.isEmpty(bcNo)) {
            params.addParameter("bcNo", bcNo);
        }
        params.addParameter("idNo", idNo);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);

        // Each call starts an independent request. Calling twice with the same taskId gives two
        // streams of messages with the same what and arg2, and their messages may interleave in
        // the queue.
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
                // TAG_FAILED here carries the Throwable in obj, the same as for interface 1.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 2, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // No object is attached to the cancel message for this interface.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 2));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 2));
            }
        });

        // The handle is returned before any reply arrives. A caller that drops it loses the means
        // to cancel the request, but the messages still reach mHandler.
        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置支付密码、找回密码 提交新的支付密码
    // doTaskSubmitPayPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSubmitPayPwd(final int taskId, String userId, String newPsw, final Handler mHandler) {
        // Posts the new pay password together with userId and tags replies with 3. This method
        // does not check that doTaskValidation succeeded first, so ordering the two calls is left
        // to the caller.
        String url = "https://app.service-host.example/api/1.0/member/password/setUserPayPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        // newPsw is passed through exactly as given. Any length or format rule has to be applied
        // before this method is called.
        params.addParameter("newPsw", newPsw);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 3));
                } else {
                    // TAG_SUCCESS means only that a non-empty body came back. The receiver has to
                    // read the body to learn whether the server accepted the password.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 3, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 3 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 3, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 3));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 3));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录密码 发送短信验证码
    // doTaskSMSWhenResetLoginPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSMSWhenResetLoginPwd(final int taskId, String mobileNumber, String userId, final Handler mHandler) {
        // Same SMS endpoint as interface 1, but with type 3. Replies carry 4 in arg2.
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        // Only the type value separates this request from the pay-password SMS request. Both send
        // mobileNumber and userId in the same way.
        params.addParameter("type", String.valueOf(3)); // 3-重置登录密码
        params.addParameter("userId", userId);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    // The empty-body case still uses arg2=4, so a receiver switching on arg2 sees
                    // the same interface number for every outcome of this request.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 4));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 4, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here the error message carries no object, so obj is null for TAG_FAILED.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 4));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Here the cancel message carries the CancelledException in obj. Most other
                // methods send TAG_CANCEL without an object.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 4, cex));
            }

            @Override
            public void onFinished() {
                // TAG_FINISH is sent here even after a cancel that carried cex in obj, so a
                // receiver can still release resources in one place.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 4));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 发送短信验证码 (type 4)
    // doTaskSMSWhenResetLoginPwd2
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSMSWhenResetLoginPwd2(final int taskId, String mobileNumber, String userId, final Handler mHandler) {
        // Sends an SMS request with type 4 and otherwise the same fields as the method above. It
        // also reports 4 in arg2, so arg2 alone cannot tell these two methods apart. Receivers
        // running both at once need distinct taskIds and should tell them apart by what.
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        // The type value 4 is sent with no inline explanation. It is posted as the string "4".
        params.addParameter("type", String.valueOf(4));
        params.addParameter("userId", userId);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 4));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 4, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED here carries no object, matching the previous method's error branch.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 4));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // The cancel message carries the CancelledException in obj, so receivers of
                // interface 4 from either method can cast obj on TAG_CANCEL.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 4, cex));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 4));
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

        // Verifies the SMS code and ID number for a login-password reset, with replies tagged 5.
        // The signature takes idNo before userId, while the fields are added with userId first.
        // Callers must pass arguments in signature order, because two swapped strings would still
        // compile.
        String url = "https://app.service-host.example/api/1.0/member/password/verifyUserLoginPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("idNo", idNo);
        params.addParameter("mobile", mobile);
        // All four fields are added with no emptiness check. Unlike the pay-password check, this
        // request has no optional field.
        params.addParameter("msnCode", msnCode);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 5));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 5, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 5 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 5, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // The cancel message carries no object for interface 5.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 5));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 5));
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

        // Same purpose as the method above, but it posts to a different verify endpoint and sends
        // no idNo. It also reports 5 in arg2, so only what tells the two apart when both are in
        // flight.
        String url = "https://app.service-host.example/api/1.0/member/password/verifyResetUserLoginPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("mobile", mobile);
        // Three fields go out: userId, mobile and msnCode, each without an emptiness check.
        params.addParameter("msnCode", msnCode);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 5));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 5, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error handling matches the other interface-5 method: obj holds the Throwable.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 5, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 5));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 5));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录密码 提交新的登录密码
    // doTaskSetLoginPwd
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskSetLoginPwd(final int taskId, String userId, String newPsw, final Handler mHandler) {
        // Posts the new login password for userId and tags replies with 6. Like the pay-password
        // submit, it does not check that a verify call came first.
        String url = "https://app.service-host.example/api/1.0/member/password/setUserLoginPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        // The field name is newPsw, the same key the pay-password submit uses. Only the URL tells
        // the two requests apart.
        params.addParameter("newPsw", newPsw);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 6));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 6, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 6 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 6, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 6));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 6));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 支付密码验证
    // doTaskPayPwdValidation
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskPayPwdValidation(final int taskId, String userId, String psw, final Handler mHandler) {

        // Submits a pay password for checking against userId and tags replies with 7. The password
        // goes out in the field psw, not newPsw.
        String url = "https://app.service-host.example/api/1.0/member/password/validatePayPsw";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("psw", psw);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 7));
                } else {
                    // A non-empty body yields TAG_SUCCESS whatever the verdict inside it. A
                    // rejected password is only visible to a receiver that parses result.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 7, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 7 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 7, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 7));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 7));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 充值
    // doTaskRecharge
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskRecharge(final int taskId, String userId, String signFlowId, String amount, final Handler mHandler) {

        // Posts a deposit request for userId with signFlowId and amount, and tags replies with 8.
        // amount is a String, so its formatting (decimal places, units) is fixed by the caller and
        // sent unchanged.
        String url = "https://app.service-host.example/api/1.0/member/trade/deposit";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("signFlowId", signFlowId);
        params.addParameter("amount", amount);
        // No emptiness checks are made here. Every one of the three fields is added as given.
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 8));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 8, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error message carries no object here, so obj is null for TAG_FAILED.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 8));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // The cancel message for interface 8 carries no object.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 8));
            }

            @Override
            public void onFinished() {
                // The closing TAG_FINISH also uses arg2=8, matching every other message this
                // request sends.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 8));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 提现
    // doTaskWithDraw
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskWithDraw(final int taskId, String userId, String signFlowId, String amount, final Handler mHandler) {

        // Same field set as the deposit call, but posted to the cash-withdrawal endpoint with
        // replies tagged 9. A receiver that handles both must branch on arg2 or what, because the
        // payloads look alike.
        String url = "https://app.service-host.example/api/1.0/member/trade/applyCash";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("signFlowId", signFlowId);
        params.addParameter("amount", amount);
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 9));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 9, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As with the deposit call, TAG_FAILED here carries no object, so obj is null on
                // error for interface 9.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 9));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // No object on cancel for interface 9.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 9));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 9));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 收入明细查询
    // doTaskGetIncomDetail
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskGetIncomDetail(final int taskId, int pageno, int pageSize, String userId, final Handler mHandler) {

        // Requests one page of trade orders for userId and tags replies with 10. Example: pageno=2
        // and pageSize=20 send pageno=2 and pagesize=20. How the server counts pages is not fixed
        // here, so the caller must match its numbering.
        String url = "https://app.service-host.example/api/1.0/member/trade/tradeOrderList";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);
        params.addParameter("pageno", pageno);
        // The Java argument is pageSize, but the form key is the all-lowercase pagesize. Renaming
        // the key would change what the server receives.
        params.addParameter("pagesize", pageSize);
        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 10));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 10, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 10 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 10, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 10));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 10));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录号码 发送短信
    // doTaskLoginPwdResetSMS
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskLoginPwdResetSMS(final int taskId, String mobileNumber, final Handler mHandler) {
        // Asks the SMS endpoint for a code with type 5 and sends only mobileNumber, with no
        // userId. Replies carry 11 in arg2.
        String url = "https://app.service-host.example/api/1.0/member/person/msn";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobileNumber", mobileNumber);
        params.addParameter("type", String.valueOf(5)); // 5-重置登录号码

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 11));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 11, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 11 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 11, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 11));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 11));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录号码 验证手机号和短信以及身份证号
    // doTaskLoginPwdResetValidation
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskLoginPwdResetValidation(final int taskId, String mobile, String msnCode, String idNo, final Handler mHandler) {
        // Verifies mobile, SMS code and ID number before a login-number change, tagging replies
        // with 12. No user id is sent, so the request identifies the account only by these three
        // fields.
        String url = "https://app.service-host.example/api/1.0/member/person/loginNumber/reset/verify";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);
        params.addParameter("idNo", idNo);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 12));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 12, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 12 carries no object, so obj is null on error.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 12));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 12));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 12));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 重置登录号码
    // doTaskLoginPwdReset
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskLoginPwdReset(final int taskId, String mobile, String msnCode, String oldMobile, final Handler mHandler) {
        // Changes the login number, sending the new mobile, its SMS code and oldMobile, and tags
        // replies with 13. This method does not check that the interface-12 verify step ran first.
        String url = "https://app.service-host.example/api/1.0/member/person/loginNumber/reset";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", mobile);
        params.addParameter("msnCode", msnCode);
        params.addParameter("oldMobile", oldMobile);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 13));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 13, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 13 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 13, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 13));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 13));
            }
        });

        return mAsyncTask;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 获取基本用户信息
    // doTaskGetUserInfo
    ////////////////////////////////////////////////////////////////////////////////////
    public Callback.Cancelable doTaskGetUserInfo(final int taskId, String userId, final Handler mHandler) {
        // Fetches the detail record for userId and tags replies with 14. The body is handed over
        // unparsed in obj on TAG_SUCCESS.
        String url = "https://app.service-host.example/api/1.0/member/person/detailInfo";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", userId);

        Callback.Cancelable mAsyncTask = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 14));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 14, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 14 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 14, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 14));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 14));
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

        // Posts profile edits and tags replies with 15. The record is keyed by the field id, not
        // userId, and each of the seven fields is optional.
        String url = "https://app.service-host.example/api/1.0/member/person/editDetailInfo";
        RequestParams params = new RequestParams(url);
        // Each field is added only when non-null and non-empty. Example: if only hobby has a
        // value, the request carries just hobby. An empty string therefore cannot be used here to
        // clear a value. If all seven are empty, the post goes out with no form fields.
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
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 15));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 15, result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // TAG_FAILED for interface 15 carries the Throwable in obj.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 15, ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 15));
            }

            @Override
            public void onFinished() {
                // As for every other interface, TAG_FINISH is the closing message for this
                // request.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 15));
            }
        });

        return mAsyncTask;
    }
}
