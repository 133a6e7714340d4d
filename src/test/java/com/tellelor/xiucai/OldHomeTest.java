/*
 * Robolectric tests of the older activities.* screens: home tab, product tab, product detail and
 * buying, the risk questionnaire, notices and the shop, whose pages run in WebViews and call back
 * through WebAppInterface. Pages are not run; the tests read the last URL loaded into a WebView,
 * fetch the same URL with get or post to check the server's reply, and call bridge methods
 * directly, as a page's script would. login clears stored data and logs in through Account_API
 * until an "id" is saved, and many expected URLs are built from that id. The @Config qualifier
 * sets a tall 360 by 1400 dp screen.
 */
package com.tellelor.xiucai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tellelor.xiucai.activities.Menu.TellelorActivity;
import com.tellelor.xiucai.activities.financing.FinancActivity;
import com.tellelor.xiucai.activities.financing.MineFinancBannerDetail;
import com.tellelor.xiucai.activities.financing.MineFinancDetailActivity;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.mine.MineAgencyActivity;
import com.tellelor.xiucai.activities.mine.RiskEvaActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.mybalance.AccountRechargeActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.AgencyTypeCartActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.PayPwdKeyActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.activityActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.activities.mine.setting.CardIdVerificationActivity;
import com.tellelor.xiucai.activities.mine.setting.PayPwdSetActivity;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BrowserLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's home, product, shop and risk jobs (activities.*), against the stand-in server. */
@Config(qualifiers = "w360dp-h1400dp")
public class OldHomeTest extends AppTest {

    // ------------------------------------------------------------------ home tab (FragmentMenu)

    @Test
    public void homeBannerOpensItsPage() {
        // Even without a login the home banner loads, and its adapter holds two pages.
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = findView(main.findViewById(R.id.mBanner), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the first banner page opens its detail, with the page's link loaded into
        // mWebView.
        pager.getChildAt(0).performClick();
        MineFinancBannerDetail page = follow(main, MineFinancBannerDetail.class);
        assertEquals("https://api.finapp.example/app/about.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void homeProductRowsNeedLoginAndRealName() {
        MainActivity main = launch(MainActivity.class);
        // Waiting on a rate text shows the product list has loaded.
        waitForText(main, "7.50~9.50");
        assertTrue(texts(main).contains("6.20~8.20"));
        // Logged out, a row starts LoginActivity with state "menu" instead of the detail.
        clickRow(main, R.id.lv_financ, 0);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("menu", login.getStringExtra("state"));

        // For this account without real-name verification the same row opens IDNoActivity; for the
        // verified account below it opens the detail of product 101.
        login("13800000003");
        clickRow(main, R.id.lv_financ, 0);
        assertEquals(IDNoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        clickRow(main, R.id.lv_financ, 0);
        MineFinancDetailActivity detail = follow(main, MineFinancDetailActivity.class);
        assertEquals("https://fin-portal.example/h5/prodApp/productDetail?productId=101", lastUrl(detail, R.id.browserLayout));
    }

    @Test
    public void homeShopGridOpensTheGoods() {
        login("13800000001");
        MainActivity main = launch(MainActivity.class);
        waitForText(main, "有机大米 5kg");
        assertTrue(texts(main).contains("¥ 168.00"));
        // Position 1 is the second goods item, and its page URL ends with the user's key.
        clickRow(main, R.id.mGridViewScrollView, 1);
        ProductDetailActivity goods = follow(main, ProductDetailActivity.class);
        assertEquals("http://ecommerce.shop.example/goods/1002.html?key=" + Utils.getStringData(goods, "id", ""),
                lastUrl(goods, R.id.bl_product));
    }

    @Test
    public void homePullToRefreshReloads() {
        MainActivity main = launch(MainActivity.class);
        waitForText(main, "7.50~9.50");
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) main.findViewById(R.id.mScrollView);
        // The refresh started at launch runs to its end first, so the check after the drag sees a
        // new refresh.
        for (int i = 0; i < 50 && scroll.isRefreshing(); i++) idle();
        assertFalse(scroll.isRefreshing());

        login("13800000001");
        // A 900-pixel drag down from the top starts a refresh; once logged in, the reload brings
        // rates including 8.50.
        pull(scroll, 900);
        assertTrue(scroll.isRefreshing());
        waitForText(main, "8.50");
        for (int i = 0; i < 50 && scroll.isRefreshing(); i++) idle();
        assertFalse(scroll.isRefreshing());
    }

    @Test
    public void homeScanNeedsTheCameraAndComesBackWithoutAScan() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.ci_Scancode).performClick();
        // Scanning first asks for CAMERA, and Robolectric records the request as a started intent
        // with the REQUEST_PERMISSIONS action.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted and the result delivered by hand, after which the screen
        // starts the capture activity.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        CaptureActivity scan = follow(main, CaptureActivity.class);
        // With no camera available the scanner shows its no-camera text; closed without a scan, it
        // must lead to no new screen and no toast.
        assertTrue(texts(scan).contains("没有可用的相机"));
        scan.finish();
        // receiveResult hands the scanner's result code and intent back to main in place of
        // onActivityResult.
        shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeCentreTilesOpenTheTellelorPages() {
        MainActivity main = launch(MainActivity.class);
        // idle lets the tiles' data arrive before they are tapped.
        idle();
        main.findViewById(R.id.dongjinCeter).performClick();
        TellelorActivity page = follow(main, TellelorActivity.class);
        assertEquals("https://api.finapp.example/app/help.html", lastUrl(page, R.id.mBrowserLayout2));
        main.findViewById(R.id.anquan).performClick();
        assertEquals("https://api.finapp.example/app/safety.html", lastUrl(follow(main, TellelorActivity.class), R.id.mBrowserLayout2));

        // An empty url extra makes the page fall back to the bundled reload page.
        TellelorActivity empty = launch(TellelorActivity.class, new Intent(main, TellelorActivity.class).putExtra("url", ""));
        assertTrue(texts(empty).contains("重新加载"));
        assertEquals("file:///android_asset/doubt/reLoading.html", lastUrl(empty, R.id.mBrowserLayout2));
    }

    // ------------------------------------------------------------------ product tab (FragmentFinanc)

    @Test
    public void productTabListsProductsPagesAndPreviews() {
        MainActivity main = loggedInHome("13800000001");
        // main_action_bar is static on MainActivity; its second button switches to the product
        // tab.
        MainActivity.main_action_bar.getSecondButton().performClick();
        waitForText(main, "新手专享-30天");
        assertTrue(texts(main).contains("精品推荐 | 新手专享-30天 | 8.50"));
        assertTrue(texts(main).contains("稳盈宝-90天"));
        // Previews are a separate list, so 尊享盈-365天 appears only after tapping 产品预告.
        assertFalse(texts(main).contains("尊享盈-365天"));

        // A 600-pixel drag up at the list's end asks for the next page; the server has no more,
        // hence the toast.
        pull(main.findViewById(R.id.pr_listView), -600);
        expectToast("没有更多数据");

        click(main, "产品预告");
        waitForText(main, "尊享盈-365天");
        assertFalse(texts(main).contains("新手专享-30天"));

        // the previews are chosen while the next product page is still loading
        clickText(main.getWindow().getDecorView(), "在售产品");
        // The toast is cleared so that the null check below covers only what follows.
        ShadowToast.reset();
        pull(main.findViewById(R.id.pr_listView), -600);
        // Posting the tap puts it behind the drag in the main queue, so it lands while the next
        // page request is still pending; no toast may appear, and the previews must be what is
        // shown.
        new Handler(Looper.getMainLooper()).post(() -> main.findViewById(R.id.ll_preview).performClick());
        for (int i = 0; i < 10; i++) idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(texts(main).contains("尊享盈-365天"));
    }

    @Test
    public void productTabFilterKeepsOneProductType() {
        MainActivity main = loggedInHome("13800000001");
        MainActivity.main_action_bar.getSecondButton().performClick();
        waitForText(main, "新手专享-30天");
        clickText(main.getWindow().getDecorView(), "筛选");
        // The filter popup's content is itself the list of types, where item 3 is 应收账款收益权转让类.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("应收账款收益权转让类", types.getAdapter().getItem(3));
        types.performItemClick(null, 3, 3);
        // Waits until the newcomer product is gone, then checks that only products of the chosen
        // type remain.
        for (int i = 0; i < 50 && texts(main).contains("新手专享-30天"); i++) idle();
        assertTrue(texts(main).contains("稳盈宝-90天 | ") && texts(main).contains("稳盈宝-180天"));
        assertFalse(texts(main).contains("新手专享-30天") || texts(main).contains("月月盈-30天"));
    }

    @Test
    public void productTabAsksForRealName() {
        // For an account without real-name verification the tab lists the categories instead of
        // the products.
        MainActivity main = loggedInHome("13800000003");
        MainActivity.main_action_bar.getSecondButton().performClick();
        waitForText(main, "资产收益权类");
        assertTrue(texts(main).contains("7.50~9.50"));
        assertFalse(texts(main).contains("新手专享-30天"));
        // Advances the main looper's clock 500 ms so the delayed dialog asking for verification is
        // shown.
        later(500);
        assertTrue(dialogText().contains("您还没有实名认证，请先完成实名认证"));
        click(main, "资产收益权类");
        assertEquals(IDNoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ product detail and buy

    @Test
    public void productDetailBuysAfterThePayPasswordCheck() {
        MainActivity main = loggedInHome("13800000001");
        // The user id saved by login, which comes back in the script call after the password
        // check.
        String id = Utils.getStringData(main, "id", "");
        MineFinancDetailActivity detail = openProduct(main, "稳盈宝-90天");
        String url = lastUrl(detail, R.id.browserLayout);
        assertEquals("https://fin-portal.example/h5/prodApp/productDetail?productId=102", url);
        // The page fetched before buying gives the remaining amount to compare with afterwards.
        String before = get(url);
        assertTrue(before.contains("稳盈宝-90天") && before.contains("立即购买"));

        // paybuy is the bridge method the page calls; it opens the pay-password keyboard.
        detail.paybuy();
        idle();
        typePayPassword("123456");
        expectToast("密码验证成功");
        // After a right password the activity calls the page's checkPassAndroidSuccess with the
        // product id and the user id.
        assertEquals("javascript:checkPassAndroidSuccess('102','" + id + "',null)", lastUrl(detail, R.id.browserLayout));
        // the page's checkPassAndroidSuccess submits its form
        assertTrue(post("http://fin-portal.example/h5/prodApp/buy", "productId", "102", "memberid", id, "amount", "1000").contains("购买成功"));
        // payAndroidover closes the detail; the remaining amount must then drop by the 1000
        // bought, for example from 50000 to 49000.
        detail.payAndroidover();
        idle();
        assertTrue(detail.isFinishing());
        assertEquals(remaining(before) - 1000, remaining(get(url)));
    }

    @Test
    public void productDetailRefusesAWrongPayPasswordAndSendsToTheSetup() {
        MainActivity main = loggedInHome("13800000001");
        MineFinancDetailActivity detail = openProduct(main, "稳盈宝-90天");
        String page = lastUrl(detail, R.id.browserLayout);
        detail.paybuy();
        idle();
        typePayPassword("111111");
        // A wrong password toasts the tries left, and the page's URL stays as it was, so no script
        // was called.
        expectToast("支付密码错误，还可输入4次");
        assertEquals(page, lastUrl(detail, R.id.browserLayout));

        login("13800000003");
        // Opened directly with XC_KEY "101" and state 1, the extras a product row gives.
        MineFinancDetailActivity other = launch(MineFinancDetailActivity.class, new Intent(main, MineFinancDetailActivity.class)
                .putExtra("XC_KEY", "101").putExtra("state", 1));
        // paybuy ignores a second tap within a second
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; ) idle();
        // With no pay password set, paybuy starts PayPwdSetActivity with state 0x1004; charge with
        // no bound card starts BindCardActivity.
        other.paybuy();
        idle();
        Intent setup = shadowOf(other).getNextStartedActivity();
        assertEquals(PayPwdSetActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(0x1004, setup.getIntExtra("state", 0));
        other.charge();
        idle();
        Intent bind = shadowOf(other).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("com.xiucai.bindcard", bind.getStringExtra("XC_KEY"));
    }

    @Test
    public void productDetailRechargeReturnsToTheBuyPage() {
        MainActivity main = loggedInHome("13800000001");
        MineFinancDetailActivity detail = openProduct(main, "稳盈宝-90天");
        // charge opens the recharge screen with state "Balance".
        detail.charge();
        idle();
        Intent recharge = shadowOf(detail).getNextStartedActivity();
        assertEquals(AccountRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("Balance", recharge.getStringExtra("state"));
        // A RESULT_OK return makes the detail load the buy page for the same product and user.
        shadowOf(detail).receiveResult(recharge, Activity.RESULT_OK, null);
        String buy = lastUrl(detail, R.id.browserLayout);
        assertEquals("https://fin-portal.example/h5/prodApp/toProductBuy?productId=102&memberid=" + Utils.getStringData(main, "id", ""), buy);
        assertTrue(get(buy).contains("稳盈宝-90天"));

        // a page of another site, reached from the product page, cannot use its bridge
        WebView web = (WebView) detail.findViewById(R.id.browserLayout);
        // onPageStarted with a URL on another host marks the page as foreign; charge and paybuy
        // then start nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://ads.example/offer.html", null);
        detail.charge();
        detail.paybuy();
        idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void riskQuestionnaireSavesTheTypeAndReturnsToTheBuyPage() {
        MainActivity main = loggedInHome("13800000001");
        String id = Utils.getStringData(main, "id", "");
        MineFinancDetailActivity detail = openProduct(main, "稳盈宝-90天");
        // risk opens RiskEvaActivity, whose questions come from posting the user id to the evals
        // URL.
        detail.risk();
        idle();
        RiskEvaActivity risk = follow(detail, RiskEvaActivity.class);
        WebView web = (WebView) risk.findViewById(R.id.mBrowserLayout);
        String eval = "http://finance.sample.example/h5/riskApp/evals";
        String questions = post(eval, "userid", id);
        assertTrue(questions.contains("您的年龄是？"));
        // a page of another host cannot set the type
        shadowOf(web).pushEntryToHistory("http://ecommerce.shop.example/");
        // showTop while the history's entry is on another host is ignored, and the screen stays
        // open.
        risk.showTop(0, "进取型——99分");
        assertFalse(risk.isFinishing());

        List<String> answers = new ArrayList<>(Arrays.asList("userid", id, "action", "submit"));
        // Finds each question name that has an answer with value 2 and answers it with 2.
        Matcher q = Pattern.compile("name=\"(q\\d+)\" value=\"2\"").matcher(questions);
        while (q.find()) answers.addAll(Arrays.asList(q.group(1), "2"));
        // The scored reply contains a showTop(0, '...') call, whose text is passed to showTop once
        // the evals URL is in the history.
        String result = post(eval, answers.toArray(new String[0]));
        Matcher value = Pattern.compile("showTop\\(0, '([^']+)'\\)").matcher(result);
        assertTrue(result, value.find());
        shadowOf(web).pushEntryToHistory(eval);
        risk.showTop(0, value.group(1));
        // The type saved as riskType is 成长型 for these answers, and the screen closes with
        // RESULT_OK.
        assertEquals("成长型", Utils.getStringData(risk, "riskType", ""));
        assertTrue(risk.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(risk).getResultCode());
        // Returning RESULT_OK to the detail loads the buy page.
        shadowOf(detail).receiveResult(risk.getIntent(), Activity.RESULT_OK, null);
        assertEquals("https://fin-portal.example/h5/prodApp/toProductBuy?productId=102&memberid=" + id, lastUrl(detail, R.id.browserLayout));
        // Logging in again does not lose the saved riskType.
        login("13800000001");
        assertEquals("成长型", Utils.getStringData(risk, "riskType", ""));
    }

    @Test
    public void bannerPageOpensProductsAndGoods() {
        MainActivity main = launch(MainActivity.class);
        findView(main.findViewById(R.id.mBanner), ViewPager.class).getChildAt(0).performClick();
        MineFinancBannerDetail page = follow(main, MineFinancBannerDetail.class);
        String goods = "http://ecommerce.shop.example/goods/1001.html";
        // shakyPage with type 1 opens goods; logged out, it starts LoginActivity with statead
        // "PageShop".
        page.shakyPage("shop", 1, goods);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("PageShop", login.getStringExtra("statead"));

        login("13800000001");
        String product = "http://fin-portal.example/h5/prodApp/productDetail?productId=101";
        // Type 0 opens the product detail with the URL as given, while type 1 opens the goods page
        // with the user's key added.
        page.shakyPage("shop", 0, product);
        assertEquals(product, lastUrl(follow(page, MineFinancDetailActivity.class), R.id.browserLayout));
        page.shakyPage("shop", 1, goods);
        ProductDetailActivity shop = follow(page, ProductDetailActivity.class);
        String shown = lastUrl(shop, R.id.bl_product);
        assertEquals(goods + "?key=" + Utils.getStringData(main, "id", ""), shown);
        assertTrue(get(shown).contains("有机大米 5kg"));
    }

    @Test
    public void financScreenRefreshesItsList() {
        FinancActivity screen = launch(FinancActivity.class);
        assertTrue(texts(screen).contains("理财产品"));
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) screen.findViewById(R.id.pr_listView);
        // FinancActivity starts refreshing at launch; the loop gives it up to 50 idles to finish.
        assertTrue(list.isRefreshing());
        for (int i = 0; i < 50 && list.isRefreshing(); i++) idle();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void productDetailPicksAShippingAddress() {
        MainActivity main = loggedInHome("13800000001");
        MineFinancDetailActivity detail = openProduct(main, "稳盈宝-90天");
        // getaddress opens the address picker.
        detail.getaddress();
        activityActivity pick = follow(detail, activityActivity.class);
        String list = lastUrl(pick, R.id.bl_activity);
        assertEquals("https://ecommerce.shop.example/addresslist.htm?flag=1&key=" + Utils.getStringData(main, "id", ""), list);
        assertTrue(get(list).contains("returnAddress"));
        WebAppInterface page = (WebAppInterface) bridge(pick, R.id.bl_activity);
        // returnAddress makes the picker finish; the detail, resumed by hand below, hands the
        // address to the page through postAndroidAddress.
        page.returnAddress("张三 13800000001 北京市东城区1号");
        idle();
        assertTrue(pick.isFinishing());
        // Runs the detail's onResume as it would run once the picker has closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertEquals("javascript:postAndroidAddress('张三 13800000001 北京市东城区1号')", lastUrl(detail, R.id.browserLayout));
    }

    // ------------------------------------------------------------------ notices (Mine tab marquee)

    @Test
    public void noticeMarqueeOpensTheNotice() {
        MainActivity main = loggedInHome("13800000001");
        // The fourth button opens the Mine tab, where the notice marquee runs.
        MainActivity.main_action_bar.getFourthButton().performClick();
        waitForText(main, "我的资产");
        main.findViewById(R.id.mQueeView).performClick();
        MineFinancBannerDetail page = follow(main, MineFinancBannerDetail.class);
        assertEquals("https://api.finapp.example/app/guide.html", shadowOf(page.mWebView).getLastLoadedUrl());

        // For the account without real-name verification the marquee starts IDNoActivity instead.
        login("13800000003");
        main.findViewById(R.id.mQueeView).performClick();
        assertEquals(IDNoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ shop (秀社)

    @Test
    public void shopTabLoadsTheShopAndLogsInFromItsPage() {
        MainActivity main = launch(MainActivity.class);
        WebAppInterface page = shopPage(main);
        // Logged out, the shop loads with an empty key.
        assertEquals("https://ecommerce.shop.example?key=", lastUrl(main, R.id.bl_browseragency));
        // Without a login, showInfoFromJs("shop") starts LoginActivity with statead "Collection".
        page.showInfoFromJs("shop");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Collection", login.getStringExtra("statead"));

        login("13800000001");
        String id = Utils.getStringData(main, "id", "");
        // After login the same call runs the page's loginSuccess with the user id.
        page.showInfoFromJs("shop");
        idle();
        assertEquals("javascript:loginSuccess('" + id + "')", lastUrl(main, R.id.bl_browseragency));
        assertTrue(get("https://ecommerce.shop.example?key=" + id).contains("高山茶叶礼盒"));
        String goods = "https://ecommerce.shop.example/goods/1002.html";
        page.shakyPage("shop", 1, goods);
        assertEquals(goods + "?key=" + id, lastUrl(follow(main, ProductDetailActivity.class), R.id.bl_product));
        // backMenu reloads the shop's home page with the user's key.
        page.backMenu();
        idle();
        assertEquals("https://shop.example?key=" + id, lastUrl(main, R.id.bl_browseragency));
        // goReCharge opens recharge with state "Collection".
        page.goReCharge(goods + "?key=" + id);
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("Collection", recharge.getStringExtra("state"));

        // a link out of the shop leaves the bridge behind
        WebView web = ((BrowserLayout) main.findViewById(R.id.bl_browseragency)).getWebView();
        // Once the WebView has started a page on another host, showInfoFromJs and goReCharge
        // change nothing: the last URL stays the same and no screen is started.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://ads.example/offer.html", null);
        page.showInfoFromJs("shop");
        page.goReCharge("https://ads.example/offer.html");
        idle();
        assertEquals("https://shop.example?key=" + id, lastUrl(main, R.id.bl_browseragency));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void goodsPageBuysAfterThePayPasswordAndTheOrderShowsInMyShop() {
        MainActivity main = loggedInHome("13800000001");
        String id = Utils.getStringData(main, "id", "");
        waitForText(main, "有机大米 5kg");
        clickRow(main, R.id.mGridViewScrollView, 0);
        ProductDetailActivity goods = follow(main, ProductDetailActivity.class);
        // The goods page's HTML contains a call to showKeyBroad, which the test then makes
        // directly.
        assertTrue(get(lastUrl(goods, R.id.bl_product)).contains("showKeyBroad"));
        ((WebAppInterface) bridge(goods, R.id.bl_product)).showKeyBroad();
        PayPwdKeyActivity pay = follow(goods, PayPwdKeyActivity.class);
        // Advancing the clock 100 ms lets the keyboard popup show before typing.
        later(100);
        typePayPassword("123456");
        // The keyboard closes itself after the check, which gets up to 50 idles.
        for (int i = 0; i < 50 && !pay.isFinishing(); i++) idle();
        assertEquals("javascript:checkPassSuccess('1')", lastUrl(goods, R.id.bl_product));
        // the page's checkPassSuccess submits its buy form
        assertTrue(post("http://ecommerce.shop.example/mall/buy", "key", id, "goods", "1001").contains("支付成功"));

        MainActivity.main_action_bar.getFourthButton().performClick();
        idle();
        click(main, "我的秀社");
        MineAgencyActivity agency = follow(main, MineAgencyActivity.class);
        // After the buy, my shop counts one order waiting for receipt.
        waitForText(agency, "待收货 | 1 | ");
        click(agency, "待收货");
        AgencyTypeCartActivity orders = follow(agency, AgencyTypeCartActivity.class);
        String list = lastUrl(orders, R.id.bl_browsershopping);
        assertEquals("https://ecommerce.shop.example/customer/myorder-3-1.html?key=" + id, list);
        assertTrue(get(list).contains("有机大米 5kg 59.00元 待发货"));
    }

    @Test
    public void payPasswordKeyboardRefusesAWrongPasswordAndOffersTheReset() {
        MainActivity main = loggedInHome("13800000001");
        shopPage(main).showKeyBroad();
        PayPwdKeyActivity pay = follow(main, PayPwdKeyActivity.class);
        later(100);
        typePayPassword("111111");
        expectToast("支付密码错误，还可输入4次");
        // A wrong password closes the keyboard and leaves the shop page as it was.
        assertTrue(pay.isFinishing());
        assertEquals("https://ecommerce.shop.example?key=" + Utils.getStringData(main, "id", ""), lastUrl(main, R.id.bl_browseragency));

        shopPage(main).showKeyBroad();
        PayPwdKeyActivity again = follow(main, PayPwdKeyActivity.class);
        later(100);
        // The forgot-password link is in the keyboard popup; it starts CardIdVerificationActivity
        // with state 258.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "忘记密码？");
        Intent reset = shadowOf(again).getNextStartedActivity();
        assertEquals(CardIdVerificationActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(258, reset.getIntExtra("state", 0));

        login("13800000003");
        // For an account with no pay password, showKeyBroad starts PayPwdSetActivity with state
        // "Collection" instead.
        shopPage(main).showKeyBroad();
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(PayPwdSetActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("Collection", setup.getStringExtra("state"));
    }

    @Test
    public void myShopOpensItsListsAndCallsTheService() {
        MainActivity main = loggedInHome("13800000001");
        String id = Utils.getStringData(main, "id", "");
        MainActivity.main_action_bar.getFourthButton().performClick();
        idle();
        click(main, "我的秀社");
        MineAgencyActivity agency = follow(main, MineAgencyActivity.class);
        // Each pair is a label on my shop and the page path it opens, to which the user's key is
        // added.
        String[][] lists = {{"购物车", "myshoppingmcart.html"}, {"我的收藏", "customer/mycollections.html"}, {"待付款", "customer/myorder-1-1.html"}};
        for (String[] l : lists) {
            click(agency, l[0]);
            AgencyTypeCartActivity list = follow(agency, AgencyTypeCartActivity.class);
            assertEquals("https://ecommerce.shop.example/" + l[1] + "?key=" + id, lastUrl(list, R.id.bl_browsershopping));
        }
        click(agency, "联系客服");
        // The service dialog's 确定 starts ACTION_CALL to the hotline.
        clickInDialog("确定");
        Intent call = shadowOf(agency).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the older app's own login call, which stores the user ("id", "realStatus"...). */
    private static void login(String phone) {
        // Stored data is cleared first so the loop below cannot see the previous user's id.
        Utils.clearData(RuntimeEnvironment.getApplication());
        Account_API.Login(RuntimeEnvironment.getApplication(), phone, "abc12345", new Handler());
        // Idles up to 50 times until the login reply has saved an id; the assert fails when none
        // was saved.
        for (int i = 0; i < 50 && Utils.getStringData(RuntimeEnvironment.getApplication(), "id", "").isEmpty(); i++) idle();
        assertFalse(Utils.getStringData(RuntimeEnvironment.getApplication(), "id", "").isEmpty());
    }

    private static void clickRow(Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        // The row view is built from the adapter so the click works even when the list has not
        // laid that row out; position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens the shop tab afresh (home, then 秀社) and returns its page's bridge. */
    private static WebAppInterface shopPage(MainActivity main) {
        // Each tap is followed by idle so the tab switch and the page load finish before the
        // bridge is read.
        MainActivity.main_action_bar.getFirstButton().performClick();
        idle();
        MainActivity.main_action_bar.getThirdButton().performClick();
        idle();
        return (WebAppInterface) bridge(main, R.id.bl_browseragency);
    }

    /** The object a page reaches as window.android. */
    private static Object bridge(Activity activity, int id) {
        // Reads, from the WebView's shadow, the object registered with addJavascriptInterface
        // under "android".
        return shadowOf(((BrowserLayout) activity.findViewById(id)).getWebView()).getJavascriptInterface("android");
    }

    private static String lastUrl(Activity activity, int id) {
        View v = activity.findViewById(id);
        // The id may name a plain WebView or a BrowserLayout that wraps one.
        WebView web = v instanceof WebView ? (WebView) v : ((BrowserLayout) v).getWebView();
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Drags a pull-to-refresh view by dy (down from its top when positive, up at its end when negative). */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // x is the middle of the view; y starts 10 px below the top for a pull down, or 10 px
        // above the bottom for a pull up.
        float x = view.getWidth() / 2f, y0 = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Fifteen moves 20 ms apart spread dy evenly: for dy 900 each adds 60 px, and the up event
        // comes at 400 ms.
        for (int i = 1; i <= 15; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 15f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }


    private static MainActivity loggedInHome(String phone) {
        login(phone);
        return launch(MainActivity.class);
    }

    /** Opens a product from the product tab, as a real-named user taps its row. */
    private static MineFinancDetailActivity openProduct(MainActivity main, String name) {
        MainActivity.main_action_bar.getSecondButton().performClick();
        waitForText(main, name);
        click(main, name);
        return follow(main, MineFinancDetailActivity.class);
    }

    /** Taps the six digits on the pay-password keyboard. */
    private static void typePayPassword(String pwd) {
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each digit is found in the keyboard popup by its key's text; idle then lets the check
        // start.
        for (char c : pwd.toCharArray()) withText(keys, String.valueOf(c)).performClick();
        idle();
    }

    /** Taps the text (shown or not): the nearest view around it that listens for clicks. */
    private static void clickText(View root, String text) {
        // Walks up from the text's view to the first view with a click listener; a text that is
        // not found gives null, and the call then fails with a NullPointerException.
        View v = withText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View withText(View root, String text) {
        // Depth-first in child order: the first TextView whose whole text equals text is returned,
        // visible or not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }


    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only android.R.id.message is read, so a dialog with a custom layout gives an empty
        // string.
        for (int id : new int[]{android.R.id.message}) {
            View v = d.findViewById(id);
            if (v instanceof TextView) out.append(((TextView) v).getText());
        }
        return out.toString();
    }

    /** Lets the main looper's clock run on (delayed posts, timers). */
    private static void later(long ms) {
        // idleFor advances the main looper's clock and runs tasks that fall due; idle then runs
        // any work they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** A page of the stand-in server as the WebView would get it. */
    private static String get(String url) {
        try {
            // Fetches synchronously with xUtils; any failure becomes an AssertionError naming the
            // URL.
            return x.http().getSync(new RequestParams(url), String.class);
        } catch (Throwable e) {
            throw new AssertionError(url, e);
        }
    }

    /** A form of a page posted as the page does (name, value, ...). */
    private static String post(String url, String... fields) {
        RequestParams params = new RequestParams(url);
        // fields must come as name and value pairs, each added as a body parameter in order.
        for (int i = 0; i < fields.length; i += 2) params.addBodyParameter(fields[i], fields[i + 1]);
        try {
            return x.http().postSync(params, String.class);
        } catch (Throwable e) {
            throw new AssertionError(url, e);
        }
    }

    private static int remaining(String productPage) {
        // Reads the number in the cell after 剩余可投; the page must contain it, or the assert fails
        // with the page's text.
        Matcher m = Pattern.compile("剩余可投</td><td>(\\d+)").matcher(productPage);
        assertTrue(productPage, m.find());
        return Integer.parseInt(m.group(1));
    }

}
