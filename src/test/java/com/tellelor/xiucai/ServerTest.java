package com.tellelor.xiucai;

import android.app.Dialog;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.page.LauchActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app against the stand-in server: what the home tab shows, and a login the server does not know. */
public class ServerTest extends AppTest {

    @Test
    public void homeTabShowsTheServedProductsAndBanners() {
        PreferencesHelper.saveBoolean("tofirst", true);
        MainActivity main = follow(launch(LauchActivity.class), MainActivity.class);
        waitForText(main, "新手专享");
        assertTrue(texts(main).contains("立即投资"));
        BGABanner banner = main.findViewById(R.id.mBGABanner);
        assertEquals(3, banner.getItemCount());
    }

    @Test
    public void unknownTokenGetsTheReloginDialog() {
        UserInfoBean user = new UserInfoBean();
        user.setId("1");
        user.setUserId("1");
        user.setUserStatus("1");
        UserHelper.setSaveUserInfo(user);
        PreferencesHelper.saveData("token", "not-a-token");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.mMine).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals("您的登录已经失效请重新登录", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());

        dialog.findViewById(R.id.btnok).performClick();
        assertNull(UserHelper.getUserInfo());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
