/*
 * Screen that collects a real name, ID number, bank card and phone, checks them, then submits a
 * real-name authentication through ApiUser.RealAuth. Each network reply comes back as a Message on
 * mHandler: what holds the request tag and arg1 holds the outcome (1 success, 2 failure). Typing a
 * card number of 16 or 19 digits starts a bank lookup that shows the bank's icon and name. On
 * successful authentication the screen opens the returned confirm URL in WebViewActivity and
 * closes itself. The user id comes from the "userId" intent extra, or from the stored user when
 * that extra is empty.
 */
package com.tellelor.xiucai.view.acty.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AuthEntity;
import com.tellelor.xiucai.bean.BankCardInfoEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.utils.avalidations.ValidationUtil;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PhoneValidation;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BankAccountActivity extends BaseActivity {

    @Override
    protected int statusColor() {
        return 0;
    }

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.etname)
    EditText etname;
    @ViewInject(R.id.etidcard)
    EditText etidcard;
    @ViewInject(R.id.etbandcard)
    EditText etbandcard;
    @ViewInject(R.id.etphone)
    EditText etphone;
    @ViewInject(R.id.etvercode)
    EditText etvercode;
    @ViewInject(R.id.llCard)
    LinearLayout llCard;
    @ViewInject(R.id.ivCard)
    ImageView ivCard;
    @ViewInject(R.id.tvCarName)
    TextView tvCarName;
    /**
     * Request tags are passed to ApiUser and come back as msg.what, which is how mHandler routes
     * each reply. They must stay distinct within this class.
     */
    private final int TAGAUTH = 0x01;
    private final int TAGREGISTSMSCODE = 0x02;
    private final int TAGBANKCARDINFO = 0x03;
    /**
     * Built in initView and checked only when submitting, after verInfo has passed.
     */
    EditTextValidator editTextValidator;

    /**
     * Sent with the authentication request; it stays "" if there is no extra and no stored user.
     */
    String userId = "";

    @Override
    protected int getContentId() {
        return R.layout.activity_bank_account;
    }

    @Override
    protected void initView() {

        // The bank preview stays hidden until a card lookup succeeds.
        llCard.setVisibility(View.GONE);

        // Both rules are attached to the phone field, with the empty check added before the format
        // check.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etphone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etphone, new PhoneValidation()))
                .execute();
        // A non-empty extra takes priority over the stored user's id.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
            userId = getIntent().getStringExtra("userId");
        } else {
            userId = UserHelper.getUserId();
        }
    }

    @Override
    protected void initDate() {
        mDtoolsBar.setTitle("银行开户");
        // A stored real name or ID number is filled in and locked against editing; otherwise the
        // field is left editable for the user to type.
        if (!TextUtils.isEmpty(UserHelper.getUserInfo().getRealName())) {
            etname.setText("" + UserHelper.getUserInfo().getRealName());
            etname.setEnabled(false);
        } else {
            etname.setEnabled(true);
        }

        if (!TextUtils.isEmpty(UserHelper.getUserInfo().getIdNo())) {
            etidcard.setText(UserHelper.getUserInfo().getIdNo());
            etidcard.setEnabled(false);
        } else {
            etidcard.setEnabled(true);
        }
        // 监听文本框输入变化
        etbandcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup runs only at exact lengths. Example: the 16th digit sends a request,
                // the 17th hides the preview, and the 19th sends again.
                if (s.length() == 16 || s.length() == 19) {
                    ApiUser.bankCardNameByBankNo(BankAccountActivity.this, TAGBANKCARDINFO, s.toString(), mHandler);
                } else {
                    llCard.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initListeter() {

        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Event(R.id.btsubnit)
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.btsubnit:
                // Checks run in order: verInfo covers name, ID and card, then the validator covers
                // the phone. The request is sent only when both pass.
                if (verInfo()) {
                    if (editTextValidator.validate()) {//第二层验证
                        // Skips show when the dialog is already visible, for example after a
                        // second tap.
                        if (!loadingProgress.isShowing()) {
                            loadingProgress.show();
                        }
                        ApiUser.RealAuth(BankAccountActivity.this,
                                TAGAUTH, etname.getText().toString(),
                                etidcard.getText().toString(),
                                etbandcard.getText().toString(),
                                etphone.getText().toString(),
                                "AXXXXXXXXX", userId, mHandler);
                    }
                }
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor, so replies are handled on the thread that
     * built the activity, where touching views is allowed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGAUTH:
                    RealAuth(msg);
                    break;
                case TAGREGISTSMSCODE:
                    setMsg(msg);
                    break;
                case TAGBANKCARDINFO:
                    bankCardInfo(msg);
                    break;
            }
        }
    };


    private void bankCardInfo(Message msg) {
        // On success the object is cast to BankCardInfoEntity. Any exception there, such as a
        // wrong type or a null field, is logged and hides the preview. A failure reply logs its
        // object and also hides the preview.
        switch (msg.arg1) {
            case 1:
                try {
                    BankCardInfoEntity bankCardInfoEntity = (BankCardInfoEntity) msg.obj;
                    llCard.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bankCardInfoEntity.getBankIcon()).into(ivCard);
                    tvCarName.setText(bankCardInfoEntity.getBankName());
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                    llCard.setVisibility(View.GONE);

                }
                break;
            case 2:
                LogUtil.d(msg.obj + "");
                llCard.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Stops at the first failing check and shows that check's toast. The card check only tests for
     * a length of 16 or 19, the same lengths that start the bank lookup.
     */
    private boolean verInfo() {
        boolean flag = false;
        if (TextUtils.isEmpty(etname.getText().toString())) {
            Toast.makeText(BankAccountActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etidcard.getText().toString())) {
            Toast.makeText(BankAccountActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
        } else if (!ValidationUtil.isIdCard(etidcard.getText().toString())) {
            Toast.makeText(BankAccountActivity.this, "输入的身份证号不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etbandcard.getText().toString())) {
            Toast.makeText(BankAccountActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
        } else {
            String bankcard = etbandcard.getText().toString();
            if (bankcard.length() == 16 || bankcard.length() == 19) {
                flag = true;
            } else {
                Toast.makeText(BankAccountActivity.this, "输入的银行卡号不正确", Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }


    private void RealAuth(Message msg) {
        // Both handled outcomes dismiss the progress dialog. Success opens the confirm URL and
        // then finishes this screen through AppManager. Failure toasts the reply's object as text.
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                AuthEntity authBean = (AuthEntity) msg.obj;
                WebViewActivity.start(this, "auth", authBean.getConfirmUrl());
                AppManager.getInstance().finishActivity(BankAccountActivity.class);

                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    private void setMsg(Message msg) {
        // Shows a toast for the send result and dismisses the progress dialog.
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "发送成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(getBaseContext(), "发送失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 跳转到银行开户
     */
    public static void startBankAccountActivity(Activity activity) {
        // Sends no extra, so initView falls back to the stored user's id.
        activity.startActivity(new Intent(activity, BankAccountActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * 跳转到银行开户
     */
    public static void startBankAccountActivity(Activity activity, String userid) {
        // The id travels as the "userId" extra, which initView prefers when it is non-empty.
        activity.startActivity(new Intent(activity, BankAccountActivity.class).putExtra("userId", userid));
        AnimationUtils.animPage(activity, 0);
    }


}
