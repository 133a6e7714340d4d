/*
 * Confirms that a gesture password was created or reset, and then sends the user on to
 * PwdResetActivity. It reads two extras: "name" must equal "gesture" for any of the screen to be
 * configured, and "state" equal to 1 shows the reset text, while any other value shows the created
 * text. In both cases it hides the title bar's left and right controls, shows the success image,
 * and wires the button to open PwdResetActivity and finish this screen. The Listener method adds
 * nothing.
 */
package com.tellelor.xiucai.activities.mine.setting.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.setting.PwdResetActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class GestureSuccesActivity extends BaseActivity {
    @ViewInject(R.id.tb_gesturesucces)
    private TitleBar tb_gesturesucces ;
    @ViewInject(R.id.img_succes)
    private ImageView img_succes;
    @ViewInject(R.id.tv_gestureinfo)
    private TextView tv_gestureinfo;
    @ViewInject(R.id.btnconfromgesture)
    private Button btnconfromgesture;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gesture_succes;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent it=getIntent();
  final Bundle bundle=it.getExtras();
        // The intent must carry a non-null "name" extra. Any value other than "gesture" leaves the
        // layout's default content, and the button gets no click listener.
        if(bundle.get("name").equals("gesture")){
            tb_gesturesucces.setRightimgquearVisible(View.GONE);
            tb_gesturesucces.setCenterText("手势密码重置");
            tb_gesturesucces.setLeftButtonVisible(View.GONE);
            tb_gesturesucces.setLeftarrowVisible(View.GONE);
            // The "state" extra must be stored as an int, because the cast unboxes the Object
            // returned by get.
            if ((int) bundle.get("state")==1){
                img_succes.setImageResource(R.mipmap.ic_success);
                tv_gestureinfo.setText("重置成功");
                btnconfromgesture.setText("确认返回");
                btnconfromgesture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                 // PwdResetActivity is started without flags, and this screen then finishes, so it
                 // is not left on the back stack.
                 startActivity(new Intent(GestureSuccesActivity.this,PwdResetActivity.class));
                  finish();
                    }
                });
            }else {
                img_succes.setImageResource(R.mipmap.ic_success);
                tv_gestureinfo.setText("创建成功");
                btnconfromgesture.setText("确认返回");
                btnconfromgesture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(GestureSuccesActivity.this,PwdResetActivity.class));
                        finish();
                    }
                });
            }

        }
        Listener();
    }

    private void Listener() {

    }
}
