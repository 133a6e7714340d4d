/*
 * Binds a bank card to the user's account. The user first picks an issuing bank from a dialog list
 * and types a card number. Leaving the card field looks up the card's property. The user then
 * requests an SMS code for a phone number and submits everything. Each MineBankAPI request is
 * given a task constant and mHandler, and replies come back as Messages whose what picks a by…
 * handler and whose arg1 marks success or failure. Shared fields bankCode, BankName and
 * bankProperty are filled by the dialog and the property reply and are read on submit. On success,
 * preferences are updated and the screen returns or forwards according to its launching intent.
 */
package com.tellelor.xiucai.activities.mine.mycard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mybalance.AccountRechargeActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BankListEntity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.callback.XCBankCardDialogListListener;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.bankcard.MineBankAPI;
import com.tellelor.xiucai.tools.BaseImageUtils;
import com.tellelor.xiucai.tools.StrUtil;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.BandCardListDialog;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

@SuppressLint({"HandlerLeak", "SetTextI18n", "ClickableViewAccessibility"})
public class BindCardActivity extends BaseActivity implements View.OnClickListener {
    //标识码,属性,开户行名
    private String bankCode = "", bankProperty = "", BankName = "";
    @ViewInject(R.id.tb_title)
    TitleBar tb_title;//标题栏布局 返回 标题 和问号
    @ViewInject(R.id.imgView)
    ImageView mImgBank;//银行图片logo
    @ViewInject(R.id.txt_bank_name)
    TextView txtBankName;//银行卡名称
    @ViewInject(R.id.btn_submit)
    Button mBtnSubmit;//绑定按钮
    // Holds the SMS code input even though its view id is et_bankCardNum; editTextValidator checks
    // it with the empty and six-digit rules, and its trimmed text is sent as the code when
    // binding.
    @ViewInject(R.id.et_bankCardNum)
    ClearEditText mEtSmsCode;//验证码
    @ViewInject(R.id.et_bankcard)
    EditText mEtBankCard;//银行卡号
    @ViewInject(R.id.et_bankphone)
    ClearEditText mEtBankPhone;//手机号
    @ViewInject(R.id.et_bankName)
    TextView mEtBankName;//持卡人姓名
    // Tapping this row opens the bank dialog and starts the list request, so a bank can only be
    // chosen here.
    @ViewInject(R.id.tb_chose_bank)
    TableRow mTbChoseBank;//弹框选择列表
    @ViewInject(R.id.ll_bank_info)
    TableRow mBankInfoLayout;//银行信息布局
    @ViewInject(R.id.txt_bank_property_name)
    TextView txtPropertyBankName;//银行名称与属性 及卡号后四位
    @ViewInject(R.id.img_cancel)
    ImageView imgCancel;//取消按钮
    @ViewInject(R.id.tv_Verificationcard)
    TextView tv_Verificationcard;//发送验证码按钮
    @ViewInject(R.id.tagView)
    View tagView;//分割线

    // Each request carries one of these codes and gets it back as msg.what, so the four values
    // must stay distinct for mHandler to route replies.
    private final int TASK_GET_LIST = 1001;//标记获取银行列表
    private final int TASK_GET_PROPERTY = 1002;//标记获取银行属性
    private final int TASK_BIND_CARD = 1003;//标记绑定银行卡
    private final int TASK_SEND_SMS = 1004;//标记绑定银行卡 发送验证码
    private String TAG_INTENT_GO_BIND_CARD = "com.xiucai.bindcard";//标记绑卡页面
    // Filled from the "XC_KEY" extra and left empty when the intent has no extras; byBindCard
    // compares it with FLAG and TAG_INTENT_GO_BIND_CARD to decide how to leave.
    private String state = "";
    // Checks phone (empty, mobile format) and SMS code (empty, six digits) before binding, while
    // mValidation checks only the phone before sending a code.
    EditTextValidator editTextValidator;
    private final String FLAG = "com.xiucai.tobind";//申请配置界面跳到绑定银行卡

    private LoadingProgress mProgresss;//等待加载条
    // Holds only the latest list or property request; SMS and bind requests are not stored, so
    // onDestroy can cancel just this one.
    private Callback.Cancelable mAsyncTask;//异步任务
    private BandCardListDialog.Builder mDialog;//银行卡选择弹框
    private CountDownTimer mCountTimer;//倒计时 发送验证码
    private EditTextValidator mValidation;//表单验证


    @Override
    protected void preSetting() {
        super.preSetting();
        // Pan mode moves the window so the focused field stays above the soft keyboard rather than
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initView() {
        tb_title.setCenterText(getString(R.string.bind_bank_card));
        tb_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnSubmit.setOnClickListener(this);
        // Starting focus in the card field means moving to another field later fires the property
        // lookup listener set in initData.
        mEtBankCard.requestFocus();
        // The bank info row stays hidden until a property lookup succeeds in byUpdateProperty.
        mBankInfoLayout.setVisibility(View.GONE);
        //绑定验证 视图控件 验证规则
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(mEtBankPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(mEtBankPhone, new MobileNumValidation()))
                .add(new ValidationModel(mEtSmsCode, new EmptyVertifyValidation()))
                .add(new ValidationModel(mEtSmsCode, new Vertify6Validation())).execute();
    }

    @Override
    protected void initData() {
        //获取申请配置界面跳转绑定银行卡
        if (getIntent().getExtras() != null) {
            // Only "XC_KEY" is read here; the "state" extra used after binding is read separately
            // in byBindCard.
            state = getIntent().getExtras().getString("XC_KEY");
        }
        //发送验证码倒计时 重置
        mCountTimer = new CountDownTimer(1 * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Runs every second over the 60-second countdown; for example with 45000 ms left
                // the label reads 已获取(45s), and it is made unclickable and dimmed so no further
                // code can be requested meanwhile.
                tv_Verificationcard.setText("已获取" + "(" + millisUntilFinished / 1000 + "s)");
                tv_Verificationcard.setClickable(false);
                tv_Verificationcard.setTextSize(12);
                tv_Verificationcard.setAlpha(0.4f);
                tv_Verificationcard.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                tv_Verificationcard.setTextColor(getResources().getColor(R.color.color_gray));
            }

            @Override
            public void onFinish() {
                // Restores the clickable, full-opacity look once the 60 seconds end, allowing a
                // new request.
                tv_Verificationcard.setText(getString(R.string.string_Verificationresset));
                tv_Verificationcard.setClickable(true);
                tv_Verificationcard.setTextSize(13);
                tv_Verificationcard.setAlpha(1.0f);
                tv_Verificationcard.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                tv_Verificationcard.setTextColor(getResources().getColor(R.color.color_pagecolor));
            }
        };
        // Cardholder name comes from the stored "realName" preference and is empty when none was
        // saved.
        mEtBankName.setText(Utils.getStringData(this, "realName", ""));
        //验证规则 发送验证码
        mValidation = new EditTextValidator(this).add(new ValidationModel(mEtBankPhone,
                new EmptyPhoneValidation()))
                .add(new ValidationModel(mEtBankPhone, new MobileNumValidation())).execute();
        mProgresss = LoadingProgress.createDialog(this);
        mProgresss.onWindowFocusChanged(false, getString(R.string.txt_loading));
        //银行列表弹框
        mDialog = new BandCardListDialog.Builder(this);
        //对弹框绑定监听接口
        mDialog.setmListener(new XCBankCardDialogListListener() {
            @Override
            public void onItemClick(int position, String id, String name, String imgUrl) {
                // bankCode is what binding sends as the bank identifier, and a non-empty BankName
                // is what unlocks the card, phone and code fields.
                bankCode = id;
                BankName = name;
                txtBankName.setText(name);
                // Reuses whatever bankProperty was last fetched, so it shows an empty property if
                // no lookup has succeeded yet; the text is BankName(property), a newline, 尾号 and
                // StrUtil.subBankCard of the card number.
                txtPropertyBankName.setText(BankName + "(" + bankProperty + ")" + "\n" + "尾号" + StrUtil.subBankCard(mEtBankCard.getText().toString().trim()));
                BaseImageUtils.setImage(imgUrl, mImgBank, R.mipmap.lg_logo);
            }

            @Override
            public void onReloading(String url) {
                // Retry from the dialog: switches it to LOADING and reissues the list request with
                // an empty parameter map, whose reply byUpdateGetList handles.
                mDialog.setStatus(BandCardListDialog.Builder.Status.LOADING);
                Map<String, String> map = new HashMap<String, String>();
                mAsyncTask = MineBankAPI.getInstance()
                        .getBankCardList(TASK_GET_LIST, map, mHandler);
            }
        });
        mTbChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the list arrives; byUpdateGetList later fills it or
                // sets ERROR.
                mDialog.create().show();
                Map<String, String> map = new HashMap<String, String>();
                mAsyncTask = MineBankAPI.getInstance()
                        .getBankCardList(TASK_GET_LIST, map, mHandler);
            }
        });
        mEtBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before a bank is chosen shows a toast and clears the field; that
                // setText("") re-enters this listener with length 0, which hides the clear icon,
                // the bank info row and the divider.
                if (s.length() > 0) {
                    imgCancel.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(BankName)||TextUtils.isEmpty(txtBankName.getText().toString().trim())) {
                        Toast.makeText(BAT, "请先选择开户行!", Toast.LENGTH_SHORT).show();
                        mEtBankCard.setText("");
                    }
                } else {
                    imgCancel.setVisibility(View.INVISIBLE);
                    // Emptying the card hides the bank details, so only a later successful
                    // property lookup shows them again.
                    mBankInfoLayout.setVisibility(View.GONE);
                    tagView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtBankCard.setText("");
            }
        });
        //此处焦点监听为获取银行卡属性
        mEtBankCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs only when the field loses focus with text in it, sending the
                // stored user "id" and the trimmed card number.
                if (!hasFocus && !TextUtils.isEmpty(mEtBankCard.getText().toString())) {
                    mAsyncTask = MineBankAPI.getInstance()
                            .getBankCardProperty(TASK_GET_PROPERTY, Utils.getStringData(BindCardActivity.this, "id", ""),//id
                                    mEtBankCard.getText().toString().trim()//bankCard
                                    , mHandler);
                }
            }
        });
        // Returning true consumes the touch so the phone field cannot be focused until a bank is
        // chosen and a card number entered; returning false lets normal handling proceed.
        mEtBankPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!TextUtils.isEmpty(txtBankName.getText().toString().trim()) && !TextUtils.isEmpty(BankName)) {
                    if (!TextUtils.isEmpty(mEtBankCard.getText().toString())) {
                        return false;
                    } else {
                        Toast.makeText(BindCardActivity.this, "请先完善银行卡号", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else {
                    Toast.makeText(BAT, "请先选择开户行!", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
        // Same gate as the phone field, applied to the SMS code field.
        mEtSmsCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!TextUtils.isEmpty(txtBankName.getText().toString().trim()) && !TextUtils.isEmpty(BankName)) {
                    if (!TextUtils.isEmpty(mEtBankCard.getText().toString())) {
                        return false;
                    } else {
                        Toast.makeText(BindCardActivity.this, "请先完善银行卡账号", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else {
                    Toast.makeText(BAT, "请先选择开户行!", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
        tb_title.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BindCardActivity.this,BindCarddoubtActivity.class));
            }
        });
        tv_Verificationcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送验证码 表单验证
                if (mValidation.validate()) {
                    DownTime();
                    MineBankAPI.getInstance().doSendSMS(TASK_SEND_SMS, Utils.getStringData
                                    (BindCardActivity.this, "id", ""),
                            mEtBankPhone.getText().toString().trim(), mHandler);
                }
            }
        });

    }

    private void DownTime() {
        // CountDownTimer.start begins again from the full 60 seconds.
        mCountTimer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in order: bank chosen, card non-empty, card length 14 to 22
                // inclusive, then editTextValidator; for example a 13-digit card stops at the
                // format toast and a 19-digit one goes on to the phone and code rules.
                if (!TextUtils.isEmpty(txtBankName.getText().toString().trim()) && !TextUtils.isEmpty(BankName)) {
                    if (mEtBankCard.length() == 0) {
                        Toast.makeText(BAT, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    } else if (mEtBankCard.length() < 14 || mEtBankCard.length() > 22) {
                        Toast.makeText(BAT, "银行卡号格式输入有误", Toast.LENGTH_SHORT).show();
                    } else {
                        if (editTextValidator.validate()) {
                            // This progress dialog is dismissed in mHandler when the
                            // TASK_BIND_CARD reply arrives, before byBindCard runs.
                            mProgresss.show();
                            MineBankAPI.getInstance().doBindBankCard(TASK_BIND_CARD, Utils //绑定银行卡
                                            .getStringData(this, "id", ""), bankCode//标识码
                                    , mEtBankCard.getText().toString().trim()
                                    , mEtBankPhone.getText().toString().trim()
                                    , mEtSmsCode.getText().toString().trim()//验证码
                                    , bankProperty//银行卡属性
                                    , mHandler);
                        }
                    }
                } else {
                    Toast.makeText(BAT, "请先选择开户行!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    // Replies that arrive once the activity is finishing are dropped, so a closing screen's views
    // and dialogs are not updated.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!BindCardActivity.this.isFinishing()) {
                switch (msg.what) {
                    case TASK_GET_LIST://获取银行卡列表
                        byUpdateGetList(msg);
                        break;
                    case TASK_GET_PROPERTY://获取银行卡信息
                        byUpdateProperty(msg);
                        break;
                    case TASK_BIND_CARD://绑定银行卡
                        mProgresss.dismiss();
                        byBindCard(msg);
                        break;
                    case TASK_SEND_SMS://发送验证码
                        byUpdateSMS(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 处理获取列表信息
     *
     * @param msg
     */
    public void byUpdateGetList(Message msg) {
        // arg1 TAG_SUCCESS marks a request that succeeded and TAG_FAILED one that failed; any
        // other value is ignored.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS://请求成功
                // msg.obj holds the JSON text; only a SUCCESS status fills the dialog and shows
                // it, and any other status leaves it in the state it was in.
                Gson gson = new Gson();
                BankListEntity entity = gson.fromJson(msg.obj.toString(), BankListEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    mDialog.setAdapter(entity.getData());
                    mDialog.setStatus(BandCardListDialog.Builder.Status.SHOW);
                }
                break;
            case Params.ResponseCode.TAG_FAILED://请求失败
                // ERROR state lets the user retry through onReloading.
                mDialog.setStatus(BandCardListDialog.Builder.Status.ERROR);
                break;
        }
    }


    /**
     * 处理获取银行卡属性
     *
     * @param msg
     */
    public void byUpdateProperty(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson gson = new Gson();
                // On success the message field carries the card property text itself, stored as
                // bankProperty for display and for the bind request; otherwise it carries the
                // error text shown to the user.
                BaseEntity data = gson.fromJson(msg.obj.toString().trim(), BaseEntity.class);
                if (data.getStatus().equals("SUCCESS")) {
                    mBankInfoLayout.setVisibility(View.VISIBLE);
                    tagView.setVisibility(View.VISIBLE);
                    bankProperty = data.getMessage();
                    txtPropertyBankName.setText(BankName+"("+bankProperty+")"+"\n"+"尾号"+StrUtil.subBankCard(mEtBankCard.getText().toString().trim()));
                } else {
                    Toast.makeText(BAT, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 处理绑定银行卡
     *
     * @param msg
     */
    private void byBindCard(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    // Records in preferences that a card now exists, with a count of 1.
                    Utils.savaData(this, "bankCardResultBO", "has data");
                    Utils.savaIntData(this, "bankCardCount", 1);
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    //根据来源页面决定跳转
                    Intent intent = getIntent();
                    // A "Collection" or "ProductDetail" state extra forwards to
                    // AccountRechargeActivity with the same state and url; otherwise the screen
                    // just closes.
                    if ("Collection".equals(intent.getStringExtra("state"))) {
                        startActivity(new Intent(this, AccountRechargeActivity.class)
                                .putExtra("state", intent.getStringExtra("state"))
                                .putExtra("url", intent.getStringExtra("url")));
                        finish();
                    } else if ("ProductDetail".equals(intent.getStringExtra("state"))) {
                        startActivity(new Intent(this, AccountRechargeActivity.class)
                                .putExtra("state", intent.getStringExtra("state"))
                                .putExtra("url", intent.getStringExtra("url")));
                        finish();
                    } else if (FLAG.equals(state)) {
                        finish();
                    } else if (TAG_INTENT_GO_BIND_CARD.equals(state)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 处理绑定银行卡发送验证码
     *
     * @param msg
     */
    public void byUpdateSMS(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                // The server message is shown whether the status is SUCCESS or not.
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last tracked list or property request if it is still running when the screen
        // is destroyed.
        if (null != mAsyncTask) {
            if (!mAsyncTask.isCancelled()) {
                mAsyncTask.cancel();
            }
        }
    }
}
