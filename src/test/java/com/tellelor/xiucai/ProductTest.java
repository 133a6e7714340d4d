/*
 * Drives the app's finance tab end to end under Robolectric against the stub server: product and
 * transfer lists, product detail, the purchase records and description screens, buying a product
 * with a coupon and buying a transfer. Every test first logs in through financeTab and then moves
 * between screens with the private helpers at the bottom. The helpers tap only views a user could
 * tap, wait for server text to appear, and then hand control to the next screen. The freshTabs
 * step runs before each test and clears the tab fragments held in statics, so each test starts
 * from a newly built tab.
 */
package com.tellelor.xiucai;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.interfaces.WebAppInterface;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.my.AssetActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.BuyProductActivity;
import com.tellelor.xiucai.view.acty.product.PDFActivity;
import com.tellelor.xiucai.view.acty.product.ProProductActivity;
import com.tellelor.xiucai.view.acty.product.ProductDesActivity;
import com.tellelor.xiucai.view.acty.product.ProductDetailActivity;
import com.tellelor.xiucai.view.acty.product.RenGouRdActivity;
import com.tellelor.xiucai.view.acty.product.TranferBuyActivity;
import com.tellelor.xiucai.view.acty.product.TranferDetailActivity;
import com.tellelor.xiucai.view.acty.product.TransferRecordActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.BrowserLayout;
import com.tellelor.xiucai.view.fragment.FragmentFainanc;
import com.tellelor.xiucai.view.fragment.FragmentMain;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 理财 tab: product and transfer lists, product detail, buying a product, buying a transfer. */
public class ProductTest extends AppTest {

    /** As in a new process: the tabs keep their fragments in statics, which outlive a test's screens. */
    @Before
    public void freshTabs() throws Exception {
        // Covers the three tab fragment classes.
        for (Class<?> tab : new Class<?>[]{FragmentMain.class, FragmentFainanc.class, FragmentMine.class}) {
            for (Field f : tab.getDeclaredFields()) {
                // Only a static field whose type is the class itself is cleared, so other statics
                // keep their values.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == tab) {
                    // The field is made accessible first, since a non-public field would otherwise
                    // refuse the write; the null target is allowed because the field is static.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Test
    public void financeTabListsProductsTransfersAndPreSales() {
        MainActivity main = financeTab("13800000001");
        String shown = texts(main);
        assertTrue(shown, shown.contains("新手专享-30天") && shown.contains("稳盈宝-90天") && shown.contains("7.2"));
        // The ended product is still listed; the joined row reads name, rate, rate label, term,
        // minimum and status in that order.
        assertTrue(shown, shown.contains("稳盈宝-180天 | 7.8 | 预期年化利率(%) | 180天 | 1,000元 | 募集结束"));

        // The transfer list loads from the server, so the test waits for a known price before
        // checking a row name.
        tap(main, R.id.rbZhuanrang);
        waitForText(main, "30,100.00元");
        assertTrue(texts(main).contains("稳盈宝-180天(转让)"));

        tap(main, R.id.mMainPage);
        idle();
        tap(main, R.id.llPro);
        ProProductActivity preSale = follow(main, ProProductActivity.class);
        waitForText(preSale, "尊享盈-365天");
        // The pre-sale list holds only pre-sale products, so the on-sale 90-day product must not
        // appear.
        assertFalse(texts(preSale).contains("稳盈宝-90天"));
    }

    @Test
    public void productDetailShowsTheServersFigures() {
        ProductDetailActivity detail = detail(financeTab("13800000001"), "稳盈宝-90天");
        assertTrue(texts(detail).contains("7.2 | 起投金额 | 1,000 元 | 投资期限 | 90 天 | 已认购  | 1,200,000 元 | 剩余可投  | 3,800,000"));
        assertTrue(texts(detail).contains("按月付息，到期还本"));
        SeekBar progress = detail.findViewById(R.id.mUiSeeKBar);
        // The bar's maximum is the sum of the subscribed and remaining figures: 1,200,000 +
        // 3,800,000 = 5,000,000, with progress at the subscribed part.
        assertEquals(5000000, progress.getMax());
        assertEquals(1200000, progress.getProgress());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivHongbao).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivZhuanrang).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ivNewPerson).getVisibility());
        assertTrue(detail.findViewById(R.id.btnTouzi).isClickable());
    }

    @Test
    public void buyButtonFollowsTheProductsState() {
        MainActivity main = financeTab("13800000001");
        // a user who has bought before cannot buy the new-user product
        ProductDetailActivity detail = detail(main, "新手专享-30天");
        assertEquals("限购10,000", ((TextView) detail.findViewById(R.id.tvxiangou)).getText().toString());
        // assertButton also checks that the button cannot be clicked, so a blocked product shows
        // its reason as disabled button text.
        assertButton(detail, "抱歉，仅限新用户首次投资时购买");
        // once the user is one who has not bought, a return to the screen lets the product be bought
        UserInfoBean user = UserHelper.getUserInfo();
        // Setting buy to "0" and saving it through UserHelper is what the detail screen reads when
        // it refreshes.
        user.setBuy("0");
        UserHelper.setSaveUserInfo(user);
        // Pausing and resuming the same activity makes it reload on resume without opening a new
        // screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        waitForText(detail, "立即投资");
        assertTrue(detail.findViewById(R.id.btnTouzi).isClickable());
        // A product that is paying back and a pre-sale product both leave the button disabled,
        // each with its own text.
        assertButton(detail(main, "稳盈宝-180天"), "回款中");
        detail = detail(main, "尊享盈-365天");
        assertButton(detail, "即将开售");
        assertEquals("2", ((TextView) detail.findViewById(R.id.tvDay)).getText().toString());
    }

    @Test
    public void purchaseRecordsAndDescriptionWithItsDocuments() throws Exception {
        ProductDetailActivity detail = detail(financeTab("13800000001"), "稳盈宝-180天");
        click(detail, "认购规则");
        RenGouRdActivity records = follow(detail, RenGouRdActivity.class);
        waitForText(records, "138****0001");
        assertTrue(texts(records).contains("20,000元"));
        assertTrue(texts(records).contains("138****0002"));

        click(detail, "产品详情");
        ProductDesActivity des = follow(detail, ProductDesActivity.class);
        assertTrue(texts(des).contains("发行方 | 东金资产管理有限公司"));
        assertTrue(texts(des).contains("资金用途 | 小微企业经营贷款"));
        idle();
        click(des, "《风险揭示书》");
        PDFActivity pdf = follow(des, PDFActivity.class);
        waitForText(pdf, "风险揭示书");
        // the document is fetched into the cache (drawing its pages needs the device's PDF renderer)
        File[] saved = null;
        // Waits up to 50 idle passes for a .pdf file in the cache; if none appears, indexing saved
        // fails the test.
        for (int i = 0; i < 50 && (saved == null || saved.length == 0); i++) {
            idle();
            saved = pdf.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
        }
        // ISO-8859-1 maps each byte to one char, so the file's first four bytes can be compared
        // with the PDF header.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void buyingAProductWithACouponChangesBalanceAndCollectedAmount() {
        MainActivity main = financeTab("13800000001");
        ProductDetailActivity detail = detail(main, "稳盈宝-90天");
        tap(detail, R.id.btnTouzi);
        BuyProductActivity buy = follow(detail, BuyProductActivity.class);
        // The available balance is known to have loaded once it shows 40,053.42.
        waitForText(buy, "40,053.42");
        ((EditText) buy.findViewById(R.id.etMoney)).setText("10000");
        // 177.53 is 10,000 × 7.2% × 90 / 365, the expected return for the 90-day product.
        waitForText(buy, "177.53元");
        assertTrue(texts(buy).contains("可抵用200元"));
        // With the 200 coupon, 10,000 needs 9,800 to be paid.
        assertTrue(texts(buy).contains("9800元"));

        tap(buy, R.id.rlPackage);
        idle();
        ((RecyclerView) buy.findViewById(R.id.mYListView)).scrollToPosition(3);
        idle();
        click(buy, "+0.5%");
        tap(buy, R.id.tvOK);
        // The rate boost adds 10,000 × 0.5% × 90 / 365 ≈ 12.33, so 177.53 becomes 189.86.
        waitForText(buy, "189.86元");
        assertTrue(texts(buy).contains("可加息0.5%"));

        tap(buy, R.id.btnBuy);
        WebViewActivity page = await(buy, WebViewActivity.class);
        // The stub server confirms the payment page's URL with the pay password, and the test
        // expects its success reply.
        assertEquals("购买成功", StubServer.confirm(loadedUrl(page), "123456"));
        // Calls the bridge the way the page does after payment; with "1" the next screen is the
        // asset screen.
        bridge(page).fromJstoAndroid("1");
        follow(page, AssetActivity.class);

        detail = detail(main, "稳盈宝-90天");
        // The purchase of 10,000 moves both figures: subscribed 1,210,000 and remaining 3,790,000.
        assertTrue(texts(detail).contains("已认购  | 1,210,000 元 | 剩余可投  | 3,790,000"));
        tap(detail, R.id.btnTouzi);
        // The balance fell by the amount bought: 40,053.42 − 10,000 = 30,053.42.
        waitForText(follow(detail, BuyProductActivity.class), "30,053.42");
    }

    @Test
    public void buyingAProductChecksAmountAndBalance() {
        ProductDetailActivity detail = detail(financeTab("13800000001"), "稳盈宝-90天");
        tap(detail, R.id.btnTouzi);
        BuyProductActivity buy = follow(detail, BuyProductActivity.class);
        waitForText(buy, "40,053.42");
        tap(buy, R.id.btnBuy);
        assertEquals("请输入购买金额", ShadowToast.getTextOfLatestToast());

        EditText amount = buy.findViewById(R.id.etMoney);
        amount.setText("500");
        idle();
        tap(buy, R.id.btnBuy);
        // 500 is below the 1,000 minimum.
        expectToast("起投金额为1000元");
        amount.setText("1050");
        idle();
        tap(buy, R.id.btnBuy);
        // 1,050 is above the minimum but is not a multiple of 100.
        expectToast("购买金额需按100元递增");

        amount.setText("50000");
        // 50,000 less the 200 coupon is 49,800, which is more than 40,053.42.
        waitForText(buy, "49800元");
        tap(buy, R.id.btnBuy);
        assertEquals("您的余额不足，请充值", ShadowToast.getTextOfLatestToast());

        // The balance covers the sum less the coupon, not the whole sum paid without one.
        amount.setText("40100");
        // 40,100 less the coupon is 39,900, which the balance covers; only without the coupon does
        // the sum exceed it.
        waitForText(buy, "39900元");
        tap(buy, R.id.rlPackage);
        click(buy, "不使用优惠券");
        tap(buy, R.id.tvOK);
        waitForText(buy, "40,100元");
        // The toast is cleared so that the assertion can only pass on a toast raised by the next
        // tap, and not on the identical one from before.
        ShadowToast.reset();
        tap(buy, R.id.btnBuy);
        assertEquals("您的余额不足，请充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingATransferPaysTheSellerAndShowsInTheRecords() {
        MainActivity main = financeTab("13800000001");
        // The transfer is picked by its price, since the list rows are opened by clicking text.
        TranferDetailActivity detail = transfer(main, "10,020.00元");
        // The detail shows the price without thousands separators, which is why transfer waits on
        // the price with commas removed.
        assertTrue(texts(detail).contains("转让价格 | 10020.00元 | 剩余期限"));
        assertTrue(texts(detail).contains("按季付息，到期还本"));
        tap(detail, R.id.btnBuy);
        TranferBuyActivity buy = follow(detail, TranferBuyActivity.class);
        waitForText(buy, "40,053.42元");
        // The agreement checkbox has to be ticked before buying; the test below shows the toast
        // raised without it.
        tap(buy, R.id.cbXieyi);
        tap(buy, R.id.btnBuy);
        WebViewActivity page = await(buy, WebViewActivity.class);
        assertEquals("购买成功", StubServer.confirm(loadedUrl(page), "123456"));
        bridge(page).fromJstoAndroid("1");
        follow(page, AssetActivity.class);

        detail = transfer(main, "10,020.00元");
        // Once sold, the transfer's button reads as transferred.
        assertEquals("已转让", ((TextView) detail.findViewById(R.id.btnBuy)).getText().toString());
        click(detail, "转让记录");
        TransferRecordActivity records = follow(detail, TransferRecordActivity.class);
        waitForText(records, "138****0002");
        assertTrue(texts(records).contains("10,020.00"));

        // the buyer's balance went down: the other transfer is now more than it
        detail = transfer(main, "30,100.00元");
        tap(detail, R.id.btnBuy);
        buy = follow(detail, TranferBuyActivity.class);
        // The buyer paid the transfer price: 40,053.42 − 10,020.00 = 30,033.42.
        waitForText(buy, "30,033.42元");
        tap(buy, R.id.cbXieyi);
        tap(buy, R.id.btnBuy);
        // 30,100.00 is more than 30,033.42, so buying the second transfer is refused.
        assertEquals("账户余额不足，请充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingATransferNeedsTheAgreementAndAnotherSeller() {
        // Logs in with the second account, which the final toast shows to be this transfer's
        // seller.
        TranferDetailActivity detail = transfer(financeTab("13800000002"), "10,020.00元");
        tap(detail, R.id.btnBuy);
        TranferBuyActivity buy = follow(detail, TranferBuyActivity.class);
        waitForText(buy, "可用余额");
        // An extra idle lets the screen finish loading before the first tap.
        idle();
        tap(buy, R.id.btnBuy);
        // The agreement is checked before the seller, so an unticked box gives its own toast
        // first.
        assertEquals("请勾选购买协议", ShadowToast.getTextOfLatestToast());
        tap(buy, R.id.cbXieyi);
        tap(buy, R.id.btnBuy);
        expectToast("不能购买自己转让的产品");
    }

    @Test
    public void agreementAndIntroPagesOpenInTheWebView() {
        TranferDetailActivity detail = transfer(financeTab("13800000001"), "10,020.00元");
        click(detail, "转让协议");
        assertEquals("https://callback.finapp.example/page/viewContractTemplate?productId=103",
                loadedUrl(follow(detail, WebViewActivity.class)));
        click(detail, "什么是转让产品?");
        assertEquals("https://api.finapp.example/app/help-center/transfer.html", loadedUrl(follow(detail, WebViewActivity.class)));
        tap(detail, R.id.btnBuy);
        TranferBuyActivity buy = follow(detail, TranferBuyActivity.class);
        buy.findViewById(R.id.tvzhaiquanxieyi).performClick();
        WebViewActivity page = follow(buy, WebViewActivity.class);
        assertEquals("https://api.finapp.example/app/transferDeal.html", loadedUrl(page));
        // The back arrow in the page's toolbar closes the web page.
        page.findViewById(R.id.mDtoolsBar).findViewById(R.id.img_left).performClick();
        assertTrue(page.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the login screen the 理财 tab opens, then opens the tab. */
    private MainActivity financeTab(String phone) {
        // Tapping the tab while logged out leads to the login screen instead of the tab.
        MainActivity start = launch(MainActivity.class);
        tap(start, R.id.mDoingMoney);
        idle();
        LoginActivity login = follow(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPwd)).setText("abc12345");
        tap(login, R.id.btnLogin);
        // After login the main screen is started again once the server replies, so the test waits
        // for it before tapping the tab a second time.
        MainActivity main = await(login, MainActivity.class);
        tap(main, R.id.mDoingMoney);
        // The tab is ready when the 90-day product's name has loaded.
        waitForText(main, "稳盈宝-90天");
        return main;
    }

    private static ProductDetailActivity detail(MainActivity main, String product) {
        click(main, product);
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        // "还款方式" is a label on the detail screen, and the extra idle lets the rest of the detail
        // finish loading.
        waitForText(detail, "还款方式");
        idle();
        return detail;
    }

    private static TranferDetailActivity transfer(MainActivity main, String price) {
        tap(main, R.id.rbZhuanrang);
        waitForText(main, price);
        click(main, price);
        TranferDetailActivity detail = follow(main, TranferDetailActivity.class);
        // The detail writes the price without the thousands separators used in the list.
        waitForText(detail, price.replace(",", ""));
        return detail;
    }

    /** A user's tap: only on a view that is shown and takes taps. */
    private static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        // A hidden, disabled or unclickable view fails the test instead of running its listener,
        // which a user could never do.
        assertTrue(v.isShown() && v.isClickable() && v.isEnabled());
        v.performClick();
        idle();
    }

    private static void assertButton(Activity detail, String text) {
        TextView button = detail.findViewById(R.id.btnTouzi);
        assertEquals(text, button.getText().toString());
        // A disabled state means the button shows its text but takes no taps.
        assertFalse(button.isClickable());
    }

    private static WebView webView(WebViewActivity page) {
        return ((BrowserLayout) page.findViewById(R.id.mBrowserLayout)).getWebView();
    }

    private static String loadedUrl(WebViewActivity page) {
        // Returns the URL of the WebView's last load call, not the URL of the page on screen.
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** The page's "android" bridge, as its buttons call it. */
    private static WebAppInterface bridge(WebViewActivity page) {
        // The bridge object is the one the page registered under "local_obj".
        return (WebAppInterface) shadowOf(webView(page)).getJavascriptInterface("local_obj");
    }

    /** Waits for the reply that starts the screen, then starts it as the host does. */
    private static <T extends Activity> T await(Activity from, Class<T> screen) {
        // Polls up to 100 idle passes for the started screen to be the expected one; peeking
        // leaves the intent queued.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) break;
            idle();
        }
        // If no match came within 100 passes, the screen is still followed, and follow decides the
        // outcome.
        return follow(from, screen);
    }

}
