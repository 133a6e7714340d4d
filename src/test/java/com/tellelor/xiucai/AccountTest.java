package com.tellelor.xiucai;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.tellelor.xiucai.utils.DialogCall;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.BankAccountActivity;
import com.tellelor.xiucai.view.acty.login.ForgetPwdActivity;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.login.RegisterActivity;
import com.tellelor.xiucai.view.acty.login.ResetPwdActivity;
import com.tellelor.xiucai.view.acty.my.MyInfoActivity;
import com.tellelor.xiucai.view.acty.my.MyMoreActivity;
import com.tellelor.xiucai.view.acty.page.LauchActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.fragment.FragmentFainanc;
import com.tellelor.xiucai.view.fragment.FragmentMain;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log-in and the account of the newer version, driven from the app's start. */
public class AccountTest extends AppTest {

    private static final String PHONE = "13800000001", PWD = "abc12345";

    @Test
    public void passwordLoginFromEveryGateStoresUserAndToken() {
        MainActivity main = start();
        for (int gate : new int[]{R.id.llPro, R.id.llGift, R.id.RlTotice, R.id.mDoingMoney}) {
            click(main, gate);
            go(main, LoginActivity.class).finish();
        }
        click(main, R.id.mMine);
        LoginActivity login = go(main, LoginActivity.class);
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.etPwd, PWD);
        MainActivity back = submit(login, R.id.btnLogin, "登录成功", MainActivity.class);
        assertEquals(PHONE, UserHelper.getUserInfo().getUserMobile());
        assertFalse(PreferencesHelper.getData("token").isEmpty());
        assertTrue(login.isFinishing() && main.isFinishing());
        // The stored token opens the mine tab: the server answers with the account.
        click(back, R.id.mMine);
        waitForText(back, Utils.getPhone(PHONE) + " >");
    }

    @Test
    public void passwordLoginRejectsBadInput() {
        LoginActivity login = open(LoginActivity.class);
        submit(login, R.id.btnLogin, "请输入手机号", null);
        type(login, R.id.etPhone, "1380000000");
        submit(login, R.id.btnLogin, "输入手机的格式不正确", null);
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.etPwd, "abc");
        submit(login, R.id.btnLogin, "密码为6-16位数字或字母", null);
        type(login, R.id.etPwd, "wrong123");
        submit(login, R.id.btnLogin, "登录密码错误", null);
        assertNull(UserHelper.getUserInfo());
        assertTrue(PreferencesHelper.getData("token").isEmpty());
    }

    @Test
    public void smsLoginSendsACodeThenLogsIn() {
        MainActivity main = start();
        click(main, R.id.mMine);
        LoginActivity login = go(main, LoginActivity.class);
        click(login, R.id.rbFastLogin);
        type(login, R.id.etPhone, PHONE);
        submit(login, R.id.btnLogin, "请发送短信", null);
        submit(login, R.id.tvcode, "发送成功", null);
        type(login, R.id.etPwd, "123");
        submit(login, R.id.btnLogin, "请输入6位验证码", null);
        type(login, R.id.etPwd, StubServer.lastSms(PHONE));
        MainActivity back = submit(login, R.id.btnLogin, "登录成功", MainActivity.class);
        assertEquals(PHONE, UserHelper.getUserInfo().getUserMobile());
        click(back, R.id.mMine);
        waitForText(back, Utils.getPhone(PHONE) + " >");
    }

    @Test
    public void registerLogsTheNewUserIn() {
        String phone = "13900000009";
        MainActivity main = start();
        click(main, R.id.mMine);
        LoginActivity login = go(main, LoginActivity.class);
        click(login, R.id.tvRegister);
        RegisterActivity register = go(login, RegisterActivity.class);
        type(register, R.id.etPhone, "12345");
        submit(register, R.id.smsCode, "请正确输入手机号", null);
        type(register, R.id.etPhone, phone);
        submit(register, R.id.smsCode, "发送成功", null);
        type(register, R.id.edCode, StubServer.lastSms(phone));
        type(register, R.id.edPwd, "abc12345");
        type(register, R.id.edPwd2, "abc12346");
        submit(register, R.id.submit, "两次密码输入不一致", null);
        type(register, R.id.edPwd2, "abc12345");
        submit(register, R.id.submit, "请勾选注册协议", null);
        click(register, R.id.cbXieyi);
        MainActivity mine = submit(register, R.id.submit, "注册成功", MainActivity.class);
        assertTrue(login.isFinishing());
        // The new account opens on the mine tab, which the server answers for the new user.
        waitForText(mine, Utils.getPhone(phone) + " >");
    }

    @Test
    public void forgottenPasswordIsResetThenLoggedIn() {
        MainActivity main = start();
        click(main, R.id.mMine);
        LoginActivity login = go(main, LoginActivity.class);
        click(login, R.id.tvForgetPwd);
        ForgetPwdActivity forget = go(login, ForgetPwdActivity.class);
        type(forget, R.id.etPhone, PHONE);
        click(forget, R.id.btnSend);
        ResetPwdActivity reset = go(forget, ResetPwdActivity.class);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.rlID).getVisibility());
        type(reset, R.id.etCode, StubServer.lastSms(PHONE));
        type(reset, R.id.etPwd, "new12345");
        type(reset, R.id.etID, "110101199001019999");
        submit(reset, R.id.etResetLogin, "您输入的身份证号，与实名身份号不一致", null);
        type(reset, R.id.etID, "110101199001011234");
        MainActivity back = submit(reset, R.id.etResetLogin, "密码修改成功", MainActivity.class);
        click(back, R.id.mMine);
        waitForText(back, Utils.getPhone(PHONE) + " >");

        LoginActivity again = open(LoginActivity.class);
        type(again, R.id.etPhone, PHONE);
        type(again, R.id.etPwd, PWD);
        submit(again, R.id.btnLogin, "登录密码错误", null);
        type(again, R.id.etPwd, "new12345");
        submit(again, R.id.btnLogin, "登录成功", MainActivity.class);
    }

    @Test
    public void openingTheDepositoryAccountSendsRealNameDataAndOpensTheBankPage() {
        MainActivity main = loggedIn("13800000003");
        ShadowDialog.reset();
        click(main, R.id.mMine);
        Dialog offer = waitForDialog();
        offer.findViewById(R.id.btnBank).performClick();
        BankAccountActivity bank = go(main, BankAccountActivity.class);
        type(bank, R.id.etname, "王五");
        type(bank, R.id.etidcard, "1101011990");
        submit(bank, R.id.btsubnit, "输入的身份证号不正确", null);
        type(bank, R.id.etidcard, "11010119900307123X");
        type(bank, R.id.etbandcard, "62220212345678");
        submit(bank, R.id.btsubnit, "输入的银行卡号不正确", null);
        type(bank, R.id.etbandcard, "6222021234567890");
        waitForText(bank, "中国工商银行");
        type(bank, R.id.etphone, "13800000003");
        WebViewActivity page = submit(bank, R.id.btsubnit, null, WebViewActivity.class);
        assertEquals("auth", page.getIntent().getStringExtra("state"));

        StubServer.confirm(page.getIntent().getStringExtra("url"), "112233");
        waitForText(open(MyInfoActivity.class), "已开户");
    }

    @Test
    public void logoutFromInfoAndMoreClearsTheUser() {
        for (Class<? extends Activity> screen : Arrays.asList(MyInfoActivity.class, MyMoreActivity.class)) {
            MainActivity main = loggedIn(PHONE);
            click(main, R.id.mMine);
            click(main, screen == MyInfoActivity.class ? R.id.tvAcnt : R.id.flMore);
            Activity page = go(main, screen);
            ShadowDialog.reset();
            click(page, screen == MyInfoActivity.class ? R.id.tvExit : R.id.btnExit);
            Dialog confirm = waitForDialog();
            assertEquals("确定要退出程序吗?", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
            confirm.findViewById(R.id.btnok).performClick();
            assertNull(UserHelper.getUserInfo());
            assertTrue(page.isFinishing() && main.isFinishing());
            go(page, LoginActivity.class);
        }
    }

    @Test
    public void expiredLoginOffersTheReloginDialog() {
        MainActivity main = loggedIn(PHONE);
        StubServer.reset(); // the server forgets every login
        ShadowDialog.reset();
        click(main, R.id.mMine);
        Dialog relogin = waitForDialog();
        assertEquals("您的登录已经失效请重新登录", ((TextView) relogin.findViewById(R.id.tvContent)).getText().toString());
        relogin.findViewById(R.id.btnok).performClick();
        assertNull(UserHelper.getUserInfo());
        assertTrue(main.isFinishing());
        go(main, LoginActivity.class);
    }

    @Test
    public void startOffersTheNewerVersion() {
        MainActivity main = start();
        AlertDialog offer = (AlertDialog) waitForDialog();
        assertTrue(offer.isShowing());
        assertEquals("暂不升级", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://files.example/apk/app_3.0.0.apk", download.getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** The screens started in this test, oldest first; all but the last are paused. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> paused = new HashSet<>();
    private long lastClick;

    /** A fresh process: the app's shared fragments and dialogs of earlier tests are gone. */
    @Before
    public void freshProcess() {
        FragmentMain.fragmentMain = null;
        FragmentFainanc.fragmentFainanc = null;
        FragmentMine.instance = null;
        DialogCustom.getIntance = null;
        DialogCustomUtils.getIntance = null;
        DialogCall.getIntance = null;
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> c : screens) {
            c.close();
        }
    }

    /** The app's start after the intro pages were seen once: the launcher opens the main screen. */
    private MainActivity start() {
        PreferencesHelper.saveBoolean("tofirst", true);
        return go(open(LauchActivity.class), MainActivity.class);
    }

    /** Logs in through the login screen, as a user does; returns the main screen it goes back to. */
    private MainActivity loggedIn(String phone) {
        MainActivity main = start();
        click(main, R.id.mMine);
        LoginActivity login = go(main, LoginActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, PWD);
        return submit(login, R.id.btnLogin, "登录成功", MainActivity.class);
    }

    /** Starts the screen {@code from} asked for, as the system does (see open). */
    private <T extends Activity> T go(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return open(expected, next);
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Destroys the finished screens, pauses the one on top, then starts the new one. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> c = i.next();
            if (c.get().isFinishing()) {
                c.close();
                i.remove();
                paused.remove(c);
            }
        }
        ActivityController<? extends Activity> top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (top != null && paused.add(top)) {
            top.pause();
        }
        ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
        screens.add(next);
        idle();
        return next.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap; xUtils drops a second tap that comes within 300 ms of the last one, so a user's pace. */
    private void click(Activity screen, int id) {
        while (System.currentTimeMillis() - lastClick < 350) {
            idle();
        }
        screen.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Taps, waits for the toast (if any), then follows the started screen (if any). */
    private <T extends Activity> T submit(Activity screen, int button, String toast, Class<T> next) {
        ShadowToast.reset();
        click(screen, button);
        for (int i = 0; i < 100 && toast != null && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 100 && next != null && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return next == null ? null : go(screen, next);
    }

    private static Dialog waitForDialog() {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }
}
