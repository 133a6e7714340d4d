/*
 * Drives the app against the server the test run starts, and checks what reaches the screen: the
 * home tab's served products and banner, and the relogin dialog for a token the server rejects.
 * The second test stores a user first, because without one the mine tab opens the login screen
 * instead.
 */
package com.tellelor.xiucai;

import android.app.Dialog;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app against the stand-in server: what the home tab shows, and a login the server does not know. */
public class ServerTest extends AppTest {

    @Test
    public void homeTabShowsTheServedProductsAndBanners() {
        MainActivity main = start();
        // The checks below need the served data to have arrived; the banner count of 3 comes from
        // the server's response.
        waitForText(main, "新手专享");
        assertTrue(texts(main).contains("立即投资"));
        BGABanner banner = main.findViewById(R.id.mBGABanner);
        assertEquals(3, banner.getItemCount());
    }

    @Test
    public void unknownTokenGetsTheReloginDialog() {
        saveUser();
        // Replaces the token saved with the user, so the next request carries one the server does
        // not know.
        PreferencesHelper.saveData("token", "not-a-token");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mMine);
        Dialog dialog = waitForDialog(R.id.btnok);
        assertEquals("您的登录已经失效请重新登录", text(dialog, R.id.tvContent));

        dialog.findViewById(R.id.btnok).performClick();
        assertNull(UserHelper.getUserInfo());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
