/*
 * A lazily created singleton that wraps the bank-card HTTP calls: listing banks, binding and
 * unbinding cards, looking up a card's attributes, listing a user's bound cards and requesting an
 * SMS code. Each method builds the POST parameters, starts the request through xUtils and returns
 * the Cancelable so the caller can abort it. Results come back only through the caller's Handler
 * as a Message: what is set to taskId, arg1 to a Params.ResponseCode tag and arg2 to a number
 * fixed per method. A handler can read arg2 alongside taskId to tell calls apart, although
 * getBankCardList and bindBank both use 0.
 */
package com.tellelor.xiucai.service.bankcard;

import android.os.Handler;
import android.text.TextUtils;

import com.tellelor.xiucai.common.Params;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineBankAPI {
    private static MineBankAPI mInstance;

    /**
     * Synchronized, so concurrent first calls cannot build two instances; the object keeps no
     * per-call state, so sharing it between callers is harmless.
     */
    public synchronized static MineBankAPI getInstance(){
        if (mInstance == null){
            mInstance = new MineBankAPI();
        }
        return mInstance;
    }

    /**
     * 获取银行列表
     * @param taskId
     * @param map
     * @param mHandler
     * @return
     */
    public Callback.Cancelable getBankCardList(final int taskId, Map<String,String> map, final Handler mHandler){
        // Unlike the other calls, this one does not send the caller's map field by field. The map
        // goes through Params.fromSTR and is posted as the single data parameter.
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/bankcard/getBankList");
        mParams.addParameter("data",Params.fromSTR(map));
        // post returns at once. The callbacks run later, and each hands its outcome to mHandler,
        // which processes the messages in order on that handler's thread.
        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    // An empty or null body is reported as TAG_EMPTY with no obj, so handlers find
                    // a String in obj only with TAG_SUCCESS.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 0));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 0, result));
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable goes in obj so the handler can see why the request failed.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 0, ex));
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 0));
            }
            @Override
            public void onFinished() {
                // xUtils calls onFinished after whichever outcome callback ran, so every request
                // ends with a TAG_FINISH message carrying the same taskId and arg2.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 0));
            }
        });
        return mAsyncTask;
    }

    /**
     * Posts to the same endpoint with the same six fields as doBindBankCard, only in a different
     * order. The visible difference is arg2, which is 0 here and 4 there, so a handler can tell
     * which entry point started the bind.
     */
    public Callback.Cancelable bindBank(final int taskId, String userId, String mobile, String bankCode, String bcNo, String msnCode, String bankType, final Handler mHandler){
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/bankcard/bindindBankCard");
        mParams.addParameter("userId",userId);
        mParams.addParameter("mobile",mobile);
        mParams.addParameter("bankCode",bankCode);
        mParams.addParameter("bcNo",bcNo);
        // The SMS verification code is sent under the key msnCode.
        mParams.addParameter("msnCode",msnCode);
        mParams.addParameter("bankType",bankType);

        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 0));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 0, result));
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 0, ex));
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 0));
            }
            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 0));
            }
        });
        return mAsyncTask;
    }

    /**
     * 通过银行卡号获取银行商户卡归属属性
     * @param taskId
     * @param id
     * @param bcNo
     * @param mHandler
     * @return
     */
    public Callback.Cancelable getBankCardProperty(final int taskId, String id, String bcNo, final Handler mHandler){
        // Sends the user id as id and the card number as bcNo; all messages from this call carry
        // arg2 1.
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/bankcard/attribute");
        mParams.addParameter("id",id);
        mParams.addParameter("bcNo",bcNo);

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
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 1));
            }
        });
        return mAsyncTask;
    }

    /**
     * 获取绑卡列表
     * @param taskId
     * @param id
     * @param mHandler
     * @return
     *
     * id	String	用户ID
     */
    public Callback.Cancelable getBindCardList(final int taskId, String id, final Handler mHandler){
        // Only the user id is sent, under the key id; all messages from this call carry arg2 2.
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/bankcard/getBindBankCardList");
        mParams.addParameter("id",id);

        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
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
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 2));
            }
        });
        // If the caller cancels through this Cancelable, the handler receives TAG_CANCEL followed
        // by TAG_FINISH, both with arg2 2.
        return mAsyncTask;
    }

    /**
     * 解绑卡
     * @param taskId
     * @param useId
     * @param signId
     * @param mHandler
     * @return
     *
     *
     *参数名		参数类型	描述
     signFlowId	String	签约流水号（唯一标识码）
     userId	String	用户id（通过getUserInfo接口获取）
     */
    public Callback.Cancelable doUnBindCard(final int taskId, String useId, String signId, final Handler mHandler){
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/bankcard/unBindBankCard");
        // The signId argument is posted as signFlowId and useId as userId, so the names at the
        // call site differ from the wire keys.
        mParams.addParameter("signFlowId",signId);
        mParams.addParameter("userId",useId);

        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 3));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 3, result));
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        // All messages from the unbind call carry arg2 3, which a handler serving this class can
        // use to recognise them.
        return mAsyncTask;
    }

    /**
     * 点击执行绑卡
     * @param taskId
     * @param useId
     * @param bankCode
     * @param bcNo
     * @param mobile
     * @param smsCode
     * @param bankType
     * @param mHandler
     * @return
     */
    public Callback.Cancelable doBindBankCard(final int taskId, String useId, String bankCode, String bcNo, String mobile, String smsCode, String bankType, final Handler mHandler){
        // Same endpoint as bindBank. The smsCode argument is posted under the key msnCode,
        // matching the field bindBank sends.
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/bankcard/bindindBankCard");
        mParams.addParameter("userId",useId);
        mParams.addParameter("bankCode",bankCode);
        mParams.addParameter("bcNo",bcNo);
        mParams.addParameter("mobile",mobile);
        mParams.addParameter("msnCode",smsCode);
        mParams.addParameter("bankType",bankType);

        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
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
                // Here TAG_FAILED is sent with arg2 4 but no obj, so a handler cannot read the
                // exception for this call as it can for the others.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 4));
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 4));
            }
            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 4));
            }
        });
        return mAsyncTask;
    }

    /**
     * 发送短信
     * @param taskId
     * @param userId
     * @param mobilePhoe
     * @param mHandler
     * @return
     */
    public Callback.Cancelable doSendSMS(final int taskId, String userId, String mobilePhoe, final Handler mHandler){
        // Requests an SMS for the given mobile number and user; all messages from this call carry
        // arg2 5.
        RequestParams mParams = new RequestParams("http://app.service.example/api/1.0/member/person/msn");
        mParams.addParameter("userId",userId);
        mParams.addParameter("mobileNumber",mobilePhoe);
        // type is always sent as the string form of 1.
        mParams.addParameter("type",String.valueOf(1));

        Callback.Cancelable mAsyncTask = x.http().post(mParams, new Callback.CommonCallback<String>() {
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
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 5, ex));
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 5));
            }
            @Override
            public void onFinished() {
                // This TAG_FINISH message is queued after the outcome message, so any work the
                // handler does on it runs after the SMS result has been handled.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 5));
            }
        });
        return mAsyncTask;
    }


}
