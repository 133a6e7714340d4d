/*
 * Collects a bank card number, issuing bank, phone number and SMS code, then binds the card
 * through network requests that all report back to one Handler. Tapping the bank row opens a list
 * dialog and fetches the banks. The verify link sends an SMS code and starts a 60-second lock.
 * Submit validates the form and queries the card's property; the bind request goes out only when
 * that query's finish message arrives with a property containing the debit-card text. A successful
 * bind swaps the pay-password fragment into the host's content container.
 */
package com.tellelor.xiucai.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.PerfectActivity;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.bean.BankListEntity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.callback.XCBankCardDialogListListener;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.bankcard.MineBankAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyPhoneValidation;
import com.tellelor.xiucai.utils.avalidations.utils.EmptyVertifyValidation;
import com.tellelor.xiucai.tools.validation.MobileNumValidation;
import com.tellelor.xiucai.utils.avalidations.utils.Vertify6Validation;
import com.tellelor.xiucai.view.BandCardListDialog;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.LogUtil;

public class FragmentBankCard extends Fragment {
    private TextView tv_name,tv_bank;
    private ClearEditText cetbankcard,cet_phone;
    private TextView txtCancel;
    private TableRow cl_Bankaccount;
    private List<BankListEntity.DataBean> mList=new ArrayList<BankListEntity.DataBean>();
    private LoadingProgress loadingprogress;
    /**
     * Filled in onCreate from the stored "resid" value; while it stays empty, initDate sets
     * nothing up.
     */
    private String userId="";
    View convertView;
    EditTextValidator editTextValidator,editTextValidator2;
    private TextView tv_Verification2;
    private EditText et_Verification2;
    private Button btn_OK;
    /**
     * Id of the bank picked in the dialog; the empty string means none is chosen, and submit
     * refuses to continue.
     */
    private String CardCode="";
    /**
     * Holds only the latest bank-list or property request so onDestroy can cancel it; SMS and bind
     * requests are not kept here.
     */
    private Cancelable mAsyncTask;
    /**
     * Written by the property response and read when that request finishes, then sent with the
     * bind request; failed, empty or cancelled outcomes reset it to empty.
     */
    private String cardProperty = "";

    private BandCardListDialog.Builder mDialog;

    FragmentPayPwdSet fragmentPaySet;
    /**
     * The id lands in the arguments under "id", but the fragment reads its user from stored
     * "resid" data, not from this argument.
     */
    public static FragmentBankCard getIntence(String id){
        FragmentBankCard fragment=new FragmentBankCard();
        Bundle bundle=new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value replaces the "" default only when it is non-empty.
        if (!TextUtils.isEmpty(Utils.getStringData(getActivity(), "resid", ""))) {
            userId = Utils.getStringData(getActivity(), "resid", "");
            LogUtil.i("bankCard"+userId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once, then reused each time the fragment's view is
        // recreated.
        if(convertView==null){
            convertView= inflater.inflate(R.layout.fragmentbankcard, null);
            initView();
        }
        // A reused view may still sit in its old container, and Android refuses to add a view that
        // already has a parent, so it is detached first.
        ViewGroup group = (ViewGroup) convertView.getParent();
        if (group != null) {
            group.removeView(convertView);
        }
        return convertView;
    }

    private void initView() {

        tv_name= (TextView) convertView.findViewById(R.id.tv_name);
        tv_bank= (TextView) convertView.findViewById(R.id.tv_bank);
        cl_Bankaccount= (TableRow) convertView.findViewById(R.id.cl_Bankaccount);
        cetbankcard= (ClearEditText) convertView.findViewById(R.id.cetbankcard);
        cet_phone= (ClearEditText) convertView.findViewById(R.id.cet_phone);
        txtCancel= (TextView) convertView.findViewById(R.id.btn_cancell);

        tv_Verification2= (TextView) convertView.findViewById(R.id.tv_Verification2);
        et_Verification2= (EditText) convertView.findViewById(R.id.et_Verification2);
        btn_OK= (Button) convertView.findViewById(R.id.btnOK);

    }

    /**
     * Setup happens only with a stored user id; without one only a log line is written, and the
     * loader, validators and pay-password fragment are not created.
     */
    private void initDate() {
        if (TextUtils.isEmpty(userId)) {
            LogUtil.i("BankCard is null~");
            }else {
            fragmentPaySet = FragmentPayPwdSet.getInstance(userId);
            loadingprogress = LoadingProgress.createDialog(getActivity());
            // Used on submit: the phone field and the verification code field are each checked by
            // two validations, in the order added.
            editTextValidator = new EditTextValidator(getActivity())
                    .add(new ValidationModel(cet_phone, new EmptyPhoneValidation()))
                    .add(new ValidationModel(cet_phone, new MobileNumValidation()))
                    .add(new ValidationModel(et_Verification2, new EmptyVertifyValidation()))
                    .add(new ValidationModel(et_Verification2, new Vertify6Validation()))
                    .execute();
            // Checks only the phone, because an SMS must be requested before any code can be
            // typed.
            editTextValidator2 = new EditTextValidator(getActivity())
                    .add(new ValidationModel(cet_phone, new EmptyPhoneValidation()))
                    .add(new ValidationModel(cet_phone, new MobileNumValidation()))
                    .execute();
            tv_name.setText(Utils.getStringData(getActivity(), "userName", ""));
        }
    }

    /**
     * Runs after onCreateView, so the views exist; initDate must come before Listener because the
     * click handlers use its validators and loader.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btn_OK.setText("提交");
        initDate();
        Listener();
    }

    /**
     * Cancels the tracked request and drops queued Handler messages, so no late result reaches a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (mAsyncTask != null) {
            mAsyncTask.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void Listener() {
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cetbankcard.length() == 0) {
                    Toast.makeText(getActivity(), "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number must be 15 to 22 characters long: 16 or 19 digits pass, while 14 or
                // 23 show the format error.
                if (!(cetbankcard.getText().toString().length() > 14 && cetbankcard.length() < 23)) {
                    Toast.makeText(getActivity(), "银行卡号格式输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submit asks only for the card property here; binding waits for that request's
                // finish message in doUpdateProperty.
                if (editTextValidator.validate()) {
                    if ("".equals(CardCode)) {
                        Toast.makeText(getActivity(), "请选择开户行", Toast.LENGTH_SHORT).show();
                    } else {
                        // This loader is dismissed when the property result arrives and shown
                        // again by doAsyncTaskToBind.
                        loadingprogress.show();
                        mAsyncTask = MineBankAPI.getInstance()
                                .getBankCardProperty(TASK_GET_PROPERTY,
                                        Utils.getStringData(getActivity(), "resid", ""),
                                        cetbankcard.getText().toString().trim(),
                                        mHandler);
                    }
                }
            }
        });
        tv_Verification2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown does not start here; it starts only after the server answers
                // SUCCESS in byUpdateSMS.
                if (editTextValidator2.validate()){
                    MineBankAPI.getInstance()
                            .doSendSMS(TASK_SEND_SMS, Utils.getStringData(getActivity(), "resid", ""), cet_phone.getText().toString().trim(), mHandler);
                }
            }
        });

        // One builder serves every dialog opening: picking a row stores the bank id and shows its
        // name, and reloading fetches the list again with empty parameters.
        mDialog = new BandCardListDialog.Builder(getActivity());
        mDialog.setmListener(new XCBankCardDialogListListener() {
            @Override
            public void onItemClick(int position, String id, String name, String imgUrl) {
                CardCode = id;
                tv_bank.setText(name);
            }

            @Override
            public void onReloading(String url) {
                Map<String, String> map = new HashMap<>();
                mAsyncTask = MineBankAPI.getInstance()
                        .getBankCardList(TASK_GET_LIST, map, mHandler);
            }
        });

        cl_Bankaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens before the list arrives; byUpdateGetList fills it and switches
                // its status when the response comes in.
                mDialog.create().show();

                Map<String, String> map = new HashMap<>();
                mAsyncTask = MineBankAPI.getInstance()
                        .getBankCardList(TASK_GET_LIST, map, mHandler);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
                // instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        });
    }
    /**
     * 60000 ms with 1000 ms ticks shows the seconds left, e.g. 59000 ms becomes "已获取(59s)"; the
     * link stays unclickable and dimmed to 0.4 until onFinish restores it. Drawables and colours
     * are set only while the fragment is added, because getResources needs an attached fragment.
     */
    private void DownTime() {
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_Verification2.setText("已获取("+millisUntilFinished / 1000 + "s)");
                tv_Verification2.setClickable(false);
                tv_Verification2.setTextSize(12);
                tv_Verification2.setAlpha((float) 0.4);
                if (isAdded()) {
                    tv_Verification2.setBackground(getResources().getDrawable(R.drawable.circular_frame_gray));
                    tv_Verification2.setTextColor(getResources().getColor(R.color.color_gray));
                }
            }

            @Override
            public void onFinish() {
                tv_Verification2.setText(R.string.string_Verificationresset);
                tv_Verification2.setClickable(true);
                tv_Verification2.setTextSize(13);
                tv_Verification2.setAlpha((float) 1.0);
                if (isAdded()) {
                    tv_Verification2.setBackground(getResources().getDrawable(R.drawable.circular_frame));
                    tv_Verification2.setTextColor(getResources().getColor(R.color.color_pagecolor));
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Replaces whatever sits in the host activity's R.id.ll_content container; a null fragment is
     * ignored.
     */
    private void addFragment(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commit();
        }
    }
    /**
     * Task ids start above 4096 and travel in msg.what; the request outcome travels separately in
     * msg.arg1 (Params.ResponseCode: TAG_SUCCESS, TAG_FAILED, TAG_FINISH, TAG_EMPTY, TAG_CANCEL).
     */
    private final int TASK_GET_LIST = 4096 + 1;//获取银行卡列表
    private final int TASK_BIND_CARD = 4096 + 2;//绑定银行卡
    private final int TASK_GET_PROPERTY = 4096 + 3;//获取卡属性
    private final int TASK_SEND_SMS = 4096 + 4;//发送短信验证码
    /**
     * Parses the body as BankListEntity; only a "SUCCESS" status fills the dialog and shows it,
     * and any other status leaves the dialog unchanged. A network failure puts the dialog into its
     * ERROR status, and the remaining outcomes only close the loader.
     */
    public void byUpdateGetList(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS://SUCCESS
                Gson gson = new Gson();
                BankListEntity entity = gson.fromJson(msg.obj.toString(), BankListEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    mDialog.setAdapter(entity.getData());
                    mDialog.setStatus(BandCardListDialog.Builder.Status.SHOW);
                }
                break;
            case Params.ResponseCode.TAG_FAILED://ERROR
                Toast.makeText(getActivity(), getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                mDialog.setStatus(BandCardListDialog.Builder.Status.ERROR);
                break;
            case Params.ResponseCode.TAG_FINISH:
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                break;
            case Params.ResponseCode.TAG_EMPTY:
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                break;
            case Params.ResponseCode.TAG_CANCEL:
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                break;
        }
    }
    /**
     * On a "SUCCESS" status the host is cast to PerfectActivity, so this fragment must live in
     * that activity; the pay-password fragment built in initDate then replaces this one. Any other
     * status shows the server's message.
     */
    private void byBindCard(Message msg){
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS://SUCCESS
                LogUtil.i("---"+msg.obj.toString());
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    if (loadingprogress.isShowing()) {
                        loadingprogress.dismiss();
                    }
                    Toast.makeText(getActivity(),"银行卡绑定成功", Toast.LENGTH_SHORT).show();
                            PerfectActivity perfectActivity=(PerfectActivity)getActivity();
                    perfectActivity.setgesturebackgroudcolor();
                            addFragment(fragmentPaySet);
                } else {
                    if (loadingprogress.isShowing()) {
                        loadingprogress.dismiss();
                    }
                    Toast.makeText(getActivity(),entity.getMessage(), Toast.LENGTH_SHORT).show();

                }
                break;
            case Params.ResponseCode.TAG_FAILED://ERROR
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                Toast.makeText(getActivity(),getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
            case Params.ResponseCode.TAG_FINISH:
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                break;
            case Params.ResponseCode.TAG_EMPTY:
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                break;
            case Params.ResponseCode.TAG_CANCEL:
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                break;
        }
    }
    /**
     * Only success and failure outcomes are handled; finish, empty and cancel messages for the SMS
     * task are ignored.
     */
    public void byUpdateSMS(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS://SUCCESS
                LogUtil.i("SMS->"+ msg.obj.toString());
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                            DownTime();
                    Toast.makeText(getActivity(),"已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED://ERROR
                Toast.makeText(getActivity(),getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * The property result is stored first, and a later TAG_FINISH message for the same task decides
     * whether binding proceeds.
     */
    private void doUpdateProperty(Message msg) {
        switch (msg.arg1) {
            // On a "SUCCESS" status the server's message text itself becomes the card property.
            case Params.ResponseCode.TAG_SUCCESS://SUCCESS
                if (loadingprogress.isShowing()) {
                    loadingprogress.dismiss();
                }
                LogUtil.i("xx" + msg.obj.toString());
                Gson gson = new Gson();
                BaseEntity data = gson.fromJson(msg.obj.toString().trim(), BaseEntity.class);
                if (data.getStatus().equals("SUCCESS")) {
                    cardProperty = data.getMessage();
                } else {
                    cardProperty = "";
                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED://ERROR
                cardProperty = "";
                // Closes the loader without checking isShowing, unlike the other branches.
                loadingprogress.dismiss();
                break;
            case Params.ResponseCode.TAG_FINISH:
                // 仅支持借记卡，属性符合时发起绑定
                if (TextUtils.isEmpty(cardProperty)) {
                    Toast.makeText(getActivity(), getString(R.string.hint_bank_card_info_fail), Toast.LENGTH_SHORT).show();
                } else if (!cardProperty.contains(getString(R.string.txt_debit_card))) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.hint_plz_replace_debit_card), cardProperty), Toast.LENGTH_SHORT).show();
                } else {
                    doAsyncTaskToBind();
                }
                break;
            case Params.ResponseCode.TAG_EMPTY:
                cardProperty = "";
                break;
            case Params.ResponseCode.TAG_CANCEL:
                cardProperty = "";
                break;
        }
    }
    /**
     * Shows the loader again, because the property success branch closed it, then sends the bank
     * id, card number, phone, SMS code and property together.
     */
    private void doAsyncTaskToBind() {
        if (!loadingprogress.isShowing()) {
            loadingprogress.show();
        }

        MineBankAPI.getInstance()
                .doBindBankCard(TASK_BIND_CARD,
                        Utils.getStringData(getActivity(), "resid", ""),
                        CardCode,
                        cetbankcard.getText().toString().trim(),
                        cet_phone.getText().toString().trim(),
                        et_Verification2.getText().toString().trim(),
                        cardProperty,
                        mHandler);
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Results that arrive after the fragment is detached are dropped before any view
     * or resource is touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case TASK_GET_LIST:
                    byUpdateGetList(msg);
                    break;
                case TASK_BIND_CARD:
                    byBindCard(msg);
                    break;
                case TASK_GET_PROPERTY:
                    doUpdateProperty(msg);
                    break;
                case TASK_SEND_SMS:
                    byUpdateSMS(msg);
                    break;
            }
        }
    };
}
