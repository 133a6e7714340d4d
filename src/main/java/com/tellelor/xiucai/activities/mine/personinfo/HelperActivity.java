/*
 * Shows a help screen: initView injects the annotated views, sets up the title bar (right image
 * hidden, title text, back button that closes the screen) and then loads a page bundled in the
 * app's assets into the WebView.
 */
package com.tellelor.xiucai.activities.mine.personinfo;

import android.view.View;
import android.webkit.WebView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HelperActivity extends BaseActivity {

    @ViewInject(R.id.tb_personhelper)
    private TitleBar tb_personhelper;
    @ViewInject(R.id.mBbrowserlayout)
    private WebView mBbrowserlayout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_helper;
    }

    @Override
    protected void initView() {
        // Injection must run first, because it fills tb_personhelper and mBbrowserlayout; calling
        // them before this line would throw a NullPointerException.
        x.view().inject(this);
        tb_personhelper.setRightimgquearVisible(View.GONE);
        listener();
        //加载assets下doubt文件夹中的本地网页
        mBbrowserlayout.loadUrl("file:///android_asset/doubt/personalInfoPerfect.html");
    }
    @Override
    protected void initData() {

    }


    private void listener() {
        tb_personhelper.setCenterText("\u5e2e\u52a9\u4e2d\u5fc3");//帮助中心
        tb_personhelper.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and returns to the previous screen.
                finish();
            }
        });

    }
}
