/*
 * Walks the start path in the order a user meets it. The first launch records the "tofirst" flag,
 * and later launches read it to skip the intro pages. Tab switching depends on a stored user,
 * since without one the mine tab starts LoginActivity. Two screens' titles are checked against the
 * status-bar inset, and each tab is identified by the fragment in mFrameLayout.
 */
package com.tellelor.xiucai;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.WindowInsets;

import com.tellelor.xiucai.activities.mine.about.AboutActivity;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.my.MyMoreActivity;
import com.tellelor.xiucai.view.acty.page.AdverActivity;
import com.tellelor.xiucai.view.acty.page.LauchActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.fragment.FragmentFainanc;
import com.tellelor.xiucai.view.fragment.FragmentMain;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path: launcher, intro pages, the main screen and its three tabs. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheIntroPagesThenTheHomeTab() {
        LauchActivity launcher = launch(LauchActivity.class);
        AdverActivity intro = follow(launcher, AdverActivity.class);
        // This flag is what sends the second launch below straight to MainActivity.
        assertTrue(PreferencesHelper.getBoolean("tofirst", false));

        click(intro, R.id.imgJion);
        MainActivity main = follow(intro, MainActivity.class);
        assertTrue(shown(main) instanceof FragmentMain);

        // The next start skips the intro pages.
        follow(launch(LauchActivity.class), MainActivity.class);
    }

    @Test
    public void tabsNeedALoginThenSwitch() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mMine);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With a user saved, the same tab clicks swap the fragment in place instead of starting
        // another screen.
        saveUser();
        click(main, R.id.mDoingMoney);
        assertTrue(shown(main) instanceof FragmentFainanc);
        click(main, R.id.mMine);
        assertTrue(shown(main) instanceof FragmentMine);
        click(main, R.id.mMainPage);
        assertTrue(shown(main) instanceof FragmentMain);
        assertEquals(0, PreferencesHelper.getInt("pagenum"));
    }

    @Test
    public void titlesShowWholeBelowTheStatusBar() {
        assertBelowStatusBar(launch(AboutActivity.class), "关于");
        assertBelowStatusBar(launch(MyMoreActivity.class), "更多");
    }

    private static void assertBelowStatusBar(Activity screen, String title) {
        // The assertion below rejects a zero inset, so a title drawn at the top of the window
        // cannot pass just because the bar has no height.
        int bar = screen.getWindow().getDecorView().getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
        int[] at = new int[2];
        // at[1] is the title's top in window coordinates: with a 63 px bar, a title at 80 passes
        // and one at 20 overlaps the bar and fails.
        findText(screen.getWindow().getDecorView(), title).getLocationInWindow(at);
        assertTrue(bar > 0);
        assertTrue(title + " at " + at[1] + ", status bar " + bar, at[1] >= bar);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
    }
}
