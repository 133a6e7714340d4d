package com.tellelor.xiucai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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
    private static final String PHONE = "13800000001", PWD = "abc12345";

    // ------------------------------------------------------------------ start

    @Test
    public void splashLeadsToTheFirstPageThenTheFourTabs() {
        SplashScreen splash = launch(SplashScreen.class);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        FirstintoActivity first = follow(splash, FirstintoActivity.class);
        first.findViewById(R.id.btn_intopage).performClick();
        MainActivity main = follow(first, MainActivity.class);
        AlertDialog update = waitForAlert();
        assertEquals("已发布新的版本，是否要下载升级包？", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("http://files.example/apk/app_3.0.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(shown(main) instanceof FragmentMenu);

        main.findViewById(R.id.iv_btn_03).performClick();
        idle();
        assertTrue(shown(main) instanceof FragmentCollection);
        main.findViewById(R.id.iv_btn_02).performClick();
        follow(main, LoginActivity.class);

        logInCall(PHONE);
        main.findViewById(R.id.iv_btn_02).performClick();
        idle();
        assertTrue(shown(main) instanceof FragmentFinanc);
        main.findViewById(R.id.iv_btn_04).performClick();
        idle();
        assertTrue(shown(main) instanceof FragmentMine);
    }

    // ------------------------------------------------------------------ log in, register

    @Test
    public void logInFromTheFirstPage() {
        MainActivity main = logIn(PHONE);
        assertEquals("1001", Utils.getStringData(main, "id", ""));
        assertEquals("张三", Utils.getStringData(main, "realName", ""));
        assertEquals(1, Utils.getIntData(main, "realStatus", 0));
    }

    @Test
    public void logInChecksPhoneAndPassword() {
        LoginActivity login = loginScreen();
        submit(login, R.id.btnOK, "请输入手机号");
        type(login, R.id.cet_userphone, "1380000000");
        submit(login, R.id.btnOK, "输入手机的格式不正确");
        type(login, R.id.cet_userphone, PHONE);
        submit(login, R.id.btnOK, "请输入密码");
        type(login, R.id.cet_userpwd, "abc1234x");
        submit(login, R.id.btnOK, "登录密码错误，还可输入4次");
        for (int i = 3; i > 0; i--) {
            submit(login, R.id.btnOK, "登录密码错误，还可输入" + i + "次");
        }
        submit(login, R.id.btnOK, "登录密码已锁定，两小时后自动解锁。 \n客服电话：400-000-0000");
    }

    @Test
    public void registerThenCompleteTheProfile() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txt_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        reg.findViewById(R.id.txt_Agreement).performClick();
        AgreementActivity agreement = follow(reg, AgreementActivity.class);
        assertTrue(texts(agreement).contains("个人入会协议"));

        type(reg, R.id.cet_regphone, "13900000009");
        submit(reg, R.id.btn_Verification, "已发送");
        type(reg, R.id.et_Verification, StubServer.lastSms("13900000009"));
        type(reg, R.id.cet_setpwd, PWD);
        ((CheckBox) reg.findViewById(R.id.chb_read)).setChecked(true);
        reg.findViewById(R.id.btnOK).performClick();
        clickInDialog("去完善");
        PerfectActivity perfect = next(reg, PerfectActivity.class);

        type(perfect, R.id.cetName, "王五");
        type(perfect, R.id.cet_ID, "11010119920202345");
        submit(perfect, R.id.btnOK, "输入的身份证号不正确");
        type(perfect, R.id.cet_ID, "110101199202023456");
        submit(perfect, R.id.btnOK, "实名认证成功");
        assertTrue(fragment(perfect) instanceof FragmentBankCard);

        perfect.findViewById(R.id.cl_Bankaccount).performClick();
        idle();
        clickInDialog("中国工商银行");
        type(perfect, R.id.cetbankcard, "62220202005566");
        submit(perfect, R.id.btnOK, "银行卡号格式输入有误");
        type(perfect, R.id.cetbankcard, "6222020200556677889");
        type(perfect, R.id.cet_phone, "13900000009");
        submit(perfect, R.id.tv_Verification2, "已发送");
        type(perfect, R.id.et_Verification2, StubServer.lastSms("13900000009"));
        submit(perfect, R.id.btnOK, "银行卡绑定成功");
        assertTrue(fragment(perfect) instanceof FragmentPayPwdSet);

        typePayPwd(perfect, "112233");
        typePayPwd(perfect, "112234");
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        typePayPwd(perfect, "112233");
        typePayPwd(perfect, "112233");
        next(perfect, MainActivity.class);
        assertTrue(Utils.getBooleanData(perfect, "isUsePayPsw", false));
        assertEquals("SUCCESS", payPwdCheck("112233"));
    }

    @Test
    public void registerAndProfileCheckTheirFields() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txt_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        submit(reg, R.id.btn_Verification, "请输入手机号");
        type(reg, R.id.cet_regphone, PHONE);
        submit(reg, R.id.btn_Verification, "发送失败");
        type(reg, R.id.cet_regphone, "13900000009");
        type(reg, R.id.et_Verification, "123456");
        type(reg, R.id.cet_setpwd, PWD);
        submit(reg, R.id.btnOK, "请阅读并同意《个人入会协议》");
        ((CheckBox) reg.findViewById(R.id.chb_read)).setChecked(true);
        submit(reg, R.id.btnOK, "请先获取验证码");
    }

    // ------------------------------------------------------------------ forgotten password

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txt_forgetpwd).performClick();
        ForgetActivity forget = follow(login, ForgetActivity.class);
        type(forget, R.id.cet_Phone, PHONE);
        submit(forget, R.id.tv_Verificationidpwd, "已发送");
        type(forget, R.id.cet_VerificationIdpwd, "000000");
        submit(forget, R.id.btnNextpwd, "验证码错误");
        type(forget, R.id.cet_VerificationIdpwd, StubServer.lastSms(PHONE));
        submit(forget, R.id.btnNextpwd, "验证成功");
        ForgetInfoActivity info = next(forget, ForgetInfoActivity.class);
        type(info, R.id.cet_newpwdinfo, "newpwd123");
        type(info, R.id.cet_confirompwdinfo, "newpwd124");
        submit(info, R.id.btnconfrompwdinfo, "两次输入的密码不一致");
        type(info, R.id.cet_confirompwdinfo, "newpwd123");
        submit(info, R.id.btnconfrompwdinfo, "密码重置成功");
        LoginActivity again = next(info, LoginActivity.class);
        type(again, R.id.cet_userphone, PHONE);
        type(again, R.id.cet_userpwd, "newpwd123");
        submit(again, R.id.btnOK, "登录成功");
    }


    // ------------------------------------------------------------------ settings

    @Test
    public void changeTheLoginPhone() {
        SettingActivity settings = settings(logIn(PHONE), true);
        settings.findViewById(R.id.cl_phonereset).performClick();
        PhoneResetActivity check = follow(settings, PhoneResetActivity.class);
        assertTrue(texts(check).contains("138****0001"));
        submit(check, R.id.tv_Verifications, "已发送");
        type(check, R.id.cet_ID, "110101199001011");
        type(check, R.id.cet_Verifications, StubServer.lastSms(PHONE));
        submit(check, R.id.btnNext, "身份证号与实名信息不一致");
        type(check, R.id.cet_ID, "110101199001011234");
        submit(check, R.id.btnNext, "验证成功");
        NewPhonesetting phone = next(check, NewPhonesetting.class);
        type(phone, R.id.cet_newphone, "1390000000");
        submit(phone, R.id.tv_newphoneVerifications, "输入手机的格式不正确");
        type(phone, R.id.cet_newphone, "13900000008");
        submit(phone, R.id.tv_newphoneVerifications, "发送成功");
        type(phone, R.id.cet_newphoneVerifications, "000000");
        submit(phone, R.id.btnnewNext, "验证码错误");
        type(phone, R.id.cet_newphoneVerifications, StubServer.lastSms("13900000008"));
        submit(phone, R.id.btnnewNext, "手机号重置成功");
        PwdResetSuccesActivity done = next(phone, PwdResetSuccesActivity.class);
        assertTrue(texts(done).contains("手机号重置成功"));
        done.findViewById(R.id.btnNext).performClick();
        LoginActivity login = next(done, LoginActivity.class);
        type(login, R.id.cet_userphone, "13900000008");
        type(login, R.id.cet_userpwd, PWD);
        submit(login, R.id.btnOK, "登录成功");
    }

    @Test
    public void changeTheLoginPassword() {
        PasswordSettingActivity pwds = passwordSettings(logIn(PHONE));
        pwds.findViewById(R.id.cl_loginpwd).performClick();
        PwdResetActivity reset = follow(pwds, PwdResetActivity.class);
        reset.findViewById(R.id.cl_loginpwdreset).performClick();
        PhoneVerification verify = follow(reset, PhoneVerification.class);
        submit(verify, R.id.tv_Verificationidp, "已发送");
        type(verify, R.id.cet_VerificationIdp, "12345");
        submit(verify, R.id.btnNextp, "请输入6位验证码");
        type(verify, R.id.cet_VerificationIdp, StubServer.lastSms(PHONE));
        verify.findViewById(R.id.btnNextp).performClick();
        PwdresetinfoActivity info = next(verify, PwdresetinfoActivity.class);
        type(info, R.id.cet_newpwd, "xyz98765");
        type(info, R.id.cet_confirompwd, "xyz98766");
        submit(info, R.id.btnconfrompwd, "两次输入的密码不一致");
        type(info, R.id.cet_confirompwd, "xyz98765");
        submit(info, R.id.btnconfrompwd, "密码设置成功");
        LoginActivity login = next(info, LoginActivity.class);
        assertEquals("", Utils.getStringData(login, "id", ""));
        type(login, R.id.cet_userphone, PHONE);
        type(login, R.id.cet_userpwd, "xyz98765");
        submit(login, R.id.btnOK, "登录成功");
    }

    @Test
    public void resetThePayPassword() {
        PasswordSettingActivity pwds = passwordSettings(logIn(PHONE));
        pwds.findViewById(R.id.cl_paymentpwd).performClick();
        CardIdVerificationActivity check = follow(pwds, CardIdVerificationActivity.class);
        assertTrue(texts(check).contains("重置支付密码"));
        submit(check, R.id.btnNext, "请输入银行卡号");
        type(check, R.id.cet_CardId, "62220202001");
        submit(check, R.id.btnNext, "银行卡号格式输入有误");
        type(check, R.id.cet_CardId, "6222020200112233445");
        type(check, R.id.cet_ID, "11010119900101123");
        submit(check, R.id.btnNext, "输入的身份证号不正确");
        type(check, R.id.cet_ID, "110101199001011234");
        type(check, R.id.cet_phoneverifition, PHONE);
        submit(check, R.id.tv_Verificationcard, "已发送");
        type(check, R.id.cet_Verification, StubServer.lastSms(PHONE));
        submit(check, R.id.btnNext, "验证成功");
        PayPwdSetActivity set = next(check, PayPwdSetActivity.class);
        typePayPwd(set, "135790");
        ShadowToast.reset();
        typePayPwd(set, "135791");
        assertEquals("两次支付密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        typePayPwd(set, "135790");
        typePayPwd(set, "135790");
        waitForToast("支付密码重置成功");
        next(set, PasswordSettingActivity.class);
        assertEquals("FAIL", payPwdCheck("123456"));
        assertEquals("SUCCESS", payPwdCheck("135790"));
    }

    // ------------------------------------------------------------------ gesture lock

    @Test
    public void setAndDisableTheGestureLock() {
        PasswordSettingActivity pwds = passwordSettings(logIn(PHONE));
        pwds.findViewById(R.id.cl_loginpwd).performClick();
        PwdResetActivity reset = follow(pwds, PwdResetActivity.class);
        CheckBox on = reset.findViewById(R.id.clcb_gustpwdreset).findViewById(R.id.cb_row_content);
        assertFalse(on.isChecked());
        on.setChecked(true);
        reset.findViewById(R.id.cl_gesture).performClick();
        GestureActivity set = follow(reset, GestureActivity.class);
        LockPatternView lock = set.findViewById(R.id.lpv_gesture);
        draw(lock, 0, 1, 2);
        assertTrue(texts(set).contains("至少连接4个点，请重新绘制"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(texts(set).contains("请再次绘制手势密码"));
        draw(lock, 0, 1, 2, 4);
        assertTrue(texts(set).contains("与上次绘制不一致，请重新绘制"));
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        shadowOf(reset).receiveResult(shadowOf(reset).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.cl_gesturereset).getVisibility());
        assertTrue(lockUtils().checkPattern(cells(0, 1, 2, 5)));

        on.setChecked(false);
        assertFalse(lockUtils().savedPatternExists());
        assertEquals(View.GONE, reset.findViewById(R.id.cl_gesturereset).getVisibility());
    }

    @Test
    public void resetTheGestureAfterAnIdentityCheck() {
        MainActivity main = logIn(PHONE);
        setGestureFromThePrompt(main);
        PasswordSettingActivity pwds = passwordSettings(main);
        pwds.findViewById(R.id.cl_loginpwd).performClick();
        PwdResetActivity reset = follow(pwds, PwdResetActivity.class);
        reset.findViewById(R.id.cl_gesturereset).performClick();
        IDVerificationActivity check = follow(reset, IDVerificationActivity.class);
        submit(check, R.id.tv_Verificationid, "已发送");
        type(check, R.id.cet_Id, "110101199001011235");
        type(check, R.id.cet_VerificationId, StubServer.lastSms(PHONE));
        submit(check, R.id.btnNext, "身份证号与实名信息不一致");
        type(check, R.id.cet_Id, "110101199001011234");
        submit(check, R.id.btnNext, "验证成功");
        GestureActivity set = next(check, GestureActivity.class);
        assertTrue(texts(set).contains("手势密码重置"));
        LockPatternView lock = set.findViewById(R.id.lpv_gesture);
        draw(lock, 6, 7, 8, 5, 2);
        draw(lock, 6, 7, 8, 5, 2);
        assertEquals("请重新设置手势密码", ShadowToast.getTextOfLatestToast());
        next(set, PwdResetActivity.class);
        assertTrue(lockUtils().checkPattern(cells(6, 7, 8, 5, 2)));
    }

    @Test
    public void gestureLockAsksAtStartAndWhenTheAppComesBack() {
        logInCall(PHONE);
        lockUtils().saveLockPattern(cells(0, 1, 2, 5)); // set in an earlier session
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The splash and first pages do not ask; the main page does.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        ActivityController<FirstintoActivity> first = over(splash, shadowOf(app).getNextStartedActivity(), FirstintoActivity.class);
        splash.destroy();
        first.get().findViewById(R.id.btn_intopage).performClick();
        ActivityController<MainActivity> home = over(first, shadowOf(app).getNextStartedActivity(), MainActivity.class);
        first.destroy();
        ActivityController<UnlockGesturePasswordActivity> unlock =
                over(home, shadowOf(app).getNextStartedActivity(), UnlockGesturePasswordActivity.class);

        LockPatternView lock = unlock.get().findViewById(R.id.gesturepwd_unlock_lockview);
        draw(lock, 0, 1, 2, 4);
        assertTrue(texts(unlock.get()).contains("密码错误，还可以再输入4次"));
        draw(lock, 0, 1);
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        draw(lock, 0, 1, 2, 5);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.get().isFinishing());
        back(home, unlock);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Home key, then back to the app.
        home.pause().stop();
        home.restart().resume();
        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveWrongPatternsEndTheSession() {
        MainActivity main = logIn(PHONE);
        setGestureFromThePrompt(main);
        Intent ask = new Intent(main, UnlockGesturePasswordActivity.class).putExtra("mode", 1);
        UnlockGesturePasswordActivity unlock = launch(UnlockGesturePasswordActivity.class, ask);
        LockPatternView lock = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        for (int i = 0; i < 5; i++) {
            draw(lock, 3, 4, 5, 8);
        }
        assertTrue(texts(unlock).contains("密码错误，还可以再输入0次"));
        assertEquals("menu2", next(unlock, LoginActivity.class).getIntent().getStringExtra("state"));
        assertFalse(lockUtils().savedPatternExists());
        assertEquals("", Utils.getStringData(unlock, "id", ""));
    }

    // ------------------------------------------------------------------ about, help

    @Test
    public void aboutShowsTheVersionNotesAndLogsOut() {
        MainActivity main = logIn(PHONE);
        setGestureFromThePrompt(main);
        SettingActivity settings = settings(main, false);
        settings.findViewById(R.id.cl_about).performClick();
        AboutActivity about = follow(settings, AboutActivity.class);
        assertTrue(texts(about).contains("版本V1.0"));
        about.findViewById(R.id.cl_udpata).performClick();
        VersionDes notes = follow(about, VersionDes.class);
        assertEquals("file:///android_asset/doubt/edition.html", loaded(notes));
        about.findViewById(R.id.rl_logout).performClick();
        assertEquals("menu2", follow(about, LoginActivity.class).getIntent().getStringExtra("state"));
        assertEquals("", Utils.getStringData(about, "id", ""));
        assertFalse(lockUtils().savedPatternExists());
    }

    @Test
    public void eachHelpPageShowsItsText() {
        MainActivity main = logIn(PHONE);
        SettingActivity settings = settings(main, true);
        assertHelp(settings, R.id.titleBar, SettingdoubtActivity.class, "setting.html");
        assertHelp(launch(IDOkActivity.class), R.id.tb_IDinfo, IDdoubtActivity.class, "showIDCard.html");
        assertHelp(launch(IDNoActivity.class), R.id.tb_Id, IDdoubtActivity.class, "certification.html");
        assertHelp(launch(BindCardActivity.class), R.id.tb_title, BindCarddoubtActivity.class, "bindCard.html");
        assertHelp(launch(MyCardActivity.class), R.id.tb_mycard, MycarddoubtActivity.class, "bankCardLists.html");
        assertHelp(launch(MineAcitvity.class), R.id.tb_personinfo, PersonhelperActivity.class, "personalInfoSetting.html");
        assertHelp(launch(PersonInfo.class), R.id.tb_person, HelperActivity.class, "personalInfoPerfect.html");
        assertHelp(launch(MineAssetsActivity.class), R.id.tb_title, assetsdoubtActivity.class, "myAssets.html");
        BalanceActivity balance = launch(BalanceActivity.class);
        balance.findViewById(R.id.img_doubt).performClick();
        assertEquals("file:///android_asset/doubt/balance.html", loaded(follow(balance, dataildoubtActivity.class)));
    }

    // ------------------------------------------------------------------ helpers

    /** 我的 tab, its first-visit gesture prompt (if still to come) turned down, then 账户设置. */
    private static SettingActivity settings(MainActivity main, boolean prompt) {
        main.findViewById(R.id.iv_btn_04).performClick();
        if (prompt) {
            clickInDialog("残忍拒绝");
        }
        main.findViewById(R.id.clp_Account).findViewById(R.id.ll_content).performClick();
        return follow(main, SettingActivity.class);
    }

    private static PasswordSettingActivity passwordSettings(MainActivity main) {
        SettingActivity settings = settings(main, !lockUtils().savedPatternExists());
        settings.findViewById(R.id.cl_pwdreset).performClick();
        return follow(settings, PasswordSettingActivity.class);
    }

    /** 我的 tab's first-visit prompt: 前往, then the pattern 0-1-2-5 drawn twice. */
    private static void setGestureFromThePrompt(MainActivity main) {
        main.findViewById(R.id.iv_btn_04).performClick();
        clickInDialog("前往");
        GestureActivity set = follow(main, GestureActivity.class);
        LockPatternView lock = set.findViewById(R.id.lpv_gesture);
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        ShadowDialog.reset();
    }

    /** Starts a screen over another: the one below pauses, the new one starts, the one below stops. */
    private static <T extends Activity> ActivityController<T> over(ActivityController<?> below, Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        below.pause();
        ActivityController<T> top = Robolectric.buildActivity(screen, intent).setup();
        below.stop();
        idle();
        return top;
    }

    /** The top screen closes: it pauses, the one below comes back, the top one stops. */
    private static void back(ActivityController<?> below, ActivityController<?> top) {
        top.pause();
        below.restart().resume();
        top.stop().destroy();
        idle();
    }

    private static void assertHelp(Activity from, int titleBar, Class<? extends Activity> help, String page) {
        ((ViewGroup) from.findViewById(titleBar)).getChildAt(2).performClick();
        Activity shown = follow(from, help);
        assertTrue(texts(shown).contains("帮助中心"));
        assertEquals("file:///android_asset/doubt/" + page, loaded(shown));
    }

    private static String loaded(Activity screen) {
        return shadowOf(first(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    private static LockPatternUtils lockUtils() {
        return ApplicationXC.getInstance().getLockPatternUtils();
    }

    private static List<LockPatternView.Cell> cells(int... cells) {
        List<LockPatternView.Cell> out = new ArrayList<>();
        for (int c : cells) {
            out.add(LockPatternView.Cell.of(c / 3, c % 3));
        }
        return out;
    }

    /** The app's own login call (Account_API.Login), which stores the user as the login screen does. */
    private static void logInCall(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Account_API.Login(app, phone, PWD, new Handler(Looper.getMainLooper()));
        for (int i = 0; i < 100 && Utils.getStringData(app, "mobileNumber", "").isEmpty(); i++) {
            idle();
        }
        assertEquals(phone, Utils.getStringData(app, "mobileNumber", ""));
    }

    /** The app's own pay-password check (CommonAPI.doTaskPayPwdValidation); returns the reply status. */
    private static String payPwdCheck(String pwd) {
        final String[] status = new String[1];
        CommonAPI.getInstance().doTaskPayPwdValidation(1, Utils.getStringData(RuntimeEnvironment.getApplication(), "id", ""), pwd,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 4097) {
                            status[0] = JSON.parseObject(msg.obj.toString()).getString("status");
                        }
                    }
                });
        for (int i = 0; i < 100 && status[0] == null; i++) {
            idle();
        }
        return status[0];
    }

    private static void waitForToast(String toast) {
        for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }


    /** The login screen as the first page's 登录/注册 button opens it. */
    private static LoginActivity loginScreen() {
        FirstintoActivity first = launch(FirstintoActivity.class);
        first.findViewById(R.id.btnlogin_or_register).performClick();
        return follow(first, LoginActivity.class);
    }

    /** Logs in through the login screen; returns the main screen it opens. */
    private static MainActivity logIn(String phone) {
        LoginActivity login = loginScreen();
        type(login, R.id.cet_userphone, phone);
        type(login, R.id.cet_userpwd, PWD);
        submit(login, R.id.btnOK, "登录成功");
        MainActivity main = next(login, MainActivity.class);
        ShadowDialog.reset();
        return main;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast. */
    private static void submit(Activity screen, int button, String toast) {
        idle(); // xUtils drops a click that follows the last one within 300 ms
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the screen to start another, then follows it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return follow(from, expected);
    }

    private static AlertDialog waitForAlert() {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the view showing the text in the dialog on top. */
    private static void clickInDialog(String text) {
        View hit = null;
        for (int i = 0; i < 100 && hit == null; i++) {
            idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View in = dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
                hit = in == null ? hit : in;
            }
        }
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        for (View v = hit; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                idle();
                return;
            }
        }
        hit.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = withText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T hit = first(((ViewGroup) view).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Types six digits into the pay-password grid. */
    private static void typePayPwd(Activity screen, String pwd) {
        first(screen.findViewById(R.id.mGridPwdView), EditText.class).setText(pwd);
        idle();
    }

    /** Draws a pattern through the cells (row * 3 + column), as a finger does. */
    private static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.linearContent);
    }

    private static Fragment fragment(AppCompatActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.ll_content);
    }
}
