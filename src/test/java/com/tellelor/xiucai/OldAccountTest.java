/*
 * Runs the older screens through Robolectric: the splash and first page, login and sign-up with
 * profile completion, forgotten and changed passwords, the pay password, the gesture lock and the
 * help pages. Most tests start from the first page or from logIn, tap views, follow each started
 * activity and check toasts and texts, with SMS codes read back from the server. Login state is
 * kept in the app's stored data (read through Utils) and the gesture pattern in the application's
 * LockPatternUtils, so tests check both after logout or lock-out. The helpers over and back drive
 * ActivityControllers in Android's lifecycle order where a test depends on pause, stop and resume
 * of more than one screen.
 */
package com.tellelor.xiucai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.tellelor.xiucai.activities.mine.MineAcitvity;
import com.tellelor.xiucai.activities.mine.MineAssetsActivity;
import com.tellelor.xiucai.activities.mine.MyCardActivity;
import com.tellelor.xiucai.activities.mine.SettingActivity;
import com.tellelor.xiucai.activities.mine.about.AboutActivity;
import com.tellelor.xiucai.activities.mine.about.VersionDes;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.myId.IDOkActivity;
import com.tellelor.xiucai.activities.mine.myId.doubt.IDdoubtActivity;
import com.tellelor.xiucai.activities.mine.myassets.assetsdoubtActivity;
import com.tellelor.xiucai.activities.mine.mybalance.BalanceActivity;
import com.tellelor.xiucai.activities.mine.mybalance.doubt.dataildoubtActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCardActivity;
import com.tellelor.xiucai.activities.mine.mycard.BindCarddoubtActivity;
import com.tellelor.xiucai.activities.mine.mycard.MycarddoubtActivity;
import com.tellelor.xiucai.activities.mine.personinfo.HelperActivity;
import com.tellelor.xiucai.activities.mine.personinfo.PersonInfo;
import com.tellelor.xiucai.activities.mine.personinfo.PersonhelperActivity;
import com.tellelor.xiucai.activities.mine.setting.CardIdVerificationActivity;
import com.tellelor.xiucai.activities.mine.setting.IDVerificationActivity;
import com.tellelor.xiucai.activities.mine.setting.NewPhonesetting;
import com.tellelor.xiucai.activities.mine.setting.PasswordSettingActivity;
import com.tellelor.xiucai.activities.mine.setting.PayPwdSetActivity;
import com.tellelor.xiucai.activities.mine.setting.PhoneResetActivity;
import com.tellelor.xiucai.activities.mine.setting.PhoneVerification;
import com.tellelor.xiucai.activities.mine.setting.PwdResetActivity;
import com.tellelor.xiucai.activities.mine.setting.PwdResetSuccesActivity;
import com.tellelor.xiucai.activities.mine.setting.PwdresetinfoActivity;
import com.tellelor.xiucai.activities.mine.setting.SettingdoubtActivity;
import com.tellelor.xiucai.activities.mine.setting.gesture.GestureActivity;
import com.tellelor.xiucai.activities.mine.setting.gesture.UnlockGesturePasswordActivity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.view.lock.LockPatternUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellelor.xiucai.activities.fragment.FragmentBankCard;
import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.fragment.FragmentFinanc;
import com.tellelor.xiucai.activities.fragment.FragmentMenu;
import com.tellelor.xiucai.activities.fragment.FragmentMine;
import com.tellelor.xiucai.activities.fragment.FragmentPayPwdSet;
import com.tellelor.xiucai.activities.login.AgreementActivity;
import com.tellelor.xiucai.activities.login.ForgetActivity;
import com.tellelor.xiucai.activities.login.ForgetInfoActivity;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.login.PerfectActivity;
import com.tellelor.xiucai.activities.login.RegisterActivity;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.activities.splashInit.FirstintoActivity;
import com.tellelor.xiucai.activities.splashInit.SplashScreen;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.lock.LockPatternView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's start, sign-up, password, settings, gesture-lock and help jobs (activities.*). */
public class OldAccountTest extends AppTest {

    // ------------------------------------------------------------------ start

    @Test
    public void aSplashLeftEarlyOpensNothing() {
        // A splash that is paused, stopped and destroyed at once must not start anything after its
        // delay.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.pause().stop().destroy();
        // Moving the main looper's clock 3.1 seconds ahead lets the splash's delayed step come
        // due.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Splash, first page, then the four tabs: the third tab is open to everyone, while the second
     * asks for login until the user is logged in.
     */
    @Test
    public void splashLeadsToTheFirstPageThenTheFourTabs() {
        SplashScreen splash = launch(SplashScreen.class);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        FirstintoActivity first = follow(splash, FirstintoActivity.class);
        click(first, R.id.btn_intopage);
        MainActivity main = follow(first, MainActivity.class);
        // Goes through every dialog shown so far, so a hidden or non-alert dialog does not fail
        // the check.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("no update offered", shown.isShowing() && shown instanceof AlertDialog);
        }
        assertTrue(shown(main) instanceof FragmentMenu);

        click(main, R.id.iv_btn_03);
        assertTrue(shown(main) instanceof FragmentCollection);
        click(main, R.id.iv_btn_02);
        // Tapping the second tab while logged out starts the login screen instead of showing its
        // fragment.
        follow(main, LoginActivity.class);

        // Logs in by the API call alone, so the same main screen can show the second and fourth
        // tabs on the next taps.
        logInCall(PHONE);
        click(main, R.id.iv_btn_02);
        assertTrue(shown(main) instanceof FragmentFinanc);
        click(main, R.id.iv_btn_04);
        assertTrue(shown(main) instanceof FragmentMine);
    }

    /**
     * When the server offers a newer version, the main screen asks with an alert; its negative
     * button starts the download view.
     */
    @Test
    public void aNewerVersionIsOfferedOnTheMainScreen() {
        StubServer.offerUpdateToOlderApp();
        MainActivity main = launch(MainActivity.class);
        // Waits for a dialog that has android.R.id.button1.
        AlertDialog update = (AlertDialog) waitForDialog(android.R.id.button1);
        assertEquals("已发布新的版本，是否要下载升级包？", shadowOf(update).getMessage().toString());
        // In this dialog it is the negative button, not the positive one, that starts the
        // download.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("http://files.example/apk/app_3.0.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    // ------------------------------------------------------------------ log in, register

    @Test
    public void logInFromTheFirstPage() {
        // Checks what a successful login stores: the user id, the real name and a realStatus of 1.
        MainActivity main = logIn(PHONE);
        assertEquals("1001", Utils.getStringData(main, "id", ""));
        assertEquals("张三", Utils.getStringData(main, "realName", ""));
        assertEquals(1, Utils.getIntData(main, "realStatus", 0));
    }

    /**
     * Checks the login form's order: phone empty, phone format, password empty, then wrong
     * passwords until the account is locked.
     */
    @Test
    public void logInChecksPhoneAndPassword() {
        LoginActivity login = loginScreen();
        submit(login, R.id.btnOK, "请输入手机号");
        // Ten digits fail the format check that 11 digits pass.
        fill(login, R.id.cet_userphone, "1380000000");
        submit(login, R.id.btnOK, "输入手机的格式不正确");
        fill(login, R.id.cet_userphone, PHONE);
        submit(login, R.id.btnOK, "请输入密码");
        fill(login, R.id.cet_userpwd, "abc1234x");
        // The first wrong password leaves 4 tries; the loop below shows 3, 2 and 1, and the fifth
        // wrong try locks the password.
        submit(login, R.id.btnOK, "登录密码错误，还可输入4次");
        for (int i = 3; i > 0; i--) {
            submit(login, R.id.btnOK, "登录密码错误，还可输入" + i + "次");
        }
        submit(login, R.id.btnOK, "登录密码已锁定，两小时后自动解锁。 \n客服电话：400-000-0000");
    }

    /**
     * Signs up, completes the profile (name and ID number, bank card, pay password) and checks
     * that the pay password is set on the server.
     */
    @Test
    public void registerThenCompleteTheProfile() {
        LoginActivity login = loginScreen();
        click(login, R.id.txt_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        click(reg, R.id.txt_Agreement);
        AgreementActivity agreement = follow(reg, AgreementActivity.class);
        assertTrue(texts(agreement).contains("个人入会协议"));

        fill(reg, R.id.cet_regphone, "13900000009");
        // Requesting a code shows 已发送, and the code sent is then read back from the server for the
        // same number.
        submit(reg, R.id.btn_Verification, "已发送");
        fill(reg, R.id.et_Verification, StubServer.lastSms("13900000009"));
        fill(reg, R.id.cet_setpwd, PWD);
        ((CheckBox) reg.findViewById(R.id.chb_read)).setChecked(true);
        click(reg, R.id.btnOK);
        // After sign-up, a dialog offers 去完善, which starts the profile screen.
        clickInDialog("去完善");
        PerfectActivity perfect = go(reg, PerfectActivity.class);

        fill(perfect, R.id.cetName, "王五");
        // A 17-digit ID number is rejected; the 18-digit one below passes.
        fill(perfect, R.id.cet_ID, "11010119920202345");
        submit(perfect, R.id.btnOK, "输入的身份证号不正确");
        fill(perfect, R.id.cet_ID, "110101199202023456");
        submit(perfect, R.id.btnOK, "实名认证成功");
        // The profile screen swaps fragments in ll_content as each step succeeds: the bank card
        // step follows the ID step.
        assertTrue(fragment(perfect) instanceof FragmentBankCard);

        click(perfect, R.id.cl_Bankaccount);
        clickInDialog("中国工商银行");
        // A 14-digit card number is rejected and a 19-digit one accepted.
        fill(perfect, R.id.cetbankcard, "62220202005566");
        submit(perfect, R.id.btnOK, "银行卡号格式输入有误");
        fill(perfect, R.id.cetbankcard, "6222020200556677889");
        fill(perfect, R.id.cet_phone, "13900000009");
        submit(perfect, R.id.tv_Verification2, "已发送");
        fill(perfect, R.id.et_Verification2, StubServer.lastSms("13900000009"));
        submit(perfect, R.id.btnOK, "银行卡绑定成功");
        assertTrue(fragment(perfect) instanceof FragmentPayPwdSet);

        // The pay password is typed twice; a second entry that differs raises the mismatch toast,
        // and two equal entries finish sign-up.
        typePayPwd(perfect, "112233");
        typePayPwd(perfect, "112234");
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        typePayPwd(perfect, "112233");
        typePayPwd(perfect, "112233");
        go(perfect, MainActivity.class);
        // A finished sign-up stores isUsePayPsw as true, and the server accepts 112233 as the pay
        // password.
        assertTrue(Utils.getBooleanData(perfect, "isUsePayPsw", false));
        assertEquals("SUCCESS", payPwdCheck("112233"));
    }

    /**
     * Checks sign-up's field order: phone empty, a phone already registered, the agreement box,
     * then a code that was never requested.
     */
    @Test
    public void registerAndProfileCheckTheirFields() {
        LoginActivity login = loginScreen();
        click(login, R.id.txt_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        submit(reg, R.id.btn_Verification, "请输入手机号");
        fill(reg, R.id.cet_regphone, PHONE);
        // The default test account already exists, so the server refuses to send it a sign-up
        // code.
        submit(reg, R.id.btn_Verification, "发送失败");
        fill(reg, R.id.cet_regphone, "13900000009");
        fill(reg, R.id.et_Verification, "123456");
        fill(reg, R.id.cet_setpwd, PWD);
        submit(reg, R.id.btnOK, "请阅读并同意《个人入会协议》");
        ((CheckBox) reg.findViewById(R.id.chb_read)).setChecked(true);
        // The code 123456 is refused because none was requested for this number.
        submit(reg, R.id.btnOK, "请先获取验证码");
    }

    // ------------------------------------------------------------------ forgotten password

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = loginScreen();
        click(login, R.id.txt_forgetpwd);
        ForgetActivity forget = follow(login, ForgetActivity.class);
        fill(forget, R.id.cet_Phone, PHONE);
        submit(forget, R.id.tv_Verificationidpwd, "已发送");
        // A code of 000000 is refused before the real code is read back from the server.
        fill(forget, R.id.cet_VerificationIdpwd, "000000");
        submit(forget, R.id.btnNextpwd, "验证码错误");
        fill(forget, R.id.cet_VerificationIdpwd, StubServer.lastSms(PHONE));
        submit(forget, R.id.btnNextpwd, "验证成功");
        ForgetInfoActivity info = go(forget, ForgetInfoActivity.class);
        fill(info, R.id.cet_newpwdinfo, "newpwd123");
        fill(info, R.id.cet_confirompwdinfo, "newpwd124");
        submit(info, R.id.btnconfrompwdinfo, "两次输入的密码不一致");
        fill(info, R.id.cet_confirompwdinfo, "newpwd123");
        submit(info, R.id.btnconfrompwdinfo, "密码重置成功");
        // A successful reset goes back to the login screen, where the new password must work.
        LoginActivity again = go(info, LoginActivity.class);
        fill(again, R.id.cet_userphone, PHONE);
        fill(again, R.id.cet_userpwd, "newpwd123");
        submit(again, R.id.btnOK, "登录成功");
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void changeTheLoginPhone() {
        SettingActivity settings = settings(logIn(PHONE), true);
        click(settings, R.id.cl_phonereset);
        PhoneResetActivity check = follow(settings, PhoneResetActivity.class);
        // The current number is shown masked, with the middle four digits starred.
        assertTrue(texts(check).contains("138****0001"));
        submit(check, R.id.tv_Verifications, "已发送");
        // A 15-digit ID number gets the same mismatch message as a wrong 18-digit one.
        fill(check, R.id.cet_ID, "110101199001011");
        fill(check, R.id.cet_Verifications, StubServer.lastSms(PHONE));
        submit(check, R.id.btnNext, "身份证号与实名信息不一致");
        fill(check, R.id.cet_ID, "110101199001011234");
        submit(check, R.id.btnNext, "验证成功");
        NewPhonesetting phone = go(check, NewPhonesetting.class);
        // Ten digits fail the format check for the new number before any code is sent.
        fill(phone, R.id.cet_newphone, "1390000000");
        submit(phone, R.id.tv_newphoneVerifications, "输入手机的格式不正确");
        fill(phone, R.id.cet_newphone, "13900000008");
        submit(phone, R.id.tv_newphoneVerifications, "发送成功");
        fill(phone, R.id.cet_newphoneVerifications, "000000");
        submit(phone, R.id.btnnewNext, "验证码错误");
        fill(phone, R.id.cet_newphoneVerifications, StubServer.lastSms("13900000008"));
        submit(phone, R.id.btnnewNext, "手机号重置成功");
        PwdResetSuccesActivity done = go(phone, PwdResetSuccesActivity.class);
        assertTrue(texts(done).contains("手机号重置成功"));
        click(done, R.id.btnNext);
        LoginActivity login = go(done, LoginActivity.class);
        fill(login, R.id.cet_userphone, "13900000008");
        fill(login, R.id.cet_userpwd, PWD);
        submit(login, R.id.btnOK, "登录成功");
    }

    /**
     * Changes the login password through the SMS check; a successful change logs the user out.
     */
    @Test
    public void changeTheLoginPassword() {
        PasswordSettingActivity pwds = passwordSettings(logIn(PHONE));
        click(pwds, R.id.cl_loginpwd);
        PwdResetActivity reset = follow(pwds, PwdResetActivity.class);
        click(reset, R.id.cl_loginpwdreset);
        PhoneVerification verify = follow(reset, PhoneVerification.class);
        submit(verify, R.id.tv_Verificationidp, "已发送");
        fill(verify, R.id.cet_VerificationIdp, "12345");
        // A five-digit code is refused for its length, before the server is asked.
        submit(verify, R.id.btnNextp, "请输入6位验证码");
        fill(verify, R.id.cet_VerificationIdp, StubServer.lastSms(PHONE));
        click(verify, R.id.btnNextp);
        PwdresetinfoActivity info = go(verify, PwdresetinfoActivity.class);
        fill(info, R.id.cet_newpwd, "xyz98765");
        fill(info, R.id.cet_confirompwd, "xyz98766");
        submit(info, R.id.btnconfrompwd, "两次输入的密码不一致");
        fill(info, R.id.cet_confirompwd, "xyz98765");
        submit(info, R.id.btnconfrompwd, "密码设置成功");
        LoginActivity login = go(info, LoginActivity.class);
        // The stored user id is empty after the change, so the new password is checked through a
        // fresh login.
        assertEquals("", Utils.getStringData(login, "id", ""));
        fill(login, R.id.cet_userphone, PHONE);
        fill(login, R.id.cet_userpwd, "xyz98765");
        submit(login, R.id.btnOK, "登录成功");
    }

    /**
     * Resets the pay password after checking the card, ID number and an SMS code; afterwards the
     * server refuses the old password and accepts the new one.
     */
    @Test
    public void resetThePayPassword() {
        PasswordSettingActivity pwds = passwordSettings(logIn(PHONE));
        click(pwds, R.id.cl_paymentpwd);
        CardIdVerificationActivity check = follow(pwds, CardIdVerificationActivity.class);
        assertTrue(texts(check).contains("重置支付密码"));
        submit(check, R.id.btnNext, "请输入银行卡号");
        // An 11-digit card number fails the format check that 19 digits pass.
        fill(check, R.id.cet_CardId, "62220202001");
        submit(check, R.id.btnNext, "银行卡号格式输入有误");
        fill(check, R.id.cet_CardId, "6222020200112233445");
        fill(check, R.id.cet_ID, "11010119900101123");
        submit(check, R.id.btnNext, "输入的身份证号不正确");
        fill(check, R.id.cet_ID, "110101199001011234");
        fill(check, R.id.cet_phoneverifition, PHONE);
        submit(check, R.id.tv_Verificationcard, "已发送");
        fill(check, R.id.cet_Verification, StubServer.lastSms(PHONE));
        submit(check, R.id.btnNext, "验证成功");
        PayPwdSetActivity set = go(check, PayPwdSetActivity.class);
        typePayPwd(set, "135790");
        // Clears the toast record so that the toast read next can only come from the mismatched
        // second entry.
        ShadowToast.reset();
        typePayPwd(set, "135791");
        assertEquals("两次支付密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        typePayPwd(set, "135790");
        typePayPwd(set, "135790");
        expectToast("支付密码重置成功");
        go(set, PasswordSettingActivity.class);
        // 123456 no longer passes once the pay password is reset to 135790.
        assertEquals("FAIL", payPwdCheck("123456"));
        assertEquals("SUCCESS", payPwdCheck("135790"));
    }

    // ------------------------------------------------------------------ gesture lock

    @Test
    public void setAndDisableTheGestureLock() {
        PasswordSettingActivity pwds = passwordSettings(logIn(PHONE));
        click(pwds, R.id.cl_loginpwd);
        PwdResetActivity reset = follow(pwds, PwdResetActivity.class);
        // The switch is the checkbox inside the row clcb_gustpwdreset; it starts unchecked when no
        // pattern is saved.
        CheckBox on = reset.findViewById(R.id.clcb_gustpwdreset).findViewById(R.id.cb_row_content);
        assertFalse(on.isChecked());
        on.setChecked(true);
        click(reset, R.id.cl_gesture);
        GestureActivity set = follow(reset, GestureActivity.class);
        LockPatternView lock = set.findViewById(R.id.lpv_gesture);
        // Cells are numbered 0 to 8 row by row, so 0-1-2 is the top row; three dots are too few.
        draw(lock, 0, 1, 2);
        assertTrue(texts(set).contains("至少连接4个点，请重新绘制"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(texts(set).contains("请再次绘制手势密码"));
        // The second drawing must repeat the first; 0-1-2-4 differs from 0-1-2-5 in its last dot.
        draw(lock, 0, 1, 2, 4);
        assertTrue(texts(set).contains("与上次绘制不一致，请重新绘制"));
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // Hands the gesture screen's RESULT_OK back to the password screen, which then shows the
        // reset row.
        shadowOf(reset).receiveResult(shadowOf(reset).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.cl_gesturereset).getVisibility());
        assertTrue(lockUtils().checkPattern(cells(0, 1, 2, 5)));

        // Unchecking the switch deletes the pattern and hides the reset row.
        on.setChecked(false);
        assertFalse(lockUtils().savedPatternExists());
        assertEquals(View.GONE, reset.findViewById(R.id.cl_gesturereset).getVisibility());
    }

    /**
     * Resets a saved gesture: an ID check with an SMS code, then a new pattern drawn twice.
     */
    @Test
    public void resetTheGestureAfterAnIdentityCheck() {
        MainActivity main = logIn(PHONE);
        setGestureFromThePrompt(main);
        PasswordSettingActivity pwds = passwordSettings(main);
        click(pwds, R.id.cl_loginpwd);
        PwdResetActivity reset = follow(pwds, PwdResetActivity.class);
        click(reset, R.id.cl_gesturereset);
        IDVerificationActivity check = follow(reset, IDVerificationActivity.class);
        submit(check, R.id.tv_Verificationid, "已发送");
        fill(check, R.id.cet_Id, "110101199001011235");
        fill(check, R.id.cet_VerificationId, StubServer.lastSms(PHONE));
        submit(check, R.id.btnNext, "身份证号与实名信息不一致");
        fill(check, R.id.cet_Id, "110101199001011234");
        submit(check, R.id.btnNext, "验证成功");
        GestureActivity set = go(check, GestureActivity.class);
        assertTrue(texts(set).contains("手势密码重置"));
        LockPatternView lock = set.findViewById(R.id.lpv_gesture);
        draw(lock, 6, 7, 8, 5, 2);
        draw(lock, 6, 7, 8, 5, 2);
        // A gesture reset ends with the 请重新设置手势密码 toast, and then the password screen is shown
        // again.
        assertEquals("请重新设置手势密码", ShadowToast.getTextOfLatestToast());
        go(set, PwdResetActivity.class);
        assertTrue(lockUtils().checkPattern(cells(6, 7, 8, 5, 2)));
    }

    /**
     * With a saved pattern, the main screen asks for it at start, and again when it is resumed
     * after a stop.
     */
    @Test
    public void gestureLockAsksAtStartAndWhenTheAppComesBack() {
        logInCall(PHONE);
        // The pattern is saved directly, as if set in an earlier session, so no prompt dialog is
        // involved.
        lockUtils().saveLockPattern(cells(0, 1, 2, 5)); // set in an earlier session
        Application app = RuntimeEnvironment.getApplication();
        // Makes the activity manager report a task whose top activity is MainActivity, so the app
        // sees its own screen on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The splash and first pages do not ask; the main page does.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Each next screen is started over the one below through over, so pause, stop and resume
        // run in the order the lock check sees on a device.
        ActivityController<FirstintoActivity> first = over(splash, shadowOf(app).getNextStartedActivity(), FirstintoActivity.class);
        splash.destroy();
        first.get().findViewById(R.id.btn_intopage).performClick();
        ActivityController<MainActivity> home = over(first, shadowOf(app).getNextStartedActivity(), MainActivity.class);
        first.destroy();
        ActivityController<UnlockGesturePasswordActivity> unlock =
                over(home, shadowOf(app).getNextStartedActivity(), UnlockGesturePasswordActivity.class);

        LockPatternView lock = unlock.get().findViewById(R.id.gesturepwd_unlock_lockview);
        // A wrong pattern of four dots counts as a try: 4 tries remain.
        draw(lock, 0, 1, 2, 4);
        assertTrue(texts(unlock.get()).contains("密码错误，还可以再输入4次"));
        // Two dots are too short; the toast asks for a retry, and the correct drawing below still
        // unlocks.
        draw(lock, 0, 1);
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        draw(lock, 0, 1, 2, 5);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.get().isFinishing());
        // Returning to the main screen after unlocking must not ask again.
        back(home, unlock);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Home key, then back to the app.
        home.pause().stop();
        // After pause and stop, restart and resume of the main screen starts the unlock screen
        // again.
        home.restart().resume();
        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Five wrong patterns end the session: the login screen opens, and both the pattern and the
     * stored user id are cleared.
     */
    @Test
    public void fiveWrongPatternsEndTheSession() {
        MainActivity main = logIn(PHONE);
        setGestureFromThePrompt(main);
        // Mode 1 is passed as the unlock screen's "mode" extra.
        Intent ask = new Intent(main, UnlockGesturePasswordActivity.class).putExtra("mode", 1);
        UnlockGesturePasswordActivity unlock = launch(UnlockGesturePasswordActivity.class, ask);
        LockPatternView lock = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Five wrong drawings of four dots each count down from 4 to 0 tries left.
        for (int i = 0; i < 5; i++) {
            draw(lock, 3, 4, 5, 8);
        }
        assertTrue(texts(unlock).contains("密码错误，还可以再输入0次"));
        // The login screen is started with the state "menu2", the same as after logging out from
        // the about screen.
        assertEquals("menu2", go(unlock, LoginActivity.class).getIntent().getStringExtra("state"));
        assertFalse(lockUtils().savedPatternExists());
        assertEquals("", Utils.getStringData(unlock, "id", ""));
    }

    // ------------------------------------------------------------------ about, help

    @Test
    public void aboutShowsTheVersionNotesAndLogsOut() {
        MainActivity main = logIn(PHONE);
        setGestureFromThePrompt(main);
        // A pattern is saved already, so the 我的 tab shows no prompt and none is dismissed.
        SettingActivity settings = settings(main, false);
        click(settings, R.id.cl_about);
        AboutActivity about = follow(settings, AboutActivity.class);
        assertTrue(texts(about).contains("版本V1.0"));
        click(about, R.id.cl_udpata);
        VersionDes notes = follow(about, VersionDes.class);
        // The version notes are a local HTML page from the app's assets.
        assertEquals("file:///android_asset/doubt/edition.html", loaded(notes));
        click(about, R.id.rl_logout);
        assertEquals("menu2", follow(about, LoginActivity.class).getIntent().getStringExtra("state"));
        assertEquals("", Utils.getStringData(about, "id", ""));
        assertFalse(lockUtils().savedPatternExists());
    }

    /**
     * Each screen's help button must open a help screen titled 帮助中心 that loads its own page from
     * the assets.
     */
    @Test
    public void eachHelpPageShowsItsText() {
        MainActivity main = logIn(PHONE);
        SettingActivity settings = settings(main, true);
        // Settings is reached from the 我的 tab; the other screens are started directly.
        assertHelp(settings, R.id.titleBar, SettingdoubtActivity.class, "setting.html");
        assertHelp(launch(IDOkActivity.class), R.id.tb_IDinfo, IDdoubtActivity.class, "showIDCard.html");
        assertHelp(launch(IDNoActivity.class), R.id.tb_Id, IDdoubtActivity.class, "certification.html");
        assertHelp(launch(BindCardActivity.class), R.id.tb_title, BindCarddoubtActivity.class, "bindCard.html");
        assertHelp(launch(MyCardActivity.class), R.id.tb_mycard, MycarddoubtActivity.class, "bankCardLists.html");
        assertHelp(launch(MineAcitvity.class), R.id.tb_personinfo, PersonhelperActivity.class, "personalInfoSetting.html");
        assertHelp(launch(PersonInfo.class), R.id.tb_person, HelperActivity.class, "personalInfoPerfect.html");
        assertHelp(launch(MineAssetsActivity.class), R.id.tb_title, assetsdoubtActivity.class, "myAssets.html");
        // The balance screen has its help button as its own view, not inside a title bar, so it is
        // tapped by id.
        BalanceActivity balance = launch(BalanceActivity.class);
        click(balance, R.id.img_doubt);
        assertEquals("file:///android_asset/doubt/balance.html", loaded(follow(balance, dataildoubtActivity.class)));
    }

    // ------------------------------------------------------------------ helpers

    /** 我的 tab, its first-visit gesture prompt (if still to come) turned down, then 账户设置. */
    private static SettingActivity settings(MainActivity main, boolean prompt) {
        // On a first visit the 我的 tab shows the gesture prompt, and 残忍拒绝 dismisses it without
        // setting a pattern.
        click(main, R.id.iv_btn_04);
        if (prompt) {
            clickInDialog("残忍拒绝");
        }
        // The 账户设置 row is tapped through the ll_content view inside it.
        main.findViewById(R.id.clp_Account).findViewById(R.id.ll_content).performClick();
        return follow(main, SettingActivity.class);
    }

    private static PasswordSettingActivity passwordSettings(MainActivity main) {
        // The prompt is expected only when no pattern is saved yet.
        SettingActivity settings = settings(main, !lockUtils().savedPatternExists());
        click(settings, R.id.cl_pwdreset);
        return follow(settings, PasswordSettingActivity.class);
    }

    /** 我的 tab's first-visit prompt: 前往, then the pattern 0-1-2-5 drawn twice. */
    private static void setGestureFromThePrompt(MainActivity main) {
        // The same first-visit prompt as in settings, answered with 前往 to set the pattern 0-1-2-5.
        click(main, R.id.iv_btn_04);
        clickInDialog("前往");
        GestureActivity set = follow(main, GestureActivity.class);
        LockPatternView lock = set.findViewById(R.id.lpv_gesture);
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        // Clears the dialog record so that later dialog checks see only dialogs opened after the
        // gesture was set.
        ShadowDialog.reset();
    }

    /** Starts a screen over another: the one below pauses, the new one starts, the one below stops. */
    private static <T extends Activity> ActivityController<T> over(ActivityController<?> below, Intent intent, Class<T> screen) {
        // The intent must name the screen to be built; otherwise the test fails here instead of
        // building the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen below is paused before the new one is set up and stopped only after it, as in
        // Android's own order.
        below.pause();
        ActivityController<T> top = Robolectric.buildActivity(screen, intent).setup();
        below.stop();
        idle();
        return top;
    }

    /** The top screen closes: it pauses, the one below comes back, the top one stops. */
    private static void back(ActivityController<?> below, ActivityController<?> top) {
        // The top screen pauses before the one below resumes, and it stops and is destroyed only
        // afterwards.
        top.pause();
        below.restart().resume();
        top.stop().destroy();
        idle();
    }

    /**
     * The help button is the third child of the screen's title bar.
     */
    private static void assertHelp(Activity from, int titleBar, Class<? extends Activity> help, String page) {
        ((ViewGroup) from.findViewById(titleBar)).getChildAt(2).performClick();
        Activity shown = follow(from, help);
        assertTrue(texts(shown).contains("帮助中心"));
        assertEquals("file:///android_asset/doubt/" + page, loaded(shown));
    }

    private static LockPatternUtils lockUtils() {
        // The pattern is kept by the application object, so it outlives the screens that set or
        // check it.
        return ApplicationXC.getInstance().getLockPatternUtils();
    }

    private static List<LockPatternView.Cell> cells(int... cells) {
        List<LockPatternView.Cell> out = new ArrayList<>();
        for (int c : cells) {
            // Cell number c maps to row c / 3 and column c % 3: 5 is row 1, column 2, and 7 is row
            // 2, column 1.
            out.add(LockPatternView.Cell.of(c / 3, c % 3));
        }
        return out;
    }

    /** The app's own login call (Account_API.Login), which stores the user as the login screen does. */
    private static void logInCall(String phone) {
        // The login call gets a main-looper handler; the test waits on the stored data instead of
        // on that handler.
        Application app = RuntimeEnvironment.getApplication();
        Account_API.Login(app, phone, PWD, new Handler(Looper.getMainLooper()));
        // Login is done once mobileNumber is stored; the number stored must then be the one that
        // logged in.
        waitUntil(() -> !Utils.getStringData(app, "mobileNumber", "").isEmpty());
        assertEquals(phone, Utils.getStringData(app, "mobileNumber", ""));
    }

    /** The app's own pay-password check (CommonAPI.doTaskPayPwdValidation); returns the reply status. */
    private static String payPwdCheck(String pwd) {
        // A one-element array holds the reply, because the anonymous handler can set an element
        // but not a local variable.
        final String[] status = new String[1];
        CommonAPI.getInstance().doTaskPayPwdValidation(1, Utils.getStringData(RuntimeEnvironment.getApplication(), "id", ""), pwd,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only a reply tagged TAG_SUCCESS sets the status; any other reply leaves
                        // it null, and waitUntil keeps waiting.
                        if (msg.arg1 == Params.ResponseCode.TAG_SUCCESS) {
                            status[0] = JSON.parseObject(msg.obj.toString()).getString("status");
                        }
                    }
                });
        // The check is asynchronous, so the test waits until the handler has set a status.
        waitUntil(() -> status[0] != null);
        return status[0];
    }

    /** The login screen as the first page's 登录/注册 button opens it. */
    private static LoginActivity loginScreen() {
        // Starts from the first page, as a user would, instead of starting the login screen
        // directly.
        FirstintoActivity first = launch(FirstintoActivity.class);
        click(first, R.id.btnlogin_or_register);
        return follow(first, LoginActivity.class);
    }

    /** Logs in through the login screen; returns the main screen it opens. */
    private MainActivity logIn(String phone) {
        LoginActivity login = loginScreen();
        fill(login, R.id.cet_userphone, phone);
        fill(login, R.id.cet_userpwd, PWD);
        // submit waits for the 登录成功 toast before the main screen is followed.
        submit(login, R.id.btnOK, "登录成功");
        MainActivity main = go(login, MainActivity.class);
        // Clears the dialogs shown while logging in, so later checks see only dialogs opened after
        // login.
        ShadowDialog.reset();
        return main;
    }

    /** Types six digits into the pay-password grid. */
    private static void typePayPwd(Activity screen, String pwd) {
        // The pay-password grid holds an EditText; setting all six digits at once stands for
        // typing them.
        findView(screen.findViewById(R.id.mGridPwdView), EditText.class).setText(pwd);
        // Lets the grid react to the new text before the next entry or check.
        idle();
    }

    private static Fragment shown(MainActivity main) {
        // The main screen shows its tab fragments in linearContent.
        return main.getSupportFragmentManager().findFragmentById(R.id.linearContent);
    }

    private static Fragment fragment(AppCompatActivity screen) {
        // The profile screen shows each step's fragment in ll_content.
        return screen.getSupportFragmentManager().findFragmentById(R.id.ll_content);
    }
}
