/*
 * Lets the user set or reset a six-digit payment password by typing it twice in a grid view, then
 * submits it and moves on according to how the screen was opened. The password listener drives a
 * two-step state held in isFirst and firstPwd. The first full entry is stored and the grid
 * cleared, and the second entry must match it before the request is sent. The reply comes back
 * through mHandler with what TASK_VALIDATION, which dismisses the progress dialog and passes the
 * message to byUpdateStatus. On success the saved "isUsePayPsw" flag is set, so the next time
 * initView runs the title reads as a reset.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mybalance.AccountRechargeActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.callback.XCKeyBoardInputListener;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.tools.XCKeyBoardUtils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付密码设置
 */
public class PayPwdSetActivity extends BaseActivity implements
		XCKeyBoardInputListener, View.OnClickListener {

	private XCKeyBoardUtils mUtils;
	private static final String TAG = PayPwdSetActivity.class
			.getSimpleName();
	@ViewInject(R.id.mGridPwdView)
	private GridPasswordView mPwdView;
	@ViewInject(R.id.mTxtHint)
	private TextView mTxtHint;
	@ViewInject(R.id.tb_titles)
	private TitleBar tb_titles;
	/**
	 * Holds the first complete entry until the confirming entry is compared with it; isFirst is
	 * true while the screen is waiting for that first entry.
	 */
	String firstPwd;
	boolean isFirst = true;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_pay_pwd_set;
	}

	/**
	 * Launch mode read from the intent's "state" extra in initData, and -1 only until then;
	 * byUpdateStatus compares it with 257 and the TAG_* constants to choose the route after
	 * success.
	 */
	private int state = -1;

	private final int TAG_SETTING_FROM = 0X0101;
	private final int TAG_FORGET_FROM = 0X0102;
	/**
	 * Used as the message "what" that routes the reply.
	 */
	private final int TASK_VALIDATION = 0X1001;
	private LoadingProgress mProgress;
	private Cancelable mAsyncTask;

	@Override
	protected void initView() {
		initializeUpdate();
		// The flag is read from saved data and is set to true after any successful submit, so a
		// later visit titles the screen as a reset.
		if(Utils.getBooleanData(PayPwdSetActivity.this, "isUsePayPsw",false)){
			tb_titles.setCenterText("重置支付密码");
		} else {
			tb_titles.setCenterText("设置支付密码");
		}
		tb_titles.setLeftButtonVisible(View.GONE);
		tb_titles.setRightimgquearVisible(View.GONE);
		tb_titles.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

		// Expects the launching intent to carry an extras bundle; if "state" is absent or was
		// stored as a string, getInt yields 0, leaving the string checks in byUpdateStatus to pick
		// the route.
		state = getIntent().getExtras().getInt("state");
		mProgress = LoadingProgress.createDialog(PayPwdSetActivity.this);
		mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));

	}

	private void initializeUpdate() {
		// The screen starts in the first-entry step.
		mTxtHint.setText(getString(R.string.plz_input_new_pay_pwd));
		mPwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
				// Acts only when all six cells are filled. Example: entering 123456 stores
				// "123456", clears the grid and asks for confirmation; entering 123456 again
				// submits it, while 654321 shows the mismatch toast and returns to the first step.
				if(psw.length() == 6 && isFirst){
					mPwdView.clearPassword();
					isFirst = false;
					firstPwd = psw;
					mTxtHint.setText(getString(R.string.plz_ensure_pay_pwd));
				}else if(psw.length() == 6 && !isFirst){
					if(psw.equals(firstPwd)){
						mProgress.show();
						// Sends the confirmed password with the user id saved under "id", and the
						// reply is posted to mHandler; keeping the Cancelable lets onDestroy
						// cancel the request.
						mAsyncTask = CommonAPI.getInstance().doTaskSubmitPayPwd(TASK_VALIDATION, Utils.getStringData(PayPwdSetActivity.this, "id", ""), psw, mHandler);
					} else {
						Toast.makeText(PayPwdSetActivity.this,"两次支付密码输入不一致，请重新输入",Toast.LENGTH_SHORT).show();
						mPwdView.clearPassword();
						mTxtHint.setText(getString(R.string.plz_input_new_pay_pwd));
						isFirst = true;
					}
				}
			}

			@Override
			public void onInputFinish(String psw) { }
		});
	}

	/**
	 * Replies that arrive once the activity is finishing are ignored, and the progress dialog is
	 * not dismissed for them.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!PayPwdSetActivity.this.isFinishing()) {
				switch (msg.what) {
				case TASK_VALIDATION:
					mProgress.dismiss();
					byUpdateStatus(msg);
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * arg1 separates a parsed reply (TAG_SUCCESS) from the network-error code TAG_FAILED.
	 */
	private void byUpdateStatus(Message msg) {
		switch (msg.arg1) {
		case Params.ResponseCode.TAG_SUCCESS:
			Gson mGson = new Gson();
			BaseEntity entity = mGson.fromJson(msg.obj.toString(),
					BaseEntity.class);
			// The flag is read before it is saved below, so the fixed reset text appears only when
			// a password already existed; a first-time set shows the server's message instead.
			if (entity.getStatus().equals("SUCCESS")) {
				if(Utils.getBooleanData(PayPwdSetActivity.this, "isUsePayPsw",false)){
					Toast.makeText(BAT, "支付密码重置成功",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BAT, entity.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

				Utils.savaBooleanData(PayPwdSetActivity.this, "isUsePayPsw", true);
				// 257 equals TAG_SETTING_FROM (0X0101): it returns to PasswordSettingActivity and
				// clears the activities above it. The string checks that follow read the same
				// "state" key as a string extra, and those callers are simply finished.
				if (state == 257) {

					Intent intent = new Intent(PayPwdSetActivity.this,
							PasswordSettingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();

				} else if ("ProductDetail".equals(getIntent().getStringExtra("state"))) {
					finish();
				} else if ("Collection".equals(getIntent().getStringExtra("state"))) {
					finish();
				} else if ("Agency".equals(getIntent().getStringExtra("state"))) {
					finish();
				} else if (state == TAG_FORGET_FROM) {

					// Coming from the forgot flow, it continues to AccountRechargeActivity with
					// "paypwdset" as that screen's state.
					Intent intent = new Intent(PayPwdSetActivity.this,
							AccountRechargeActivity.class);
					intent.putExtra("state", "paypwdset");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (state == TAG_ACCOUNT_TO_SET_PAYPWD){
					// Returns RESULT_OK to the caller that started this screen for a result.
					Utils.savaBooleanData(PayPwdSetActivity.this, "isUsePayPsw", true);
					PayPwdSetActivity.this.setResult(RESULT_OK);
					PayPwdSetActivity.this.finish();
				}

			} else {
				// On a non-SUCCESS status the user stays here: the grid still holds the confirmed
				// entry and isFirst stays false.
				Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case Params.ResponseCode.TAG_FAILED:
			Toast.makeText(BAT, getString(R.string.txt_net_error),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onCancel() {

	}

	private String mBundleState = "";

	@Override
	public void onClick(View v) {
		mUtils.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a submit that is still in flight when the screen is destroyed.
		if (mAsyncTask != null && !mAsyncTask.isCancelled())
			mAsyncTask.cancel();
	}

	private TextView[] tvList;
	private String TAG_BUNDLE_TO_SET_PAYPWD = "com.xiucai.set.paypwd";
	/**
	 * Launch mode whose success path returns a result instead of starting another screen.
	 */
	private final int TAG_ACCOUNT_TO_SET_PAYPWD = 0X1004;

	@Override
	public void onInputEnd() {
		Toast.makeText(PayPwdSetActivity.this, mUtils.getSilence(),
				Toast.LENGTH_SHORT).show();
		mUtils.disMiss();
	}
}
