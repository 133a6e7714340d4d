/*
 * Lets a signed-in user reset the trade password, change the login password and switch the gesture
 * lock on or off. Trade-password reset branches on the user status and card binding held by
 * UserHelper. Switching the gesture on opens pattern setup. Switching it off while a gesture is
 * stored under "gesture_pwd_key" first asks for the login password in a popup and verifies it
 * through velidataLogin, and a verified reply clears the stored gesture. onResume and that reply
 * keep the checkbox and the reset-gesture row in step with the stored key, and replies arrive on
 * mHandler keyed by msg.what and split on msg.arg1 being 1 or 2.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.zhouwei.library.CustomPopWindow;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.VelidataEntity;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.Dialog;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.ForgetPwdActivity;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.my.gesture.WholePatternSettingActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.acty.product.WebViewPwdRestActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 账户安全
 */
public class AcntSafeActivity extends BaseActivity {
    private static final String TAG = AcntSafeActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.flSetTradePwd)
    FrameLayout flSetTradePwd;
    @ViewInject(R.id.flChangeLoginPwd)
    FrameLayout flChangeLoginPwd;
    @ViewInject(R.id.cbGesture)
    CheckBox cbGesture;


    @Override
    protected int getContentId() {
        return R.layout.activity_acnt_safe;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("账户安全");
        //验证密码View设置
        view = LayoutInflater.from(this).inflate(R.layout.customdialog, null);
        // The popup's content view is inflated once with no parent and reused each time a popup is
        // built, so these field and button references stay valid across showings.
        etPwd = view.findViewById(R.id.etLoginpwd);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        llContent2 = view.findViewById(R.id.llContent2);
        ivClear = view.findViewById(R.id.ivClear);
        llContent2.setClickable(false);
        btnCancel = view.findViewById(R.id.btnCancel);
        dialog = new Dialog(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        flSetTradePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "1" with a bound card requests payReset, whose reply opens the reset
                // page. Status "1" without a card opens the card-binding page for the user's ext
                // code. Any other status shows dialogCustom with an empty dismiss callback.
                if (UserHelper.getUserStatus().equals("1")) {
                    if (UserHelper.isBindCard())
                        ApiUser.payReset(AcntSafeActivity.this, TAGPAYPWDREST, UserHelper.getUserId(), mHandler);
                    else
                        WebViewActivity.start(AcntSafeActivity.this, "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
            }
        });
        flChangeLoginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the login password reuses the forgot-password flow.
                ForgetPwdActivity.startForgetPwdActivity(AcntSafeActivity.this);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the progress dialog shows; the check sends the mobile
                // stored in UserHelper with the typed password, and valiteLogin handles the reply.
                customPopWindow.dissmiss();
                if (loadingProgress != null) loadingProgress.show();
                ApiUser.velidataLogin(AcntSafeActivity.this, TAGLOGIN, UserHelper.getUserInfo().getUserMobile(), etPwd.getText().toString(), "AXXXXXXXXX", mHandler);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPwd.setText("");

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling re-checks the box, since the click that opened the popup had already
                // unchecked it, and clears the typed password.
                customPopWindow.dissmiss();
                cbGesture.setChecked(true);
                etPwd.setText("");
            }
        });
        cbGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {

                // isChecked already holds the new state when this listener runs. Unchecking when
                // Utils.isbooleanNull is true for the stored key opens no popup and leaves the box
                // unchecked.
                if (cbGesture.isChecked()) {//开启手势密码
                    WholePatternSettingActivity.startWholePatternSettingActivity(AcntSafeActivity.this, 0);
                } else {
                    if (!Utils.isbooleanNull(PreferencesHelper.getData("gesture_pwd_key"))) {
                        // A new popup is built on each such uncheck around the same inflated view;
                        // touches outside it do not dismiss it, so Confirm or Cancel closes it.
                        customPopWindow = new CustomPopWindow.PopupWindowBuilder(AcntSafeActivity.this)
                                .setView(view)//显示PopupWindow的View
                                .enableBackgroundDark(true)
                                .setBgDarkAlpha(0.4f)
                                .enableOutsideTouchableDissmiss(false)
                                .setAnimationStyle(R.style.popwindow)
                                .setOutsideTouchable(false)
                                .create()
                                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//显示PopupWindow
                    }
                }
            }
        });

        rlResetGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes mode 1, unlike the 0 used when the gesture is switched on.
                WholePatternSettingActivity.startWholePatternSettingActivity(AcntSafeActivity.this, 1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Starts with an empty Intent; the two-argument form only sets the target class, so callers
     * can attach extras before it starts.
     */
    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, AcntSafeActivity.class);
        context.startActivity(intent);
    }


    /**
     * Request tags are echoed back in msg.what and only need to be distinct within this screen.
     */
    private final int TAGPAYPWDREST = 1;
    private final int TAGLOGIN = 2;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGPAYPWDREST:
                    payPwd(msg);
                    break;
                case TAGLOGIN:
                    valiteLogin(msg);
                    break;
            }
        }
    };

    /**
     * On success msg.obj is turned into a string and opened in WebViewPwdRestActivity under
     * "payreset"; in both branches the progress dialog is dismissed only if it is showing.
     */
    private void payPwd(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                WebViewPwdRestActivity.start(this, "payreset", "" + msg.obj);
                break;
            case 2:
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                Toast.makeText(AcntSafeActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    CustomPopWindow customPopWindow;
    View view;
    EditText etPwd;
    Button btnConfirm;
    LinearLayout llContent2;
    Button btnCancel;
    ImageView ivClear;

    /**
     * On success the field is cleared, and the result is acted on only after a 500 ms one-shot
     * timer whose 100 ms ticks do nothing.
     */
    private void valiteLogin(Message msg) {
        switch (msg.arg1) {
            case 1:
                etPwd.setText("");
                final VelidataEntity velidataEntity = (VelidataEntity) msg.obj;
                new CountDownTimer(500, 100) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        if (loadingProgress != null)
                            loadingProgress.dismiss();
                        // Code "0001" shows the server message and re-checks the box, so the
                        // gesture stays on.
                        if (velidataEntity.getResultCode().equals("0001")) {
                            etPwd.setText("");
                            cbGesture.setChecked(true);
                            dialog.setContent("" + velidataEntity.getErrorMsg());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.showDialog();
                        } else if (velidataEntity.getResultCode().equals("0002")) {
                            etPwd.setText("");
                            cbGesture.setChecked(true);
                            dialog.setContent("" + velidataEntity.getErrorMsg());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.showDialog(velidataEntity.getResultCode(), velidataEntity.getErrorMsg(), new Dialog.IDialogOnclick() {
                                @Override
                                public void setOKDialogOnclickListener() {
                                    UserHelper.clearUserInfo();
                                    PreferencesHelper.saveData("gesture_pwd_key", "");
                                    AppManager.getInstance().finishAllActivity();
                                    LoginActivity.startLoginActivity(AcntSafeActivity.this);
                                }

                            });
                        } else {
                            // Any other code counts as verified: the stored gesture is cleared,
                            // and isShowReGesture re-syncs the switch and the reset row.
                            etPwd.setText("");
                            PreferencesHelper.saveData("gesture_pwd_key", "");
                            isShowReGesture();
                        }
                    }
                }.start();
                break;
            // A failed request shows msg.obj as text and re-checks the box.
            case 2:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                etPwd.setText("");
                cbGesture.setChecked(true);
                dialog.setContent("" + msg.obj);
                dialog.setCanceledOnTouchOutside(false);
                dialog.showDialog();
                break;
        }
    }

    Dialog dialog;

    /**
     * Re-syncs each time the screen returns, for example from pattern setup, so the switch
     * reflects what is actually stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShowReGesture();
    }

    @ViewInject(R.id.rlResetGesture)
    RelativeLayout rlResetGesture;

    /**
     * When Utils.isbooleanNull is true for the stored gesture key, the switch is off and the reset
     * row is hidden; otherwise the switch is on and the row is shown.
     */
    private void isShowReGesture() {
        if (Utils.isbooleanNull(PreferencesHelper.getData("gesture_pwd_key"))) {
            cbGesture.setChecked(false);
            rlResetGesture.setVisibility(View.GONE);
        } else {
            cbGesture.setChecked(true);
            rlResetGesture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup exists only after an uncheck, so it may be null here; dismissing it and
        // dropping the reference keeps its window from outliving the activity.
        if (customPopWindow != null) {
            customPopWindow.dissmiss();
            customPopWindow = null;
        }
    }
}
