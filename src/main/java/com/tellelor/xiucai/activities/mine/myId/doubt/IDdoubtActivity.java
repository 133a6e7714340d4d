/*
 * Shows a help page for the ID screens in a WebView: the int "state" extra picks which bundled
 * asset page loads, and the title bar gets a fixed heading, a hidden right image and a back button
 * that closes the screen.
 */
package com.tellelor.xiucai.activities.mine.myId.doubt;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class  IDdoubtActivity extends BaseActivity {
    @ViewInject(R.id.tb_Iddoubt)
    private TitleBar tb_Iddoubt;
    @ViewInject(R.id.bl_IDdoubt)
    private WebView bl_IDdoubt;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_iddoubt;
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields from the layout; initData depends on them being set.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tb_Iddoubt.setRightimgquearVisible(View.GONE);
        Intent intent=getIntent();
        // A missing extra reads as 0, so the certification page is the default, and any value
        // other than 0 or 1 leaves the WebView empty.
        if(intent.getIntExtra("state",0) == 0){
            bl_IDdoubt.loadUrl("file:///android_asset/doubt/certification.html");
        }else if(intent.getIntExtra("state",0) == 1){
            bl_IDdoubt.loadUrl("file:///android_asset/doubt/showIDCard.html");
        }
        Listener();
    }

    private void Listener() {
        tb_Iddoubt.setCenterText("帮助中心");
        tb_Iddoubt.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
