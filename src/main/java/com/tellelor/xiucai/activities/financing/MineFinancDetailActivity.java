/*
 * Shows a financial product detail page in a WebView and lets the page's script open native
 * screens for buying, recharging, paying, risk assessment and address selection. The page address
 * comes from the intent, either as a product id plus a state or as a full URL. WebView callbacks
 * and a per-page Timer do not touch views directly: they post content, error, timeout or
 * clear-timer messages to mHandler, which switches between the WebView and the error view on the
 * main thread. Each JavaScript bridge method first calls isTrustedPage and returns if it is false.
 * A payment password entered in TradePwdPopUtils goes to CommonAPI, and the result comes back to
 * mHandler as a TASK_PAY_PWD_VALIDATE message.
 */
package com.tellelor.xiucai.activities.financing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.RiskEvaActivity;
import com.tellelor.xiucai.activities.mine.mybalance.AccountRechargeActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.activityActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.activities.mine.setting.CardIdVerificationActivity;
import com.tellelor.xiucai.activities.mine.setting.PayPwdSetActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.NetUtils;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.privemex.android.key.TradePwdPopUtils;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * Also serves as the password popup's callback target, so callBaceTradePwd, onForgetPassword and
 * cancell are called by TradePwdPopUtils.
 */
public class MineFinancDetailActivity extends BaseActivity implements
		TradePwdPopUtils.CallBackTradePwd {
	private final int TAG_RECHARGE = 0x103;// 充值跳转过来

	/**
	 * Product page address; it is the first page loaded, the retry target and the reference that
	 * isTrustedPage compares against.
	 */
	private String URL;
	/**
	 * Task id passed to CommonAPI, and the msg.what its result arrives with in mHandler.
	 */
	private final int TASK_PAY_PWD_VALIDATE = 0x1001;
	private String mProductId = "";
	private final int TAG_PAY = 0x99;
	private final String TAG_FINANC_PAY = "PAY_FINANC";// 支付
	private final int TAG_FORGET_FROM = 0x102;
	@ViewInject(R.id.activity_mine_financ_detail)
	LinearLayout llLayout;
	@ViewInject(R.id.rl_error_view)
	RelativeLayout mErrorView;
	@ViewInject(R.id.browserLayout)
	WebView mWebView;
	@ViewInject(R.id.tb_title)
	TitleBar mTbTitle;
	@ViewInject(R.id.rl_reload)
	RelativeLayout mReload;

	private LoadingProgress mProgress;
	/**
	 * 支付密码
	 */
	private TradePwdPopUtils pop;

	private String TAG_INTENT_GO_BIND_CARD = "com.xiucai.bindcard";
	private int TAG_BIND_CARD_REQUEST_CODE = 0x103;
	private boolean isRecharge = false;
	private Timer mTimer;
	private boolean isLastLoadStatus = true;
	/**
	 * 标示
	 */
	private int state = 0;
	private boolean isLoadError = false;
	private boolean isClearHistory = false;
	private final String TAG_RISK_EVA = "com.xiucai.risk.eva";
	private final int TAG_RISK_EVA_REQUEST_CODE = 0x1002;
	private Cancelable mAsyncTask;

	private final int TAG_ACCOUNT_TO_SET_PAYPWD = 0x1004;
	private final String TAG_BUNDLE_TO_SET_PAYPWD = "com.xiucai.set.paypwd";
	private String mLoadUrl;
	/**
	 * volatile because onPageStarted writes it on the main thread, while bridge methods read it
	 * through isTrustedPage on the WebView's JavaScript bridge thread.
	 */
	private volatile String mPageUrl;

	/**
	 * State 1 uses this path; state 2 uses detail2Url, which adds dataType=1. The product id is
	 * appended to either.
	 */
	private final String detail1Url = "/h5/prodApp/productDetail?productId=";
	private final String detail2Url = "/h5/prodApp/productDetail?dataType=1&productId=";

	/**
	 * Milliseconds from onPageStarted to the TYPE_TIME_OUT message if onPageFinished has not
	 * cleared the timer.
	 */
	private final int DEFAULT_CONNECTION_TIME_OUT = 15000;
	private final int TYPE_CONTENT = 0x10011;
	private final int TYPE_ERROR = 0x10012;
	private final int TYPE_TIME_OUT = 0x10013;
	private final int TYPE_CLEAR_TIMER_TASK = 0x10014;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_mine_financ_detail;
	}

	@Override
	protected void initView() {

		// Requires extras carrying XC_KEY; without them this line throws. The string "-1" means
		// XC_URL holds the full page address.
		mProductId = getIntent().getExtras().getString("XC_KEY");
		// 如果是-1，则传过来的mProductId是错的，传的是完整URL，从URL中取出productId
		if (mProductId.equals(String.valueOf(-1))) {
			state = getIntent().getExtras().getInt("state");
			URL = getIntent().getExtras().getString("XC_URL");
			if (!TextUtils.isEmpty(URL)) {
				// Example: ".../productDetail?productId=42" splits into two parts and gives "42".
				// Anything after the id, such as "&x=1", stays in mProductId.
				String[] array = URL.split("productId=");
				if ((array.length >= 2) && !TextUtils.isEmpty(array[1])) {
					mProductId = array[1];
					android.util.Log.i("ZPH", "ID->" + mProductId);
				}
			}
		} else {
			state = getIntent().getExtras().getInt("state");
			// Any state other than 1 or 2 leaves URL as the bare product id, for example "42".
			URL = state == 1 ? "https://fin-portal.example" + detail1Url
					: (state == 2 ? "https://fin-portal.example" + detail2Url
							: "");
			URL += mProductId;
		}

		if (!TextUtils.isEmpty(mProductId) && TextUtils.isEmpty(URL)) {

		}
	}

	@Override
	protected void initData() {
		initializeWebView();

		mProgress = LoadingProgress.createDialog(this);
		mProgress.onWindowFocusChanged(false,
				getString(R.string.txt_loading));

		pop = new TradePwdPopUtils();
		pop.setCallBackTradePwd(this);

		mTbTitle.setCenterText("");
		mTbTitle.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without history the activity closes; otherwise it jumps back toward the first
				// page rather than one step.
				if (!mWebView.canGoBack()) {
					finish();
				} else {
					// Example: three entries with the newest page current give
					// goBackOrForward(-2), which lands on entry 0.
					int length = mWebView.copyBackForwardList().getSize();
					LogUtil.i("length-- > " + length);
					if( length > 1 ){// 直接回退到历史中的第一个页面
						mWebView.goBackOrForward(-length + 1);
						LogUtil.i("~~");
					}else{
						mWebView.goBack();
						LogUtil.i("!!");
					}
				}
			}
		});
		mTbTitle.setRightButtonVisible(View.GONE);
		mWebView.loadUrl("javascript:timefresh()");
		// Exposes this activity's @JavascriptInterface methods to page script under the name
		// "android".
		mWebView.addJavascriptInterface(this, "android");
		// Set before the first load so bridge calls are compared against URL until onPageStarted
		// records the page actually loading.
		mPageUrl = URL;
		mWebView.loadUrl(URL);
		mReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Retry always reloads the starting URL, not the page that failed.
						mWebView.loadUrl(URL);
					}
				});
			}
		});
	}

	/**
	 * 初始化WebView
	 */
	private void initializeWebView() {
		// Hardware layer above API 19, software layer on API 19 and below.
		if (Build.VERSION.SDK_INT > 19)
			mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		else
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8"); // 是避免编码格式的问题乱码
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.getSettings().setUseWideViewPort(true);
		// Every load goes to the network instead of the cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setDomStorageEnabled(false);// 关闭本地存储
		mWebView.getSettings().setLoadsImagesAutomatically(true);// 开启自动加载图片

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					mProgress.dismiss();
				} else {
					// isFinishing stops the dialog from being shown on a window that is closing.
					if (!mProgress.isShowing() && !isFinishing()) {
						mProgress.show();
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every link in this WebView; returning true tells WebView the app has
				// handled the load itself.
				mLoadUrl = url;
				android.util.Log.i("ZPH", "url->" + mLoadUrl);
				view.loadUrl(url);
				// 当前视图替换
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Bridge calls made by this page are checked against this address.
				mPageUrl = url;
				// Cancels any earlier timer so only one timeout is pending. The timer thread posts
				// through mHandler, so the timeout is handled on the main thread.
				clearTimerTask();
				mTimer = new Timer();
				TimerTask mTask = new TimerTask() {

					@Override
					public void run() {
						mHandler.sendMessage(mHandler
								.obtainMessage(TYPE_TIME_OUT));
					}
				};
				mTimer.schedule(mTask, DEFAULT_CONNECTION_TIME_OUT);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Cancels the timeout through the handler, the same thread that created the
				// timer's message handling.
				mHandler.sendMessage(mHandler.obtainMessage(TYPE_CLEAR_TIMER_TASK));
				// A page that finished loading still counts as failed when there is no network
				// connection; otherwise its title decides.
				if (!NetUtils.getInstance().haveNetworkConnection(
						MineFinancDetailActivity.this)) {
					isLoadError = true;
					mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
				} else {
					LogUtil.i(view.getTitle());
					String mTitle = view.getTitle();
					byValidation(mTitle);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
										WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only main-frame failures show the error view; failing images or scripts are
				// ignored.
				if (request.isForMainFrame()) {
					mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
				}
			}

			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
			}
		});
	}

	/** 网页接口只响应与产品页同协议、同主机的页面. */
	private boolean isTrustedPage() {
		Uri site = Uri.parse(String.valueOf(URL)), page = Uri.parse(String.valueOf(mPageUrl));
		return site.getHost() != null && site.getHost().equalsIgnoreCase(page.getHost())
				&& String.valueOf(site.getScheme()).equalsIgnoreCase(page.getScheme());
	}

	/**
	 * mTimer is not set to null; Timer.cancel has no effect on a timer that is already cancelled,
	 * so repeated calls are harmless.
	 */
	private void clearTimerTask() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
	}

	/** 根据页面标题判断是否加载出错. */
	private void byValidation(String title) {
		if (TextUtils.isEmpty(title)) {
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.contains(getString(R.string.not_find_web))) {// 找不到网页
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.contains(getString(R.string.can_not_open_web))) {// 无法打开网页
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.toLowerCase().contains("error")) {// error
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.toLowerCase().contains("apache")) {// apache 错误页
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.contains("404")) {// 404
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.contains("500")) {// 服务器错误 500
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else if (title.contains("productId=" + mProductId)) {
			isLoadError = true;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
		} else {
			// Titles containing "h5" count as success but leave the title bar text unchanged.
			if (!title.toLowerCase().contains("h5")) {
				mTbTitle.setCenterText(title);
			}
			isLoadError = false;
			mHandler.sendMessage(mHandler.obtainMessage(TYPE_CONTENT));
		}
	}

	private void needReset() {
		// With the history cleared, canGoBack is false, so back closes the activity instead of
		// returning to a failed page.
		mWebView.clearHistory();
	}

	private void showFailed() {
		// Lets showContent know the previous load failed, so it clears the history once more after
		// recovery.
		isLastLoadStatus = false;
		needReset();
		mErrorView.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.GONE);
	}

	private void showContent() {
		if (!isLastLoadStatus) {
			needReset();
		}
		isLastLoadStatus = true;
		// The error view is hidden 500 ms after the WebView becomes visible.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mErrorView.setVisibility(View.GONE);
			}
		}, 500);
		mWebView.setVisibility(View.VISIBLE);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped, so no view or dialog is changed on
			// a closing activity.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			// 支付密码验证
			case TASK_PAY_PWD_VALIDATE:
				mProgress.dismiss();
				byValidationPayPwd(msg);
				break;
			case TYPE_CONTENT:
				MineFinancDetailActivity.this.showContent();
				break;
			case TYPE_ERROR:
				MineFinancDetailActivity.this.showFailed();
				break;
			case TYPE_TIME_OUT:
				if (mProgress != null) {
					// Stops loading and shows the error view, whatever the progress was.
					if (mWebView.getProgress() < 100) {
						clearTimerTask();
					}
					if (mProgress.isShowing()) {
						mProgress.dismiss();
					}
				}
				mWebView.stopLoading();
				MineFinancDetailActivity.this.showFailed();
				break;
			case TYPE_CLEAR_TIMER_TASK :
				clearTimerTask();
				break;
			}
		}
	};

	/**
	 * msg.arg1 holds the response code and msg.obj holds the JSON of a BaseEntity. On status
	 * "SUCCESS", the page's checkPassAndroidSuccess receives the product id and the stored member
	 * "id".
	 */
	private void byValidationPayPwd(Message msg) {
		switch (msg.arg1) {
		case Params.ResponseCode.TAG_SUCCESS:

			Gson mGson = new Gson();
			BaseEntity entity = mGson.fromJson(msg.obj.toString(),
					BaseEntity.class);
			if (entity.getStatus().equals("SUCCESS")) {
				// 密码验证成功
				Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
						.show();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mWebView.loadUrl("javascript:checkPassAndroidSuccess('"
								+ mProductId
								+ "','"
								+ Utils.getStringData(
										MineFinancDetailActivity.this, "id", "")
								+ "',null)");
					}
				});
			} else {
				// 密码验证错误
				Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case Params.ResponseCode.TAG_FAILED :
			Toast.makeText(BAT,getString(R.string.txt_net_error),Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 立即购买 JavaScript调用Android代码
	 */
	@JavascriptInterface
	public void andlijigoumai() {
		if (!isTrustedPage()) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passes the product id and the stored member id back to the page's
				// andshareResult.
				mWebView.loadUrl("javascript:andshareResult('" + mProductId
						+ "','"
						+ Utils.getStringData(MineFinancDetailActivity.this, "id", "") + "')");
			}
		});
	}

	/**
	 * 充值
	 */
	@JavascriptInterface
	public void charge() {
		if (!isTrustedPage()) return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no bound card (count 0) the user is sent to bind one; otherwise to account
				// recharge.
				if (Utils.getIntData(MineFinancDetailActivity.this,
						"bankCardCount", 0) == 0) {
					Intent intent = new Intent(MineFinancDetailActivity.this,
							BindCardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("XC_KEY", TAG_INTENT_GO_BIND_CARD);
					intent.putExtras(bundle);
					startActivityForResult(intent,
							TAG_BIND_CARD_REQUEST_CODE);
				} else {
					Intent intent = new Intent(MineFinancDetailActivity.this,
							AccountRechargeActivity.class);
					intent.putExtra("state", "Balance");
					Bundle bundle = new Bundle();
					bundle.putInt("XC_KEY", TAG_RECHARGE);
					intent.putExtras(bundle);
					startActivityForResult(intent, TAG_RECHARGE);
				}
			}
		});
	}

	 private void hidekeybord(){
    	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
    	  View focus = getCurrentFocus();
    	  if (focus != null) {
  	          imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
    	  }
    }
	 
	private static long lastClickTime = 0;

	/**
	 * lastClickTime is static, so it is shared by all instances and updated on every call,
	 * including calls that return true. Example: calls at 0, 800 and 1700 ms return false, true,
	 * true, because each gap is measured from the previous call.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (timeD <= 1000) {
			return true;
		}
		return false;
	}
	
	/**
	 * 立即支付
	 */
	@JavascriptInterface
	public void paybuy() {
		if (!isTrustedPage()) return;
		if(!isFastDoubleClick()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// When isUsePayPsw is set, the password popup opens over llLayout and the
					// entry arrives in callBaceTradePwd. Otherwise the user must first set a pay
					// password.
					if (Utils.getBooleanData(MineFinancDetailActivity.this,
							"isUsePayPsw", false)) {
						// Hides the soft keyboard first so it does not overlap the password popup.
						hidekeybord();
						pop.showPopWindow(MineFinancDetailActivity.this,
								MineFinancDetailActivity.this, llLayout);
						
					} else {
						Intent mIntent = new Intent(
								MineFinancDetailActivity.this,
								PayPwdSetActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("state", TAG_ACCOUNT_TO_SET_PAYPWD);
						mIntent.putExtras(bundle);
						startActivityForResult(mIntent,
								TAG_ACCOUNT_TO_SET_PAYPWD);
					}
				}
			});
		}
	}

	/**
	 * 支付成功结束本页
	 */
	@JavascriptInterface
	public void payAndroidover() {
		if (!isTrustedPage()) return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MineFinancDetailActivity.this.finish();
			}
		});
	}

	/**
	 * 风险测评
	 */
	@JavascriptInterface
	public void risk() {
		if (!isTrustedPage()) return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MineFinancDetailActivity.this,
						RiskEvaActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("XC_KEY", TAG_RISK_EVA);
				intent.putExtras(bundle);
				startActivityForResult(intent, TAG_RISK_EVA_REQUEST_CODE);
			}
		});
	}

	/**
	 * 隐藏标题栏返回箭头
	 */
	@JavascriptInterface
	public void hiddenTop(String index, String value) {
		if (!isTrustedPage()) return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTbTitle.setLeftarrowVisible(View.GONE);
			}
		});
	}

	/**
	 * 显示返回箭头，保存风险类型后关闭本页
	 */
	@JavascriptInterface
	public void showTop(final int index, final String value) {
		if (!isTrustedPage()) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTbTitle.setLeftarrowVisible(View.VISIBLE);
				// Keeps the trimmed text before the first separator as riskType, then closes the
				// page. A value without the separator is saved whole.
				String[] scores = value.split("\u2014\u2014");
				Utils.savaData(MineFinancDetailActivity.this, "riskType",
						scores[0].toString().trim());
				finish();
			}
		});
	}
	    
	@JavascriptInterface
	 public void getaddress() {
		if (!isTrustedPage()) return;

		// Runs directly on the bridge thread. The chosen address comes back through
		// WebAppInterface.address, which onResume reads.
		startActivity(new Intent(MineFinancDetailActivity.this,activityActivity.class)
						.putExtra("state", "API_SHOUHUODIZHI")
						.putExtra("id",Utils.getStringData(getApplicationContext(),"id", ""))
						.putExtra("realStatus",Utils.getIntData(getApplicationContext(),"realStatus", 0)));
     
	  }

	@Override
	protected void onResume() {
		super.onResume();
		// address is static; it is cleared after being sent so the page receives each selection
		// once.
		if (!TextUtils.isEmpty(WebAppInterface.address)) {
			// 将选择的地址传给页面
			String url2 = "javascript:postAndroidAddress('"
					+ WebAppInterface.address + "')";

			mWebView.loadUrl(url2);
			WebAppInterface.address = "";
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了返回键，但已不能返回，则执行关闭Activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mWebView.canGoBack()) {
				finish();
			} else {
				int length = mWebView.copyBackForwardList().getSize();
				LogUtil.i("length-- > " + length);
				if( length > 1 ){// 直接回退到历史中的第一个页面
					mWebView.goBackOrForward(-length + 1);
					LogUtil.i("~~");
				}else{
					mWebView.goBack();
					LogUtil.i("!!");
				}
			}
		}
		// Returns false for every key, including back, after doing its own history navigation.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful recharge or risk assessment, the buy page is loaded with the product
		// id and the stored member id.
		if (requestCode == TAG_RECHARGE && resultCode == RESULT_OK) {
			isRecharge = true;
			mWebView.loadUrl("https://fin-portal.example/h5/prodApp/toProductBuy?"
					+ "productId="
					+ mProductId
					+ "&memberid="
					+ Utils.getStringData(MineFinancDetailActivity.this, "id",
							"'"));
		} else if (requestCode == TAG_PAY && resultCode == RESULT_OK) {// 支付成功

		} else if (requestCode == TAG_BIND_CARD_REQUEST_CODE
				&& resultCode == RESULT_OK) {// 绑卡成功
		} else if (TAG_RISK_EVA_REQUEST_CODE == requestCode
				&& resultCode == RESULT_OK) {
			mWebView.loadUrl("https://fin-portal.example/h5/prodApp/toProductBuy?"
					+ "productId="
					+ mProductId
					+ "&memberid="
					+ Utils.getStringData(MineFinancDetailActivity.this, "id",
					"'"));
		}
	}

	@Override
	public void callBaceTradePwd(String pwd) {

		if (mProgress.isShowing()) {
			mProgress.dismiss();
		}
		// mHandler dismisses this dialog again when the TASK_PAY_PWD_VALIDATE result arrives.
		mProgress.show();
		// The validation runs with the stored member id, and its result is posted to mHandler.
		mAsyncTask=  CommonAPI.getInstance().doTaskPayPwdValidation(
				TASK_PAY_PWD_VALIDATE, Utils.getStringData(this, "id", ""),
				pwd, mHandler);
	}

	/**
	 * When isAllow is true, raises the shared tag for one second and then lowers it, never below
	 * zero.
	 */
	private static class ClickThread extends Thread {
		public static volatile int tag = 0;
		@Override
		public void run() {
			if (!Thread.currentThread().isInterrupted() && isAllow) {
				tag++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (tag > 0) {
					tag--;
				}
			}
		}
	}
	static boolean isAllow = false;
	/**
	 * Opens identity verification with state TAG_FORGET_FROM.
	 */
	@Override
	public void onForgetPassword() {

		Intent intent = new Intent(this, CardIdVerificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("state", TAG_FORGET_FROM);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void cancell() {

	}

	@JavascriptInterface
	public void andError() {
		// Lets the page report its own failure; showFailed is reached through mHandler like other
		// errors.
		if (!isTrustedPage()) return;
		isClearHistory = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(TYPE_ERROR));
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mProgress && mProgress.isShowing()){
			mProgress.dismiss();
		}
		// Cancels a pending timeout so no TYPE_TIME_OUT message reaches the destroyed WebView.
		clearTimerTask();
		mWebView.destroy();
	}
}
