/*
 * Last step of the login-password reset. The user enters the new password twice. The first field
 * is checked by the validator and the second must match it exactly. The confirmed value goes to
 * doTaskSetLoginPwd along with the stored "id". The answer comes to mHandler as TASK_UPDATE_PWD,
 * which hides the progress dialog and hands it to byUpdatePwd. On SUCCESS the saved gesture
 * pattern and stored data are cleared, and LoginActivity opens with a "state" of "menu2".
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.google.gson.Gson;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.utils.avalidations.utils.EmptynewPwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdValidation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 登錄密碼新密碼設置
 */
public class PwdresetinfoActivity extends BaseActivity {
    @ViewInject(R.id.btnconfrompwd)
    private Button btnconfrompwd;
    @ViewInject(R.id.cet_confirompwd)
    private ClearEditText cet_confirompwd;
    @ViewInject(R.id.cet_newpwd)
    private ClearEditText cet_newpwd;
    private EditTextValidator editTextValidator;
    private ApplicationXC mInstance;

    private LoadingProgress mProgress;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    /**
     * Has the same value as PhoneVerification's send-SMS id, but each activity has its own
     * handler, so they never meet.
     */
    private final int TASK_UPDATE_PWD = 0x1001;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pwdresetinfo;
    }

    @Override
    protected void initView() {
        tb_title.setCenterText("登录密码重置");
        tb_title.setLeftButtonVisible(View.GONE);
        tb_title.setRightimgquearVisible(View.GONE);
        // Rules apply only to the new-password field; the confirm field is checked only by the
        // equality test in the click handler.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_newpwd, new EmptynewPwdValidation()))// 請輸入新密碼
                .add(new ValidationModel(cet_newpwd, new PwdValidation()))
               ;
        mInstance = ApplicationXC.getInstance();
    }

    @Override
    protected void initData() {
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        Listener();

    }

    private void Listener() {
        btnconfrompwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()){
                    // The untrimmed texts are compared, but the trimmed confirm text is sent:
                    // "abc123 " in both fields passes, and "abc123" is sent.
                    if ( cet_confirompwd.getText().toString().equals(cet_newpwd.getText().toString())){
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        mProgress.show();
                        CommonAPI.getInstance().doTaskSetLoginPwd(TASK_UPDATE_PWD , Utils.getStringData(PwdresetinfoActivity.this,"id", "")
                                , cet_confirompwd.getText().toString().trim() 
                                , mHandler);
                    } else {
                        Toast.makeText(BAT,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        
        
        
        tb_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void byUpdatePwd(Message msg){
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS : { // request answered
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    // The gesture pattern and stored data (including "id") are cleared before the
                    // login screen opens, so the old session cannot carry over.
                    mInstance.getLockPatternUtils().clearLock();
                    Utils.clearData(this);
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this,LoginActivity.class);
                    // CLEAR_TOP plus finish() removes this screen, and any earlier instance of
                    // LoginActivity's activities above it, from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("state","menu2");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case Params.ResponseCode.TAG_FAILED: { // network error
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
            }
        }

    }
    
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PwdresetinfoActivity.this.isFinishing()) return;
            switch (msg.what) {
                case TASK_UPDATE_PWD : {
                    // The dialog is hidden on every answer for this task, before routing; this
                    // differs from PhoneVerification, which waits for TAG_FINISH.
                    mProgress.dismiss();
                    byUpdatePwd(msg);
                    break;
                }
            }
        }
    };
    
    
    
}
