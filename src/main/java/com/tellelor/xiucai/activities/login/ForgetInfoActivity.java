/*
 * Second step of resetting the login password: the user types a new password twice and submits it
 * with the phone number that ForgetActivity passed as the "phone" extra. The validator checks the
 * new password field, and the confirmation field is checked only by an exact string match against
 * it. Account_API posts the result to handler. On SUCCESS the user is sent to LoginActivity and
 * AppManager's finishAllActivity is called.
 */
package com.tellelor.xiucai.activities.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.utils.avalidations.utils.EmptynewPwdValidation;
import com.tellelor.xiucai.utils.avalidations.utils.PwdnewValidation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 第2步重置登录密码
 */
public class ForgetInfoActivity extends BaseActivity {
    @ViewInject(R.id.tb_Forgetpwdinfo)
    private TitleBar tb_Forgetpwdinfo;              //标题
    @ViewInject(R.id.cet_newpwdinfo)
    private ClearEditText cet_newpwdinfo;          //输入密码
    @ViewInject(R.id.cet_confirompwdinfo)
    private ClearEditText cet_confirompwdinfo;          //再次输入密码
    @ViewInject(R.id.btnconfrompwdinfo)
    private Button btnconfrompwdinfo;              //完成
    private EditTextValidator editTextValidator;
    private LoadingProgress loadingProgress;
    /**
     * msg.obj must be a UserBean. SUCCESS and FAIL take their own branches, and any other status
     * is reported as a network error. The dismiss calls in the failure paths are guarded because
     * this screen does not show the dialog before sending.
     */
    Handler handler = new Handler() {       //完成回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean = (UserBean) msg.obj;
            if ("SUCCESS".equals(userBean.getStatus())) {
                Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
                Intent intent = new Intent(ForgetInfoActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The "menu2" state extra is passed the same way the gesture setup fragment passes
                // it when it opens LoginActivity.
                intent.putExtra("state", "menu2");
                startActivity(intent);
                // Called after startActivity, so the login screen is already requested before the
                // activities AppManager tracks are finished.
                AppManager.getInstance().finishAllActivity();
            } else if ("FAIL".equals(userBean.getStatus())) {
                Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            } else {
                Toast.makeText(BAT, "网络异常", Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }
    };
    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_info;
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void initData() {
        loadingProgress=LoadingProgress.createDialog(this);
        tb_Forgetpwdinfo.setCenterText("登录密码重置");
        tb_Forgetpwdinfo.setRightimgquearVisible(View.GONE);
        //注册表单验证器：添加需要验证的表单项--新密码,添加验证
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cet_newpwdinfo, new EmptynewPwdValidation())) //密码不能为空
                .add(new ValidationModel(cet_newpwdinfo, new PwdnewValidation()))
                .execute();
        setListener();

    }

    private void setListener() {
        btnconfrompwdinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()) {
                    // Compared only after the validator passes, so the validator's messages come
                    // before the mismatch message. equals is exact and case-sensitive, so even a
                    // trailing space makes the two entries differ.
                    if(cet_newpwdinfo.getText().toString().equals(cet_confirompwdinfo.getText().toString())){
                        // The phone number comes from the intent. If this screen is started
                        // without the "phone" extra, getStringExtra returns null and null is sent.
                        Account_API.forgetPwdrest(ForgetInfoActivity.this,getIntent().getStringExtra("phone"),cet_newpwdinfo.getText().toString(),handler);
                    }else{
                        Toast.makeText(ForgetInfoActivity.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tb_Forgetpwdinfo.setLeftButtonListener(new View.OnClickListener() {           //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
