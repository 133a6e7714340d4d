/*
 * Robolectric tests of the Mine tab and the home tab, each of which logs in and then drives real
 * activities by view id through helpers inherited from AppTest such as click, go, waitForText and
 * waitForDialog. They check shown texts, dialogs, the intents that get started and values kept
 * between screens, such as "pagenum" and "gesture_pwd_key" in PreferencesHelper and the user saved
 * by UserHelper. The gesture tests share openAccountSafety and draw. enterLoginPassword advances
 * the main looper's clock because the popup's answer arrives after a delay.
 */
package com.tellelor.xiucai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.my.AcntSafeActivity;
import com.tellelor.xiucai.view.acty.my.FeedbackActivity;
import com.tellelor.xiucai.view.acty.my.GiftBagActivity;
import com.tellelor.xiucai.view.acty.my.MyInfoActivity;
import com.tellelor.xiucai.view.acty.my.MyMoreActivity;
import com.tellelor.xiucai.view.acty.my.NoticeActivity;
import com.tellelor.xiucai.view.acty.my.NoticeDtlActivity;
import com.tellelor.xiucai.view.acty.my.RiskActivity;
import com.tellelor.xiucai.view.acty.my.gesture.WholePatternCheckingActivity;
import com.tellelor.xiucai.view.acty.my.gesture.WholePatternSettingActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.acty.product.WebViewPwdRestActivity;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 and the home tab: coupons, risk questionnaire, messages, feedback, my info and security, gesture lock, more. */
public class MineTest extends AppTest {

    @Test
    public void couponsListByTypeAndState() {
        // loginAndOpenMine signs in with PHONE and lands on the Mine tab, where the gift bag tile
        // opens the coupon screen.
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flGiftBag);
        GiftBagActivity gifts = go(main, GiftBagActivity.class);
        // The count header is the sign that the list has loaded: three coupons before any filter
        // is chosen.
        waitForText(gifts, "优惠券(共计3张)");
        // Turned, the screen and its list are made anew by the system.
        ActivityController<GiftBagActivity> turned = Robolectric.buildActivity(GiftBagActivity.class).setup();
        turned.recreate();
        waitForText(turned.get(), "优惠券(共计3张)");
        // The second instance is taken through pause, stop and destroy so it does not stay alive
        // next to gifts for the rest of the test.
        turned.pause().stop().destroy();
        // The row's texts, read together, give its amount, kind, name and rule of use.
        assertTrue(texts(gifts).contains("50元 | 红包 | 注册红包 | 满1000.00元可抵扣"));

        // Each filter narrows the same screen: red packets leave 2, rate coupons 1 and rlTowItem
        // 0, which shows the empty-list text.
        click(gifts, R.id.tvRedPackageMyAndroid);
        waitForText(gifts, "优惠券(共计2张)");
        click(gifts, R.id.tvRateCouponsMyAndroid);
        waitForText(gifts, "优惠券(共计1张)");
        assertTrue(texts(gifts).contains("+0.5% | 加息券"));
        click(gifts, R.id.rlTowItem);
        waitForText(gifts, "优惠券(共计0张)");
        assertTrue(texts(gifts).contains("暂无更多礼包"));

        // tvGo closes the screen and stores 1 under "pagenum", which is read back below.
        click(gifts, R.id.tvGo);
        assertTrue(gifts.isFinishing());
        assertEquals(1, PreferencesHelper.getInt("pagenum"));
    }

    @Test
    public void unopenedAccountIsAskedToOpenOneBeforeCouponsAndRisk() {
        MainActivity main = loggedIn("13800000003");
        // kept as open until the tab's refresh says otherwise
        UserInfoBean kept = UserHelper.getUserInfo();
        kept.setUserStatus("1");
        UserHelper.setSaveUserInfo(kept);
        // Opening the Mine tab refreshes the status and shows the open-account dialog; closing it
        // with ivColse lets each later tap show it again.
        click(main, R.id.mMine);
        waitForDialog(R.id.btnBank).findViewById(R.id.ivColse).performClick();
        click(main, R.id.flGiftBag);
        assertEquals("立即开户", text(waitForDialog(R.id.btnBank), R.id.btnBank));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivColse).performClick();
        click(main, R.id.rlRisk);
        waitForDialog(R.id.btnBank);
        // No screen is started: coupons and risk both stop at the dialog.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the main screen, started while the kept status still says open, asks once the home tab's refresh has said otherwise
        UserHelper.setSaveUserInfo(kept);
        MainActivity again = start();
        // Idles up to 50 times until the refreshed status has replaced "1"; the dialog that
        // refresh raises is dismissed before mDoingMoney is tapped.
        for (int i = 0; i < 50 && UserHelper.getUserStatus().equals("1"); i++) idle();
        ShadowDialog.getLatestDialog().dismiss();
        click(again, R.id.mDoingMoney);
        assertEquals("立即开户", text(waitForDialog(R.id.btnBank), R.id.btnBank));
    }

    @Test
    public void riskQuestionnaireIsScoredAndTheLevelSaved() {
        MainActivity main = loginAndOpenMine(PHONE);
        // The level kept for this account starts as 稳健型 and is shown on the Mine tab.
        assertTrue(texts(main).contains("风险等级： | 稳健型"));
        click(main, R.id.rlRisk);
        RiskActivity risk = go(main, RiskActivity.class);
        waitForText(risk, "您的年龄是？");
        // Choosing the fourth answer for each of the five questions scores 5 * 4 = 20, which is
        // level 3.
        for (int i = 0; i < 5; i++) {
            click(risk, R.id.tvAnswerForth);
            click(risk, R.id.tvnext);
        }
        Dialog result = waitForDialog(R.id.tvRiskRstScore);
        assertEquals("20", text(result, R.id.tvRiskRstScore));
        assertEquals("3级--积极型", text(result, R.id.tvRiskLevel));
        // Leaving the screen and coming back starts the questions over.
        open(NoticeActivity.class);
        back(risk);
        waitForText(risk, "您的年龄是？");

        // Retaking starts over; an answer left alone counts as the first one.
        result.findViewById(R.id.tvReRisk).performClick();
        waitForText(risk, "您的年龄是？");
        click(risk, R.id.tvAnswerFirst);
        // Only the first question is answered, yet five taps of next score 5, one point for each
        // question, which is level 1.
        for (int i = 0; i < 5; i++) {
            click(risk, R.id.tvnext);
        }
        result = waitForDialog(R.id.tvRiskRstScore);
        assertEquals("5", text(result, R.id.tvRiskRstScore));
        assertEquals("1级--保守型", text(result, R.id.tvRiskLevel));
        // Confirming saves the level and closes the questionnaire; back on the Mine tab the new
        // level is shown once it has loaded.
        result.findViewById(R.id.btnRiskSure).performClick();
        assertTrue(risk.isFinishing());

        back(main);
        waitForText(main, "保守型");
    }

    @Test
    public void noticesOpenFromTheHomeTabAndAreMarkedRead() {
        // loggedIn stays on the home tab, where the safety tile and the notices live.
        MainActivity main = loggedIn(PHONE);
        // The home tab's tiles answer taps (@Event ids; 安全保障 is llAnquana inside the llAnQuan row).
        click(main, R.id.llAnquana);
        assertEquals(Urls.anquan, go(main, WebViewActivity.class).getIntent().getStringExtra("url"));
        click(main, R.id.RlTotice);
        NoticeActivity notices = go(main, NoticeActivity.class);
        waitForText(notices, "关于银行存管系统升级的公告");
        // ivDot marks a notice as unread; the first notice starts with it shown.
        assertEquals(View.VISIBLE, row(notices, 0).findViewById(R.id.ivDot).getVisibility());

        row(notices, 0).performClick();
        NoticeDtlActivity detail = go(notices, NoticeDtlActivity.class);
        assertTrue(texts(detail).contains("通知公告 | 关于银行存管系统升级的公告"));
        assertTrue(texts(detail).contains("升级，期间充值、提现暂停服务。"));

        back(notices);
        // The dot only changes after returning to the list, so waitUntil polls instead of
        // asserting at once.
        waitUntil(() -> row(notices, 0).findViewById(R.id.ivDot).getVisibility() == View.INVISIBLE);
        // Only the notice that was opened is marked read; the second keeps its dot.
        assertEquals(View.VISIBLE, row(notices, 1).findViewById(R.id.ivDot).getVisibility());

        // llSystem switches to system messages; the wait ends once the announcement has left the
        // list, and the first row's title is then read for the detail check.
        click(notices, R.id.llSystem);
        waitUntil(() -> !texts(notices).contains("关于银行存管系统升级的公告"));
        String title = ((TextView) row(notices, 0).findViewById(R.id.tvNoticeTitle)).getText().toString();
        row(notices, 0).performClick();
        assertTrue(texts(go(notices, NoticeDtlActivity.class)).contains("系统消息 | " + title));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flMore);
        MyMoreActivity more = go(main, MyMoreActivity.class);
        click(more, R.id.rlFeedback);
        FeedbackActivity feedback = go(more, FeedbackActivity.class);

        // With both fields empty, the reply is the prompt to enter content and the screen stays
        // open.
        submit(feedback, R.id.btnPostFeed, "请输入意见内容");
        assertFalse(feedback.isFinishing());

        fill(feedback, R.id.edtPhone, PHONE);
        fill(feedback, R.id.edtMyFeed, "希望多上线一些短期产品");
        // With phone and content filled in, the reply is 反馈成功 and the screen closes.
        submit(feedback, R.id.btnPostFeed, "反馈成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void myInfoShowsTheAccountOpensTheTradePasswordPageAndLogsOut() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvAcnt);
        MyInfoActivity info = go(main, MyInfoActivity.class);
        // The info screen loads from the server; waiting for 已开户 makes sure the masked phone and
        // the other states are already shown.
        waitForText(info, "已开户");
        assertTrue(texts(info).contains("138****0001"));
        assertTrue(texts(info).contains("已开通"));
        assertTrue(texts(info).contains("已测评"));

        click(info, R.id.flAcntSafe);
        AcntSafeActivity safe = go(info, AcntSafeActivity.class);
        click(safe, R.id.flSetTradePwd);
        WebViewPwdRestActivity page = go(safe, WebViewPwdRestActivity.class);
        // loaded gives the URL the page loaded, which must lead to the confirm page under
        // Urls.urlIP; StubServer.confirm submits the password there and returns the reply.
        String url = loaded(page);
        assertTrue(url, url.startsWith(Urls.urlIP + "/page/confirm"));
        assertEquals("交易密码设置成功", StubServer.confirm(url, "112233"));
        // The page's 完成 button closes the screen.
        jsBridge(page).fromJstoAndroid("2");
        assertTrue(page.isFinishing());

        // Logging out asks for confirmation; after ok the saved user is gone and LoginActivity is
        // started.
        click(info, R.id.tvExit);
        Dialog confirm = waitForDialog(R.id.btnok);
        assertEquals("确定要退出程序吗?", text(confirm, R.id.tvContent));
        confirm.findViewById(R.id.btnok).performClick();
        assertNull(UserHelper.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureLockIsSetAndCheckedAtStart() {
        AcntSafeActivity safe = openAccountSafety();
        click(safe, R.id.cbGesture);
        WholePatternSettingActivity setting = go(safe, WholePatternSettingActivity.class);
        // The pattern is given as cell indices; the same four cells drawn twice set the lock.
        draw(setting, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(setting, R.id.textMsg));
        draw(setting, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", text(setting, R.id.textMsg));
        assertTrue(setting.isFinishing());
        back(safe);
        // After back, the checkbox and the reset row both reflect the saved pattern.
        assertTrue(((CheckBox) safe.findViewById(R.id.cbGesture)).isChecked());
        assertEquals(View.VISIBLE, safe.findViewById(R.id.rlResetGesture).getVisibility());

        // The next start asks for the pattern before the main screen.
        WholePatternCheckingActivity check = go(start(), WholePatternCheckingActivity.class);
        // The check screen shows the masked name and phone of the saved user.
        assertTrue(texts(check).contains("*三 | 138****0001"));
        draw(check, 0, 1, 2, 5);
        assertEquals("解锁成功", text(check, R.id.textMsg));
        assertTrue(check.isFinishing());
    }

    @Test
    public void gesturePatternsTooShortOrDifferentAreRefusedAndFiveWrongOnesLogOut() {
        AcntSafeActivity safe = openAccountSafety();
        click(safe, R.id.cbGesture);
        WholePatternSettingActivity setting = go(safe, WholePatternSettingActivity.class);
        draw(setting, 0, 1, 2);
        // Three cells are under the four-point minimum, so nothing is kept.
        assertEquals("至少连接4个点，请重新绘制", text(setting, R.id.textMsg));
        draw(setting, 0, 1, 2, 5);
        // A second pattern that differs in its last cell is refused; tapping rlContent clears the
        // first one and starts over.
        draw(setting, 0, 1, 2, 4);
        assertEquals("与上次绘制的不一致 请重新绘制", text(setting, R.id.textMsg));
        click(setting, R.id.rlContent);
        assertEquals("绘制手势密码", text(setting, R.id.textMsg));
        draw(setting, 3, 4, 5, 8);
        draw(setting, 3, 4, 5, 8);
        // The stored value is the drawn indices joined in order: cells 3, 4, 5 and 8 give "3458".
        assertEquals("3458", PreferencesHelper.getData("gesture_pwd_key"));

        WholePatternCheckingActivity check = go(start(), WholePatternCheckingActivity.class);
        draw(check, 3, 4, 5);
        // One wrong pattern leaves four tries; the four wrong ones below make five in all, which
        // logs out and clears the stored pattern.
        assertEquals("密码错误，还可以再输入4次", text(check, R.id.textMsg));
        for (int i = 0; i < 4; i++) {
            draw(check, 0, 1, 2, 5);
        }
        expectToast("手势密码已经失效，重新登陆");
        assertNull(UserHelper.getUserInfo());
        assertEquals("", PreferencesHelper.getData("gesture_pwd_key"));
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureResetNeedsTheOldPatternAndDisablingTheLoginPassword() {
        AcntSafeActivity safe = openAccountSafety();
        click(safe, R.id.cbGesture);
        WholePatternSettingActivity setting = go(safe, WholePatternSettingActivity.class);
        draw(setting, 0, 1, 2, 5);
        draw(setting, 0, 1, 2, 5);
        back(safe);

        click(safe, R.id.rlResetGesture);
        WholePatternSettingActivity reset = go(safe, WholePatternSettingActivity.class);
        // Reset first asks for the old pattern, and a wrong one counts against the same tries.
        assertEquals("请输入原始手势密码", text(reset, R.id.textMsg));
        draw(reset, 0, 3, 6, 7);
        assertEquals("密码错误，还可以再输入4次", text(reset, R.id.textMsg));
        draw(reset, 0, 1, 2, 5);
        // After the right old pattern the screen asks for a new one, drawn twice as in a first
        // setup.
        assertEquals("绘制手势密码", text(reset, R.id.textMsg));
        draw(reset, 2, 4, 6, 8);
        draw(reset, 2, 4, 6, 8);
        assertEquals("手势密码设置成功", text(reset, R.id.textMsg));
        assertEquals("2468", PreferencesHelper.getData("gesture_pwd_key"));
        back(safe);

        // Turning it off asks for the login password.
        CheckBox gesture = safe.findViewById(R.id.cbGesture);
        gesture.performClick();
        // A wrong password shows the error dialog while the checkbox stays checked and the pattern
        // stays stored.
        enterLoginPassword("abc00000", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvinfo) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("登录密码错误，还可输入4次", text(error, R.id.tvinfo));
        assertTrue(gesture.isChecked());
        assertEquals("2468", PreferencesHelper.getData("gesture_pwd_key"));
        error.findViewById(R.id.tvOK).performClick();

        gesture.performClick();
        // The right password clears the pattern; the wait ends once the stored value is empty.
        enterLoginPassword("abc12345", () -> PreferencesHelper.getData("gesture_pwd_key").isEmpty());
        assertEquals("", PreferencesHelper.getData("gesture_pwd_key"));
        assertFalse(gesture.isChecked());
        assertEquals(View.GONE, safe.findViewById(R.id.rlResetGesture).getVisibility());
    }

    @Test
    public void moreOpensAboutHelpAndGuide() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flMore);
        MyMoreActivity more = go(main, MyMoreActivity.class);
        assertTrue(texts(more).contains("v1.0"));
        click(more, R.id.rlAbout);
        WebViewActivity about = go(more, WebViewActivity.class);
        // About is checked on the loaded page, while help and guide are checked only through the
        // url extra of the intent they start.
        assertEquals(Urls.about, loaded(about));
        click(more, R.id.rlHelp);
        assertEquals(Urls.help, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
        click(more, R.id.rlGuide);
        assertEquals(Urls.guide, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void inviteSharingSaysWeChatIsMissing() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flRcmd);
        WebViewActivity invite = go(main, WebViewActivity.class);
        // The invite URL carries the user id 1001 and the token stored at login.
        assertEquals(Urls.invite + "?userId=1001&token=" + PreferencesHelper.getData("token"), loaded(invite));

        // The share goes through the page's bridge; with no share app installed, only the install
        // toast appears.
        jsBridge(invite).shareFriend("http://app.demo.example/api/1.0/member/h5/register/index?referralCode=XC1001");
        expectToast("请安装微信");
    }

    @Test
    public void hotlineDialogDialsTheNumber() {
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.flHotLine);
        // The call button dismisses the dialog and starts ACTION_DIAL, which opens the dialer with
        // the number without placing the call.
        Dialog call = waitForDialog(R.id.tvCall);
        call.findViewById(R.id.tvCall).performClick();
        assertFalse(call.isShowing());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void balanceEyeHidesAndShowsTheAmounts() {
        MainActivity main = loginAndOpenMine(PHONE);
        // The whole text of the tab is kept so that the second tap can be shown to restore every
        // amount exactly.
        String shown = texts(main);
        assertEquals("60,053.42", text(main, R.id.tvTotal));
        click(main, R.id.ivShow);
        assertEquals("***", text(main, R.id.tvTotal));
        assertEquals("***", text(main, R.id.tvBlc));
        assertEquals("***", text(main, R.id.tvAddUp));
        click(main, R.id.ivShow);
        assertEquals(shown, texts(main));
    }

    // ------------------------------------------------------------------ helpers

    private AcntSafeActivity openAccountSafety() {
        // The path a user takes: Mine tab, account info, then account safety.
        MainActivity main = loginAndOpenMine(PHONE);
        click(main, R.id.tvAcnt);
        MyInfoActivity info = go(main, MyInfoActivity.class);
        click(info, R.id.flAcntSafe);
        return go(info, AcntSafeActivity.class);
    }

    private static void draw(Activity screen, int... cells) {
        // Hands the screen's pattern view to the draw overload that takes a view.
        draw(screen.findViewById(R.id.patternLockerView), cells);
    }

    /** Types the login password into the account-safety popup and confirms it. */
    private static void enterLoginPassword(String password, BooleanSupplier done) {
        // The popup is not a dialog, so it is taken from the application's shadow; it must already
        // be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.etLoginpwd)).setText(password);
        content.findViewById(R.id.btnConfirm).performClick();
        // The reply is shown after a half-second timer: let the clock run until it has acted.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Each round runs pending tasks and then advances the clock 100 ms, so the 100 rounds
            // cover up to 10 seconds.
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails when the condition never came true within those rounds.
        assertTrue(done.getAsBoolean());
    }

    private static View row(NoticeActivity notices, int index) {
        RecyclerView list = ((CustomRefreshView) notices.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
        // The index counts the child views that are laid out, not the adapter position; past the
        // last one getChildAt returns null.
        return list.getChildAt(index);
    }
}
