/*
 * Shows the registration agreement as a web page inside a BrowserLayout2 under a title bar whose
 * back button closes the screen. If the page fails to load, a bundled local page is loaded in its
 * place.
 */
package com.tellelor.xiucai.activities.login;

import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.BrowserLayout2;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册协议
 */
public class AgreementActivity extends BaseActivity {
    @ViewInject(R.id.tb_agreement)
    private TitleBar tb_agreement;    //标题
    private BrowserLayout2 wb_agreement;        //协议内容

    @Override
    protected int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        // Must run first: it fills the @ViewInject field tb_agreement, which the following lines
        // use. wb_agreement has no annotation and is looked up by hand.
        x.view().inject(this);
        wb_agreement = (BrowserLayout2) findViewById(R.id.wb_agreement);
        tb_agreement.setRightimgquearVisible(View.GONE);
        tb_agreement.setCenterText("个人入会协议");
        wb_agreement.loadUrl("http://app.agreement-host.example/api/1.0/member/h5/register/agreement");        //协议内容
        wb_agreement.setWebViewTitle(new BrowserLayout2.webTitleOnListener() {
            @Override
            public void webTitle(String str) {     //标题拿不到
            }

            @Override
            public void errorWeb() {
                // Loads a page from the app's assets, so a load error still shows local content
                // instead of a blank view.
                wb_agreement.loadUrl("file:///android_asset/doubt/reLoading.html");
            }
        });

        tb_agreement.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });//返回上一级
    }

    @Override
    protected void initData() {

    }

}
