package com.tellelor.xiucai;

import android.app.Activity;

import com.tellelor.xiucai.activities.splashInit.FirstintoActivity;
import com.tellelor.xiucai.activities.splashInit.SplashScreen;
import com.tellelor.xiucai.view.acty.page.AdverActivity;
import com.tellelor.xiucai.view.acty.page.LauchActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric against the stand-in server (the README's run command, not part of
 * the default test run): launches LauchActivity as the host does, follows the screens it opens,
 * taps through the intro pages, and prints each screen reached with its visible texts; then the
 * older version's start the same way: SplashScreen, FirstintoActivity, its main screen.
 */
public class RunApp extends AppTest {

    @Test
    public void run() {
        Activity screen = launch(LauchActivity.class);
        print(screen);
        screen = follow(screen, AdverActivity.class);
        print(screen);
        // The intro pages have been seen on this first start, so the last page's button leads to
        // the main screen.
        click(screen, R.id.imgJion);
        screen = follow(screen, MainActivity.class);
        idle();
        print(screen);
        assertTrue(screen instanceof MainActivity);

        screen = launch(SplashScreen.class);
        print(screen);
        // Moves the main looper's clock 3.1 s ahead so work SplashScreen posted with a delay up to
        // then has run before FirstintoActivity is looked for.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        screen = follow(screen, FirstintoActivity.class);
        print(screen);
        click(screen, R.id.btn_intopage);
        // Fully qualified: this is the other package's MainActivity, not the imported one.
        screen = follow(screen, com.tellelor.xiucai.activities.page.MainActivity.class);
        idle();
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("SCREEN " + screen.getClass().getName());
        System.out.println("  " + texts(screen));
    }
}
