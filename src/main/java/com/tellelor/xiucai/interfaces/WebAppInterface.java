/*
 * Bridges a page in a WebView to native navigation and sharing. Page script calls the annotated
 * methods, which close screens, write a page index to preferences, start activities or hand a link
 * to the share manager. Navigation runs through the Activity given at construction, and other
 * screens are closed through AppManager by class. The share methods read the share manager as a
 * static field of WebViewActivity; if it is null, the call fails inside the try and only the toast
 * appears.
 */
package com.tellelor.xiucai.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.WechatShareManager;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.BankAccountActivity;
import com.tellelor.xiucai.view.acty.my.AssetActivity;
import com.tellelor.xiucai.view.acty.my.RechargeActivity;
import com.tellelor.xiucai.view.acty.my.WithdrawActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.ProductDesActivity;
import com.tellelor.xiucai.view.acty.product.ProductDetailActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;

import org.xutils.common.util.LogUtil;

public class WebAppInterface {
    /**
     * Host screen of the WebView, used to finish, to start activities and as the toast context.
     */
    Activity activity;

    public WebAppInterface(Activity c) {
        activity = c;
    }

    /**
     * Dispatches on the state code sent by page script, and codes that match no case do nothing. A
     * null code throws NullPointerException, since a switch on a String calls hashCode. The
     * CLEAR_TOP | SINGLE_TOP intents in cases 4, 5 and 0 bring an existing MainActivity forward,
     * finishing the screens above it in the task, instead of creating a second one.
     */
    @JavascriptInterface
    public void fromJstoAndroid(String state){
        LogUtil.d("state:" + state);
        switch (state){
            case "1"://申购页面资金交易记录
                // The asset screen is started before this page and the product screens close, so
                // it is the screen left on top.
                AssetActivity.start(activity);
                AppManager.getInstance().finishActivity(ProductDesActivity.class);
                AppManager.getInstance().finishActivity(ProductDetailActivity.class);
                activity.finish();
                break;
            case "2"://点击关闭，回到上一页
                activity.finish();
                break;
            case "3"://充值完成
                LogUtil.d("充值完成");
                AppManager.getInstance().finishActivity(RechargeActivity.class);
                activity.finish();
                break;
            case "4"://提现完成
                AppManager.getInstance().finishActivity(WithdrawActivity.class);
                // Case 4 stores 2 under "pagenum" before starting MainActivity, case 5 stores 1,
                // and case 0 stores nothing.
                PreferencesHelper.saveInt("pagenum",2);
                activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                activity.finish();
                break;
            case "5"://去认购
                AppManager.getInstance().finishActivity(RechargeActivity.class);
                AppManager.getInstance().finishActivity(ProductDesActivity.class);
                AppManager.getInstance().finishActivity(ProductDetailActivity.class);
                PreferencesHelper.saveInt("pagenum",1);
                activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case "6"://完成返回银行列表
                AppManager.getInstance().finishActivity(BankAccountActivity.class);
                activity.finish();
                break;
            case "7"://绑卡
                // Requires the host to be a WebViewActivity; any other Activity makes this cast
                // throw ClassCastException.
                WebViewActivity webViewActivity = (WebViewActivity) activity;
                webViewActivity.jsState = 7;
                WebViewActivity.start(activity, "bindCard", WebViewActivity.url,7);
                break;
            case "0"://去邀请好友
                AppManager.getInstance().finishActivity(ProductDesActivity.class);
                AppManager.getInstance().finishActivity(ProductDetailActivity.class);
                activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
        }
    }

    /**朋友圈*/
    @JavascriptInterface
    public void sharePengyouQuan(String url) {
        // The only difference from shareFriend is the last argument to shareByWebchat: 1 here, 0
        // there. Any exception while building or sending the share ends in the toast.
        try {
            WechatShareManager.ShareContentWebpage mShareContentText = (WechatShareManager.ShareContentWebpage) WebViewActivity.mShareManager.getShareContentWebpag("好友邀请您来东金秀财赚钱啦！", "注册送800元红包，8.5%年化新手专享标！银行存管，安全有保障！快来领取吧…", url, R.mipmap.ic_logo);
            WebViewActivity.mShareManager.shareByWebchat(mShareContentText, 1);
        } catch (Exception e) {
            Toast.makeText(activity,"请安装微信", Toast.LENGTH_SHORT).show();
        }
    }
    /**好友*/
    @JavascriptInterface
    public void shareFriend(String url) {
        try {
            WechatShareManager.ShareContentWebpage mShareContentText = (WechatShareManager.ShareContentWebpage) WebViewActivity.mShareManager.getShareContentWebpag("好友邀请您来东金秀财赚钱啦！", "注册送800元红包，8.5%年化新手专享标！银行存管，安全有保障！快来领取吧…", url, R.mipmap.ic_logo);
            WebViewActivity.mShareManager.shareByWebchat(mShareContentText, 0);
        } catch (Exception e) {
            Toast.makeText(activity,"请安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
