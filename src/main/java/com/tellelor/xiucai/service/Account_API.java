/*
 * Wraps each account-related server call in a static method that builds an xUtils RequestParams,
 * sends it asynchronously, and reports the outcome to the caller through an Android Handler. Most
 * methods parse the reply with Gson into a bean (UserBean, AutoBean, AgencyBean or updata) and
 * post it as Message.obj with what left at 0, sending a bean whose status is "Err" when the
 * request fails. Login and the three user-info calls also copy the profile fields into local
 * storage through Utils, so later screens can read them without another request. The last group of
 * methods posts the raw reply text instead, with taskId as what and a Params.ResponseCode tag as
 * arg1, so one Handler can tell apart several requests and their phases.
 */
package com.tellelor.xiucai.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.AgencyBean;
import com.tellelor.xiucai.bean.AutoBean;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.bean.updata;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.tools.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 账户相关接口
 */
public class Account_API {


    /**
     *登录
     */
    public static void Login(final Context context, String phone, String psw, final Handler handler){
        // Sends the phone number as loginName and the password as password, as form body fields of
        // a POST.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/login");
        params.addBodyParameter("loginName",phone);
        params.addBodyParameter("password",psw);
        // xUtils calls exactly one of onSuccess, onError or onCancelled for the request, and then
        // onFinished.
        x.http().post (params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result.toString());
                Gson gson=new Gson();
                // The whole reply is parsed into a UserBean; each save below calls getData()
                // again, so the saves need the reply to carry a data object.
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                // A new Message keeps what at 0, so the receiver tells this reply apart from
                // others only by the type and status of obj.
                Message msg = new Message();
                msg.obj = infoBean;
                // The bean is posted before any field is saved; the saves that follow run in the
                // same callback.
                handler.sendMessage(msg);
                // The user id goes into both savaData and savaDatapwd under the same key "id",
                // with "" when the id is null.
                Utils.savaData(context, "id", infoBean.getData().getId()!= null?infoBean.getData().getId().toString():"");
                Utils.savaDatapwd(context, "id", infoBean.getData().getId()!= null?infoBean.getData().getId().toString():"");
                Utils.savaData(context, "loginName", infoBean.getData().getLoginName()!= null?infoBean.getData().getLoginName().toString():"");
                Utils.savaData(context, "mobileNumber", infoBean.getData().getMobileNumber()!= null?infoBean.getData().getMobileNumber().toString():"");
                Utils.savaData(context, "idCard", infoBean.getData().getIdCard()!= null?infoBean.getData().getIdCard().toString():"");
                Utils.savaData(context, "realName", infoBean.getData().getRealName()!= null?infoBean.getData().getRealName().toString():"");
                // realStatus, isUsePayPsw and bankCardCount go through the int and boolean savers
                // with no null fallback, unlike the string fields around them.
                Utils.savaIntData(context, "realStatus",infoBean.getData().getRealStatus());
                Utils.savaData(context, "sex", infoBean.getData().getSex()!= null?infoBean.getData().getSex().toString():"");
                // A non-null riskType is turned into a label by getType; a null one saves the text
                // of the go_eva string resource, so the key never holds an empty value.
                Utils.savaData(context, "riskType", infoBean.getData().getRiskType()!= null?getType(infoBean.getData().getRiskType().toString()):context.getString(R.string.go_eva));
                Utils.savaBooleanData(context, "isUsePayPsw",infoBean.getData().isIsUsePayPsw());
                Utils.savaData(context, "balance", infoBean.getData().getBalance()!= null?infoBean.getData().getBalance().toString():"");
                // Login is the only call here that saves id and extensionCode; the info calls
                // below save the other fields only.
                Utils.savaData(context, "extensionCode",infoBean.getData().getExtensionCode()!= null?infoBean.getData().getExtensionCode().toString():"");
                Utils.savaData(context, "financialBalance", infoBean.getData().getFinancialBalance()!= null?infoBean.getData().getFinancialBalance().toString():"");
                Utils.savaData(context, "bankCardResultBO",infoBean.getData().getBankCardResultBO() != null?infoBean.getData().getBankCardResultBO().toString():"");
                Utils.savaIntData(context, "bankCardCount",infoBean.getData().getBankCardCount());
            }

            // Maps the codes "1" through "5" to their five labels; any other value is returned
            // unchanged, so "7" is saved as "7". The caller checks for null first, which the
            // switch on a String needs.
            private String getType(String riskType) {
                switch (riskType){
                    case "1":riskType="保守型";break;//保守型
                    case "2":riskType="稳健型";break;//稳健
                    case "3":riskType="平衡型";break;//平衡型
                    case "4":riskType="成长型";break;//成长型
                    case "5":riskType="进取型";break;//进取型
                }
                return riskType;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only errors with isOnCallback false reach the handler; xUtils sets it to true
                // when the exception came from the success callback itself, and then nothing is
                // posted.
                if(!isOnCallback){
                    LogUtil.e(isOnCallback+"");
                    LogUtil.e("onError"+ex.toString());
                    UserBean errBean = new UserBean();
                    errBean.setStatus("Err");
                    // The error bean carries the exception's own message, which the receiver can
                    // show as is.
                    errBean.setMessage(ex.getMessage());
                    Message msg1 = new Message();
                    msg1.obj = errBean;
                    handler.sendMessage(msg1);
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled login is only logged, so the handler receives no message at all in
                // that case.
                LogUtil.e("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     * 注册
     * @param phone
     * @param psw
     * @param handler
     * @param code
     */
    public static void register(String phone, String psw, String code, Handler handler) {
        UserBean infoBean = new UserBean();
        // Sends phone, password and the SMS code (as msnCode) to the register endpoint; nothing is
        // saved locally here.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/register");
        params.addBodyParameter("loginName",phone);
        params.addBodyParameter("password",psw);
        params.addBodyParameter("msnCode",code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The reply is posted as parsed, so a rejected registration arrives as a normal
                // UserBean with the server's status and message.
                UserBean infoBean  = gson.fromJson(result,UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback){
                    LogUtil.d("onError"+ex.toString());
                    LogUtil.d(ex.toString());
                    UserBean errBean = new UserBean();
                    errBean.setStatus("Err");
                    // Unlike Login, the error bean always carries this fixed text rather than the
                    // exception message.
                    errBean.setMessage("网络异常");
                    Message msg1 = new Message();
                    msg1.obj=errBean;
                    handler.sendMessage(msg1);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     * 注册验证码
     * @param phone
     * @param handler
     */
    public static void VerificationCode(String phone, final Handler handler){
        // Asks the server to send an SMS code to the given number; the msn endpoint is shared with
        // forgetVerificationCode, which adds a type field.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/msn");
        params.addBodyParameter("mobileNumber",phone);
        // Typing the callback as JSONObject makes xUtils hand over the reply already parsed, so no
        // Gson bean is used here.
        x.http().post (params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.e(result.toString());
                // optString returns "" when the key is absent, so a reply without status posts an
                // empty string.
                String status=result.optString("status");
                String message=result.optString("message");
                Message msg = new Message();
                // Only the status string is posted as obj; the message text is not passed to the
                // handler.
                msg.obj = status;
                handler.sendMessage(msg);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(!isOnCallback){
                    Message msg = new Message();
                    // On failure obj is the plain String "Err", the same type as on success, so
                    // the receiver can compare strings in both cases.
                    msg.obj = "Err";
                    handler.sendMessage(msg);
                }

            }

            // Cancel and finish are ignored here, so a cancelled request posts nothing.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取用户信息
     * @param context
     * @param UserId
     */
    public static void GetUserInfo(final Context context,String UserId, final Handler handler){
        // Sends the user id under the form key "id"; UserInfo below uses "userId" for another
        // endpoint.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/info");
        params.addBodyParameter("id",UserId);
        x.http().post (params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result.toString());
                Gson gson=new Gson();
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
                // Refreshes the same stored profile fields as Login, with the same null fallbacks,
                // but leaves id and extensionCode untouched.
                Utils.savaData(context, "loginName", infoBean.getData().getLoginName()!= null?infoBean.getData().getLoginName().toString():"");
                Utils.savaData(context, "mobileNumber", infoBean.getData().getMobileNumber()!= null?infoBean.getData().getMobileNumber().toString():"");
                Utils.savaData(context, "idCard", infoBean.getData().getIdCard()!= null?infoBean.getData().getIdCard().toString():"");
                Utils.savaData(context, "realName", infoBean.getData().getRealName()!= null?infoBean.getData().getRealName().toString():"");
                Utils.savaIntData(context, "realStatus",infoBean.getData().getRealStatus());
                Utils.savaData(context, "sex", infoBean.getData().getSex()!= null?infoBean.getData().getSex().toString():"");
                Utils.savaData(context, "riskType", infoBean.getData().getRiskType()!= null?getType(infoBean.getData().getRiskType().toString()):context.getString(R.string.go_eva));
                Utils.savaBooleanData(context, "isUsePayPsw",infoBean.getData().isIsUsePayPsw());
                Utils.savaData(context, "balance", infoBean.getData().getBalance()!= null?infoBean.getData().getBalance().toString():"");
                Utils.savaData(context, "financialBalance", infoBean.getData().getFinancialBalance()!= null?infoBean.getData().getFinancialBalance().toString():"");
                Utils.savaData(context, "bankCardResultBO",infoBean.getData().getBankCardResultBO() != null?infoBean.getData().getBankCardResultBO().toString():"");
                Utils.savaIntData(context, "bankCardCount",infoBean.getData().getBankCardCount());
            }

            // Same code-to-label mapping as in Login; a change to the labels has to be made in
            // every copy in this file.
            private String getType(String riskType) {
                switch (riskType){
                    case "1":riskType="保守型";break;//保守型
                    case "2":riskType="稳健型";break;//稳健
                    case "3":riskType="平衡型";break;//平衡型
                    case "4":riskType="成长型";break;//成长型
                    case "5":riskType="进取型";break;//进取型
                }
                return riskType;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(!isOnCallback){
                    LogUtil.d("onError"+ex.toString());
                    UserBean errBean = new UserBean();
                    // The error bean here carries only the "Err" status and no message text.
                    errBean.setStatus("Err");
                    Message msg1 = new Message();
                    msg1.obj = errBean;
                    handler.sendMessage(msg1);
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     *调用获取用户详细信息接口
     */
    public static void UserInfo(final Context context, String UserId, final Handler handler){


        // Same parse, post and save steps as GetUserInfo, but against the detail endpoint with the
        // id sent as "userId".
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/detailInfo");
        params.addBodyParameter("userId",UserId);
        x.http().post (params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result.toString());
                Gson gson=new Gson();
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
                Utils.savaData(context, "loginName", infoBean.getData().getLoginName()!= null?infoBean.getData().getLoginName().toString():"");
                Utils.savaData(context, "mobileNumber", infoBean.getData().getMobileNumber()!= null?infoBean.getData().getMobileNumber().toString():"");
                Utils.savaData(context, "idCard", infoBean.getData().getIdCard()!= null?infoBean.getData().getIdCard().toString():"");
                Utils.savaData(context, "realName", infoBean.getData().getRealName()!= null?infoBean.getData().getRealName().toString():"");
                Utils.savaIntData(context, "realStatus",infoBean.getData().getRealStatus());
                Utils.savaData(context, "sex", infoBean.getData().getSex()!= null?infoBean.getData().getSex().toString():"");
                // A null riskType again saves the go_eva resource text instead of a label.
                Utils.savaData(context, "riskType", infoBean.getData().getRiskType()!= null?getType(infoBean.getData().getRiskType().toString()):context.getString(R.string.go_eva));
                Utils.savaBooleanData(context, "isUsePayPsw",infoBean.getData().isIsUsePayPsw());
                Utils.savaData(context, "balance", infoBean.getData().getBalance()!= null?infoBean.getData().getBalance().toString():"");
                Utils.savaData(context, "financialBalance", infoBean.getData().getFinancialBalance()!= null?infoBean.getData().getFinancialBalance().toString():"");
                Utils.savaData(context, "bankCardResultBO",infoBean.getData().getBankCardResultBO() != null?infoBean.getData().getBankCardResultBO().toString():"");
                Utils.savaIntData(context, "bankCardCount",infoBean.getData().getBankCardCount());
            }

            // Third copy of the risk-type mapping; unknown codes pass through unchanged.
            private String getType(String riskType) {
                switch (riskType){
                    case "1":riskType="保守型";break;//保守型
                    case "2":riskType="稳健型";break;//稳健
                    case "3":riskType="平衡型";break;//平衡型
                    case "4":riskType="成长型";break;//成长型
                    case "5":riskType="进取型";break;//进取型
                }
                return riskType;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(!isOnCallback){
                    LogUtil.d("onError"+ex.toString());
                    UserBean errBean = new UserBean();
                    // As in GetUserInfo, failure posts a UserBean with only the "Err" status set.
                    errBean.setStatus("Err");
                    Message msg1 = new Message();
                    msg1.obj = errBean;
                    handler.sendMessage(msg1);
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     * 忘记密码 手机验证码
     * @param phone
     *
     */
    public static void forgetVerificationCode(String phone, String type, final Handler handler){
        // Same endpoint as VerificationCode with an extra type field, whose value is passed
        // through from the caller untouched.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/msn");
        params.addBodyParameter("mobileNumber",phone);
        params.addBodyParameter("type",type);
        x.http().post (params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.e(result.toString());
                String status=result.optString("status");
                String message=result.optString("message");
                Message msg = new Message();
                // As in VerificationCode, success posts just the status string.
                msg.obj = status;
                handler.sendMessage(msg);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(!isOnCallback){
                    // Failure here posts a UserBean, not the String "Err" that VerificationCode
                    // posts, so this handler must accept both a String and a UserBean in obj.
                    UserBean errBean = new UserBean();
                    errBean.setStatus("Err");
                    Message msg1 = new Message();
                    msg1.obj = errBean;
                    handler.sendMessage(msg1);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     *进行实名认证
     * @param aFile
     * @param bFile
     * @param idno
     * @param handler
     */
    public static void authentication(final Context context, String userId, String idno, String realName, File aFile, File bFile, final Handler handler) {
        // Sends the user id, the ID number as idNo and the real name, followed by two files.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/authentication");
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("idNo",idno);
        params.addBodyParameter("realName",realName);
        // Both files are added under the same part name "file", aFile first and bFile second, so
        // the server can tell them apart only by their order.
        params.addBodyParameter("file",aFile);
        params.addBodyParameter("file",bFile);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.e(result.toString());
                // The reply of this endpoint is parsed into an AutoBean rather than a UserBean.
                AutoBean infoBean  = gson.fromJson(result,AutoBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback){
                    LogUtil.d("onError"+ex.toString());
                    AutoBean errBean = new AutoBean();
                    // Failure posts an AutoBean with only the "Err" status set, matching the type
                    // of a successful reply.
                    errBean.setStatus("Err");
                    Message msg1 = new Message();
                    msg1.obj=errBean;
                    handler.sendMessage(msg1);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     *获取身份信息
     * @param context
     * @param userId
     * @param handler
     */
    public static void myIdInfo(final Context context, String userId, final Handler handler) {
        LogUtil.e("myIdInfo");
        // Fetches the stored identity details for userId and then refreshes the same local fields
        // as GetUserInfo.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/person/authenticationInfo");
        params.addBodyParameter("userId", userId);
        // request with HttpMethod.POST sends the same kind of POST as the post shortcut used by
        // the other methods.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
                //修改变量值
                Utils.savaData(context, "loginName", infoBean.getData().getLoginName()!= null?infoBean.getData().getLoginName().toString():"");
                Utils.savaData(context, "mobileNumber", infoBean.getData().getMobileNumber()!= null?infoBean.getData().getMobileNumber().toString():"");
                Utils.savaData(context, "idCard", infoBean.getData().getIdCard()!= null?infoBean.getData().getIdCard().toString():"");
                Utils.savaData(context, "realName", infoBean.getData().getRealName()!= null?infoBean.getData().getRealName().toString():"");
                Utils.savaIntData(context, "realStatus",infoBean.getData().getRealStatus());
                Utils.savaData(context, "sex", infoBean.getData().getSex()!= null?infoBean.getData().getSex().toString():"");
                // Same riskType handling as the other info calls: a label for a known code, the
                // go_eva text for null.
                Utils.savaData(context, "riskType", infoBean.getData().getRiskType()!= null?getType(infoBean.getData().getRiskType().toString()):context.getString(R.string.go_eva));
                Utils.savaBooleanData(context, "isUsePayPsw",infoBean.getData().isIsUsePayPsw());
                Utils.savaData(context, "balance", infoBean.getData().getBalance()!= null?infoBean.getData().getBalance().toString():"");
                Utils.savaData(context, "financialBalance", infoBean.getData().getFinancialBalance()!= null?infoBean.getData().getFinancialBalance().toString():"");
                Utils.savaData(context, "bankCardResultBO",infoBean.getData().getBankCardResultBO() != null?infoBean.getData().getBankCardResultBO().toString():"");
                Utils.savaIntData(context, "bankCardCount",infoBean.getData().getBankCardCount());
            }

            // Fourth copy of the risk-type mapping; any value outside "1" to "5" is stored as
            // received.
            private String getType(String riskType) {
                switch (riskType){
                    case "1":riskType="保守型";break;//保守型
                    case "2":riskType="稳健型";break;//稳健
                    case "3":riskType="平衡型";break;//平衡型
                    case "4":riskType="成长型";break;//成长型
                    case "5":riskType="进取型";break;//进取型
                }
                return riskType;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    // The bean is given the "Err" status before it is attached, so the receiver
                    // never sees it without a status.
                    UserBean infoBean = new UserBean();
                    Message msg = new Message();
                    infoBean.setStatus("Err");
                    msg.obj=infoBean;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     * 忘记密码   验证身份证号、手机号和验证码
     * @param context
     * @param idNo
     * @param mobile
     * @param msnCode
     * @param handler
     */
    public static void forgetPwd(final Context context, String idNo, String mobile, String msnCode, final Handler handler) {
        // Sends the ID number, mobile number and SMS code together for one check on the server;
        // the reply is posted as a UserBean.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/password/verifyForgetLoginPsw");
        params.addBodyParameter("idNo",idNo);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("msnCode",msnCode);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    LogUtil.d("onError"+ex.toString());
                    UserBean infoBean = new UserBean();
                    Message msg = new Message();
                    infoBean.setStatus("Err");
                    msg.obj=infoBean;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     * 忘记密码 ----  验证手机号和验证码
     * @param context
     * @param mobile
     * @param msnCode
     * @param handler
     */
    public static void forgetPwd2(final Context context, String mobile, String msnCode, final Handler handler) {
        // Checks only the mobile number and SMS code, without an ID number, against another
        // endpoint.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/password/verifyResetUserLoginPsw");
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("msnCode",msnCode);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    LogUtil.d("onError"+ex.toString());
                    UserBean infoBean = new UserBean();
                    Message msg = new Message();
                    infoBean.setStatus("Err");
                    msg.obj=infoBean;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }



    /**
     * 忘记密码重置登陆密码
     * @param context
     * @param mobile
     * @param newPsw
     * @param handler
     */
    public static void forgetPwdrest(final Context context, String mobile, String newPsw, final Handler handler) {
        // Sends the mobile number and new password as newPsw; nothing is cached locally, and the
        // parsed reply goes to the handler.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/password/forgetLoginPsw");
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("newPsw",newPsw);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                UserBean infoBean = gson.fromJson(result, UserBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    // Failure posts a UserBean with the "Err" status and no message, and nothing
                    // is logged for it.
                    UserBean infoBean = new UserBean();
                    Message msg = new Message();
                    infoBean.setStatus("Err");
                    msg.obj=infoBean;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }

    /**
     *  验证支付密码
     * @param context
     * @param userId
     * @param psw
     * @param handler
     */
    public static void payPwd(final Context context, String userId, String psw, final Handler handler) {
        // Sends the user id and the payment password as psw; the server's answer arrives as an
        // AutoBean, whose status the receiver checks.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/password/validatePayPsw");
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("psw",psw);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                AutoBean infoBean = gson.fromJson(result, AutoBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    LogUtil.d("onError"+ex.toString());
                    AutoBean infoBean = new AutoBean();
                    Message msg = new Message();
                    infoBean.setStatus("Err");
                    msg.obj=infoBean;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }


    /**
     * 检查更新
     * @param handler
     */
    public static void Verupdata(final Context context,final Handler handler) {
        // A GET with no parameters; the whole reply is parsed into an updata bean and posted as it
        // is.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/system/version/get");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                updata up = gson.fromJson(result, updata.class);
                Message msg = new Message();
                msg.obj = up;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    LogUtil.d("onError" + ex.toString());
                    updata up = new updata();
                    // On failure an empty updata with status "Err" is posted, so the receiver can
                    // use one type check for both outcomes.
                    up.setStatus("Err");
                    Message msg1 = new Message();
                    msg1.obj = up;
                    handler.sendMessage(msg1);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled" + cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }



    /**
     * 代销广播
     * @param taskId taskId
     * @param mHandler 交互handler
     */
    public static void shopIndex(final int taskId, final Handler mHandler) {
        // Posts with no body parameters; every callback, including cancel and finish, reports to
        // the handler, unlike the bean-based methods above.
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/trade/shopIndex");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Each message carries taskId as what, a ResponseCode tag as arg1 and the constant
                // 3 as arg2, which stays the same for every phase of this request.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 3));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable itself is sent as obj, and this is done even when isOnCallback is
                // true, so the receiver gets errors raised from its own success handling too.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 3, ex));
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so each request here produces
                // two messages, for example TAG_SUCCESS and then TAG_FINISH.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 3));
            }

            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty is true for both null and "", so either one is reported as
                // TAG_EMPTY with no obj.
                if(TextUtils.isEmpty(result)){
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 3));
                }else{
                    // The raw reply text is posted unparsed; the receiver does its own JSON
                    // handling.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 3, result));
                }
            }
        });
    }


    /**
     * 获取广告条
     * @param taskId taskId
     * @param mHandler 交互handler
     */
    public static void getBanner(final int taskId, final Handler mHandler){
        // serviceCode "1007" and bannerSubType "1" are sent as is; getdongjingCenter sends the
        // same code with bannerSubType "3".
        Map<String, String> param = new HashMap<String, String>();
        param.put("serviceCode", "1007");
        param.put("bannerSubType", "1");

        RequestParams params = new RequestParams("http://finance.demo.example/app");
        // Params.fromSTR turns the map into a single value sent under the one parameter name
        // "data".
        params.addParameter("data", Params.fromSTR(param));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // arg2 is 1 here, the same value getdongjingCenter uses, so taskId is what keeps
                // these two requests apart in a shared handler.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 1));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 1, ex));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 1));
            }

            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 1));
                }else{
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 1, result));
                }
            }
        });
    }

    /**
     * 获取动静中心
     * @param taskId taskId
     * @param mHandler 交互handler
     */
    public static void getdongjingCenter(final int taskId, final Handler mHandler){
        // Identical to getBanner apart from the bannerSubType value.
        Map<String, String> param = new HashMap<String, String>();
        param.put("serviceCode", "1007");
        param.put("bannerSubType","3" );

        RequestParams params = new RequestParams("http://finance.demo.example/app");
        // As in getBanner, the whole map travels inside the single "data" parameter.
        params.addParameter("data", Params.fromSTR(param));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 1));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable is forwarded whatever the value of isOnCallback is.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 1, ex));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 1));
            }

            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 1));
                }else{
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 1, result));
                }
            }
        });
    }


    /**
     *
     * 获取角标
     */
    public static void Agency(final Context context, String userId, final Handler handler) {
        RequestParams params = new RequestParams("http://app.demo.example/api/1.0/member/trade/cornerMark");
        params.addBodyParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LogUtil.d(result.toString());
                AgencyBean infoBean = gson.fromJson(result, AgencyBean.class);
                Message msg = new Message();
                msg.obj = infoBean;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(!isOnCallback){
                    AgencyBean agencyBean=new AgencyBean();
                    agencyBean.setStatus("Err");
                    Message msg1 = new Message();
                    msg1.obj = agencyBean;
                    handler.sendMessage(msg1);
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("onCancelled"+cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });
    }


    //我的理财
    public static void Financ(int taskId, Handler mHandler){

        // Posts to the same finance endpoint as getBanner, with its own service code.
        RequestParams params = new RequestParams("http://finance.demo.example/app");

        Map<Object, Object> map =new HashMap<>();
        map.put("serviceCode",String.valueOf(1005));
        map.put("page",String.valueOf(1));
        // serviceCode and page are Strings but limit is the Integer 10, which is why the map is
        // typed Object to Object and goes through fromOBJ instead of fromSTR.
        map.put("limit",10);

        // The request always asks for page 1 with a limit of 10; there is no parameter for any
        // other page.
        params.addParameter("data", Params.fromOBJ(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // arg2 is 2 for every message of this request, so receivers that switch on arg2
                // can pick it out.
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_CANCEL, 2));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FAILED, 2, ex));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_FINISH, 2));
            }

            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_EMPTY, 2));
                }else{
                    // As in the other raw-text methods, the unparsed reply is posted with
                    // TAG_SUCCESS.
                    mHandler.sendMessage(mHandler.obtainMessage(taskId, Params.ResponseCode.TAG_SUCCESS, 2, result));
                }
            }
        });
    }

    //我的二维码
    public static String MyQRUrl(String code) {
        // Builds the referral link by appending code to the query string as it is, without
        // encoding; a null code ends the link with the text "null".
        return "http://app.demo.example/api/1.0/member/h5/register/index?referralCode="+code;
    }
}
