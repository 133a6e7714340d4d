/*
 * Lets the user set a six-digit payment password by typing it twice, and submits it only when both
 * entries match. The grid's change listener moves between the two steps using isFirst and
 * firstPwd. A match starts an async request through CommonAPI, which reports back to mHandler
 * under TASK_VALIDATION. byUpdateStatus then parses the reply, and on success it saves the
 * isUsePayPsw flag and returns to MainActivity. onCreate must run before the first submit, because
 * it loads userId from the value stored under "resid".
 */
package com.tellelor.xiucai.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.callback.XCKeyBoardInputListener;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.tools.XCKeyBoardUtils;
import com.tellelor.xiucai.view.LoadingProgress;

import org.xutils.common.util.LogUtil;

public class FragmentPayPwdSet extends Fragment implements XCKeyBoardInputListener,View.OnClickListener {
    private View convertView;
    private XCKeyBoardUtils mUtils;
    private TextView[] tvList;
    /**
     * Holds the first complete six-digit entry, so the second entry can be compared against it.
     */
    String firstPwd;
    /**
     * True while the first entry is awaited; it goes back to true after a mismatch, so the user
     * starts over.
     */
    boolean isFirst = true;
    private int state = -1;
    private TextView mTxtHint;
    private GridPasswordView mPwdView;
    private LoadingProgress mProgress;
    /**
     * Passed to doTaskSubmitPayPwd and matched in mHandler, so only this request's reply is
     * handled.
     */
    private final int TASK_VALIDATION = 0x1001;
    private String mBundleState = "";
    private String mState = "state";
    private String userId = "";
    /**
     * Handle of the in-flight submit, kept so onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable mAsyncTask;

    /**
     * Stores the id under "id" in the fragment arguments.
     */
    public static FragmentPayPwdSet getInstance(String id) {
        FragmentPayPwdSet instance = new FragmentPayPwdSet();
        Bundle args = new Bundle();
        args.putString("id", id);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId is replaced only when the stored value is non-empty; otherwise it stays "".
        if (!TextUtils.isEmpty(Utils.getStringData(getActivity(), "resid", ""))) {
            userId = Utils.getStringData(getActivity(), "resid", "");
            LogUtil.i("->" + userId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached, so initView and initData run only on first
        // creation, and the listener state survives view re-creation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_pay_pwd_set_layout, null);
            initView();
            initData();
        }
        // A cached view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        return convertView;
    }

    protected void initView() {
        mTxtHint = (TextView) convertView.findViewById(R.id.mTxtHint);
        mPwdView = (GridPasswordView) convertView.findViewById(R.id.mGridPwdView);
    }

    protected void initData() {
        // Must follow initView, because it uses mTxtHint and mPwdView.
        initializeUpdate();
        // Requires the hosting intent to have extras; a missing "state" entry reads as 0.
        state = getActivity().getIntent().getExtras().getInt(mState);
        mProgress = LoadingProgress.createDialog(getActivity());
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        if (TextUtils.isEmpty(userId)) {

        } else {

        }
    }

    /**
     * 两次输入六位支付密码，一致后提交
     */
    private void initializeUpdate() {
        mTxtHint.setText(getString(R.string.plz_input_new_pay_pwd));
        mPwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Example: typing 123456 stores it and clears the grid; typing 123456 again
                // submits, while 123457 shows the mismatch toast and returns to the first step.
                // Entries shorter than six characters fall through both branches.
                if (psw.length() == 6 && isFirst) {
                    mPwdView.clearPassword();
                    isFirst = false;
                    firstPwd = psw;
                    mTxtHint.setText(getString(R.string.plz_ensure_pay_pwd));
                } else if (psw.length() == 6 && !isFirst) {
                    if (psw.equals(firstPwd)) {
                        mProgress.show();
                        mAsyncTask = CommonAPI.getInstance().doTaskSubmitPayPwd(TASK_VALIDATION, userId, psw, mHandler);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.hint_pwd_pay_validation_hint), Toast.LENGTH_SHORT).show();
                        mPwdView.clearPassword();
                        mTxtHint.setText(getString(R.string.plz_input_new_pay_pwd));
                        isFirst = true;
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached or the activity is closing, and
            // then there is nothing to update.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case TASK_VALIDATION:
                    // Dismissing before branching closes the dialog on both success and failure.
                    mProgress.dismiss();
                    byUpdateStatus(msg);
                    break;
            }
        }
    };

    private void byUpdateStatus(Message msg) {
        switch (msg.arg1) {
            // arg1 TAG_SUCCESS carries the JSON reply in obj, and TAG_FAILED means the request
            // failed, which only shows the network error text.
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                // Only the exact status "SUCCESS" counts; any other status just shows the server's
                // message.
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(getActivity(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                    Utils.savaBooleanData(getActivity(), "isUsePayPsw", true);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainActivity in the
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(getActivity(), getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(View view) {
        mUtils.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only a request that is not already cancelled.
        if (mAsyncTask!=null&&!mAsyncTask.isCancelled()){
            mAsyncTask.cancel();
        }
    }

    @Override
    public void onInputEnd() {
        Toast.makeText(getActivity(), mUtils.getSilence(), Toast.LENGTH_SHORT).show();
        mUtils.disMiss();
    }
}
