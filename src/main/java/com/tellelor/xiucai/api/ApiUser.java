/*
 * Wraps the app's backend endpoints in static methods. Each endpoint method builds xUtils
 * RequestParams, hands them to a new BaseService with a numeric mode, and attaches an
 * IResultService listener that turns the reply into a Handler message. Every message has what and
 * arg2 set to the caller's TASK. arg1 is 2 from OnFail and from some empty-result branches, and 1
 * otherwise. obj holds a Gson-parsed bean, the raw result String, or a message text. The last part
 * downloads an update package, checks that its signatures match the running app's, and only then
 * opens the system installer.
 */
package com.tellelor.xiucai.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.bean.AssetDtlEntity;
import com.tellelor.xiucai.bean.AuthEntity;
import com.tellelor.xiucai.bean.BankAccountEntity;
import com.tellelor.xiucai.bean.BankCardEntity;
import com.tellelor.xiucai.bean.BankCardInfoEntity;
import com.tellelor.xiucai.bean.CashDetailEntity;
import com.tellelor.xiucai.bean.DealRcdEntity;
import com.tellelor.xiucai.bean.InvaitaionEntity;
import com.tellelor.xiucai.bean.NewInfoEntity;
import com.tellelor.xiucai.bean.OrderEntity;
import com.tellelor.xiucai.bean.RechargeEntity;
import com.tellelor.xiucai.bean.RechargeInfoEntity;
import com.tellelor.xiucai.bean.RiskEntity;
import com.tellelor.xiucai.bean.RiskResultEntity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.bean.VelidataEntity;
import com.tellelor.xiucai.bean.VersionEntity;
import com.tellelor.xiucai.bean.WithdrawEntity;
import com.tellelor.xiucai.bean.WithdrawInfoEntity;
import com.tellelor.xiucai.interfaces.IResultService;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no fields, so nothing is kept between calls. Each call builds its own RequestParams,
 * BaseService and listener, and callers tell replies apart only by the TASK value they passed in
 * and get back in msg.what.
 */
public class ApiUser {

	/**
	 * 密码登录
	 * 
	 * @param TASK
	 * @param mobileNumber
	 * @param password
	 * @param channelCode
	 * @param mHandler
	 */
	public static void PwdLogin(Activity activity, final int TASK, String mobileNumber, String password,
			String channelCode, final Handler mHandler) {
		// Sends the mobile number, password and channel code. This is the only method here that
		// stores the parsed user through UserHelper as well as posting it to the handler.
		RequestParams requestParams = new RequestParams(Urls.PwdLogin);
		requestParams.addParameter("mobileNumber", mobileNumber);
		requestParams.addParameter("password", password);
		requestParams.addParameter("channelCode", channelCode);
		BaseService baseService = new BaseService();
		// BaseAPISERVICE gets the activity, mode 2 and the params before the listener below is
		// attached. Every method in this class keeps this same order of calls.
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		// The anonymous listener captures TASK and mHandler, which is why both parameters are
		// declared final.
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					// This first parse is the object that gets stored. The message below carries a
					// second, separately parsed UserInfoBean, so changes a receiver makes to its
					// copy do not reach the stored one.
					UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
					UserHelper.setSaveUserInfo(userInfoBean);
					// Here what and arg2 are both TASK and arg1 is 1, the success shape used
					// throughout this class, so a receiver can switch on msg.what and then check
					// arg1.
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, UserInfoBean.class)));
				} else {
					// A null result still reports success (arg1 1), but obj is then the server
					// message String rather than a UserInfoBean. Receivers must check the obj type
					// before casting.
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}

			}

			@Override
			public void OnFail(String fail) {
				// Failures carry arg1 2 and the failure text handed over by BaseService as obj.
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 验证用户名密码
	 * 
	 * @param TASK
	 * @param loginName
	 * @param pwd
	 * @param channelCode
	 * @param mHandler
	 */
	public static void velidataLogin(Activity activity, final int TASK, String loginName, String pwd, String channelCode,
			final Handler mHandler) {
		// Checks a login name and password against the velidata endpoint with the caller's channel
		// code. The reply is parsed to VelidataEntity.
		RequestParams requestParams = new RequestParams(Urls.velidata);
		requestParams.addParameter("loginName", loginName);
		requestParams.addParameter("pwd", pwd);
		requestParams.addParameter("channelCode", channelCode);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				// There is no null check here, unlike the other methods. A null result goes into
				// Gson, which returns null for a null string, so the receiver can get arg1 1 with
				// a null obj.
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
						new Gson().fromJson(result, VelidataEntity.class)));
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 短信登录
	 * 
	 * @param TASK
	 * @param mobileNumber
	 * @param smsCode
	 * @param channelCode
	 * @param mHandler
	 */
	public static void SmsLogin(Activity activity, final int TASK, String mobileNumber, String smsCode,
			String channelCode, final Handler mHandler) {
		// Logs in with a mobile number and SMS code. Unlike PwdLogin, the parsed user is only
		// posted to the handler; nothing is saved through UserHelper in this method.
		RequestParams requestParams = new RequestParams(Urls.SmsLogin);
		requestParams.addParameter("mobileNumber", mobileNumber);
		requestParams.addParameter("smsCode", smsCode);
		requestParams.addParameter("channelCode", channelCode);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, UserInfoBean.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 设置新密码
	 * 
	 * @param TASK
	 * @param mobile
	 * @param smsCode
	 * @param newPwd
	 * @param mHandler
	 */
	public static void resetPwd(Activity activity, final int TASK, String mobile, String smsCode, String newPwd,
			final Handler mHandler) {
		// Resets the password by mobile number and SMS code. The channel code comes from the
		// Urls.channelCode constant, not from a parameter. On success the raw result String is
		// posted unparsed.
		RequestParams requestParams = new RequestParams(Urls.resetpwd);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("mobile", mobile);
		requestParams.addParameter("smsCode", smsCode);
		requestParams.addParameter("newPwd", newPwd);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param TASK
	 * @param mobileNumber
	 * @param smsType
	 * @param channelCode
	 * @param mHandler
	 */
	public static void SendMsg(Activity activity, final int TASK, String mobileNumber, String smsType,
			String channelCode, final Handler mHandler) {
		// Requests an SMS code for the given smsType. The number goes out under the key mobile,
		// not mobileNumber as in the login and register calls.
		RequestParams requestParams = new RequestParams(Urls.SendMsg);
		requestParams.addParameter("mobile", mobileNumber);
		requestParams.addParameter("smsType", smsType);
		requestParams.addParameter("channelCode", channelCode);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		// Logs the whole parameter set, which includes the mobile number.
		Log.i("***********", requestParams.toString());
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				// Both branches post msg with arg1 1, so the result body is never forwarded. For
				// this TASK, receivers only ever get the server message text.
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 注册
	 * 
	 * @param TASK
	 * @param mobileNumber
	 * @param password
	 * @param smsCode
	 * @param referralCode
	 * @param channelCode
	 * @param mHandler
	 */
	public static void Register(Activity activity, final int TASK, String mobileNumber, String password, String smsCode,
			String referralCode, String channelCode, final Handler mHandler) {
		// Registers a user with mobile number, password, SMS code and referral code. A non-null
		// reply is parsed to UserInfoBean as in the login calls, but it is not stored through
		// UserHelper.
		RequestParams requestParams = new RequestParams(Urls.AddUser);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("password", password);
		requestParams.addParameter("mobileNumber", mobileNumber);
		requestParams.addParameter("smsCode", smsCode);
		requestParams.addParameter("referralCode", referralCode);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				// String.valueOf turns a null result into the text "null", so this log line cannot
				// throw on an empty reply.
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, UserInfoBean.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 实名认证
	 * 
	 * @param TASK
	 * @param userName
	 * @param idNo
	 * @param cardNo
	 * @param mobile
	 * @param channelCode
	 * @param userId
	 * @param mHandler
	 */
	public static void RealAuth(Activity activity, final int TASK, String userName, String idNo, String cardNo,
			String mobile, String channelCode, String userId, final Handler mHandler) {
		// Submits the real-name check fields together with userId and channel code. A non-null
		// reply becomes an AuthEntity, and a null one posts msg with arg1 1.
		RequestParams requestParams = new RequestParams(Urls.RealAuth);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("cardNo", cardNo);
		requestParams.addParameter("mobile", mobile);
		requestParams.addParameter("idNo", idNo);
		requestParams.addParameter("userName", userName);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		// Logs only the endpoint URL, not the identity fields being sent.
		Log.i("--------------", Urls.RealAuth);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, AuthEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 根据银行卡号获取对应银行名称
	 * 
	 * @param bcNo
	 *            银行卡号
	 */
	public static void bankCardNameByBankNo(Activity activity, final int TASK, String bcNo, final Handler mHandler) {
		// Looks up bank details for a card number. It passes mode 1 to BaseAPISERVICE where the
		// write-style calls above pass 2, and the reply is parsed to BankCardInfoEntity.
		RequestParams requestParams = new RequestParams(Urls.cardinfoByCardNo);
		requestParams.addParameter("bcNo", bcNo);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		Log.i("--------------", Urls.cardinfoByCardNo);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, BankCardInfoEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 提现
	 * 
	 * @param TASK
	 * @param amount
	 * @param userId
	 * @param channelCode
	 * @param mHandler
	 */
	public static void Cash(Activity activity, final int TASK, String amount, String userId, String channelCode,
			final Handler mHandler) {
		// Withdraws amount for userId. amount is passed as the caller's String, with no parsing or
		// range check in this method.
		RequestParams requestParams = new RequestParams(Urls.Cash);
		requestParams.addParameter("amount", amount);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		// Logs the full parameter set, including the amount and userId.
		Log.i("--------------", requestParams.toString());
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, WithdrawEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 提现手续费
	 * 
	 * @param TASK
	 * @param amount
	 * @param userId
	 * @param channelCode
	 * @param mHandler
	 */
	public static void Fee(Activity activity, final int TASK, String amount, String userId, String channelCode,
			final Handler mHandler) {
		// Asks for the fee on amount using the same three parameters as Cash. The reply is posted
		// as the raw String, so the caller has to interpret it.
		RequestParams requestParams = new RequestParams(Urls.Fee);
		requestParams.addParameter("amount", amount);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		Log.i("--------------", requestParams.toString());
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 提现详情
	 * 
	 * @param TASK
	 * @param cashOrderNo
	 * @param userId
	 * @param channelCode
	 * @param mHandler
	 */
	public static void CashInfo(Activity activity, final int TASK, String cashOrderNo, String userId,
			String channelCode, final Handler mHandler) {
		// Fetches one withdrawal by cashOrderNo with mode 1 and parses it to WithdrawInfoEntity.
		RequestParams requestParams = new RequestParams(Urls.CashInfo);
		requestParams.addParameter("cashOrderNo", cashOrderNo);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		Log.i("--------------", requestParams.toString());
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, WithdrawInfoEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 充值详情
	 * 
	 * @param TASK
	 * @param depositOrderNo
	 * @param userId
	 * @param channelCode
	 * @param mHandler
	 */
	public static void DepositInfo(Activity activity, final int TASK, String depositOrderNo, String userId,
			String channelCode, final Handler mHandler) {
		// Fetches one deposit by depositOrderNo. It has the same shape as CashInfo but uses a
		// different URL and parses to RechargeInfoEntity.
		RequestParams requestParams = new RequestParams(Urls.DepositInfo);
		requestParams.addParameter("depositOrderNo", depositOrderNo);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		Log.i("--------------", requestParams.toString());
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, RechargeInfoEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 充值
	 * 
	 * @param TASK
	 * @param amount
	 * @param userId
	 * @param channelCode
	 * @param mHandler
	 */
	public static void Deposit(Activity activity, final int TASK, String amount, String userId, String channelCode,
			final Handler mHandler) {
		// Starts a deposit of amount for userId, with mode 2. The reply is parsed to
		// RechargeEntity.
		RequestParams requestParams = new RequestParams(Urls.Deposit);
		requestParams.addParameter("amount", amount);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		Log.i("--------------", requestParams.toString());
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, RechargeEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 获取公钥
	 * 
	 * @param TASK
	 * @param mHandler
	 */
	public static void PublicKey(Activity activity, final int TASK, final Handler mHandler) {
		// Requests the public key with no parameters at all. Both success branches post a String
		// (the result or msg), leaving parsing to the caller.
		RequestParams requestParams = new RequestParams(Urls.PublicKey);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				Log.i("/////////", String.valueOf(result));
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				Log.i("*******", String.valueOf(fail));
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 余额查询接口
	 * 
	 * @param TASK
	 * @param mHandler
	 */
	public static void UserInfoInterFace(Activity activity, final int TASK, String userId, String channelCode,
			final Handler mHandler) {
		// Queries the balance as a UserInfoBean. Unlike the login calls, a null result is reported
		// as a failure (arg1 2) with a fixed text, not the server msg.
		RequestParams requestParams = new RequestParams(Urls.UserInfoInterFace);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("channelCode", channelCode);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, UserInfoBean.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 根据手机号查询用户信息
	 */
	public static void userInfoByPhone(Activity activity, final int TASK, String loginName, final Handler mHandler) {
		// Looks up a user by login name using the Urls.channelCode constant. A null result becomes
		// arg1 2 with a fixed "query failed" text.
		RequestParams requestParams = new RequestParams(Urls.userInfoByPhone);
		requestParams.addParameter("loginName", loginName);
		requestParams.addParameter("channelCode", Urls.channelCode);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, UserInfoBean.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "查询失败"));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 我的订单
	 * 
	 * @param TASK
	 * @param userId
	 * @param channelCode
	 * @param productState
	 * @param pageSize
	 * @param pageNum
	 * @param mHandler
	 */
	public static void MyOrder(Activity activity, final int TASK, String userId, String channelCode, int productState,
			int pageSize, int pageNum, final Handler mHandler) {
		// Pages through the user's orders filtered by productState. pageNum and pageSize are sent
		// as given, with no bounds check here.
		RequestParams requestParams = new RequestParams(Urls.MyOrder);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("productState", productState);
		requestParams.addParameter("pageNum", pageNum);
		requestParams.addParameter("pageSize", pageSize);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, OrderEntity.class)));
				} else {
					// An empty page is reported as a failure with a fixed text, so a receiver
					// cannot tell it apart from a network failure by arg1 alone.
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 交易记录
	 * 
	 * @param TASK
	 * @param userId
	 * @param tradeTypeId
	 * @param pageNum
	 * @param mHandler
	 */
	public static void Trade(Activity activity, final int TASK, String userId, String tradeTypeId, int pageNum,
			final Handler mHandler) {
		// Pages the trade records for one trade type. pageSize is fixed at 20 whatever the caller
		// wants, so only pageNum varies between calls.
		RequestParams requestParams = new RequestParams(Urls.Trade);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("tradeTypeId", tradeTypeId);
		requestParams.addParameter("pageNum", pageNum);
		requestParams.addParameter("pageSize", 20);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, DealRcdEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 产品信息接口
	 * 
	 * @param TASK
	 * @param id
	 * @param mHandler
	 */
	public static void ProductInfo(Activity activity, final int TASK, String id, final Handler mHandler) {
		// The id is appended as a path segment: id 42 gives Urls.ProductInfo + "/42". No query
		// parameters are added.
		RequestParams requestParams = new RequestParams(Urls.ProductInfo + "/" + id);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, AssetDtlEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 赎回页面获取订单金额
	 * 
	 * @param TASK
	 * @param userId
	 * @param channelCode
	 * @param productOrderNo
	 * @param mHandler
	 */
	public static void CashDetail(Activity activity, final int TASK, String userId, String channelCode,
			String productOrderNo, final Handler mHandler) {
		// Gets the redeemable amount for productOrderNo, parsed to CashDetailEntity. A null result
		// is a failure carrying the server msg.
		RequestParams requestParams = new RequestParams(Urls.CashDetail);
		requestParams.addParameter("channelCode", channelCode);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("productOrderNo", productOrderNo);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, CashDetailEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 订单详情页面
	 * 
	 * @param TASK
	 * @param productOrderNo
	 * @param mHandler
	 */
	public static void OrderInfo(Activity activity, final int TASK, String productOrderNo, final Handler mHandler) {
		// Order details are parsed to AssetDtlEntity, the same bean ProductInfo uses, but the
		// order number is sent as a parameter rather than in the path.
		RequestParams requestParams = new RequestParams(Urls.OrderInfo);
		requestParams.addParameter("productOrderNo", productOrderNo);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, AssetDtlEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 风险测评题目
	 * 
	 * @param TASK
	 * @param mHandler
	 */
	public static void RiskQuestion(Activity activity, final int TASK, final Handler mHandler) {
		// Loads the risk questionnaire with no parameters. The reply is parsed as a list, not a
		// single bean.
		RequestParams requestParams = new RequestParams(Urls.riskQuestion);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					// The anonymous TypeToken subclass keeps the generic type
					// ArrayList<RiskEntity> at runtime. Gson needs this to build RiskEntity
					// elements; a plain ArrayList.class would give untyped map elements.
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, new TypeToken<ArrayList<RiskEntity>>() {

							}.getType())));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 消息接口
	 * 
	 * @param TASK
	 * @param userId
	 * @param pageNum
	 * @param type
	 * @param mHandler
	 */
	public static void newInfo(Activity activity, final int TASK, String userId, int pageNum, int type,
			final Handler mHandler) {
		// Pages messages of the given type for userId, with pageSize fixed at 20 and the
		// Urls.channelCode constant.
		RequestParams requestParams = new RequestParams(Urls.newInfo);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("pageNum", pageNum);
		requestParams.addParameter("pageSize", 20);
		requestParams.addParameter("type", type);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, NewInfoEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 我的消息-设为已阅读
	 * 
	 * @param TASK
	 * @param id
	 * @param mHandler
	 */
	public static void ReadStatus(Activity activity, final int TASK, String id, final Handler mHandler) {
		// Marks one message read by appending its id to the URL path, as ProductInfo does, but
		// with mode 2. Both branches post a String with arg1 1.
		RequestParams requestParams = new RequestParams(Urls.ReadStatus + "/" + id);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 风险测评提交接口
	 * 
	 * @param TASK
	 * @param userId
	 * @param totleScore
	 * @param mHandler
	 */
	public static void risk(Activity activity, final int TASK, String userId, int totleScore, final Handler mHandler) {
		// Submits the questionnaire total as an int under the key totleScore, with the
		// Urls.channelCode constant. The reply is parsed to RiskResultEntity.
		RequestParams requestParams = new RequestParams(Urls.risk);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("totleScore", totleScore);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, RiskResultEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 意见／投诉提交接口
	 * 
	 * @param TASK
	 * @param userId
	 * @param mobile
	 * @param proposal
	 * @param name
	 * @param mHandler
	 */
	public static void feedback(Activity activity, final int TASK, String userId, String mobile, String proposal,
			String name, final Handler mHandler) {
		// Sends feedback to the complaint URL with mobile, userId, name and proposal. No channel
		// code is sent, unlike most calls in this class.
		RequestParams requestParams = new RequestParams(Urls.complaint);
		requestParams.addParameter("mobile", mobile);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("name", name);
		requestParams.addParameter("proposal", proposal);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 获取银行卡
	 * 
	 * @param activity
	 * @param TASK
	 * @param userId
	 * @param mHandler
	 */
	public static void bankCard(Activity activity, final int TASK, String userId, final Handler mHandler) {
		// Reads the user's bound bank account, parsed to BankAccountEntity. A null result is a
		// failure with the server msg.
		RequestParams requestParams = new RequestParams(Urls.bankCard);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, BankAccountEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 解绑银行卡
	 * 
	 * @param activity
	 * @param TASK
	 * @param userId
	 * @param bankId
	 * @param mHandler
	 */
	public static void unbankCard(Activity activity, final int TASK, String userId, String bankId,
			final Handler mHandler) {
		// Unbinds bankId from userId with mode 2. The reply is parsed to BankCardEntity.
		RequestParams requestParams = new RequestParams(Urls.unbankCard);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("userId", userId);
		requestParams.addParameter("bankId", bankId);
		// Logs a query-string form of the same values. The request itself is built from
		// requestParams, not from this string.
		LogUtil.d("?channelCode=" + Urls.channelCode + "&userId=" + userId + "&bankId=" + bankId);
	
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, BankCardEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 交易密码
	 * 
	 * @param activity
	 * @param TASK
	 * @param userId
	 * @param mHandler
	 */
	public static void payReset(Activity activity, final int TASK, String userId, final Handler mHandler) {
		// Calls the trade-password endpoint for userId. A non-null reply is posted as the raw
		// String, and a null one as a failure with msg.
		RequestParams requestParams = new RequestParams(Urls.payset);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 邀请好友
	 * 
	 * @param TASK
	 * @param userId
	 * @param mHandler
	 */
	public static void invitation(Activity activity, final int TASK, String userId, final Handler mHandler) {
		// Fetches invitation data for userId with mode 2. The reply is parsed to InvaitaionEntity.
		RequestParams requestParams = new RequestParams(Urls.invitation);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("userId", userId);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 2, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, InvaitaionEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 获取软件版本信息
	 * 
	 * @param TASK
	 * @param mHandler
	 */
	public static void newversion(Activity activity, final int TASK, final Handler mHandler) {
		// Asks for the latest version with platform fixed at 1 and parses the reply to
		// VersionEntity. downUpdataApk is the separate call that fetches a package.
		RequestParams requestParams = new RequestParams(Urls.newversion);
		requestParams.addParameter("channelCode", Urls.channelCode);
		requestParams.addParameter("platform", 1);
		BaseService baseService = new BaseService();
		baseService.BaseAPISERVICE(activity, 1, requestParams);
		baseService.setIResultService(new IResultService() {

			@Override
			public void OnSuccess(String result, String msg) {
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK,
							new Gson().fromJson(result, VersionEntity.class)));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, msg));
				}
			}

			@Override
			public void OnFail(String fail) {
				mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, fail));
			}
		});
	}

	/**
	 * 下载更新apk
	 * 
	 * @param activity
	 */
	public static void downUpdataApk(final Activity activity) {
		// Downloads the update package behind a progress dialog the user cannot cancel. Only a
		// file whose signatures match the installed app is handed to the system installer.
		final ProgressDialog dialog = new ProgressDialog(activity);
		// The horizontal style shows a determinate bar, which onLoading fills.
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog cannot be cancelled by the user, and onCancelled does not dismiss it;
		// onSuccess and onError close it.
		dialog.setCancelable(false);
		dialog.setMessage("正在下载安装包...");
		dialog.show();
		// The download URL is fixed here; this method takes no URL argument, so nothing from the
		// VersionEntity reply reaches it.
		RequestParams params = new RequestParams("http://files.example/apk/app_3.0.0.apk");
		// 设置文件下载地址到本地的路径
		params.setSaveFilePath(Environment.getExternalStorageDirectory() + "/xiucai/");
		// 文件名重复时自动重命名
		params.setAutoRename(true);
		// 下载回调
		x.http().post(params, new Callback.ProgressCallback<File>() {

			@Override
			public void onWaiting() {

			}

			@Override
			public void onSuccess(File result) {
				// A file that fails the signature check is deleted and the dialog is closed
				// without a toast, so the download just ends from the user's view.
				if (!isSignedLikeThisApp(activity, result)) {
					result.delete();
					dialog.dismiss();
					return;
				}
				// 下载结束 开始安装
				Intent it = new Intent(Intent.ACTION_VIEW);
				// The MIME type for Android package archives is what lets ACTION_VIEW resolve to
				// the system package installer.
				it.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
				activity.startActivity(it);
				// The dialog is dismissed only after startActivity, so it stays up until the
				// installer has been asked to open.
				dialog.dismiss();
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Progress and max are both in megabytes from Utils.bytesToMegabytes, so the bar's
				// ratio stays right while each value fits in an int; casting raw byte counts would
				// overflow for files over 2 GB.
				dialog.setProgress((int) Utils.bytesToMegabytes(current));
				dialog.setMax((int) Utils.bytesToMegabytes(total));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Because the dialog is not cancelable, this dismiss is the only way it closes on
				// a failed download; the toast then tells the user.
				dialog.dismiss();
				Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Returns true only when the archive parses, names this app's package, and carries exactly the
	 * same set of signatures as the installed app.
	 */
	private static boolean isSignedLikeThisApp(Activity activity, File apk) {
		// A null file cannot be checked, so it is treated as a mismatch.
		if (apk == null) {
			return false;
		}
		try {
			PackageManager pm = activity.getPackageManager();
			// GET_SIGNATURES asks PackageManager to fill the signatures arrays.
			// getPackageArchiveInfo returns null when the file is not a parseable package.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Any missing piece counts as a mismatch. An archive for another package name is
			// rejected even if its signatures would match.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Comparing as sets ignores order and duplicates. Archive {A, B} against installed {B,
			// A} passes, while {A} against {A, B} fails because the sets differ.
			return new HashSet<>(Arrays.asList(archive.signatures))
					.equals(new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// getPackageInfo throws this if the app's own package name cannot be found; that is
			// treated the same as a failed check.
			return false;
		}
	}
}
