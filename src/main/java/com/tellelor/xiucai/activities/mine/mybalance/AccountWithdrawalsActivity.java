/*
 * Runs the withdrawal screen: it loads the user's bound bank cards, takes an amount, asks for the
 * trade password in a popup, checks that password with the server, and then submits the
 * withdrawal. Every server call reports back through mHandler, which routes each reply by task id
 * (msg.what) to the matching by* method. SignFlowId links these steps. It is filled from the first
 * card of a successful list load and is required before the password popup can open; any failed
 * load clears it. The list reloads on each onResume, so returning from the bind-card screen picks
 * up a newly bound card.
 */
package com.tellelor.xiucai.activities.mine.mybalance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mybalance.doubt.dataildoubtActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.setting.CardIdVerificationActivity;
import com.tellelor.xiucai.adapter.MyCardListAdapter;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.MineCardListEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.service.bankcard.MineBankAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.tools.validation.MoneyWithDrawValidation;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.privemex.android.key.TradePwdPopUtils;
import org.xutils.view.annotation.ViewInject;

public class AccountWithdrawalsActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    @ViewInject(R.id.tb_withdrawals)
    private TitleBar tb_withdrawals;

    @ViewInject(R.id.et_money)
    private EditText etMoney;

    @ViewInject(R.id.btnNextw)
    private Button btnNextw;
    private TradePwdPopUtils tradePwdPopUtils;

    private ConfirmDialog2.Builder builder = null;
    private ConfirmDialog2 confirmDialog;
    /**
     * Put into the bind-card intent under the key "XC_KEY" when the user agrees to bind a card
     * from the dialog.
     */
    private final String FLAG = "com.xiucai.withdraw";

    @ViewInject(R.id.txt_singlelimit)
    private TextView mTxtSingleLimit;

    private double mSingleLimit = 0.00;

    @ViewInject(R.id.img_cancel)
    private ImageView imgCancel;

    @ViewInject(R.id.activity_withdrawals)
    private LinearLayout activity_withdrawals;


    /**
     * Holds the sign-flow id of the first listed card, or "" when no usable card is loaded. An
     * empty value makes the submit button reload the list instead of opening the password popup,
     * and the withdraw request sends this value.
     */
    private String SignFlowId = "";
    private final int TAG_FORGET_FROM = 0x102;
    private final int TASK_PAY_PWD_VALIDATE = 0x1001;
    private final int TASK_GET_LIST = 0x1002;
    private final int TASK_WITHDRAW = 0x1003;
    /**
     * True when the stored balance is 100 or less. In that case the amount is fixed to the whole
     * balance, the 100 minimum is skipped and the clear icon stays hidden.
     */
    private boolean isNeedLimit = false;
    private LoadingProgress mProgress;
    private MyCardListAdapter mAdapter;
    private List<MineCardListEntity.DataBean.BankCardResultBOBean> mDataList;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    private NumberFormat mFormat;
    /**
     * Holds the most recent request started by this screen, so onDestroy can cancel it; each new
     * call replaces the one before.
     */
    private org.xutils.common.Callback.Cancelable mAsyncTask;
    private EditTextValidator mValidation;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    protected void initView() {

        tb_withdrawals.setCenterText("账户提现");
        tb_withdrawals.setLeftButtonVisible(View.GONE);

        tradePwdPopUtils = new TradePwdPopUtils();
        tradePwdPopUtils.setCallBackTradePwd(this);
        mTxtSingleLimit.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        mFormat = new DecimalFormat("###,##0.00");
        mValidation = new EditTextValidator(this)
                .add(new ValidationModel(etMoney, new MoneyWithDrawValidation()))
                .execute();
        builder = new ConfirmDialog2.Builder(this);
        mProgress = LoadingProgress.createDialog(this);

        mDataList = new ArrayList<>();
        mAdapter = new MyCardListAdapter(this, mDataList, mHandler);
        mAdapter.setTYPE(2);
        mListView.setAdapter(mAdapter);

        // Reads the cached balance string saved under "balance". For example, "80.5" gives 80.5 <=
        // 100, so the field is filled with "80.5" and locked, and the user can only withdraw the
        // full amount.
        if (Double.valueOf(Utils.getStringData(this, "balance", "0")) <= 100) {
            isNeedLimit = true;
            etMoney.setText(Utils.getStringData(this, "balance", "0"));
            etMoney.setEnabled(false);

        }
        Listener();
    }


    /**
     * @param message 提示信息
     * @param TAG     0 重新获取银行卡，1 去绑定银行卡
     */
    public void showDialog(String message, final int TAG) {
        // TAG picks what the "是" button does: 0 reloads the card list, 1 opens the bind-card
        // screen. The "否" button closes this screen for both values. The dialog cannot be
        // dismissed by an outside touch or by cancel, so the user must choose.
        builder.setTitle("温馨提示")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmDialog.dismiss();
                        switch (TAG) {
                            case 0:
                                finish();
                                break;
                            case 1:
                                finish();
                                break;
                        }
                    }
                }).setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmDialog.dismiss();
                switch (TAG) {
                    case 0:
                        mProgress.show();
                        doAsyncGetList();
                        break;
                    case 1:
                        Intent intent = new Intent(AccountWithdrawalsActivity.this, BindCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("XC_KEY", FLAG);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        })
                .setMessage(message);

        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.show();
    }

    /**
     * 提现 异步获取list
     */
    private void doAsyncGetList() {
        // Dismissing before showing keeps a single loading state when a reload starts while one is
        // already visible; mHandler dismisses it again when the TASK_GET_LIST reply arrives.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.show();
        mAsyncTask = MineBankAPI.getInstance().getBindCardList(TASK_GET_LIST, Utils.getStringData(this, "id", ""), mHandler);

    }

    /**
     * Dispatches on msg.arg1, not msg.what. Only arg1 == TAG_SUCCESS is read as a card list
     * payload. TAG_FAILED, TAG_EMPTY and TAG_CANCEL clear SignFlowId and offer a retry dialog. Any
     * other arg1 value is ignored.
     */
    private void byGetList(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_FAILED:
                SignFlowId = "";
                showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
                break;
            case Params.ResponseCode.TAG_CANCEL:
                SignFlowId = "";
                showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
                break;
            case Params.ResponseCode.TAG_EMPTY:
                SignFlowId = "";
                showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
                break;

            case Params.ResponseCode.TAG_SUCCESS:
                byUpdateList(msg);
                break;
            default:
                break;
        }
    }

    /**
     * A missing data block and a null or empty card list are handled the same way: the cached card
     * info is cleared and the user is asked to bind a card.
     */
    private void byUpdateList(Message msg) {
        Gson mGson = new Gson();
        MineCardListEntity entity = mGson.fromJson(msg.obj.toString(), MineCardListEntity.class);
        // Only the literal status "SUCCESS" counts as success. Any other status shows the server
        // message and then offers a retry through showDialog with TAG 0.
        if (entity.getStatus().equals("SUCCESS")) {
            if (entity.getData() == null) {//服务器返回接口不对

                Utils.savaData(this, "bankCardResultBO", "");
                Utils.savaIntData(this, "bankCardCount", 0);

                showDialog(getString(R.string.txt_hint_not_bind_bank_info), 1);
                SignFlowId = "";
            } else if (entity.getData() != null && (entity.getData().getBankCardResultBO() == null || entity.getData().getBankCardResultBO().isEmpty())) {

                Utils.savaData(this, "bankCardResultBO", "");
                Utils.savaIntData(this, "bankCardCount", 0);
                mDataList.clear();
                mAdapter.notifyDataSetChanged();

                showDialog(getString(R.string.txt_hint_not_bind_bank_info), 1);
                SignFlowId = "";
            } else if (entity.getData() != null && entity.getData().getBankCardResultBO() != null && entity.getData().getBankCardResultBO().size() > 0) {

                // Saves the serialized data block and the card count so other screens can read
                // them from local storage.
                Utils.savaData(this, "bankCardResultBO", entity.getData().toString());
                Utils.savaIntData(this, "bankCardCount", entity.getData().getBankCardResultBO().size());

                // Only the first card in the list supplies the sign-flow id and single limit,
                // whatever the adapter shows.
                SignFlowId = entity.getData().getBankCardResultBO().get(0).getSignFlowId();
                mSingleLimit = entity.getData().getBankCardResultBO().get(0).getSingleLimitAmount();
                mDataList.clear();
                mDataList.addAll(entity.getData().getBankCardResultBO());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            SignFlowId = "";
            Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
            showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
        }
    }

    /**
     * 密码核验 处理
     *
     * @param msg
     */
    private void byValidationPayPwd(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    // The loading dialog stays up here because the withdraw call follows straight
                    // away; the TASK_WITHDRAW branch of mHandler dismisses it. The amount is sent
                    // as the trimmed text of the field.
                    mAsyncTask = CommonAPI.getInstance().doTaskWithDraw(TASK_WITHDRAW, Utils.getStringData(this, "id", ""), SignFlowId, etMoney.getText().toString().trim(), mHandler);
                } else {
                    // A rejected password only shows the server message; SignFlowId is kept, so
                    // the next tap on submit opens the popup again.
                    mProgress.dismiss();
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case Params.ResponseCode.TAG_FAILED:
            case Params.ResponseCode.TAG_EMPTY:
                mProgress.dismiss();
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 提现结果
     *
     * @param msg
     */
    private void byUpdateWithDraw(Message msg) {
        // Here too, success is arg1 == TAG_SUCCESS on the TASK_WITHDRAW reply. On success,
        // RESULT_OK is returned to the caller and the screen closes.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    // Returns RESULT_OK so a caller that started this screen for a result can tell
                    // that the withdrawal went through.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void Listener() {
        tb_withdrawals.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tb_withdrawals.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountWithdrawalsActivity.this, dataildoubtActivity.class);
                intent.putExtra("state", 2);
                startActivity(intent);
            }
        });

        // 提交
        btnNextw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick comes from BaseActivity and drops repeated taps, which keeps
                // one tap from starting two password or list requests.
                if (!isFastDoubleClick()) {
                    if (TextUtils.isEmpty(etMoney.getText().toString())) {
                        Toast.makeText(BAT, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    } else if (Double.valueOf(etMoney.getText().toString()) <= 0) {
                        Toast.makeText(BAT, getString(R.string.validation_money), Toast.LENGTH_SHORT).show();
                    } else if (!isNeedLimit) {
                        // An amount under 100 is refused only when the balance is above 100. For
                        // example, with a balance of 500 and an amount of "99.99" the minimum hint
                        // appears, while a locked balance of 80 passes on to the card check.
                        if (Double.valueOf(etMoney.getText().toString().trim()) < 100) {
                            Toast.makeText(BAT, getString(R.string.txt_hint_withdraw_limit_minum), Toast.LENGTH_SHORT).show();
                        } else {
                            // A missing sign-flow id means no card was loaded. Reloading here
                            // either fills it for the next tap or leads to the retry or bind-card
                            // dialog.
                            if (TextUtils.isEmpty(SignFlowId)) {
                                doAsyncGetList();
                            } else {
                                //弹出密码输入密码
                                hidekeybord();
                                // The popup calls back into callBaceTradePwd, onForgetPassword or
                                // cancell on this activity, and is anchored to the root layout.
                                tradePwdPopUtils.showPopWindow(AccountWithdrawalsActivity.this, AccountWithdrawalsActivity.this, activity_withdrawals);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(SignFlowId)) {
                            doAsyncGetList();
                        } else {
                            //弹出密码输入密码
                            hidekeybord();
                            tradePwdPopUtils.showPopWindow(AccountWithdrawalsActivity.this, AccountWithdrawalsActivity.this, activity_withdrawals);
                        }

                    }
                }
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                CharSequence s = charSequence;

                // Keeps at most two decimal places. "12.345" has its dot at index 2, and 6 - 1 - 2
                // = 3 > 2, so it is cut to subSequence(0, 5) = "12.34", with the cursor moved to
                // the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText inside onTextChanged fires this watcher again with the shortened
                        // text, which then passes through the checks below.
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot, so the amount always
                // starts with a digit.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // Stops leading zeros before other digits: "05" is cut back to "0", and "0.5" is
                // kept because its second character is the dot. The early return skips the icon
                // update, because the setText call above already ran this watcher for "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }
                if (s.length() > 0) {
                    // The clear icon stays hidden while the amount is locked, because the user
                    // cannot edit the field then.
                    if (!isNeedLimit) {
                        imgCancel.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgCancel.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText("");
            }
        });


    }


    @Override
    public void callBaceTradePwd(String pwd) {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.show();
        mAsyncTask = CommonAPI.getInstance().doTaskPayPwdValidation(TASK_PAY_PWD_VALIDATE, Utils.getStringData(this, "id", ""), pwd, mHandler);
    }

    @Override
    public void onForgetPassword() {
        Intent intent = new Intent(this, CardIdVerificationActivity.class);
        Bundle bundle = new Bundle();
        // Tells the identity-check screen that it was opened from the forgot-password path of this
        // withdrawal flow.
        bundle.putInt("state", TAG_FORGET_FROM);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void cancell() {

    }

    /**
     * 功能描述:关闭软键盘
     */
    private void hidekeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) // no view has focus when the amount is locked to the whole balance
        imm.hideSoftInputFromWindow(AccountWithdrawalsActivity.this
                .getCurrentFocus().getWindowToken(), 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the retry or bind dialog is showing, Back closes both the dialog and this screen
        // instead of leaving the screen open with no card loaded.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and every time the user comes back, for example after binding a card,
        // so SignFlowId and the list stay current.
        doAsyncGetList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request, if it has not been cancelled already, so no late reply
        // reaches mHandler after the screen is gone.
        if (mAsyncTask != null) {
            if (!mAsyncTask.isCancelled()) {
                mAsyncTask.cancel();
            }
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    }

    /**
     * Routes replies by task id in msg.what; each by* method then looks at msg.arg1 for the result
     * code and at msg.obj for the JSON body.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case TASK_GET_LIST:
                    mProgress.dismiss();
                    byGetList(msg);
                    break;
                case TASK_WITHDRAW:
                    mProgress.dismiss();
                    byUpdateWithDraw(msg);
                    break;
                // The loading dialog is not dismissed here, because a successful check goes on to
                // the withdraw request under the same dialog. The failure paths in
                // byValidationPayPwd dismiss it themselves.
                case TASK_PAY_PWD_VALIDATE:
                    byValidationPayPwd(msg);
                    break;
            }
        }
    };
}
