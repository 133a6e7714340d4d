package com.tellelor.xiucai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelor.xiucai.interfaces.WebAppInterface;
import com.tellelor.xiucai.utils.DialogKnow;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.view.BrowserLayout;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.my.AssetActivity;
import com.tellelor.xiucai.view.acty.my.AssetDtlActivity;
import com.tellelor.xiucai.view.acty.my.BankAcntActivity;
import com.tellelor.xiucai.view.acty.my.BuyDtlActivity;
import com.tellelor.xiucai.view.acty.my.DealRcdActivity;
import com.tellelor.xiucai.view.acty.my.MyInfoActivity;
import com.tellelor.xiucai.view.acty.my.PayByMonActivity;
import com.tellelor.xiucai.view.acty.my.RcgDtlActivity;
import com.tellelor.xiucai.view.acty.my.RechargeActivity;
import com.tellelor.xiucai.view.acty.my.WithdrawActivity;
import com.tellelor.xiucai.view.acty.my.transfer.ApplyResultActivity;
import com.tellelor.xiucai.view.acty.my.transfer.ApplyTransferActivity;
import com.tellelor.xiucai.view.acty.my.transfer.ConfirmActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.PDFActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account, newer version: assets, transfers, recharge, withdraw, bank account, deal records. */
public class MoneyTest extends AppTest {

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void freshSingletons() {
        // The tab fragment and the confirm dialog are kept in statics by the app; a new test's
        // screens must not reuse the previous test's.
        FragmentMine.instance = null;
        DialogKnow.getIntance = null;
        controllers.clear();
        // The main screen asks for storage on start; a user who allowed it once is not asked again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void myAssetsShowsEachStateAndTheRepaymentPlan() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.flAsset).performClick();
        AssetActivity assets = follow(main, AssetActivity.class);
        waitForText(assets, "暂无产品");
        assertEquals("40,053.42", text(assets, R.id.tvBlc));
        assets.findViewById(R.id.ivShow).performClick();
        assertEquals("***", text(assets, R.id.tvBlc));

        assets.findViewById(R.id.llJixi).performClick();
        waitForText(assets, "稳盈宝-180天");
        assertTrue(texts(assets).contains("计息中"));
        assets.findViewById(R.id.llDuifu).performClick();
        waitForText(assets, "月月盈-30天");
        assertTrue(texts(assets).contains("已完结"));

        assets.findViewById(R.id.llJixi).performClick();
        waitForText(assets, "稳盈宝-180天");
        click(assets, "稳盈宝-180天");
        AssetDtlActivity detail = follow(assets, AssetDtlActivity.class);
        waitForText(detail, "计息中");
        assertTrue(texts(detail).contains("20,000.00元"));

        detail.findViewById(R.id.tvpaytype).performClick();
        PayByMonActivity plan = follow(detail, PayByMonActivity.class);
        waitForText(plan, "按季付息");
        waitForText(plan, "+384.66元");

        click(detail, "《认购协议》");
        assertEquals("认购协议", follow(detail, PDFActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void applyToTransferAnAsset() {
        AssetDtlActivity detail = openHeldAsset("13800000001", "计息中");
        click(detail, "申请转让");
        ApplyTransferActivity apply = follow(detail, ApplyTransferActivity.class);
        waitForText(apply, "稳盈宝-180天");
        waitForText(apply, "18,000.00~");

        type(apply, R.id.etTransferPrice, "20000");
        waitForText(apply, "19,940.00元");
        assertTrue(texts(apply).contains("60.00元"));
        apply.findViewById(R.id.tvFinish).performClick();
        clickInDialog("确定");
        apply.findViewById(R.id.btnApply).performClick();
        ConfirmActivity confirm = await(apply, ConfirmActivity.class);
        assertTrue(texts(confirm).contains("20,000.00元"));
        assertTrue(texts(confirm).contains("19,940.00元"));

        confirm.findViewById(R.id.btnConfirm).performClick();
        ApplyResultActivity result = await(confirm, ApplyResultActivity.class);
        assertTrue(texts(result).contains("转让申请提交成功"));
        result.findViewById(R.id.btnOK).performClick();
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(AssetDtlActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        backTo(detail);
        waitForText(detail, "转让中");
        assertTrue(texts(detail).contains("撤销转让"));
    }

    @Test
    public void transferApplicationErrors() {
        AssetDtlActivity detail = openHeldAsset("13800000001", "计息中");
        click(detail, "申请转让");
        ApplyTransferActivity apply = follow(detail, ApplyTransferActivity.class);
        waitForText(apply, "18,000.00~");

        apply.findViewById(R.id.btnApply).performClick();
        assertEquals("请输入转让价格", lastToast());
        type(apply, R.id.etTransferPrice, "100");
        apply.findViewById(R.id.btnApply).performClick();
        assertEquals("请选择上架结束日期", lastToast());

        apply.findViewById(R.id.tvFinish).performClick();
        clickInDialog("确定");
        apply.findViewById(R.id.btnApply).performClick();
        waitForToast("转让价格需在18000.00~");
        assertNull(shadowOf(apply).peekNextStartedActivity());
    }

    @Test
    public void cancelATransferOnSale() {
        AssetDtlActivity detail = openHeldAsset("13800000002", "转让中");
        waitForText(detail, "撤销转让");
        click(detail, "撤销转让");
        clickInDialog("取消");
        assertTrue(texts(detail).contains("转让中"));
        click(detail, "撤销转让");
        clickInDialog("确定");
        waitForToast("撤销成功");
        waitForText(detail, "计息中");
        assertTrue(texts(detail).contains("申请转让"));
    }

    @Test
    public void rechargeRaisesTheBalanceOnTheMineTab() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.tvRecharge).performClick();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        waitForText(recharge, "单笔限额5万,单日限额20万");
        type(recharge, R.id.etamont, "1000.456");
        recharge.findViewById(R.id.btrecharge).performClick();
        WebViewActivity bank = await(recharge, WebViewActivity.class);

        finishOnBankPage(bank, "auth", "充值成功", "3");
        assertTrue(recharge.isFinishing());
        backTo(main);
        waitForText(main, "41,053.87");
    }

    @Test
    public void rechargeAmountRules() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.tvRecharge).performClick();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        waitForText(recharge, "单笔限额5万,单日限额20万");

        recharge.findViewById(R.id.btrecharge).performClick();
        assertEquals("请输入金额", lastToast());
        type(recharge, R.id.etamont, "0");
        recharge.findViewById(R.id.btrecharge).performClick();
        assertEquals("请输入金额", lastToast());
        type(recharge, R.id.etamont, "50000.01");
        recharge.findViewById(R.id.btrecharge).performClick();
        assertEquals("输入金额超过单笔限额", lastToast());
        idle();
        assertNull(shadowOf(recharge).peekNextStartedActivity());
    }

    @Test
    public void withdrawShowsTheFeeAndLowersTheBalance() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.tvWithdraw).performClick();
        WithdrawActivity withdraw = follow(main, WithdrawActivity.class);
        assertTrue(texts(withdraw).contains("40,053.42"));
        type(withdraw, R.id.etamont, "5000");
        waitForText(withdraw, "4995.00元");
        assertEquals("5.00元", text(withdraw, R.id.tvServicCharge));
        withdraw.findViewById(R.id.btcase).performClick();
        WebViewActivity bank = await(withdraw, WebViewActivity.class);

        finishOnBankPage(bank, "auth", "提现成功", "4");
        assertTrue(withdraw.isFinishing());
        Intent back = shadowOf(bank).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        backTo(main);
        waitForText(main, "35,053.42");

        // The withdrawal is the newest deal record; its detail shows amount and fee.
        main.findViewById(R.id.flDeal).performClick();
        DealRcdActivity deals = follow(main, DealRcdActivity.class);
        waitForText(deals, "-5,000.00元");
        click(deals, "-5,000.00元");
        RcgDtlActivity detail = follow(deals, RcgDtlActivity.class);
        waitForText(detail, "5000.00元");
        assertEquals("提现成功", text(detail, R.id.tvName));
        assertEquals("5.00元", text(detail, R.id.tvRcgWay));
    }

    @Test
    public void withdrawAmountRules() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.tvWithdraw).performClick();
        WithdrawActivity withdraw = follow(main, WithdrawActivity.class);

        withdraw.findViewById(R.id.btcase).performClick();
        assertEquals("请输入金额", lastToast());
        type(withdraw, R.id.etamont, "50000");
        assertEquals("提现金额不足", lastToast());
        assertEquals("40053.42", ((EditText) withdraw.findViewById(R.id.etamont)).getText().toString());
        type(withdraw, R.id.etamont, "1");
        waitForText(withdraw, "-1.00元");
        withdraw.findViewById(R.id.btcase).performClick();
        waitForToast("提现金额需大于手续费");
    }

    @Test
    public void bankAccountShowsTheSubAccountAndUnbindsTheCard() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.tvAcnt).performClick();
        MyInfoActivity info = follow(main, MyInfoActivity.class);
        info.findViewById(R.id.flBankAcnt).performClick();
        BankAcntActivity account = await(info, BankAcntActivity.class);
        waitForText(account, "****  ****  ****  3445");
        assertTrue(texts(account).contains("中国工商银行"));
        String acctNo = ((TextView) account.findViewById(R.id.tvBankNum)).getText().toString();
        assertTrue(acctNo, acctNo.matches("6236( \\d{4}){3} \\d{3}"));
        account.findViewById(R.id.tvCopy).performClick();
        assertEquals("复制成功！", lastToast());
        ClipboardManager clip = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(acctNo.replace(" ", ""), clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(account, "解绑银行卡");
        WebViewActivity bank = await(account, WebViewActivity.class);
        finishOnBankPage(bank, "unbankCard", "解绑成功", "6");
        backTo(account);
        waitForText(account, "+ 添加银行卡");
        assertFalse(texts(account).contains("3445"));
        assertFalse(texts(account).contains("解绑银行卡"));
        click(account, "+ 添加银行卡");
        WebViewActivity bind = follow(account, WebViewActivity.class);
        assertEquals("bindCard", bind.getIntent().getStringExtra("state"));
        assertTrue(bind.getIntent().getStringExtra("url").startsWith(Urls.bindCard + "XC"));
    }

    @Test
    public void dealRecordsFilterAndOpenTheirDetails() {
        MainActivity main = loginAndOpenMine("13800000001");
        main.findViewById(R.id.flDeal).performClick();
        DealRcdActivity deals = follow(main, DealRcdActivity.class);
        waitForText(deals, "购买-稳盈宝-180天");
        assertTrue(texts(deals).contains("回款-月月盈-30天"));
        assertTrue(texts(deals).contains("+60,000.00元"));

        pickFilter(deals, 1);
        waitUntilGone(deals, "购买-稳盈宝-180天");
        click(deals, "+60,000.00元");
        RcgDtlActivity recharge = follow(deals, RcgDtlActivity.class);
        waitForText(recharge, "60000.00元");
        assertTrue(texts(recharge).contains("快捷支付"));
        assertTrue(texts(recharge).contains("中国工商银行(3445)"));

        pickFilter(deals, 3);
        waitUntilGone(deals, "+60,000.00元");
        waitForText(deals, "购买-稳盈宝-180天");
        click(deals, "购买-稳盈宝-180天");
        BuyDtlActivity buy = follow(deals, BuyDtlActivity.class);
        waitForText(buy, "稳盈宝-180天");
        assertTrue(texts(buy).contains("20,000.00元"));
        assertTrue(texts(buy).contains("按季付息，到期还本"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as a seed user through the login screen and opens the 我的 tab. */
    private MainActivity loginAndOpenMine(String phone) {
        MainActivity start = launch(MainActivity.class);
        start.findViewById(R.id.mMine).performClick();
        LoginActivity login = follow(start, LoginActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, "abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        MainActivity main = await(login, MainActivity.class);
        main.findViewById(R.id.mMine).performClick();
        idle();
        // The account line shows once the user's info has loaded.
        for (int i = 0; i < 100 && !text(main, R.id.tvAcnt).startsWith("138"); i++) {
            idle();
        }
        assertTrue(text(main, R.id.tvAcnt).startsWith("138"));
        return main;
    }

    /** 我的资产 -> 计息中 tab -> the first 稳盈宝-180天 row, whose detail shows the state. */
    private AssetDtlActivity openHeldAsset(String phone, String state) {
        MainActivity main = loginAndOpenMine(phone);
        main.findViewById(R.id.flAsset).performClick();
        AssetActivity assets = follow(main, AssetActivity.class);
        assets.findViewById(R.id.llJixi).performClick();
        waitForText(assets, "稳盈宝-180天");
        click(assets, "稳盈宝-180天");
        AssetDtlActivity detail = await(assets, AssetDtlActivity.class);
        waitForText(detail, state);
        return detail;
    }

    /** The bank's page: the user enters the trade password, then taps 完成 (the page's JS code). */
    private static void finishOnBankPage(WebViewActivity bank, String state, String result, String jsCode) {
        assertEquals(state, bank.getIntent().getStringExtra("state"));
        assertEquals(result, StubServer.confirm(bank.getIntent().getStringExtra("url"), "123456"));
        BrowserLayout browser = (BrowserLayout) bank.findViewById(R.id.mBrowserLayout);
        ((WebAppInterface) shadowOf(browser.getWebView()).getJavascriptInterface("local_obj")).fromJstoAndroid(jsCode);
        idle();
        assertTrue(bank.isFinishing());
    }

    /** Opens the deal type popup from the toolbar and picks a type (0 全部 .. 4 收益). */
    private static void pickFilter(DealRcdActivity deals, int position) {
        ((DtoolsBar) deals.findViewById(R.id.mDtoolsBar)).getrightContent().performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridPopTrans);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idle();
    }

    /** The screen that was left comes to the front again (back, or a CLEAR_TOP start of it). */
    private void backTo(Activity screen) {
        controllers.get(screen).pause().resume();
        idle();
    }

    /** Waits for the screen {@code from} starts after a server reply, then starts it. */
    private <T extends Activity> T await(Activity from, Class<T> expected) {
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    private static void waitUntilGone(Activity activity, String text) {
        for (int i = 0; i < 100 && texts(activity).contains(text); i++) {
            idle();
        }
        assertFalse(texts(activity).contains(text));
    }

    private static void waitForToast(String start) {
        for (int i = 0; i < 100 && (lastToast() == null || !lastToast().startsWith(start)); i++) {
            idle();
        }
        assertTrue("toast " + lastToast(), lastToast() != null && lastToast().startsWith(start));
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks the row (or view) that shows the text: the nearest clickable view around it. */
    private static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("\"" + text + "\" not shown; screen shows: " + texts(activity));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
