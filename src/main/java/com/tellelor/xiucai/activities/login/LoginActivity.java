/*
 * Login screen: initData sets up the field validators and reads the "state" and "statead" extras,
 * which name the screen that sent the user here. Those two extras decide how the back arrow
 * behaves and where the user lands after login. The confirm button validates the phone and
 * password fields, shows a loading dialog and passes the credentials to Account_API.Login together
 * with the handler field. The handler takes the returned UserBean, saves the user id under "id"
 * through Utils, and then routes on the same two extras. The hardware back key must be pressed
 * twice within two seconds to close every activity and end the process.
 */
package com.tellelor.xiucai.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.financing.MineFinancDetailActivity;
import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.AgencyTypeCartActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.activities.splashInit.FirstintoActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPwdValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdValidation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 登录。
 */
public class LoginActivity extends BaseActivity {
    /**
     * Holds two checks per field, phone first and then password; validate() on the confirm click
     * decides whether the login request is sent at all.
     */
    EditTextValidator mValidation;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.txt_register)
    private TextView txt_register;
    @ViewInject(R.id.txt_forgetpwd)
    private TextView txt_forgetpwd;

    @ViewInject(R.id.cet_userphone)
    private ClearEditText cet_userphone; //手机号码
    @ViewInject(R.id.cet_userpwd)
    private ClearEditText cet_userpwd; //登录密码
    @ViewInject(R.id.btnOK)
    private Button btnOK;


    LoadingProgress loadingProgress;

    /**
     * Set from the "state" extra in initData and read again by the handler after login; an absent
     * extra makes it null, and every comparison is written as constant.equals(state), so null just
     * matches no branch.
     */
    String state = "";
    /**
     * Second selector, read the same way; values the code checks are "Agency", "Collection",
     * "ProductDetail" and "PageShop", each only meaningful together with a matching state.
     */
    String statead = ""; //购买的状态（登录成功后）

    private final String Value_BUNDLE = "logout"; //退出登录

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_old;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The dialog is created once and reused for every login attempt; each outcome in the
        // handler dismisses it.
        loadingProgress = LoadingProgress.createDialog(this);
        btnOK.setText(getString(R.string.string_login));
        //验证
        mValidation = new EditTextValidator(this)
                .add(new ValidationModel(cet_userphone, new EmptyPhoneValidation()))
                .add(new ValidationModel(cet_userphone, new MobileNumValidation()))
                .add(new ValidationModel(cet_userpwd, new EmptyPwdValidation()))
                .add(new ValidationModel(cet_userpwd, new PwdValidation()))
                .execute();
        Intent intent = getIntent();
        state = intent.getStringExtra("state");
        statead = intent.getStringExtra("statead");

        // Only state "shop" hides the back arrow; any other value, including null, keeps it
        // visible.
        if ("shop".equals(state)) {
            img_back.setVisibility(View.GONE);
        } else {
            img_back.setVisibility(View.VISIBLE);
        }
        // Each of the three checks below may install a listener, and a later setOnClickListener
        // replaces an earlier one, so with state "menu2" and statead "PageShop" the arrow opens
        // MainActivity rather than finishing.
        if ("menu".equals(state)) {
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if ("PageShop".equals(statead)) {
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if ("menu2".equals(state)) {
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
            });
        }

    }


    //事件监听
    @Event({R.id.txt_register, R.id.txt_forgetpwd,R.id.btnOK, R.id.img_back})
    private void showOnclick(View view) {
        // Handles the four views listed in the @Event annotation.
        switch (view.getId()) {
            case R.id.btnOK:
                // The request is sent only when every registered validation passes; the reply
                // arrives later through the handler, not as a return value.
                if (mValidation.validate()) {
                    loadingProgress.show();
                    loadingProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
                    Account_API.Login(this, cet_userphone.getText().toString(), cet_userpwd.getText().toString(), handler);
                }
                break;
            case R.id.txt_register: //注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.txt_forgetpwd: //忘记登录密码
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.img_back: //返回
                // The "main" extra is checked before state; with state "first" this starts
                // FirstintoActivity without finishing this screen, and any other state does
                // nothing here.
                if ("main".equals(getIntent().getStringExtra("main"))) {
                    finish();
                } else if ("first".equals(getIntent().getStringExtra("state"))) {
                    Intent intent = new Intent(LoginActivity.this, FirstintoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity first; FLAG_ACTIVITY_CLEAR_TOP then removes
        // whatever sits above an existing FirstintoActivity in the task.
        Intent intent = new Intent(LoginActivity.this, FirstintoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created during construction on the main thread, so login results are handled on that thread;
     * msg.obj must be a UserBean, and a status other than "SUCCESS" or "FAIL" is reported as a
     * network error.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean = (UserBean) msg.obj;
            if ("SUCCESS".equals(userBean.getStatus())) {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                //userid
                Utils.savaData(LoginActivity.this, "id", userBean.getData().getId() != null ? userBean.getData().getId().toString() : "");
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                // Here each caller is told through its static loginSuccess method, or the user is
                // sent to IDNoActivity with the caller's name as its "state" so that screen knows
                // where it came from.
                if ("shop".equals(state)) { //存在选购世家
                    if ("Agency".equals(statead)) {
                        AgencyTypeCartActivity.loginSuccess(Utils.getStringData(LoginActivity.this, "id", "")); //刷新（代理加入购物车）
                        finish();
                    } else if ("Collection".equals(statead)) {   //收藏
                        // Reads the stored "realStatus", default 0, so a missing entry counts as
                        // not verified and leads to IDNoActivity.
                        if (1 == Utils.getIntData(LoginActivity.this, "realStatus", 0)) {
                            FragmentCollection.loginSuccess(Utils.getStringData(LoginActivity.this, "id", ""));
                            finish();
                        } else {
                            startActivity(new Intent(LoginActivity.this, IDNoActivity.class).putExtra("state", "Collection"));
                            finish();
                        }
                    } else if ("ProductDetail".equals(statead)) { //商品详情
                        if (1 == Utils.getIntData(LoginActivity.this, "realStatus", 0)) {
                            ProductDetailActivity.loginSuccess(Utils.getStringData(LoginActivity.this, "id", ""));
                            finish();
                        } else {
                            startActivity(new Intent(LoginActivity.this, IDNoActivity.class).putExtra("state", "ProductDetail"));
                            finish();
                        }
                    }
                } else if ("shop2".equals(state)) { //特殊版（未登陆情况下点击收藏走登录流程，最终也要跳转到h5）
                    if ("Collection".equals(statead)) {   //收藏

                        if (loadingProgress.isShowing()) {
                            loadingProgress.dismiss();
                        }
                        // Appends the saved id as a query key, e.g. url "p/fav" and id "42" give
                        // "p/fav?key=42", and loads it into FragmentCollection's static web view.
                        FragmentCollection.bl_browseragency.loadUrl(getIntent().getStringExtra("url") + "?key=" + Utils.getStringData(LoginActivity.this, "id", ""));
                        finish();

                    } else if ("PageShop".equals(statead)) { //商品详情(需要跳回h5)
                        if (loadingProgress.isShowing()) {
                            loadingProgress.dismiss();
                        }

                        // Here the verification flag comes from the login response itself rather
                        // than from stored data.
                        if (1 == userBean.getData().getRealStatus()) {
                            Intent intent = new Intent(LoginActivity.this, MineFinancDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The key is the text "-1", and state 1 is passed so the detail screen
                            // returns to the page given by the "url" extra.
                            bundle.putString("XC_KEY", String.valueOf(-1));
                            bundle.putString("XC_URL", getIntent().getStringExtra("url"));
                            bundle.putInt("state", 1);// 跳转回原来的界面
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(LoginActivity.this, IDNoActivity.class).putExtra("state", "PageShop").putExtra("url", getIntent().getStringExtra("url")));
                            finish();
                        }

                    }
                } else {
                    // Default route: MainActivity is started but this screen is not finished.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    loadingProgress.dismiss();
                }
            } else if ("FAIL".equals(userBean.getStatus())) {
                // The server message "locked" gets a fixed explanatory toast; any other failure
                // message is shown as received.
                if ("locked".equals(userBean.getMessage())) {
                    Toast.makeText(BAT, "登录密码已锁定，两小时后自动解锁。 \n客服电话：400-000-0000", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            } else {
                Toast.makeText(BAT, "网络异常", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }
    };

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long Firsttime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long Secendtime = System.currentTimeMillis();
            // Example: a press at t=10000 stores 10000; a press at 11500 differs by 1500 and
            // exits; a press at 12500 instead differs by 2500, shows the hint again and stores
            // 12500.
            if (Secendtime - Firsttime > 2000) {
                //如果两次按键时间间隔大于2000毫秒，则不退出
                Toast.makeText(BAT, "再按一次退出登录", Toast.LENGTH_SHORT).show();

                Firsttime = Secendtime;//更新firstTime
                return true;
            } else {
                //两次按键小于2秒时，退出应用
                finish();
                // Closes every activity tracked by AppManager, then kills this app's own process.
                AppManager.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        // Keys other than back are reported as not handled, and super is not called for them.
        return false;
    }


}
