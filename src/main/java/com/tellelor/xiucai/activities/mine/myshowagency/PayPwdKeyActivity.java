/*
 * Shows a trade-password popup over this screen and sends the entered password to the server
 * through Account_API.payPwd. It then reports a successful check back to whichever screen the
 * "state" extra names. The popup calls back into this activity when a password is entered, when
 * the password is forgotten, and on cancel. The server reply arrives as an AutoBean on handler2,
 * which notifies the caller by a static method or a result code, hides the loading dialog and
 * closes the screen.
 */
package com.tellelor.xiucai.activities.mine.myshowagency;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.mine.setting.CardIdVerificationActivity;
import com.tellelor.xiucai.base.BaseActivity2;
import com.tellelor.xiucai.bean.AutoBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;

import org.privemex.android.key.TradePwdPopUtils;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayPwdKeyActivity extends BaseActivity2 implements TradePwdPopUtils.CallBackTradePwd {

    /**
     * Created in onCreate with this activity set as its callback before the popup is first shown.
     */
    private TradePwdPopUtils pop;

    @ViewInject(R.id.ll_activity_pay_pwd_key)
    private LinearLayout ll_activity_pay_pwd_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_key);
        x.view().inject(this);
        ll_activity_pay_pwd_key = (LinearLayout) findViewById(R.id.ll_activity_pay_pwd_key);
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        // Shows the popup 100 ms later, after onCreate has returned, anchored on the root layout.
        handler.postDelayed(runnable, 100);
        // Only onFinish does anything here: about 800 ms after start, a tap on the root layout
        // begins to close the screen, so taps made before then have no listener.
        final CountDownTimer countDownTimer = new CountDownTimer(800, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                ll_activity_pay_pwd_key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        };
        countDownTimer.start();
        // Names the caller to notify, such as "Agency", "Collection", "ProductDetail" or
        // "PAY_FINANC", and is read before the delayed popup can deliver a password.
        state = getIntent().getStringExtra("state");
        loadingProgress = LoadingProgress.createDialog(PayPwdKeyActivity.this);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pop.showPopWindow(PayPwdKeyActivity.this, PayPwdKeyActivity.this, ll_activity_pay_pwd_key);
        }
    };

    //密码输入完成回调
    @Override
    public void callBaceTradePwd(String str) {
        // An empty state means there is no caller to notify, so the password is not sent at all.
        if (!"".equals(state)) {
            loadingProgress.show();
            // The user id stored under "id" is sent with the password, and the reply comes back on
            // handler2.
            Account_API.payPwd(this, Utils.getStringData(PayPwdKeyActivity.this, "id", ""), str, handler2);
        }
    }

    private String state = "";

    private final String TAG_FINANC_PAY = "PAY_FINANC";
    private final int TAG_PAY = 153;
    private ConfirmDialog2.Builder builder;
    private LoadingProgress loadingProgress;

    @Override
    public void onForgetPassword() {
        // Opens identity verification with the int extra 258 under "state", and this screen stays
        // open beneath it.
        PayPwdKeyActivity.this.startActivity(new Intent(PayPwdKeyActivity.this, CardIdVerificationActivity.class).putExtra("state" , 258));
    }

    @Override
    public void cancell() {
        // Cancelling closes this screen only when the caller passed "jsPwd" as "stated"; otherwise
        // nothing happens here.
        if ("jsPwd".equals(getIntent().getStringExtra("stated"))) {
            finish();
        }
    }

    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to AutoBean, and only SUCCESS and FAIL are handled, so any other
            // status leaves the screen and the loading dialog as they are.
            AutoBean autoBean = (AutoBean) msg.obj;
            if ("SUCCESS".equals(autoBean.getStatus())) {
                // Each known web state calls that screen's static checkPassSuccess(1), which runs
                // a script in its page, while PAY_FINANC instead sets RESULT_OK for an activity
                // started for a result.
                if (state.equals("Agency")) {
                    AgencyTypeCartActivity.checkPassSuccess(1);
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                }
                else if (state.equals("Collection")) {
                    FragmentCollection.checkPassSuccess(1);
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                }
                //商城
                else if (state.equals("ProductDetail")) {
                    ProductDetailActivity.checkPassSuccess(1);
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                } else if (state.equals(TAG_FINANC_PAY)) {
                    setResult(RESULT_OK);
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                }

                // The screen closes on every success, including a state that matches none of the
                // branches above.
                finish();
            } else if ("FAIL".equals(autoBean.getStatus())) {
                // Shows the server's message and closes, so another attempt needs this screen
                // opened again.
                Toast.makeText(PayPwdKeyActivity.this, autoBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds and shows a lock-notice dialog whose one button dismisses it.
     */
    private void ShowDialog() {
        builder = new ConfirmDialog2.Builder(this);
        builder.setMessage("登录密码锁定，两个小时后自动解锁\n客服电话：400-000-0000")
                .setTitle("提示")
                .setNegativeButton("我知道了",
                        new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                confirmdialog.dismiss();
                            }
                        }
                );
        confirmdialog = builder.create();
        confirmdialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key code 4 is KEYCODE_BACK, and returning true consumes it so the default back handling
        // does not also run.
        if (keyCode == 4) {
            //返回键直接关闭页面
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
