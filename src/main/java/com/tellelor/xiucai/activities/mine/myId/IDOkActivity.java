/*
 * Shows the verified identity of the stored user. initData shows a loading dialog and calls
 * Account_API.myIdInfo with the stored id. The handler fills the name, real-name status, gender
 * icon and the ID number passed through Utils.hideCard from the returned UserBean, and dismisses
 * the dialog for each handled status.
 */
package com.tellelor.xiucai.activities.mine.myId;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myId.doubt.IDdoubtActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class IDOkActivity extends BaseActivity {
    @ViewInject(R.id.tb_IDinfo)
    private TitleBar tb_IDinfo;
    @ViewInject(R.id.tv_idname)
    private TextView tv_idname;
    @ViewInject(R.id.img_usrepic)
    private ImageView img_usrepic;
    @ViewInject(R.id.tv_userID)
    private TextView tv_userID;
    private LoadingProgress loadingProgress;
    @ViewInject(R.id.tv_userstate)
    private TextView tv_userstate;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_id;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tb_IDinfo.setLeftButtonVisible(View.GONE);
        tb_IDinfo.setCenterText("我的身份证");
        loadingProgress = LoadingProgress.createDialog(this);
        Listener();
        // Shown before the request; it is closed in the handler only for SUCCESS, FAIL or Err.
        loadingProgress.show();
        loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
        Account_API.myIdInfo(this, Utils.getStringData(this, "id", ""), handler);
    }

    /**
     * Created on the UI thread, so it updates the views there. It expects a UserBean in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean = (UserBean) msg.obj;
            if ("SUCCESS".equals(userBean.getStatus())) {
                tv_idname.setText(userBean.getData().getRealName());
                // realStatus 1 shows "已实名"; any other value shows "未实名".
                tv_userstate.setText(userBean.getData().getRealStatus() == 1 ? "已实名" : "未实名");
                // Sex "3" shows the female icon; any other value, including null, shows the male
                // icon.
                if ("3".equals(userBean.getData().getSex())) {
                    img_usrepic.setImageResource(R.mipmap.ic_female_personal);
                } else {
                    img_usrepic.setImageResource(R.mipmap.ic_male_personal);
                }
                tv_userID.setText(Utils.hideCard(userBean.getData().getIdCard()));
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }

            // This is a separate if rather than an else-if, but a status can only match one of the
            // values, so only one branch runs.
            if ("FAIL".equals(userBean.getStatus())) {
                Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            } else if ("Err".equals(userBean.getStatus())) {
                Toast.makeText(BAT, "网络异常", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }
    };

    private void Listener() {
        tb_IDinfo.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IDOkActivity.this.finish();
            }
        });

        // Opens the help screen with state 1 inside a Bundle; IDNoActivity opens it with state 0.
        tb_IDinfo.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IDOkActivity.this, IDdoubtActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("state", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

}
