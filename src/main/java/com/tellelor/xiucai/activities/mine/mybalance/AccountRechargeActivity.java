/*
 * Lets the user top up the account balance from a bound bank card, after checking the amount and a
 * trade password. Each onResume fetches the card list, and the first card's SignFlowId and
 * single-transaction limit are kept to gate the Next button. Next checks the amount, then either
 * opens the password keypad or sends the user to set a password. The entered password goes to a
 * validation request, and a successful validation starts the recharge request. All network replies
 * come back to mHandler, told apart by the TASK_ constants, and after a successful recharge the
 * "state" extra decides where the user goes next.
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

import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.mine.mybalance.doubt.dataildoubtActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.AgencyTypeCartActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.activities.mine.setting.CardIdVerificationActivity;
import com.tellelor.xiucai.activities.mine.setting.PayPwdSetActivity;
import com.tellelor.xiucai.adapter.MyCardListAdapter;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.MineCardListEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.service.bankcard.MineBankAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.privemex.android.key.TradePwdPopUtils;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class AccountRechargeActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd{
    @ViewInject(R.id.tb_recharge)
    private TitleBar tb_recharge;
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    @ViewInject(R.id.et_money)
    private EditText et_Money;
    @ViewInject(R.id.img_cancel)
    private ImageView imgCancel;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.txt_singlelimit)
    private TextView txtSingleLimit;
    /**
     * Single-transaction limit of the first bound card, set together with SignFlowId in
     * byUpdateList; while it is 0.0, every positive amount fails the limit check.
     */
    private Double mSingleLimit = 0.0;
    private ConfirmDialog2 confirmDialog;
    private LinearLayout activity_account_recharge;
    private TradePwdPopUtils pop;// 密码支付键盘
    private final int TAG_FORGET_FROM = 0x102;
    private final int TAG_RECHARGE = 0x103;
    /**
     * The caller's "state" extra. When it is non-null, any entered password is validated. After a
     * successful recharge it picks the next screen, and it is cleared before finishing.
     */
    private String state = null;//鉴别何处调用本界面
    /**
     * Holds the int "XC_KEY" extra. When "state" is null, a password is validated only if this
     * equals TAG_RECHARGE.
     */
    private int TAG = -1;
    /**
     * Address from the "url" extra; after a successful recharge it is passed on with "?key=" and
     * the stored user id appended.
     */
    String url = "";
    private LoadingProgress mProgress;
    private final int TASK_GET_LIST = 0x1002;
    private final int TASK_PAY_PWD_VALIDATE = 0x1001;
    private final int TASK_RECHARGE = 0x1003;
    /**
     * Only the most recently started request is kept here, so onDestroy can cancel only that one.
     */
    private Callback.Cancelable mAsyncTask;
    private List<MineCardListEntity.DataBean.BankCardResultBOBean> mDataList;
    private MyCardListAdapter mAdapter;
    private ConfirmDialog2.Builder builder = null;
    private final String FLAG = "com.xiucai.tobind";
    /**
     * Sign flow id of the first bound card. An empty value means no usable card is known, and Next
     * reloads the list instead of recharging.
     */
    private String SignFlowId = "";
    private final int TAG_ACCOUNT_TO_SET_PAYPWD = 0x1004;
    private String TAG_BUNDLE_TO_SET_PAYPWD = "com.xiucai.set.paypwd";
    private NumberFormat mFormat;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_recharge;
    }

    @Override
    protected void initView() {
        tb_recharge.setCenterText("账户充值");
        tb_recharge.setLeftButtonVisible(View.GONE);
        state = getIntent().getStringExtra("state");
        activity_account_recharge=(LinearLayout)findViewById(R.id.activity_account_recharge);
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        url = getIntent().getStringExtra("url");
        txtSingleLimit.setVisibility(View.INVISIBLE);
        // Groups thousands and keeps two decimals: 50000.0 formats as "50,000.00" and 0.5 as
        // "0.50".
        mFormat = new DecimalFormat("###,##0.00");
    }

    @Override
    protected void initData() {
        builder = new ConfirmDialog2.Builder(AccountRechargeActivity.this);
        mProgress = LoadingProgress.createDialog(AccountRechargeActivity.this);
        if(getIntent().getExtras()!=null){
            // getInt gives 0 when there are extras but no "XC_KEY"; with no extras at all, TAG
            // stays -1.
            TAG = getIntent().getExtras().getInt("XC_KEY");
        }
        mDataList = new ArrayList<>();
        // The adapter shares mDataList, so byUpdateList refreshes it by replacing the list's
        // contents and notifying, not by making a new list.
        mAdapter = new MyCardListAdapter(this,mDataList,mHandler);
        mAdapter.setTYPE(2);
        mListView.setAdapter(mAdapter);

        Listener();
    }

    /**
     * 弹框
     */
    public void showDialog(String msg, final int TAG) {
        // The builder is reused. With TAG 0 (card list failed to load), 是 retries the list and 否
        // closes the screen. With TAG 1 (no card bound), 是 opens BindCardActivity with FLAG under
        // "XC_KEY" and 否 closes the screen.
        builder.setTitle("温馨提示").
                setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        switch (TAG){
                            case 0:
                                finish();
                                break;
                            case 1:
                                finish();
                                break;
                        }
                    }
                })
                .setNegativeButton(("是"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        switch (TAG){
                            case 0:
                                //请求列表
                                mProgress.show();
                                doAsyncGetList();
                                break;
                            case 1:
                                Intent intent = new Intent(AccountRechargeActivity.this, BindCardActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("XC_KEY", FLAG);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                        }
                    }
                })
                .setMessage(msg);
        // Each call creates a new dialog and points confirmDialog at it, so the button handlers
        // above dismiss the one most recently built.
        confirmDialog = builder.create();
        // 点击弹框外不关闭弹框
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        if (confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog.show();
    }

    private void Listener() {
        tb_recharge.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tb_recharge.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button opens the detail help screen with state 0.
                Intent intent = new Intent(AccountRechargeActivity.this, dataildoubtActivity.class);
                intent.putExtra("state",0);
                startActivity(intent);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty amount, then no card (reload the list and stop),
                // then an amount of zero or less, then an amount above the card limit. Only after
                // all of these comes the password step.
                if(!isFastDoubleClick()){
                    if(TextUtils.isEmpty(et_Money.getText())){
                        Toast.makeText(BAT,"请输入充值金额",Toast.LENGTH_SHORT).show();
                    }else{
                        //充值请求
                        //验证有无卡
                        if(TextUtils.isEmpty(SignFlowId)){
                            // The list reply fills SignFlowId, so the user has to press Next again
                            // once it arrives.
                            doAsyncGetList();
                            return;
                        }
                        // An input such as "0.00" parses to 0.0 and is rejected here.
                        if(Double.valueOf(et_Money.getText().toString().trim()) <= 0){
                            Toast.makeText(BAT,getString(R.string.validation_money),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With a limit of 5000.0, "5000.01" is rejected and "5000" passes.
                        if(Double.valueOf(et_Money.getText().toString()) > mSingleLimit){
                            Toast.makeText(BAT,getString(R.string.txt_hint_recharge_over_single_limit),Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //查询有无设置密码
                        if(Utils.getBooleanData(AccountRechargeActivity.this,"isUsePayPsw", false)){
                            hidekeybord();
                            pop.showPopWindow(AccountRechargeActivity.this,AccountRechargeActivity.this, activity_account_recharge);
                        }else{
                            Intent intent = new Intent(AccountRechargeActivity.this, PayPwdSetActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", TAG_ACCOUNT_TO_SET_PAYPWD);
                            intent.putExtras(bundle);
                            // onActivityResult does nothing with this result. When this screen
                            // comes back, onResume reloads the card list.
                            startActivityForResult(intent, TAG_ACCOUNT_TO_SET_PAYPWD);
                        }

                    }
                }
            }
        });

        et_Money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two decimals: "12.345" is cut to "12.34". The setText call runs
                // this watcher again with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_Money.setText(s);
                        et_Money.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." matches here. It
                // becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_Money.setText(s);
                    et_Money.setSelection(2);
                }
                // A leading zero followed by anything other than a dot collapses to "0", so typing
                // "05" leaves "0" while "0.5" is kept. Otherwise the clear icon is shown while
                // there is any text and hidden when the field is empty.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_Money.setText(s.subSequence(0, 1));
                    et_Money.setSelection(1);
                } else if (s.length() > 0) {
                    imgCancel.setVisibility(View.VISIBLE);
                } else {
                    imgCancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher, which hides this icon again.
                et_Money.setText("");
            }
        });
    }

    @Override
    public void callBaceTradePwd(String pwd) {
        // Before the validation request, any open progress dialog is dismissed and shown again, so
        // only one is visible. The reply arrives as TASK_PAY_PWD_VALIDATE. When "state" is null
        // and TAG is not TAG_RECHARGE, the password is not sent.
        if(state != null){
            if(mProgress.isShowing()){
                mProgress.dismiss();
            }
            mProgress.show();
            mAsyncTask = CommonAPI.getInstance().doTaskPayPwdValidation(TASK_PAY_PWD_VALIDATE,Utils.getStringData(AccountRechargeActivity.this,"id",""),pwd,mHandler);
        }else{
            if(TAG == TAG_RECHARGE){
                if(mProgress.isShowing()){
                    mProgress.dismiss();
                }
                mProgress.show();
                mAsyncTask = CommonAPI.getInstance().doTaskPayPwdValidation(TASK_PAY_PWD_VALIDATE,Utils.getStringData(AccountRechargeActivity.this,"id",""),pwd,mHandler);
            }
        }

    }

    @Override
    public void onForgetPassword() {
        // Forgot password opens identity verification with state TAG_FORGET_FROM.
        Intent intent=new Intent(this, CardIdVerificationActivity.class);
        Bundle executeParams=new Bundle();
        executeParams.putInt("state", TAG_FORGET_FROM);
        intent.putExtras(executeParams);
        startActivity(intent);
    }

    @Override
    public void cancell() {}

    private void hidekeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Replies are ignored once the activity is finishing. For list and recharge replies the
     * progress dialog is dismissed here. For password validation byValidationPayPwd decides,
     * because on success the progress stays up for the recharge request that follows.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(!isFinishing()){
                switch (msg.what) {
                    case TASK_PAY_PWD_VALIDATE:
                        byValidationPayPwd(msg);
                        break;
                    case TASK_GET_LIST:
                        mProgress.dismiss();
                        byGetList(msg);
                        break;
                    case TASK_RECHARGE:
                        mProgress.dismiss();
                        byUpdateRecharge(msg);
                        break;
                }
            }
        }
    };

    private void byValidationPayPwd(Message msg) {
        switch (msg.arg1) {
            // On success the recharge request follows directly, with SignFlowId and the trimmed
            // amount. Its reply comes back as TASK_RECHARGE.
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    //请求充值接口
                    mAsyncTask = CommonAPI.getInstance().doTaskRecharge(TASK_RECHARGE,Utils.getStringData(AccountRechargeActivity.this, "id", ""), SignFlowId,et_Money.getText().toString().trim(),mHandler);
                } else {
                    mProgress.dismiss();
                    Toast.makeText(BAT,entity.getMessage() , Toast.LENGTH_SHORT).show();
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
     * On a card-list reply, arg1 equal to TAG_SUCCESS carries the list body; the other
     * listed arg1 values all clear SignFlowId and offer a retry.
     */
    private void byGetList(Message msg) {
        switch (msg.arg1){
            case Params.ResponseCode.TAG_SUCCESS:
                byUpdateList(msg);
                break;
            case Params.ResponseCode.TAG_FAILED:
                SignFlowId = "";
                showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
                break;
            case Params.ResponseCode.TAG_EMPTY:
                SignFlowId = "";
                showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
                break;
            case Params.ResponseCode.TAG_CANCEL:
                SignFlowId = "";
                showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
                break;
        }
    }

    private void byUpdateList(Message msg){
        Gson mGson = new Gson();
        MineCardListEntity entity = mGson.fromJson(msg.obj.toString(), MineCardListEntity.class);
        // An empty card list, or no data at all, clears the saved card info, sets the count to 0
        // and offers binding (dialog 1). A non-empty list saves the data and the count, takes the
        // id and limit from the first card, and refills the adapter. Any status other than SUCCESS
        // clears the card id and offers a retry (dialog 0).
        if (entity.getStatus().equals("SUCCESS")) {
            if(entity.getData() == null){
                Utils.savaData(AccountRechargeActivity.this,"bankCardResultBO","");
                Utils.savaIntData(AccountRechargeActivity.this,"bankCardCount",0);
                showDialog(getString(R.string.txt_hint_not_bind_bank_info), 1);
                txtSingleLimit.setVisibility(View.INVISIBLE);
                SignFlowId = "";
            }else if(entity.getData().getBankCardResultBO() == null || entity.getData().getBankCardResultBO().size() == 0){
                Utils.savaData(AccountRechargeActivity.this,"bankCardResultBO","");
                Utils.savaIntData(AccountRechargeActivity.this,"bankCardCount",0);
                showDialog(getString(R.string.txt_hint_not_bind_bank_info), 1);
                SignFlowId = "";
                txtSingleLimit.setVisibility(View.INVISIBLE);
            }else if((entity.getData().getBankCardResultBO() != null)&&(entity.getData().getBankCardResultBO().size()> 0)){
                //保存状态
                Utils.savaData(AccountRechargeActivity.this,"bankCardResultBO",entity.getData().toString());
                Utils.savaIntData(AccountRechargeActivity.this, "bankCardCount", entity.getData().getBankCardResultBO().size());
                // Only the first card in the list is used. With cards whose limits are 5000 and
                // 20000, mSingleLimit becomes 5000.
                SignFlowId = entity.getData().getBankCardResultBO().get(0).getSignFlowId();
                mSingleLimit = entity.getData().getBankCardResultBO().get(0).getSingleLimitAmount();
                // A limit of 50000.0 is shown in the hint template as "50,000.00".
                txtSingleLimit.setText(String.format(getString(R.string.txt_hint_single_limit_card),String.valueOf(mFormat.format(mSingleLimit))));
                txtSingleLimit.setVisibility(View.VISIBLE);
                mDataList.clear();
                mDataList.addAll(entity.getData().getBankCardResultBO());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            SignFlowId = "";
            txtSingleLimit.setVisibility(View.INVISIBLE);
            showDialog(getString(R.string.txt_hint_get_bank_info_fail), 0);
        }
    }

    /**
     * Called with arg1 equal to TAG_SUCCESS when the recharge reply carries a body.
     */
    public void byUpdateRecharge(Message msg) {
        switch (msg.arg1){
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if(entity.getStatus().equals("SUCCESS")){
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    // With "Balance", the screen finishes, and sets RESULT_OK only when TAG equals
                    // TAG_RECHARGE. With "Collection", "Agency" or "ProductDetail", the matching
                    // screen's checkReChange gets the url with "?key=" and the user id appended,
                    // and the screen finishes, but only when url is not empty. A value matching
                    // none of these just finishes.
                    if(state.equals("Balance")){
                        if (TAG == TAG_RECHARGE) {
                            setResult(Activity.RESULT_OK);
                            state = null;
                            finish();
                        }else
                            finish();
                    }else if(state.equals("Collection")){
                        if(!"".equals(url)){
                            FragmentCollection.checkReChange(url + "?key=" + Utils.getStringData(AccountRechargeActivity.this, "id", ""));
                            state = null;
                            finish();
                        }
                    }else if(state.equals("Agency")){
                        if(!"".equals(url)){
                            AgencyTypeCartActivity.checkReChange(url + "?key=" + Utils.getStringData(AccountRechargeActivity.this, "id", ""));
                            state = null;
                            finish();
                        }
                    }else if(state.equals("ProductDetail")){
                        if(!"".equals(url)){
                            ProductDetailActivity.checkReChange(url + "?key=" + Utils.getStringData(AccountRechargeActivity.this, "id", ""));
                            state = null;
                            finish();
                        }
                    }else finish();
                }else{
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            // Only TAG_FAILED shows a network error. For other arg1 values nothing happens here,
            // though mHandler has already dismissed the progress.
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**网络请求银行卡集合*/
    private void doAsyncGetList(){
        // Dismissing before showing keeps a single progress dialog on screen. The reply arrives as
        // TASK_GET_LIST.
        if(mProgress.isShowing()){
            mProgress.dismiss();
        }
        mProgress.show();
        mAsyncTask = MineBankAPI.getInstance().getBindCardList(TASK_GET_LIST,Utils.getStringData(AccountRechargeActivity.this,"id",""),mHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key while the confirm dialog is showing closes both the dialog and the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && confirmDialog != null && confirmDialog.isShowing()){
            confirmDialog.dismiss();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes SignFlowId and the limit after returning from card
        // binding or password setup.
        doAsyncGetList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Since each request overwrites mAsyncTask, only the last one started is cancelled here.
        if(mAsyncTask != null && !mAsyncTask.isCancelled()){
            mAsyncTask.cancel();
        }
    }
}
