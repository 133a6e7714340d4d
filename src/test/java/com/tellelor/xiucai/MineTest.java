package com.tellelor.xiucai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelor.xiucai.interfaces.WebAppInterface;
import com.tellelor.xiucai.utils.DiaglogRisk;
import com.tellelor.xiucai.utils.DialogCall;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.Urls;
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
import com.tellelor.xiucai.view.acty.page.LauchActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.acty.product.WebViewPwdRestActivity;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.fragment.FragmentMain;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 and the home tab: coupons, risk questionnaire, messages, feedback, my info and security, gesture lock, more. */
public class MineTest extends AppTest {

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void freshProcess() {
        // A new start of the app: the screens' singletons (kept in statics) start empty.
        FragmentMine.instance = null;
        FragmentMain.fragmentMain = null;
        DialogCustomUtils.getIntance = null;
        DialogCustom.getIntance = null;
        DialogCall.getIntance = null;
        DiaglogRisk.getIntance = null;
        com.tellelor.xiucai.utils.Dialog.getIntance = null;
    }

    @Test
    public void couponsListByTypeAndState() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.flGiftBag).performClick();
        GiftBagActivity gifts = open(main, GiftBagActivity.class);
        waitForText(gifts, "优惠券(共计3张)");
        assertTrue(texts(gifts).contains("50元 | 红包 | 注册红包 | 满1000.00元可抵扣"));

        gifts.findViewById(R.id.tvRedPackageMyAndroid).performClick();
        waitForText(gifts, "优惠券(共计2张)");
        gifts.findViewById(R.id.tvRateCouponsMyAndroid).performClick();
        waitForText(gifts, "优惠券(共计1张)");
        assertTrue(texts(gifts).contains("+0.5% | 加息券"));
        gifts.findViewById(R.id.rlTowItem).performClick();
        waitForText(gifts, "优惠券(共计0张)");
        assertTrue(texts(gifts).contains("暂无更多礼包"));

        gifts.findViewById(R.id.tvGo).performClick();
        assertTrue(gifts.isFinishing());
        assertEquals(1, PreferencesHelper.getInt("pagenum"));
    }

    @Test
    public void unopenedAccountIsAskedToOpenOneBeforeCouponsAndRisk() {
        MainActivity main = login("13800000003");
        main.findViewById(R.id.mMine).performClick();
        waitForDialog(R.id.btnBank).findViewById(R.id.ivColse).performClick();
        main.findViewById(R.id.flGiftBag).performClick();
        assertEquals("立即开户", text(waitForDialog(R.id.btnBank), R.id.btnBank));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivColse).performClick();
        main.findViewById(R.id.rlRisk).performClick();
        waitForDialog(R.id.btnBank);
        assertNull(nextStarted(main));
    }

    @Test
    public void riskQuestionnaireIsScoredAndTheLevelSaved() {
        MainActivity main = loginToMine();
        assertTrue(texts(main).contains("风险等级： | 稳健型"));
        main.findViewById(R.id.rlRisk).performClick();
        RiskActivity risk = open(main, RiskActivity.class);
        waitForText(risk, "您的年龄是？");
        for (int i = 0; i < 5; i++) {
            tap(risk, R.id.tvAnswerForth);
            tap(risk, R.id.tvnext);
        }
        Dialog result = waitForDialog(R.id.tvRiskRstScore);
        assertEquals("20", text(result, R.id.tvRiskRstScore));
        assertEquals("3级--积极型", text(result, R.id.tvRiskLevel));

        // Retaking starts over; an answer left alone counts as the first one.
        result.findViewById(R.id.tvReRisk).performClick();
        waitForText(risk, "您的年龄是？");
        tap(risk, R.id.tvAnswerFirst);
        for (int i = 0; i < 5; i++) {
            tap(risk, R.id.tvnext);
        }
        result = waitForDialog(R.id.tvRiskRstScore);
        assertEquals("5", text(result, R.id.tvRiskRstScore));
        assertEquals("1级--保守型", text(result, R.id.tvRiskLevel));
        result.findViewById(R.id.btnRiskSure).performClick();
        assertTrue(risk.isFinishing());

        back(main);
        waitForText(main, "保守型");
    }

    @Test
    public void noticesOpenFromTheHomeTabAndAreMarkedRead() {
        MainActivity main = login();
        // The home tab's tiles answer taps (@Event ids; 安全保障 is llAnquana inside the llAnQuan row).
        tap(main, R.id.llAnquana);
        assertEquals(Urls.anquan, open(main, WebViewActivity.class).getIntent().getStringExtra("url"));
        tap(main, R.id.RlTotice);
        NoticeActivity notices = open(main, NoticeActivity.class);
        waitForText(notices, "关于银行存管系统升级的公告");
        assertEquals(View.VISIBLE, row(notices, 0).findViewById(R.id.ivDot).getVisibility());

        row(notices, 0).performClick();
        NoticeDtlActivity detail = open(notices, NoticeDtlActivity.class);
        assertTrue(texts(detail).contains("通知公告 | 关于银行存管系统升级的公告"));
        assertTrue(texts(detail).contains("升级，期间充值、提现暂停服务。"));

        back(notices);
        waitUntil(() -> row(notices, 0).findViewById(R.id.ivDot).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, row(notices, 1).findViewById(R.id.ivDot).getVisibility());

        notices.findViewById(R.id.llSystem).performClick();
        waitUntil(() -> !texts(notices).contains("关于银行存管系统升级的公告"));
        String title = ((TextView) row(notices, 0).findViewById(R.id.tvNoticeTitle)).getText().toString();
        row(notices, 0).performClick();
        assertTrue(texts(open(notices, NoticeDtlActivity.class)).contains("系统消息 | " + title));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.flMore).performClick();
        MyMoreActivity more = open(main, MyMoreActivity.class);
        more.findViewById(R.id.rlFeedback).performClick();
        FeedbackActivity feedback = open(more, FeedbackActivity.class);

        feedback.findViewById(R.id.btnPostFeed).performClick();
        waitForToast("请输入意见内容");
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edtPhone)).setText("13800000001");
        ((EditText) feedback.findViewById(R.id.edtMyFeed)).setText("希望多上线一些短期产品");
        feedback.findViewById(R.id.btnPostFeed).performClick();
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void myInfoShowsTheAccountOpensTheTradePasswordPageAndLogsOut() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.tvAcnt).performClick();
        MyInfoActivity info = open(main, MyInfoActivity.class);
        waitForText(info, "已开户");
        assertTrue(texts(info).contains("138****0001"));
        assertTrue(texts(info).contains("已开通"));
        assertTrue(texts(info).contains("已测评"));

        info.findViewById(R.id.flAcntSafe).performClick();
        AcntSafeActivity safe = open(info, AcntSafeActivity.class);
        safe.findViewById(R.id.flSetTradePwd).performClick();
        WebViewPwdRestActivity page = open(safe, WebViewPwdRestActivity.class);
        String url = shadowOf(findWebView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Urls.urlIP + "/page/confirm"));
        assertEquals("交易密码设置成功", StubServer.confirm(url, "112233"));
        // The page's 完成 button closes the screen.
        ((WebAppInterface) shadowOf(findWebView(page)).getJavascriptInterface("local_obj")).fromJstoAndroid("2");
        assertTrue(page.isFinishing());

        info.findViewById(R.id.tvExit).performClick();
        Dialog confirm = waitForDialog(R.id.btnok);
        assertEquals("确定要退出程序吗?", text(confirm, R.id.tvContent));
        confirm.findViewById(R.id.btnok).performClick();
        assertNull(UserHelper.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureLockIsSetAndCheckedAtStart() {
        AcntSafeActivity safe = openAccountSafety();
        ((CheckBox) safe.findViewById(R.id.cbGesture)).performClick();
        WholePatternSettingActivity setting = open(safe, WholePatternSettingActivity.class);
        draw(setting, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(setting, R.id.textMsg));
        draw(setting, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", text(setting, R.id.textMsg));
        assertTrue(setting.isFinishing());
        back(safe);
        assertTrue(((CheckBox) safe.findViewById(R.id.cbGesture)).isChecked());
        assertEquals(View.VISIBLE, safe.findViewById(R.id.rlResetGesture).getVisibility());

        // The next start asks for the pattern before the main screen.
        PreferencesHelper.saveBoolean("tofirst", true);
        MainActivity main = open(launch(LauchActivity.class), MainActivity.class);
        WholePatternCheckingActivity check = open(main, WholePatternCheckingActivity.class);
        assertTrue(texts(check).contains("*三 | 138****0001"));
        draw(check, 0, 1, 2, 5);
        assertEquals("解锁成功", text(check, R.id.textMsg));
        assertTrue(check.isFinishing());
    }

    @Test
    public void gesturePatternsTooShortOrDifferentAreRefusedAndFiveWrongOnesLogOut() {
        AcntSafeActivity safe = openAccountSafety();
        ((CheckBox) safe.findViewById(R.id.cbGesture)).performClick();
        WholePatternSettingActivity setting = open(safe, WholePatternSettingActivity.class);
        draw(setting, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(setting, R.id.textMsg));
        draw(setting, 0, 1, 2, 5);
        draw(setting, 0, 1, 2, 4);
        assertEquals("与上次绘制的不一致 请重新绘制", text(setting, R.id.textMsg));
        setting.findViewById(R.id.rlContent).performClick();
        assertEquals("绘制手势密码", text(setting, R.id.textMsg));
        draw(setting, 3, 4, 5, 8);
        draw(setting, 3, 4, 5, 8);
        assertEquals("3458", PreferencesHelper.getData("gesture_pwd_key"));

        PreferencesHelper.saveBoolean("tofirst", true);
        MainActivity main = open(launch(LauchActivity.class), MainActivity.class);
        WholePatternCheckingActivity check = open(main, WholePatternCheckingActivity.class);
        draw(check, 3, 4, 5);
        assertEquals("密码错误，还可以再输入4次", text(check, R.id.textMsg));
        for (int i = 0; i < 4; i++) {
            draw(check, 0, 1, 2, 5);
        }
        waitForToast("手势密码已经失效，重新登陆");
        assertNull(UserHelper.getUserInfo());
        assertEquals("", PreferencesHelper.getData("gesture_pwd_key"));
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gestureResetNeedsTheOldPatternAndDisablingTheLoginPassword() {
        AcntSafeActivity safe = openAccountSafety();
        ((CheckBox) safe.findViewById(R.id.cbGesture)).performClick();
        WholePatternSettingActivity setting = open(safe, WholePatternSettingActivity.class);
        draw(setting, 0, 1, 2, 5);
        draw(setting, 0, 1, 2, 5);
        back(safe);

        safe.findViewById(R.id.rlResetGesture).performClick();
        WholePatternSettingActivity reset = open(safe, WholePatternSettingActivity.class);
        assertEquals("请输入原始手势密码", text(reset, R.id.textMsg));
        draw(reset, 0, 3, 6, 7);
        assertEquals("密码错误，还可以再输入4次", text(reset, R.id.textMsg));
        draw(reset, 0, 1, 2, 5);
        assertEquals("绘制手势密码", text(reset, R.id.textMsg));
        draw(reset, 2, 4, 6, 8);
        draw(reset, 2, 4, 6, 8);
        assertEquals("手势密码设置成功", text(reset, R.id.textMsg));
        assertEquals("2468", PreferencesHelper.getData("gesture_pwd_key"));
        back(safe);

        // Turning it off asks for the login password.
        CheckBox gesture = safe.findViewById(R.id.cbGesture);
        gesture.performClick();
        enterLoginPassword("abc00000", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvinfo) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("登录密码错误，还可输入4次", text(error, R.id.tvinfo));
        assertTrue(gesture.isChecked());
        assertEquals("2468", PreferencesHelper.getData("gesture_pwd_key"));
        error.findViewById(R.id.tvOK).performClick();

        gesture.performClick();
        enterLoginPassword("abc12345", () -> PreferencesHelper.getData("gesture_pwd_key").isEmpty());
        assertEquals("", PreferencesHelper.getData("gesture_pwd_key"));
        assertFalse(gesture.isChecked());
        assertEquals(View.GONE, safe.findViewById(R.id.rlResetGesture).getVisibility());
    }

    @Test
    public void moreOpensAboutHelpAndGuide() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.flMore).performClick();
        MyMoreActivity more = open(main, MyMoreActivity.class);
        assertTrue(texts(more).contains("v1.0"));
        more.findViewById(R.id.rlAbout).performClick();
        WebViewActivity about = open(more, WebViewActivity.class);
        assertEquals(Urls.about, shadowOf(findWebView(about)).getLastLoadedUrl());
        more.findViewById(R.id.rlHelp).performClick();
        assertEquals(Urls.help, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
        more.findViewById(R.id.rlGuide).performClick();
        assertEquals(Urls.guide, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void inviteSharingSaysWeChatIsMissing() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.flRcmd).performClick();
        WebViewActivity invite = open(main, WebViewActivity.class);
        WebView web = findWebView(invite);
        assertEquals(Urls.invite + "?userId=1001&token=" + PreferencesHelper.getData("token"), shadowOf(web).getLastLoadedUrl());

        WebAppInterface page = (WebAppInterface) shadowOf(web).getJavascriptInterface("local_obj");
        page.shareFriend("http://app.demo.example/api/1.0/member/h5/register/index?referralCode=XC1001");
        idle();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotlineDialogDialsTheNumber() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.flHotLine).performClick();
        Dialog call = waitForDialog(R.id.tvCall);
        call.findViewById(R.id.tvCall).performClick();
        assertFalse(call.isShowing());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void balanceEyeHidesAndShowsTheAmounts() {
        MainActivity main = loginToMine();
        String shown = texts(main);
        assertEquals("60,053.42", text(main, R.id.tvTotal));
        main.findViewById(R.id.ivShow).performClick();
        assertEquals("***", text(main, R.id.tvTotal));
        assertEquals("***", text(main, R.id.tvBlc));
        assertEquals("***", text(main, R.id.tvAddUp));
        main.findViewById(R.id.ivShow).performClick();
        assertEquals(shown, texts(main));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in with seed user 13800000001 through the login screen's password tab. */
    private MainActivity login() {
        return login("13800000001");
    }

    private MainActivity login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPwd)).setText("abc12345");
        tap(login, R.id.btnLogin);
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            idle();
        }
        return open(login, MainActivity.class);
    }

    private MainActivity loginToMine() {
        MainActivity main = login();
        main.findViewById(R.id.mMine).performClick();
        idle();
        waitForText(main, "138****0001 >");
        return main;
    }

    private AcntSafeActivity openAccountSafety() {
        MainActivity main = loginToMine();
        main.findViewById(R.id.tvAcnt).performClick();
        MyInfoActivity info = open(main, MyInfoActivity.class);
        info.findViewById(R.id.flAcntSafe).performClick();
        return open(info, AcntSafeActivity.class);
    }

    /** Like follow (waiting for a reply that starts it), keeping the screen's controller so that it can be returned to (back). */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = nextStarted(from);
        }
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The next screen asked for, past the system's permission prompt (MainActivity asks for storage). */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The user comes back to the screen from the one above it. */
    private void back(Activity screen) {
        controllers.get(screen).pause().resume();
        idle();
    }

    /** Draws the pattern through the given cells (0..8, row by row) with one finger. */
    private static void draw(Activity screen, int... cells) {
        View locker = screen.findViewById(R.id.patternLockerView);
        float side = Math.min(locker.getWidth(), locker.getHeight()) / 3f;
        assertTrue("pattern view not laid out", side > 0);
        float left = (locker.getWidth() - side * 3) / 2f, top = (locker.getHeight() - side * 3) / 2f, x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = left + side * (cells[i] % 3 + 0.5f);
            y = top + side * (cells[i] / 3 + 0.5f);
            locker.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        locker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Types the login password into the account-safety popup and confirms it. */
    private static void enterLoginPassword(String password, BooleanSupplier done) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.etLoginpwd)).setText(password);
        content.findViewById(R.id.btnConfirm).performClick();
        // The reply is shown after a half-second timer: let the clock run until it has acted.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(NoticeActivity notices, int index) {
        RecyclerView list = ((CustomRefreshView) notices.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
        return list.getChildAt(index);
    }

    private static WebView findWebView(Activity screen) {
        return find(screen.getWindow().getDecorView(), WebView.class);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view bound by xUtils' @Event, which drops a click coming less than 300 ms after the
     * previous one: the user pauses first.
     */
    private static void tap(Activity screen, int id) {
        idle();
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    private static void waitUntil(BooleanSupplier shown) {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(shown.getAsBoolean());
    }

    /** Waits for a dialog holding the view with this id. */
    private static Dialog waitForDialog(int id) {
        for (int i = 0; i < 100; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static void waitForToast(String text) {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
