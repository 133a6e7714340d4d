package com.tellelor.xiucai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.interfaces.WebAppInterface;
import com.tellelor.xiucai.utils.DiaglogRisk;
import com.tellelor.xiucai.utils.DialogCall;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.DialogKnow;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.login.LoginActivity;
import com.tellelor.xiucai.view.acty.page.LauchActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.fragment.FragmentFainanc;
import com.tellelor.xiucai.view.fragment.FragmentMain;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs for the whole JVM and is reset before each
 * test; xUtils is pointed at the test's Application; screens are started and followed as the host
 * starts them; the helpers below drive them as a user does (tap, type, log in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seed user with an opened account (stubs/server/data/seed.json) and the seed users' login password. */
    protected static final String PHONE = "13800000001", PWD = "abc12345";

    /** When click(...) last tapped: xUtils drops an @Event click within 300 ms of the one before. */
    private static long lastClick;

    /** The screens started with open/go in this test, oldest first. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetAppAndServer() throws Exception {
        // Server data is reset first, so what one test changes (a risk level, a read notice, a
        // gesture) is not seen by the next.
        StubServer.reset();
        // xUtils keeps the Application in a static field. The field is cleared before init, so
        // afterwards it holds only this test's Application, never one left from an earlier test.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The host shows a status bar (24dp, at the top) as a device does; Robolectric 4.18.1 has one,
     * off unless asked for through its SystemUi, which is not public.
     */
    @Before
    public void showStatusBar() throws Exception {
        // The class, method and field are reached by name. If Robolectric renames them, this
        // throws a reflection exception before every test.
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
                ClassParameter.from(Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, "STANDARD_STATUS_BAR")));
    }

    /**
     * A fresh process: the tab fragments and dialogs the app keeps in statics are gone with the
     * earlier test's screens (within a test they live on, as in the app); storage was allowed once
     * (the main screen asks for it on start).
     */
    @Before
    public void freshProcess() {
        // These statics keep fragments and dialogs bound to an earlier test's activities. Left
        // set, a test would reuse views of screens already closed.
        FragmentMain.fragmentMain = null;
        FragmentFainanc.fragmentFainanc = null;
        FragmentMine.instance = null;
        DialogCustom.getIntance = null;
        DialogCustomUtils.getIntance = null;
        DialogCall.getIntance = null;
        DialogKnow.getIntance = null;
        DiaglogRisk.getIntance = null;
        com.tellelor.xiucai.utils.Dialog.getIntance = null;
        // Granted before any screen starts, so the main screen finds both permissions held when it
        // asks on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets the replies still on their way reach this test's screens (not the next test's), then closes the screens. */
    @After
    public void closeScreens() {
        // idle() runs before closing, so replies already in flight land on these screens and not
        // on the next test's.
        idle();
        for (ActivityController<? extends Activity> c : screens) {
            c.close();
        }
    }

    /** Starts a screen as the host does (create, start, resume, visible). */
    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Screens started here are not kept in screens, so back() cannot resume them and closeScreens
     * leaves them alone.
     */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that {@code from} asked for, and checks it is the expected one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so the same start cannot be
        // followed twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return launch(expected, next);
    }

    /** Waits for the screen {@code from} asks for (after a server reply, say), then opens it. */
    protected <T extends Activity> T go(Activity from, Class<T> expected) {
        // peek leaves the intent queued while waiting. There are up to 100 rounds of idle(), each
        // sleeping at least 15 × 20 ms = 300 ms, so a missing start fails only after about 30 s.
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        // An intent with no component, such as an implicit dial, counts as the wrong screen.
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return open(expected, next);
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Starts a screen as the system does: the finished screens are destroyed, the one on top is
     * paused; the screen is kept so that back() can return to it, and closed after the test.
     */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Finished screens are destroyed before the new one is built, as the system does, so their
        // onDestroy runs ahead of the new screen's onCreate.
        for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> c = i.next();
            if (c.get().isFinishing()) {
                c.close();
                i.remove();
            }
        }
        // Only the last screen is paused, and only if it is resumed. Screens below it stay paused
        // from when they were covered.
        if (!screens.isEmpty() && screens.get(screens.size() - 1).get().isResumed()) {
            screens.get(screens.size() - 1).pause();
        }
        // setup() runs create, start, resume and visible. The controller is kept so back() and
        // closeScreens can reach it.
        ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
        screens.add(next);
        idle();
        return next.get();
    }

    /** The user comes back to an opened screen (the ones above it finished, or a CLEAR_TOP start of it). */
    protected void back(Activity screen) {
        // Resumes the kept controller of this activity. A screen started with launch is not kept,
        // so it is left as it is.
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == screen) {
                c.resume();
            }
        }
        idle();
    }

    /** The app's start after the intro pages were seen once: the launcher opens the main screen. */
    protected MainActivity start() {
        PreferencesHelper.saveBoolean("tofirst", true);
        return go(open(LauchActivity.class), MainActivity.class);
    }

    /** The login screen as a user reaches it from the app's start: the 我的 tab asks for it. */
    protected LoginActivity openLogin() {
        MainActivity main = start();
        click(main, R.id.mMine);
        return go(main, LoginActivity.class);
    }

    /** Logs in through the login screen, as a user does; returns the main screen it goes back to. */
    protected MainActivity loggedIn(String phone) {
        LoginActivity login = openLogin();
        fill(login, R.id.etPhone, phone);
        fill(login, R.id.etPwd, PWD);
        // Waits for the success toast before looking for the next screen, so a wrong password
        // fails here rather than in go.
        submit(login, R.id.btnLogin, "登录成功");
        return go(login, MainActivity.class);
    }

    protected MainActivity loginAndOpenMine(String phone) {
        return openMine(loggedIn(phone), phone);
    }

    /** Opens the 我的 tab and waits for the account line, which the server's answer fills in. */
    protected static MainActivity openMine(MainActivity main, String phone) {
        click(main, R.id.mMine);
        waitForText(main, Utils.getPhone(phone) + " >");
        return main;
    }

    /** A user kept from an earlier login (id 1), whom the stand-in server does not know. */
    protected static void saveUser() {
        UserInfoBean user = new UserInfoBean();
        user.setId("1");
        user.setUserId("1");
        user.setUserStatus("1");
        UserHelper.setSaveUserInfo(user);
    }

    /** Lets replies of the stand-in server (on xUtils' threads) reach the main looper. */
    protected static void idle() {
        // The main looper runs only when idled, while xUtils answers on its own threads. Fifteen
        // rounds with 20 ms sleeps give those threads about 300 ms of wall time to post, and the
        // last idle runs what arrived during the final sleep.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the condition holds, or fails after a few seconds. */
    protected static void waitUntil(BooleanSupplier done) {
        // Same bound as go: 100 idle() rounds, about 30 s, before the assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the screen shows the text, or fails after a few seconds. */
    protected static void waitForText(Activity activity, String text) {
        for (int i = 0; i < 100 && !texts(activity).contains(text); i++) {
            idle();
        }
        if (!texts(activity).contains(text)) {
            throw new AssertionError("\"" + text + "\" not shown; screen shows: " + texts(activity));
        }
    }

    /** Waits for the toast (null: checks that none came). */
    protected static void expectToast(String text) {
        // With null, the loop ends at once when no toast exists, so only the moment of the call is
        // checked. A toast from before the call still counts, which is why submit resets first.
        for (int i = 0; i < 100 && !Objects.equals(text, ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a shown dialog holding the view with this id. */
    protected static Dialog waitForDialog(int id) {
        // Only the latest dialog is looked at. An earlier dialog still showing the id is not
        // found.
        for (int i = 0; i < 100; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Types into the field at a user's pace: what the screen does with the text (a server call, say) ends first. */
    protected static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }

    protected static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Clicks the row (or view) that shows the text: the nearest clickable view around it. */
    protected static void click(Activity screen, String text) {
        View v = findText(screen.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("\"" + text + "\" not shown; screen shows: " + texts(screen));
        }
        // Climbs to the nearest clickable ancestor. If none is clickable, the topmost View reached
        // (the decor view) is tapped.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** A tap at a user's pace: xUtils drops an @Event click within 300 ms of the last one. */
    private static void tap(View view) {
        // 350 ms leaves a 50 ms margin over xUtils' 300 ms. lastClick is static, so the first tap
        // of a test may wait out a tap from the test before.
        while (System.currentTimeMillis() - lastClick < 350) {
            idle();
        }
        view.performClick();
        // Set after performClick, so the gap is measured from the end of the tap's handler.
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Taps the button and waits for the toast it brings (null: checks that none came). */
    protected static void submit(Activity screen, int button, String toast) {
        // Cleared first, so a toast from an earlier step cannot satisfy the check and null means
        // none came from this tap.
        ShadowToast.reset();
        click(screen, button);
        expectToast(toast);
    }

    /** Clicks the view showing the text in a shown dialog (a list row: its item click). */
    protected static void clickInDialog(String text) {
        View hit = null;
        for (int i = 0; i < 100 && hit == null; i++) {
            idle();
            // Every shown dialog is searched and a later match replaces an earlier one, so the
            // last shown dialog holding the text wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View in = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
                hit = in == null ? hit : in;
            }
        }
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        // A list row is reached through the AdapterView's item click, since performClick on the
        // row view does not call the list's OnItemClickListener.
        for (View v = hit; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                idle();
                return;
            }
        }
        // Outside a list, the text view itself is clicked, not a clickable ancestor as in
        // click(Activity, String).
        hit.performClick();
        idle();
    }

    /** Draws a pattern through the cells (0..8, row by row) of a square lock view, as a finger does. */
    protected static void draw(View lock, int... cells) {
        // Cell c sits at column c % 3 and row c / 3 and is hit at its centre. Cell 5 gives x = 2.5
        // × w and y = 1.5 × h.
        float w = lock.getWidth() / 3f, h = lock.getHeight() / 3f, x = 0, y = 0;
        assertTrue("pattern view not laid out", w > 0);
        // All events share one time stamp. The first cell is the DOWN and the rest are MOVEs, and
        // the UP repeats the last point. With no cells, only an UP at (0, 0) is sent.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            x = (cells[i] % 3 + 0.5f) * w;
            y = (cells[i] / 3 + 0.5f) * h;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The address the screen's web page loaded last. */
    protected static String loaded(Activity screen) {
        return shadowOf(findView(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The app's object the screen's web page calls ("local_obj"), as the page's buttons do. */
    protected static WebAppInterface jsBridge(Activity screen) {
        // The name must be the one the app registers the object under.
        return (WebAppInterface) shadowOf(findView(screen.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("local_obj");
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The shown TextView under root with exactly this text. */
    protected static View findText(View root, String text) {
        // contentEquals also matches styled text. Only an exact match on a shown view counts.
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the type under root (shown or not). */
    protected static <T extends View> T findView(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /**
     * Depth-first, root first, children in index order; the first match is returned.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, in view order. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An INVISIBLE or GONE view leaves its whole subtree out of the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text ends with " | ", so adjacent texts read as "A | B" in the asserts.
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
