/*
 * Drives the newer account screens through Robolectric against the server that AppTest wires up:
 * held assets and their transfer, recharge, withdrawal, the bound bank card and the deal records.
 * Each test logs in with helpers inherited from AppTest, taps views by id or visible text, follows
 * each started activity with go and checks the texts shown. Steps that leave the app (the bank's
 * web page) are finished by confirming its URL on the server and then calling the page's JS
 * bridge, as finishOnBankPage does. Balances carry over inside one test only, so each amount
 * asserted follows from the starting balance of 40,053.42.
 */
package com.tellelor.xiucai;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.tellelor.xiucai.utils.Urls;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account, newer version: assets, transfers, recharge, withdraw, bank account, deal records. */
public class MoneyTest extends AppTest {

    /**
     * Walks 我的资产: the balance and its mask toggle, both state tabs, one held product's detail, its
     * repayment plan and the agreement PDF.
     */
    @Test
    public void myAssetsShowsEachStateAndTheRepaymentPlan() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flAsset);
        AssetActivity assets = go(main, AssetActivity.class);
        // The list opens on a tab with no products, so 暂无产品 shows before any tab is picked.
        waitForText(assets, "暂无产品");
        assertEquals("40,053.42", text(assets, R.id.tvBlc));
        // ivShow toggles the balance between the amount and a mask of three stars.
        click(assets, R.id.ivShow);
        assertEquals("***", text(assets, R.id.tvBlc));

        click(assets, R.id.llJixi);
        waitForText(assets, "稳盈宝-180天");
        assertTrue(texts(assets).contains("计息中"));
        click(assets, R.id.llDuifu);
        waitForText(assets, "月月盈-30天");
        assertTrue(texts(assets).contains("已完结"));

        // The detail is opened from the 计息中 tab, so the tab is picked again after the 兑付 tab
        // check.
        click(assets, R.id.llJixi);
        waitForText(assets, "稳盈宝-180天");
        click(assets, "稳盈宝-180天");
        AssetDtlActivity detail = go(assets, AssetDtlActivity.class);
        waitForText(detail, "计息中");
        assertTrue(texts(detail).contains("20,000.00元"));

        // tvpaytype opens the plan from the detail, and the test goes back to that same detail
        // afterwards for the agreement link.
        click(detail, R.id.tvpaytype);
        PayByMonActivity plan = go(detail, PayByMonActivity.class);
        waitForText(plan, "按季付息");
        waitForText(plan, "+384.66元");

        click(detail, "《认购协议》");
        // The PDF screen gets the agreement's title as its "name" extra, without the book-title
        // brackets shown in the link text.
        assertEquals("认购协议", go(detail, PDFActivity.class).getIntent().getStringExtra("name"));
    }

    /**
     * Lists a held 稳盈宝-180天 for transfer at 20,000 and checks every step up to the result page and
     * the detail's new 转让中 state.
     */
    @Test
    public void applyToTransferAnAsset() {
        AssetDtlActivity detail = openHeldAsset(PHONE, "计息中");
        click(detail, "申请转让");
        ApplyTransferActivity apply = go(detail, ApplyTransferActivity.class);
        waitForText(apply, "稳盈宝-180天");
        // The apply screen shows the allowed price range, whose lower end is 18,000.00.
        waitForText(apply, "18,000.00~");

        // Typing a price recomputes the fee and the net amount: 20,000 less a 60.00 fee gives
        // 19,940.00元.
        fill(apply, R.id.etTransferPrice, "20000");
        waitForText(apply, "19,940.00元");
        assertTrue(texts(apply).contains("60.00元"));
        // tvFinish opens a date dialog, and its 确定 button sets the end date that btnApply
        // requires.
        click(apply, R.id.tvFinish);
        clickInDialog("确定");
        click(apply, R.id.btnApply);
        ConfirmActivity confirm = go(apply, ConfirmActivity.class);
        assertTrue(texts(confirm).contains("20,000.00元"));
        assertTrue(texts(confirm).contains("19,940.00元"));

        click(confirm, R.id.btnConfirm);
        ApplyResultActivity result = go(confirm, ApplyResultActivity.class);
        assertTrue(texts(result).contains("转让申请提交成功"));
        // btnOK goes back to the asset detail with FLAG_ACTIVITY_CLEAR_TOP, so the existing detail
        // screen is reused instead of a new one being opened.
        click(result, R.id.btnOK);
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(AssetDtlActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Returning to the detail reloads it, and the asset then shows 转让中 with 撤销转让 in place of
        // 申请转让.
        back(detail);
        waitForText(detail, "转让中");
        assertTrue(texts(detail).contains("撤销转让"));
    }

    /**
     * Checks the order of the apply screen's checks: price first, then end date, then the price
     * range.
     */
    @Test
    public void transferApplicationErrors() {
        AssetDtlActivity detail = openHeldAsset(PHONE, "计息中");
        click(detail, "申请转让");
        ApplyTransferActivity apply = go(detail, ApplyTransferActivity.class);
        waitForText(apply, "18,000.00~");

        // With the price empty, btnApply only shows a toast; submit is expected to wait for that
        // toast text.
        submit(apply, R.id.btnApply, "请输入转让价格");
        fill(apply, R.id.etTransferPrice, "100");
        // A price of 100 is not range-checked while the end date is still missing.
        submit(apply, R.id.btnApply, "请选择上架结束日期");

        click(apply, R.id.tvFinish);
        clickInDialog("确定");
        click(apply, R.id.btnApply);
        // 100 is below the 18,000 lower bound, so the toast names the range and no screen is
        // started.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("转让价格需在18000.00~"));
        assertNull(shadowOf(apply).peekNextStartedActivity());
    }

    /**
     * The second account holds an asset already on sale; cancelling its listing returns the asset
     * to 计息中.
     */
    @Test
    public void cancelATransferOnSale() {
        AssetDtlActivity detail = openHeldAsset("13800000002", "转让中");
        waitForText(detail, "撤销转让");
        click(detail, "撤销转让");
        // Choosing 取消 in the confirm dialog leaves the listing untouched.
        clickInDialog("取消");
        assertTrue(texts(detail).contains("转让中"));
        click(detail, "撤销转让");
        clickInDialog("确定");
        expectToast("撤销成功");
        waitForText(detail, "计息中");
        assertTrue(texts(detail).contains("申请转让"));
    }

    /**
     * The second account's two listings show in the main screen's transfer tab until both are
     * cancelled from 我的资产.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp") // both held listings in sight
    public void theTransferTabEmptiesOnceItsLastListingIsCancelled() {
        MainActivity main = loggedIn("13800000002");
        click(main, R.id.mDoingMoney);
        click(main, R.id.rbZhuanrang);
        // 30,100.00元 is the listing amount the transfer tab shows before any cancellation.
        waitForText(main, "30,100.00元");
        openMine(main, "13800000002");
        click(main, R.id.flAsset);
        AssetActivity assets = go(main, AssetActivity.class);
        click(assets, R.id.llJixi);
        // Two passes, one for each listing; each cancelled row stops showing 转让中, so the next pass
        // taps the remaining one.
        for (int listing = 0; listing < 2; listing++) {
            waitForText(assets, "转让中");
            click(assets, "转让中");
            AssetDtlActivity detail = go(assets, AssetDtlActivity.class);
            waitForText(detail, "撤销转让");
            click(detail, "撤销转让");
            clickInDialog("确定");
            expectToast("撤销成功");
            // The detail is finished and the list resumed so that the list reloads before the next
            // pass looks for 转让中.
            detail.finish();
            back(assets);
        }
        assets.finish();
        back(main);
        click(main, R.id.mDoingMoney);
        // With both listings cancelled, the transfer tab shows 暂无数据 in place of the 30,100.00元
        // listing.
        waitForText(main, "暂无数据");
        assertFalse(texts(main).contains("30,100.00元"));
    }

    /**
     * Recharges 1000.456 and expects the 我的 tab balance to rise from 40,053.42 to 41,053.87.
     */
    @Test
    public void rechargeRaisesTheBalanceOnTheMineTab() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvRecharge);
        RechargeActivity recharge = go(main, RechargeActivity.class);
        waitForText(recharge, "单笔限额5万,单日限额20万");
        // Only two decimals count: 40,053.42 + 1,000.45 = 41,053.87, while rounding up to 1,000.46
        // would give 41,053.88.
        fill(recharge, R.id.etamont, "1000.456");
        click(recharge, R.id.btrecharge);
        WebViewActivity bank = go(recharge, WebViewActivity.class);

        // Confirming the bank page with the state "auth" must reply 充值成功; the page then sends code
        // "3" through the bridge.
        finishOnBankPage(bank, "auth", "充值成功", "3");
        // After the bank page closes, the recharge screen is finishing as well, so going back
        // lands on the main screen.
        assertTrue(recharge.isFinishing());
        back(main);
        waitForText(main, "41,053.87");
    }

    /**
     * Checks the recharge amount against an empty field, zero, a lone dot and the single-payment
     * limit; none of them starts the bank page.
     */
    @Test
    public void rechargeAmountRules() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvRecharge);
        RechargeActivity recharge = go(main, RechargeActivity.class);
        waitForText(recharge, "单笔限额5万,单日限额20万");

        submit(recharge, R.id.btrecharge, "请输入金额");
        // Zero and a lone dot get the same 请输入金额 toast as an empty field.
        fill(recharge, R.id.etamont, "0");
        submit(recharge, R.id.btrecharge, "请输入金额");
        fill(recharge, R.id.etamont, ".");
        submit(recharge, R.id.btrecharge, "请输入金额");
        // 50000.01 is one cent over the 5万 single-payment limit named on the screen.
        fill(recharge, R.id.etamont, "50000.01");
        submit(recharge, R.id.btrecharge, "输入金额超过单笔限额");
        assertNull(shadowOf(recharge).peekNextStartedActivity());
    }

    /**
     * Withdraws 5000, checks the fee shown before submitting, the lower balance afterwards and the
     * new deal record.
     */
    @Test
    public void withdrawShowsTheFeeAndLowersTheBalance() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvWithdraw);
        WithdrawActivity withdraw = go(main, WithdrawActivity.class);
        assertTrue(texts(withdraw).contains("40,053.42"));
        // The screen takes a 5.00 fee out of the amount: 5000 − 5.00 gives 4995.00元.
        fill(withdraw, R.id.etamont, "5000");
        waitForText(withdraw, "4995.00元");
        assertEquals("5.00元", text(withdraw, R.id.tvServicCharge));
        click(withdraw, R.id.btcase);
        WebViewActivity bank = go(withdraw, WebViewActivity.class);

        // The bank page for a withdrawal also uses state "auth", but it must reply 提现成功 and sends
        // code "4".
        finishOnBankPage(bank, "auth", "提现成功", "4");
        assertTrue(withdraw.isFinishing());
        // After a withdrawal the bank page starts the main screen with FLAG_ACTIVITY_CLEAR_TOP.
        Intent back = shadowOf(bank).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        back(main);
        // The balance drops by the full 5000 (40,053.42 − 5,000 = 35,053.42); the fee is taken
        // from that amount, not on top of it.
        waitForText(main, "35,053.42");

        // The withdrawal is the newest deal record; its detail shows amount and fee.
        click(main, R.id.flDeal);
        DealRcdActivity deals = go(main, DealRcdActivity.class);
        waitForText(deals, "-5,000.00元");
        click(deals, "-5,000.00元");
        RcgDtlActivity detail = go(deals, RcgDtlActivity.class);
        // The detail shows the amount without a thousands separator, while the list shows
        // -5,000.00元.
        waitForText(detail, "5000.00元");
        assertEquals("提现成功", text(detail, R.id.tvName));
        assertEquals("5.00元", text(detail, R.id.tvRcgWay));
    }

    /**
     * Checks the withdrawal amount against an empty field, a lone dot, more than the balance, and
     * an amount below the fee.
     */
    @Test
    public void withdrawAmountRules() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvWithdraw);
        WithdrawActivity withdraw = go(main, WithdrawActivity.class);

        submit(withdraw, R.id.btcase, "请输入金额");
        fill(withdraw, R.id.etamont, ".");
        submit(withdraw, R.id.btcase, "请输入金额");
        fill(withdraw, R.id.etamont, "50000");
        // An amount over the balance raises a toast, and the field is set back to the whole
        // balance of 40053.42.
        expectToast("提现金额不足");
        assertEquals("40053.42", text(withdraw, R.id.etamont));
        fill(withdraw, R.id.etamont, "1");
        // At an amount of 1 the computed result goes negative, so the screen shows -1.00元.
        waitForText(withdraw, "-1.00元");
        submit(withdraw, R.id.btcase, "提现金额需大于手续费");
    }

    /**
     * Checks the masked card, the copyable sub-account number, unbinding through the bank page and
     * the add-card link that appears afterwards.
     */
    @Test
    public void bankAccountShowsTheSubAccountAndUnbindsTheCard() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvAcnt);
        MyInfoActivity info = go(main, MyInfoActivity.class);
        click(info, R.id.flBankAcnt);
        BankAcntActivity account = go(info, BankAcntActivity.class);
        waitForText(account, "****  ****  ****  3445");
        assertTrue(texts(account).contains("中国工商银行"));
        String acctNo = text(account, R.id.tvBankNum);
        // The sub-account number is shown as 6236 followed by three groups of four digits and one
        // of three, separated by spaces.
        assertTrue(acctNo, acctNo.matches("6236( \\d{4}){3} \\d{3}"));
        submit(account, R.id.tvCopy, "复制成功！");
        ClipboardManager clip = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the number on the clipboard without its spaces.
        assertEquals(acctNo.replace(" ", ""), clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(account, "解绑银行卡");
        WebViewActivity bank = go(account, WebViewActivity.class);
        // Unbinding uses the bank page with state "unbankCard", reply 解绑成功 and code "6".
        finishOnBankPage(bank, "unbankCard", "解绑成功", "6");
        back(account);
        waitForText(account, "+ 添加银行卡");
        assertFalse(texts(account).contains("3445"));
        assertFalse(texts(account).contains("解绑银行卡"));
        click(account, "+ 添加银行卡");
        WebViewActivity bind = go(account, WebViewActivity.class);
        assertEquals("bindCard", bind.getIntent().getStringExtra("state"));
        // The add-card page is a web page started with state "bindCard", and its URL is
        // Urls.bindCard followed by "XC".
        assertTrue(bind.getIntent().getStringExtra("url").startsWith(Urls.bindCard + "XC"));
    }

    /**
     * Opens deal records with no filter, then narrows to single types with two filter choices and
     * opens a recharge detail and a purchase detail.
     */
    @Test
    public void dealRecordsFilterAndOpenTheirDetails() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flDeal);
        DealRcdActivity deals = go(main, DealRcdActivity.class);
        waitForText(deals, "购买-稳盈宝-180天");
        assertTrue(texts(deals).contains("回款-月月盈-30天"));
        assertTrue(texts(deals).contains("+60,000.00元"));

        // Filter 1 hides the purchase row but keeps the +60,000.00元 recharge row.
        pickFilter(deals, 1);
        waitUntil(() -> !texts(deals).contains("购买-稳盈宝-180天"));
        click(deals, "+60,000.00元");
        RcgDtlActivity recharge = go(deals, RcgDtlActivity.class);
        waitForText(recharge, "60000.00元");
        assertTrue(texts(recharge).contains("快捷支付"));
        assertTrue(texts(recharge).contains("中国工商银行(3445)"));

        // Filter 3 keeps purchases and hides the recharge row, so the purchase row is looked for
        // only after the recharge row is gone.
        pickFilter(deals, 3);
        waitUntil(() -> !texts(deals).contains("+60,000.00元"));
        waitForText(deals, "购买-稳盈宝-180天");
        click(deals, "购买-稳盈宝-180天");
        BuyDtlActivity buy = go(deals, BuyDtlActivity.class);
        waitForText(buy, "稳盈宝-180天");
        assertTrue(texts(buy).contains("20,000.00元"));
        assertTrue(texts(buy).contains("按季付息，到期还本"));
    }

    // ------------------------------------------------------------------ helpers

    /** 我的资产 -> 计息中 tab -> the first 稳盈宝-180天 row, whose detail shows the state. */
    private AssetDtlActivity openHeldAsset(String phone, String state) {
        // Each call logs in afresh, so the asset row shown depends on the account passed in, and
        // the detail's state is waited for before returning.
        MainActivity main = loginAndOpenMine(phone);
        click(main, R.id.flAsset);
        AssetActivity assets = go(main, AssetActivity.class);
        click(assets, R.id.llJixi);
        waitForText(assets, "稳盈宝-180天");
        click(assets, "稳盈宝-180天");
        AssetDtlActivity detail = go(assets, AssetDtlActivity.class);
        waitForText(detail, state);
        return detail;
    }

    /** The bank's page: the user enters the trade password, then taps 完成 (the page's JS code). */
    private static void finishOnBankPage(WebViewActivity bank, String state, String result, String jsCode) {
        // The state extra tells which bank flow the page was started for; the same WebViewActivity
        // serves every flow.
        assertEquals(state, bank.getIntent().getStringExtra("state"));
        // The server confirms the page's URL with the trade password 123456 and returns the result
        // text the page would show.
        assertEquals(result, StubServer.confirm(bank.getIntent().getStringExtra("url"), "123456"));
        // The call the page's script makes when the user taps 完成, so the app closes the page and
        // handles the result for that code.
        jsBridge(bank).fromJstoAndroid(jsCode);
        idle();
        assertTrue(bank.isFinishing());
    }

    /** Opens the deal type popup from the toolbar and picks a type (0 全部 .. 4 收益). */
    private static void pickFilter(DealRcdActivity deals, int position) {
        ((DtoolsBar) deals.findViewById(R.id.mDtoolsBar)).getrightContent().performClick();
        // Lets the click on the toolbar's right content open the popup before the popup is looked
        // for.
        idle();
        // Robolectric keeps the last popup window shown by the application, which is the type
        // popup opened just above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridPopTrans);
        // getChildAt counts from the first visible row, so this matches the position only while
        // the grid's first item is on screen.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idle();
    }
}
