/*
 * Drives the Mine tab and the screens it opens through Robolectric, checking each screen's text,
 * toasts, stored values and results against a stub server. Each test logs in through mineTab,
 * follows taps from screen to screen, and waits for server replies with a set of bounded polling
 * helpers (see, next, waitForFinish, waitForToast, seeBalance), all built on step, which advances
 * the main looper 100 ms at a time. Views are found by id or by their visible text, using a
 * depth-first walk of the view tree shared by click, texts and pick. The hide-amount flag is
 * global, so it is reset after every test.
 */
package com.tellelor.xiucai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellelor.xiucai.activities.fragment.FragmentMine;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.mine.MineAcitvity;
import com.tellelor.xiucai.activities.mine.MineAssetsActivity;
import com.tellelor.xiucai.activities.mine.MyCardActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.myId.IDOkActivity;
import com.tellelor.xiucai.activities.mine.mybalance.AccountRechargeActivity;
import com.tellelor.xiucai.activities.mine.mybalance.AccountWithdrawalsActivity;
import com.tellelor.xiucai.activities.mine.mybalance.BalanceActivity;
import com.tellelor.xiucai.activities.mine.mybalance.IncomeDetailActivity;
import com.tellelor.xiucai.activities.mine.mybalance.IncomeDetailListActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.personinfo.MineInfoFilterActivity;
import com.tellelor.xiucai.activities.mine.personinfo.MineQRActivity;
import com.tellelor.xiucai.activities.mine.personinfo.PersonInfo;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.privemex.android.widget.refresh.library.PullToRefreshListView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.Duration;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's Mine tab (activities/fragment/FragmentMine) and the screens it opens. */
public class OldMineTest extends AppTest {
    /**
     * Grouped format with exactly two decimals, matching how amounts are shown: 60000 becomes
     * "60,000.00", 80 becomes "80.00" and 0 becomes "0.00".
     */
    private static final DecimalFormat MONEY = new DecimalFormat("###,##0.00");

    /**
     * Clears the global hide-amount flag. It is set through a static call and so outlives a test,
     * and amount() cannot parse a masked "******" balance.
     */
    @After
    public void unmask() {
        ApplicationXC.setIsSecret(false);
    }

    /**
     * The Mine tab's amount opens the balance screen. Two taps on the eye hide the amount and then
     * show it again.
     */
    @Test
    public void balanceShowsAndHidesTheAmount() {
        MainActivity main = mineTab("13800000001");
        String shown = ((TextView) main.findViewById(R.id.tv_money)).getText().toString();
        // The masked phone number, the card count and the real-name status all appear on the tab
        // together.
        assertTrue(texts(main), texts(main).contains("138****0001 | ") && texts(main).contains("共1张") && texts(main).contains("已实名"));

        main.findViewById(R.id.tv_money).performClick();
        BalanceActivity balance = next(main, BalanceActivity.class);
        see(balance, shown);
        balance.findViewById(R.id.cb_eye).performClick();
        assertTrue(texts(balance).contains("******") && !texts(balance).contains(shown));
        balance.findViewById(R.id.cb_eye).performClick();
        // The second tap restores the shown text and also turns the global flag back off.
        assertTrue(texts(balance).contains(shown) && !ApplicationXC.isSecret());
    }

    /**
     * Recharges 1000 and expects the server-held balance to grow by exactly that amount.
     */
    @Test
    public void rechargeAddsToTheBalance() {
        BalanceActivity balance = balance("13800000001");
        BigDecimal before = amount(balance);
        balance.findViewById(R.id.cl_Recharge).performClick();
        AccountRechargeActivity recharge = follow(balance, AccountRechargeActivity.class);
        see(recharge, "该卡单笔限额50,000.00元");
        // The recharge button is reached through tap(), because these screens ignore a second
        // click within a second of the previous one.
        type(recharge, R.id.et_money, "1000");
        tap(recharge.findViewById(R.id.btnNext));
        pay("123456");
        waitForFinish(recharge);
        assertEquals("充值成功", toast());
        // BigDecimal arithmetic keeps the expected value exact: a balance of 2,500.00 becomes
        // 3,500.00.
        seeBalance(before.add(new BigDecimal("1000")));
    }

    /**
     * Checks the amount one case at a time: empty, zero, one cent over the card's 50,000.00 limit,
     * and finally a wrong pay password.
     */
    @Test
    public void rechargeChecksAmountAndPayPassword() {
        BalanceActivity balance = balance("13800000001");
        balance.findViewById(R.id.cl_Recharge).performClick();
        AccountRechargeActivity recharge = follow(balance, AccountRechargeActivity.class);
        see(recharge, "该卡单笔限额50,000.00元");
        tap(recharge.findViewById(R.id.btnNext));
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.et_money, "0");
        tap(recharge.findViewById(R.id.btnNext));
        assertEquals("请输入正确的金额", toast());
        type(recharge, R.id.et_money, "50000.01");
        tap(recharge.findViewById(R.id.btnNext));
        assertEquals("充值金额超过银行卡单笔限额", toast());
        type(recharge, R.id.et_money, "100");
        tap(recharge.findViewById(R.id.btnNext));
        pay("111111");
        // A wrong password reports the number of tries left and leaves the recharge screen open.
        waitForToast("支付密码错误，还可输入4次");
        assertFalse(recharge.isFinishing());
    }

    /**
     * Withdraws 500, expects a RESULT_OK result for the caller, and expects the balance to drop by
     * 500.
     */
    @Test
    public void withdrawTakesMoneyOut() {
        BalanceActivity balance = balance("13800000001");
        BigDecimal before = amount(balance);
        balance.findViewById(R.id.cl_Withdrawal).performClick();
        AccountWithdrawalsActivity withdraw = follow(balance, AccountWithdrawalsActivity.class);
        see(withdraw, "中国工商银行(储蓄卡)");
        type(withdraw, R.id.et_money, "500");
        tap(withdraw.findViewById(R.id.btnNextw));
        pay("123456");
        waitForFinish(withdraw);
        assertEquals("提现申请已提交", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        seeBalance(before.subtract(new BigDecimal("500")));
    }

    /**
     * Amounts under 100 are refused unless the withdrawal is the entire balance. The whole-balance
     * case is reached by first draining the account down to 80.
     */
    @Test
    public void withdrawNeedsOneHundredUnlessTheWholeBalanceGoes() {
        BalanceActivity balance = balance("13800000001");
        BigDecimal before = amount(balance);
        balance.findViewById(R.id.cl_Withdrawal).performClick();
        AccountWithdrawalsActivity withdraw = follow(balance, AccountWithdrawalsActivity.class);
        see(withdraw, "中国工商银行(储蓄卡)");
        tap(withdraw.findViewById(R.id.btnNextw));
        assertEquals("请输入提现金额", toast());
        type(withdraw, R.id.et_money, "99.99");
        tap(withdraw.findViewById(R.id.btnNextw));
        // 99.99 is one cent below the minimum.
        assertEquals("提现金额不能少于100元", toast());
        type(withdraw, R.id.et_money, "100");
        tap(withdraw.findViewById(R.id.btnNextw));
        pay("654321");
        waitForToast("支付密码错误，还可输入4次");

        // Leave 80 yuan: the next withdrawal takes the whole balance, below the minimum.
        type(withdraw, R.id.et_money, before.subtract(new BigDecimal("80")).toPlainString());
        // toPlainString keeps the typed amount free of exponent notation. For example, a balance
        // of 10,080.00 types "10000.00", which leaves 80.
        tap(withdraw.findViewById(R.id.btnNextw));
        pay("123456");
        waitForFinish(withdraw);
        balance = seeBalance(new BigDecimal("80"));
        balance.findViewById(R.id.cl_Withdrawal).performClick();
        withdraw = follow(balance, AccountWithdrawalsActivity.class);
        // On reopening with 80 left, the field is expected to be prefilled with the whole balance
        // and locked against editing.
        EditText money = withdraw.findViewById(R.id.et_money);
        assertEquals(80, Double.parseDouble(money.getText().toString()), 0.001);
        assertFalse(money.isEnabled());
        see(withdraw, "中国工商银行(储蓄卡)");
        tap(withdraw.findViewById(R.id.btnNextw));
        pay("123456");
        waitForFinish(withdraw);
        seeBalance(BigDecimal.ZERO);
    }

    /**
     * Opens the trade list and then its last trade row, which is expected to be the 60,000
     * recharge.
     */
    @Test
    public void incomeDetailsListTheTradesAndOpenOne() {
        BalanceActivity balance = balance("13800000001");
        balance.findViewById(R.id.tv_detailed).performClick();
        IncomeDetailListActivity list = follow(balance, IncomeDetailListActivity.class);
        see(list, "+60,000.00");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pr_listView)).getRefreshableView();
        // The count includes footer views, so subtracting them and then one more gives the
        // position of the last data row. A count of 6 with 1 footer gives position 4.
        int last = rows.getCount() - rows.getFooterViewsCount() - 1;
        rows.performItemClick(null, last, 0);
        IncomeDetailActivity detail = follow(list, IncomeDetailActivity.class);
        assertTrue(texts(detail), texts(detail).contains("充值") && texts(detail).contains("60,000.00"));
    }

    /**
     * Deletes the only card. The stored card count then reads 0; the default of -1 tells a missing
     * value apart from zero.
     */
    @Test
    public void myCardsListAndDelete() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.clp_BankCard).performClick();
        MyCardActivity cards = follow(main, MyCardActivity.class);
        see(cards, "中国工商银行");
        assertTrue(texts(cards), texts(cards).contains("3445"));
        deleteCard(cards);
        assertEquals(0, Utils.getIntData(cards, "bankCardCount", -1));
        assertFalse(texts(cards).contains("中国工商银行"));
    }

    /**
     * The existing card is deleted first, because binding while a card is already bound is refused
     * (see bindCardChecks).
     */
    @Test
    public void bindCardFromMyCards() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.clp_BankCard).performClick();
        MyCardActivity cards = follow(main, MyCardActivity.class);
        see(cards, "中国工商银行");
        deleteCard(cards);

        cards.findViewById(R.id.ll_mycard).performClick();
        BindCardActivity bind = follow(cards, BindCardActivity.class);
        assertTrue(texts(bind).contains("张三"));
        chooseBank(bind, "中国建设银行");
        type(bind, R.id.et_bankcard, "6217001234567890123");
        // Typing into the phone field moves focus off the card field. That focus change is what
        // triggers the card lookup checked on the next line.
        type(bind, R.id.et_bankphone, "13800000001"); // leaving the card field looks the card up
        see(bind, "中国建设银行(中国建设银行-储蓄卡)\n尾号0123");
        bind.findViewById(R.id.tv_Verificationcard).performClick();
        waitForToast("已发送");
        // The verification code is read from the stub server's last SMS to this phone.
        type(bind, R.id.et_bankCardNum, StubServer.lastSms("13800000001"));
        bind.findViewById(R.id.btn_submit).performClick();
        waitForFinish(bind);
        assertEquals("绑定成功", toast());

        // The finished bind screen's result is handed back to the card list, which is then
        // expected to show the new card.
        shadowOf(cards).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        see(cards, "中国建设银行");
        assertTrue(texts(cards).contains("0123"));
    }

    /**
     * Walks the bind form's checks in the order the screen applies them: bank chosen, card number
     * present, card number format, card recognised, phone format, and finally a user who already
     * has a card.
     */
    @Test
    public void bindCardChecks() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.clp_BankCard).performClick();
        MyCardActivity cards = follow(main, MyCardActivity.class);
        cards.findViewById(R.id.ll_mycard).performClick();
        BindCardActivity bind = follow(cards, BindCardActivity.class);
        EditText card = bind.findViewById(R.id.et_bankcard);
        // setText without type() on purpose: entering a number before a bank is chosen gives a
        // toast and clears the field.
        card.setText("6222");
        assertEquals("请先选择开户行!", toast());
        assertEquals("", card.getText().toString());
        bind.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择开户行!", toast());

        chooseBank(bind, "中国工商银行");
        bind.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入银行卡号", toast());
        card.setText("6222020200");
        bind.findViewById(R.id.btn_submit).performClick();
        assertEquals("银行卡号格式输入有误", toast());
        type(bind, R.id.et_bankcard, "9999999999999999");
        type(bind, R.id.et_bankphone, "1380000000");
        // An unrecognised number is reported when focus leaves the card field. Here that happens
        // because type() focuses the phone field, which also fills it with a 10-digit number.
        waitForToast("无法识别该银行卡");
        bind.findViewById(R.id.tv_Verificationcard).performClick();
        assertEquals("输入手机的格式不正确", toast());

        card.setText("6222020200112233999");
        type(bind, R.id.et_bankphone, "13800000001");
        type(bind, R.id.et_bankCardNum, "000000");
        bind.findViewById(R.id.btn_submit).performClick();
        // This user still has a card, so submitting is refused and the screen stays open.
        waitForToast("您已绑定银行卡");
        assertFalse(bind.isFinishing());
    }

    /**
     * This account is not yet verified, so the bank-card entry leads to the ID screen instead of
     * the card list.
     */
    @Test
    public void realNameWithIdPhotos() {
        MainActivity main = mineTab("13800000003");
        assertTrue(texts(main).contains("未实名"));
        main.findViewById(R.id.clp_BankCard).performClick();
        follow(main, IDNoActivity.class);
        main.findViewById(R.id.clp_ID).performClick();
        IDNoActivity idNo = follow(main, IDNoActivity.class);

        pickPhoto(idNo, R.id.img_Positiveinfo);
        pickPhoto(idNo, R.id.img_othersideinfo);
        type(idNo, R.id.cetNameinfo, "王五");
        type(idNo, R.id.cet_IDinfo, "11010119920202345X");
        idNo.findViewById(R.id.btnNextID).performClick();
        waitForFinish(idNo);
        assertEquals("认证成功", toast());
        // The stored realStatus of 1 marks the account as verified.
        assertEquals(1, Utils.getIntData(idNo, "realStatus", 0));

        main.findViewById(R.id.clp_ID).performClick();
        IDOkActivity idOk = follow(main, IDOkActivity.class);
        see(idOk, "王五");
        // The ID number is shown as its first 4 and last 4 characters with 10 stars between them,
        // 18 characters in all.
        assertTrue(texts(idOk), texts(idOk).contains("已实名") && texts(idOk).contains("1101**********345X"));
    }

    @Test
    public void realNameChecks() {
        MainActivity main = mineTab("13800000003");
        main.findViewById(R.id.clp_ID).performClick();
        IDNoActivity idNo = follow(main, IDNoActivity.class);
        idNo.findViewById(R.id.btnNextID).performClick();
        assertEquals("请输入真实姓名", toast());
        type(idNo, R.id.cetNameinfo, "王五");
        idNo.findViewById(R.id.btnNextID).performClick();
        assertEquals("请输入身份证号", toast());
        // A 13-character number fails the format check.
        type(idNo, R.id.cet_IDinfo, "1101011992020");
        idNo.findViewById(R.id.btnNextID).performClick();
        assertEquals("输入的身份证号不正确", toast());
        type(idNo, R.id.cet_IDinfo, "110101199001011234");
        idNo.findViewById(R.id.btnNextID).performClick();
        // An ID number already verified elsewhere is refused by the server. realStatus stays 0 and
        // the screen stays open.
        waitForToast("该身份证号已认证");
        assertEquals(0, Utils.getIntData(idNo, "realStatus", -1));
        assertFalse(idNo.isFinishing());
    }

    @Test
    public void myIdCard() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.clp_ID).performClick();
        IDOkActivity idOk = follow(main, IDOkActivity.class);
        see(idOk, "张三");
        assertTrue(texts(idOk), texts(idOk).contains("已实名") && texts(idOk).contains("1101**********1234"));
    }

    /**
     * The assets screen has a current tab and a history tab. A repaid product appears only under
     * history.
     */
    @Test
    public void myFinancingAssetsWithCurrentAndHistoryLists() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.clp_Assets).performClick();
        MineAssetsActivity assets = follow(main, MineAssetsActivity.class);
        // One second of simulated time lets the screen's own refresh run and its reply arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen pulls to refresh itself
        see(assets, "稳盈宝-180天");
        assertFalse(texts(assets).contains("月月盈-30天")); // paid back: a history row
        String total = Utils.getStringData(assets, "financialBalance", "0");
        assertTrue(new BigDecimal(total).signum() > 0);
        // The stored total must appear on screen in the MONEY format.
        assertTrue(texts(assets), texts(assets).contains(MONEY.format(new BigDecimal(total))));

        assets.findViewById(R.id.txt_history).performClick();
        see(assets, "月月盈-30天");
        assertFalse(texts(assets), texts(assets).contains("稳盈宝-180天"));
        assets.findViewById(R.id.txt_current).performClick();
        see(assets, "稳盈宝-180天");
    }

    /**
     * Sets every profile field through its picker plus two hobbies, goes back to save, and then
     * reopens both screens to check that the values stayed.
     */
    @Test
    public void personalInfoEditedWithPickersAndHobbies() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.ll_edit).performClick();
        MineAcitvity mine = follow(main, MineAcitvity.class);
        see(mine, "138****0001");
        mine.findViewById(R.id.ll_personInfo).performClick();
        PersonInfo info = follow(mine, PersonInfo.class);
        see(info, "未填写");

        info.findViewById(R.id.cl_personsex).performClick();
        pick(1);
        info.findViewById(R.id.cl_personbirth).performClick();
        // The birth picker's wheels take these three values in view-tree order. The date asserted
        // below is what they produce on this screen.
        pick(90, 4, 19);
        info.findViewById(R.id.cl_personconstation).performClick();
        pick(1);
        info.findViewById(R.id.cl_personOccupation).performClick();
        pick(14);
        info.findViewById(R.id.cl_personincome).performClick();
        pick(3);
        // The hobby list is filled by an AsyncTask: run it before the screen lays the list out.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        info.findViewById(R.id.cl_personhobby).performClick();
        MineInfoFilterActivity filter = follow(info, MineInfoFilterActivity.class);
        GridView sports = filter.findViewById(R.id.mListView).findViewById(R.id.mGridView);
        sports.performItemClick(sports.getChildAt(0), 0, 0);
        idle();
        // The grid is looked up again after idling, because the list may lay its rows out anew
        // after a pick.
        sports = filter.findViewById(R.id.mListView).findViewById(R.id.mGridView);
        sports.performItemClick(sports.getChildAt(2), 2, 0);
        ((ViewGroup) filter.findViewById(R.id.tb_title)).getChildAt(3).performClick();
        waitForFinish(filter);
        shadowOf(info).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(texts(info), texts(info).contains("女 | ") && texts(info).contains("1990年05月20日")
                && texts(info).contains("金牛座") && texts(info).contains("开发工程师")
                && texts(info).contains("10000元以上/月") && texts(info).contains("瑜伽,徒步"));

        ((ViewGroup) info.findViewById(R.id.tb_person)).getChildAt(0).performClick(); // back saves
        waitForFinish(info);
        // Relaunching reads the saved values back instead of reusing the live screen.
        info = launch(PersonInfo.class);
        see(info, "1990年05月20日");
        assertTrue(texts(info), texts(info).contains("女 | ") && texts(info).contains("瑜伽,徒步") && texts(info).contains("开发工程师"));
        see(launch(MineAcitvity.class), "女");
    }

    /**
     * Leaving sex unpicked must save nothing for it. Hobby picks are capped at three.
     */
    @Test
    public void anUnsetSexStaysUnsetAndHobbiesStopAtThree() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.ll_edit).performClick();
        MineAcitvity mine = follow(main, MineAcitvity.class);
        mine.findViewById(R.id.ll_personInfo).performClick();
        PersonInfo info = follow(mine, PersonInfo.class);
        assertEquals("未填写", ((Cell) info.findViewById(R.id.cl_personsex)).getContent());

        // The first option of two groups are two picks; a fourth pick is refused.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        info.findViewById(R.id.cl_personhobby).performClick();
        MineInfoFilterActivity filter = follow(info, MineInfoFilterActivity.class);
        pickHobby(filter, 0, 0);
        pickHobby(filter, 1, 0);
        pickHobby(filter, 0, 1);
        // Earlier toasts are cleared so the assertion below sees only the toast from the fourth
        // pick.
        ShadowToast.reset();
        pickHobby(filter, 0, 2);
        assertEquals("最多只能选择3项!", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) info.findViewById(R.id.tb_person)).getChildAt(0).performClick(); // back saves
        waitForFinish(info);
        info = launch(PersonInfo.class);
        assertEquals("未填写", ((Cell) info.findViewById(R.id.cl_personsex)).getContent());
        // The profile screen must not show a default sex after saving.
        assertFalse(texts(launch(MineAcitvity.class)).contains("男"));
    }

    /**
     * Picks one option in one hobby group. Group is the row's child index in the list, so only
     * rows already laid out can be reached; idling afterwards lets the pick take effect.
     */
    private static void pickHobby(Activity filter, int group, int option) {
        GridView grid = ((ListView) filter.findViewById(R.id.mListView)).getChildAt(group).findViewById(R.id.mGridView);
        grid.performItemClick(grid.getChildAt(option), option, 0);
        idle();
    }

    /**
     * Decodes the shown QR bitmap with ZXing and expects it to hold the invite URL built from the
     * stored extension code.
     */
    @Test
    public void myQrCodeHoldsTheInviteLink() throws Exception {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.ll_edit).performClick();
        MineAcitvity mine = follow(main, MineAcitvity.class);
        mine.findViewById(R.id.ll_Qrcode).performClick();
        MineQRActivity qr = follow(mine, MineQRActivity.class);
        assertTrue(texts(qr).contains("张三"));
        String code = Utils.getStringData(qr, "extensionCode", "");
        assertFalse(code.isEmpty());
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        // Reads one ARGB int per pixel, row by row, with the row stride equal to the width.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals(Account_API.MyQRUrl(code), text);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the older login screen (reached from the Mine tab), then opens the Mine tab. */
    private static MainActivity mineTab(String phone) {
        // While logged out, tapping the fourth tab opens the login screen. After login a new main
        // screen starts, so the tab is tapped again on it.
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.iv_btn_04).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.cet_userphone, phone);
        type(login, R.id.cet_userpwd, "abc12345");
        login.findViewById(R.id.btnOK).performClick();
        main = next(login, MainActivity.class);
        main.findViewById(R.id.iv_btn_04).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.linearContent) instanceof FragmentMine);
        // Masks the phone as the tab does: the first 3 and last 4 characters are kept, so an
        // 11-digit abcdefghijk becomes abc****hijk.
        see(main, phone.substring(0, 3) + "****" + phone.substring(7));
        return main;
    }

    /**
     * Opens the balance screen from the tab's amount and waits until it shows the same text the
     * tab showed.
     */
    private static BalanceActivity balance(String phone) {
        MainActivity main = mineTab(phone);
        main.findViewById(R.id.tv_money).performClick();
        BalanceActivity balance = next(main, BalanceActivity.class);
        see(balance, ((TextView) main.findViewById(R.id.tv_money)).getText().toString());
        return balance;
    }

    /** The balance screen, opened again, shows the amount the server now holds. */
    private static BalanceActivity seeBalance(BigDecimal expected) {
        // Polls up to 60 steps until both the shown amount and the stored "balance" equal the
        // expected value. The "-1" default means a missing value never matches. compareTo is used
        // so that 80 and 80.00 count as equal.
        BalanceActivity balance = launch(BalanceActivity.class);
        for (int i = 0; i < 60 && (amount(balance).compareTo(expected) != 0
                || new BigDecimal(Utils.getStringData(balance, "balance", "-1")).compareTo(expected) != 0); i++) {
            step(); // until the server's reply is stored and shown
        }
        // Also checks the exact display format, for example "80.00" for 80.
        assertEquals(MONEY.format(expected), ((TextView) balance.findViewById(R.id.tv_balancemoney)).getText().toString());
        return balance;
    }

    private static BigDecimal amount(BalanceActivity balance) {
        // Strips grouping commas before parsing: "60,000.00" becomes 60000.00. Masked or empty
        // text would throw here.
        return new BigDecimal(((TextView) balance.findViewById(R.id.tv_balancemoney)).getText().toString().replace(",", ""));
    }

    /** Lets server replies arrive and the screen lay out (lists make their rows on a frame). */
    private static void step() {
        // Each step advances 100 ms of looper time, so 60 steps wait up to 6 simulated seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
    }

    /** Waits until the screen shows the text (its lists laid out), or fails after a while. */
    private static void see(Activity activity, String text) {
        // Texts of all TextViews are searched, with no check on visibility.
        for (int i = 0; i < 60 && !texts(activity).contains(text); i++) {
            step();
        }
        if (!texts(activity).contains(text)) {
            throw new AssertionError("\"" + text + "\" not shown; screen shows: " + texts(activity));
        }
    }

    /** Waits for the screen {@code from} starts (after a server reply), then follows it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Waits until the screen has started another one, then follows it.
        for (int i = 0; i < 60 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            step();
        }
        return follow(from, expected);
    }

    private static void waitForFinish(Activity activity) {
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            step();
        }
        // The failure message includes the latest toast, which usually says why the screen stayed
        // open.
        assertTrue(activity.getLocalClassName() + " still open, toast: " + toast(), activity.isFinishing());
    }

    private static void waitForToast(String text) {
        // Compares against the latest toast only, so an earlier matching toast that was replaced
        // later will not count.
        for (int i = 0; i < 60 && !text.equals(toast()); i++) {
            step();
        }
        assertEquals(text, toast());
    }

    /** A user's tap on a button the older screens guard against double taps. */
    private static void tap(View view) {
        try { // the user's pause between taps, past the guard's one second of wall-clock time
            // The guard's field is static, so setLong with a null target is what sets it. Zero
            // makes the last click look long past.
            Field last = BaseActivity.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus is moved before the text is set, so any screen that reacts to a field losing focus
        // sees the change.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // the host's focus tracking
        field.setText(text);
    }

    /** Types the trade password on the pay-password popup's keys. */
    private static void pay(String password) {
        // The pay popup is taken as the application's latest popup window and must already be
        // showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        for (char c : password.toCharArray()) {
            // Each character is pressed as a key whose label equals that digit.
            click(pop.getContentView(), String.valueOf(c));
        }
        idle();
    }

    private static void deleteCard(MyCardActivity cards) {
        cards.findViewById(R.id.btn_delete).performClick();
        idle();
        // Confirms the delete dialog through its button labelled "是".
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        waitForToast("删除成功");
        // Polls until the deleted card's bank is gone from the reloaded list, giving up after 60
        // steps.
        for (int i = 0; i < 60 && texts(cards).contains("中国工商银行"); i++) {
            step(); // the list is loaded again
        }
    }

    private static void chooseBank(BindCardActivity bind, String bank) {
        bind.findViewById(R.id.tb_chose_bank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for the bank list to arrive, then clicks every laid-out row whose text contains
        // the name. A click is expected to close the dialog and show the bank on the form.
        for (int i = 0; i < 60 && !texts(dialog.getWindow().getDecorView()).contains(bank); i++) {
            step();
        }
        ListView banks = dialog.findViewById(R.id.mListView);
        for (int i = 0; i < banks.getCount(); i++) {
            if (texts(banks.getChildAt(i)).contains(bank)) {
                banks.performItemClick(banks.getChildAt(i), i, 0);
            }
        }
        assertFalse(dialog.isShowing());
        assertTrue(texts(bind).contains(bank));
    }

    /** Chooses an ID photo from the album: the picker crops into the screen's output file. */
    private static void pickPhoto(IDNoActivity idNo, int imageId) {
        idNo.findViewById(imageId).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        Intent album = shadowOf(idNo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album intent carries an output Uri. A 300×300 JPEG is written to that path so the
        // screen finds a file when the result comes back.
        Uri out = album.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The empty result intent is enough here, because the image is read from the output file.
        shadowOf(idNo).receiveResult(album, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) idNo.findViewById(imageId)).getDrawable());
    }

    /** Turns the open picker's wheels to the given positions and confirms. */
    private static void pick(int... positions) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A one-element array lets the lambda advance its wheel counter. Positions go to
        // NumberPickers in depth-first order, and extra wheels are left as they are.
        int[] wheel = {0};
        forEach(picker, v -> {
            if (v instanceof NumberPicker && wheel[0] < positions.length) {
                ((NumberPicker) v).setValue(positions[wheel[0]++]);
            }
        });
        click(picker, "确定");
        idle();
    }

    private static void click(View root, String text) {
        View[] found = {null};
        forEach(root, v -> {
            // Takes the first TextView, buttons included, whose text matches exactly in
            // depth-first order. A missing label fails with the screen's texts.
            if (found[0] == null && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                found[0] = v;
            }
        });
        assertNotNull("no \"" + text + "\" in " + texts(root), found[0]);
        found[0].performClick();
    }

    private static void forEach(View view, java.util.function.Consumer<View> action) {
        // Pre-order walk: the parent is visited before its children, left to right.
        action.accept(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forEach(((ViewGroup) view).getChildAt(i), action);
            }
        }
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        forEach(root, v -> {
            if (v instanceof TextView) {
                // Each text is followed by " | ". This is why the tab is checked for the masked
                // phone followed by that separator.
                out.append(((TextView) v).getText()).append(" | ");
            }
        });
        return out.toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
