/*
 * Robolectric tests that walk the account flows through real screens against StubServer: password
 * and SMS login, registration, password reset, opening the depository account, logout, an expired
 * login and the update offer. Each test drives the screens with the AppTest helpers that fill
 * fields, tap and wait for each step's toast. It then checks the stored user and token, which
 * screens finish and what the next screen shows. The order of steps inside a test matters, since
 * each validation toast appears only once the earlier fields pass.
 */
package com.tellelor.xiucai;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Arrays;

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
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log-in and the account of the newer version, driven from the app's start. */
public class AccountTest extends AppTest {

    @Test
    public void passwordLoginFromEveryGateStoresUserAndToken() {
        MainActivity main = start();
        // With no user logged in, each of these four views starts the login screen; the started
        // screen is finished so the next view is tapped from the main screen again.
        for (int gate : new int[]{R.id.llPro, R.id.llGift, R.id.RlTotice, R.id.mDoingMoney}) {
            click(main, gate);
            go(main, LoginActivity.class).finish();
        }
        click(main, R.id.mMine);
        LoginActivity login = go(main, LoginActivity.class);
        fill(login, R.id.etPhone, PHONE);
        fill(login, R.id.etPwd, PWD);
        // submit waits for this toast; the following go waits for the main screen that the login
        // success starts.
        submit(login, R.id.btnLogin, "登录成功");
        MainActivity back = go(login, MainActivity.class);
        assertEquals(PHONE, UserHelper.getUserInfo().getUserMobile());
        assertFalse(PreferencesHelper.getData("token").isEmpty());
        // A successful login finishes both the login screen and the first main screen, leaving
        // only the new main screen.
        assertTrue(login.isFinishing() && main.isFinishing());
        // The stored token opens the mine tab: the server answers with the account.
        openMine(back, PHONE);
    }

    @Test
    public void passwordLoginRejectsBadInput() {
        LoginActivity login = open(LoginActivity.class);
        // The validation toasts come in field order: empty phone, a 10-digit phone, a 3-character
        // password, then the server's refusal of a well-formed wrong password.
        submit(login, R.id.btnLogin, "请输入手机号");
        fill(login, R.id.etPhone, "1380000000");
        submit(login, R.id.btnLogin, "输入手机的格式不正确");
        fill(login, R.id.etPhone, PHONE);
        fill(login, R.id.etPwd, "abc");
        submit(login, R.id.btnLogin, "密码为6-16位数字或字母");
        fill(login, R.id.etPwd, "wrong123");
        submit(login, R.id.btnLogin, "登录密码错误");
        // submit resets the toast record before each tap, so this count covers only the last
        // submit.
        assertEquals("the refusal shows once", 1, ShadowToast.shownToastCount());
        assertNull(UserHelper.getUserInfo());
        assertTrue(PreferencesHelper.getData("token").isEmpty());
    }

    @Test
    public void smsLoginSendsACodeThenLogsIn() {
        LoginActivity login = openLogin();
        // rbFastLogin switches to code login, in which the etPwd field takes the SMS code.
        click(login, R.id.rbFastLogin);
        fill(login, R.id.etPhone, PHONE);
        submit(login, R.id.btnLogin, "请发送短信");
        submit(login, R.id.tvcode, "发送成功");
        fill(login, R.id.etPwd, "123");
        submit(login, R.id.btnLogin, "请输入6位验证码");
        // StubServer.lastSms returns the code the server recorded for this number when tvcode was
        // tapped.
        fill(login, R.id.etPwd, StubServer.lastSms(PHONE));
        submit(login, R.id.btnLogin, "登录成功");
        MainActivity back = go(login, MainActivity.class);
        assertEquals(PHONE, UserHelper.getUserInfo().getUserMobile());
        openMine(back, PHONE);
    }

    @Test
    public void registerLogsTheNewUserIn() {
        String phone = "13900000009";
        LoginActivity login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity register = go(login, RegisterActivity.class);
        fill(register, R.id.etPhone, "12345");
        // Sending a code to a 5-digit number is refused.
        submit(register, R.id.smsCode, "请正确输入手机号");
        fill(register, R.id.etPhone, phone);
        submit(register, R.id.smsCode, "发送成功");
        fill(register, R.id.edCode, StubServer.lastSms(phone));
        fill(register, R.id.edPwd, PWD);
        // A second password differing by one character triggers the mismatch toast; once it
        // matches, the unticked agreement box is the next refusal.
        fill(register, R.id.edPwd2, "abc12346");
        submit(register, R.id.submit, "两次密码输入不一致");
        fill(register, R.id.edPwd2, PWD);
        submit(register, R.id.submit, "请勾选注册协议");
        click(register, R.id.cbXieyi);
        submit(register, R.id.submit, "注册成功");
        MainActivity mine = go(register, MainActivity.class);
        // Registration finishes the login screen it was reached from, and the mine tab then shows
        // the new number's account line.
        assertTrue(login.isFinishing());
        // The new account opens on the mine tab, which the server answers for the new user.
        waitForText(mine, Utils.getPhone(phone) + " >");
    }

    @Test
    public void forgottenPasswordIsResetThenLoggedIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tvForgetPwd);
        ForgetPwdActivity forget = go(login, ForgetPwdActivity.class);
        fill(forget, R.id.etPhone, PHONE);
        click(forget, R.id.btnSend);
        ResetPwdActivity reset = go(forget, ResetPwdActivity.class);
        // The ID-number row shows for this seed user, so the reset must match that user's recorded
        // ID number.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.rlID).getVisibility());
        fill(reset, R.id.etCode, StubServer.lastSms(PHONE));
        fill(reset, R.id.etPwd, "new12345");
        fill(reset, R.id.etID, "110101199001019999");
        submit(reset, R.id.etResetLogin, "您输入的身份证号，与实名身份号不一致");
        fill(reset, R.id.etID, "110101199001011234");
        submit(reset, R.id.etResetLogin, "密码修改成功");
        openMine(go(reset, MainActivity.class), PHONE);

        // A new login screen proves the change: the seed password now fails and the new one
        // succeeds.
        LoginActivity again = open(LoginActivity.class);
        fill(again, R.id.etPhone, PHONE);
        fill(again, R.id.etPwd, PWD);
        submit(again, R.id.btnLogin, "登录密码错误");
        fill(again, R.id.etPwd, "new12345");
        submit(again, R.id.btnLogin, "登录成功");
        go(again, MainActivity.class);
    }

    @Test
    public void openingTheDepositoryAccountSendsRealNameDataAndOpensTheBankPage() {
        // A different seed user, whose mine tab shows the dialog offering to open the bank
        // account.
        MainActivity main = loggedIn("13800000003");
        click(main, R.id.mMine);
        waitForDialog(R.id.btnBank).findViewById(R.id.btnBank).performClick();
        BankAccountActivity bank = go(main, BankAccountActivity.class);
        fill(bank, R.id.etname, "王五");
        fill(bank, R.id.etidcard, "1101011990");
        // Validation order is a 10-character ID number, then a 14-digit card number; a 16-digit
        // card number makes the screen show the card's bank name, so that lookup finishes before
        // the phone is filled.
        submit(bank, R.id.btsubnit, "输入的身份证号不正确");
        fill(bank, R.id.etidcard, "11010119900307123X");
        fill(bank, R.id.etbandcard, "62220212345678");
        submit(bank, R.id.btsubnit, "输入的银行卡号不正确");
        fill(bank, R.id.etbandcard, "6222021234567890");
        waitForText(bank, "中国工商银行");
        fill(bank, R.id.etphone, "13800000003");
        // null means no toast is expected: the form is accepted and the web page opens instead.
        submit(bank, R.id.btsubnit, null);
        WebViewActivity page = go(bank, WebViewActivity.class);
        // The page starts in its auth state; StubServer.confirm completes the request behind its
        // url, after which the info screen reports the account as opened.
        assertEquals("auth", page.getIntent().getStringExtra("state"));

        StubServer.confirm(page.getIntent().getStringExtra("url"), "112233");
        waitForText(open(MyInfoActivity.class), "已开户");
    }

    @Test
    public void logoutFromInfoAndMoreClearsTheUser() {
        // Each screen gets its own fresh login, since the other iteration's logout clears the user
        // and finishes its screens.
        for (Class<? extends Activity> screen : Arrays.asList(MyInfoActivity.class, MyMoreActivity.class)) {
            MainActivity main = loggedIn(PHONE);
            click(main, R.id.mMine);
            // The account row leads to the info screen and the more row to the more screen, and
            // each screen has its own exit button id.
            click(main, screen == MyInfoActivity.class ? R.id.tvAcnt : R.id.flMore);
            Activity page = go(main, screen);
            click(page, screen == MyInfoActivity.class ? R.id.tvExit : R.id.btnExit);
            Dialog confirm = waitForDialog(R.id.btnok);
            assertEquals("确定要退出程序吗?", text(confirm, R.id.tvContent));
            confirm.findViewById(R.id.btnok).performClick();
            assertNull(UserHelper.getUserInfo());
            // Confirming clears the stored user, finishes both screens and starts the login screen
            // from the one that showed the dialog.
            assertTrue(page.isFinishing() && main.isFinishing());
            go(page, LoginActivity.class);
        }
    }

    @Test
    public void expiredLoginOffersTheReloginDialog() {
        MainActivity main = loggedIn(PHONE);
        // The app keeps its saved token, but the server no longer accepts it, so the request the
        // mine tab makes gets the relogin answer.
        StubServer.reset(); // the server forgets every login
        click(main, R.id.mMine);
        Dialog relogin = waitForDialog(R.id.btnok);
        assertEquals("您的登录已经失效请重新登录", text(relogin, R.id.tvContent));
        relogin.findViewById(R.id.btnok).performClick();
        assertNull(UserHelper.getUserInfo());
        // Confirming the dialog clears the user and finishes the main screen in favour of the
        // login screen.
        assertTrue(main.isFinishing());
        go(main, LoginActivity.class);
    }

    @Test
    public void startOffersTheNewerVersion() {
        MainActivity main = start();
        // At start the server reports a newer version, shown in an AlertDialog; waitForDialog
        // looks for its positive button.
        AlertDialog offer = (AlertDialog) waitForDialog(android.R.id.button1);
        assertTrue(offer.isShowing());
        assertEquals("暂不升级", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting the upgrade starts a view intent for the apk address; idle lets the click's
        // work reach the looper before the started intent is read.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://files.example/apk/app_3.0.0.apk", download.getDataString());
    }
}
