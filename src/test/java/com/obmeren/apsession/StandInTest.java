package com.obmeren.apsession;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmeren.apsession.standin.StandInServer;
import com.obmeren.apsession.utils.BuildVars;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    private static StandInServer server;
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        serverUrl = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        BuildVars.SERVER_URL = serverUrl;
    }

    /** Forgets the Snackbar an earlier test left current: the looper's reset between tests drops its time-out. */
    @Before
    public void forgetEarlierSnackbars() {
        forgetSnackbars();
    }

    /**
     * Runs the main looper, and its clock, until the condition holds, as Volley answers on other
     * threads. Then forgets the Snackbars shown so far, so that none holds a later one back.
     */
    public static void waitFor(BooleanSupplier condition) {
        // This deadline is in real time, not on the looper's clock. After about 20 s, fail throws
        // AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round advances the looper's clock by 20 ms, running the callbacks that fall
            // due, then sleeps 20 ms of real time so background threads can post their answers. A
            // condition that is already true skips the loop entirely.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        forgetSnackbars();
    }

    /**
     * Makes SnackbarManager, one per process, forget its current Snackbar, whose view stays where it is. The
     * manager holds a Snackbar made while another is current only weakly until that one is dismissed, so a
     * garbage collection in between drops it unseen.
     */
    private static void forgetSnackbars() {
        // Nulling the private static instance makes the manager's next getInstance build a fresh
        // one with nothing current. The class is loaded through this test's class loader, so the
        // field changed is the one the app's code uses.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(StandInTest.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** The texts of the TextViews on screen in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), true, texts);
        return texts;
    }

    /** The texts of the shown TextViews in a view, on screen or not (such as a pager's page). */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, false, texts);
        return texts;
    }

    /** The text of a TextView found by id in an activity or a view. */
    public static String text(Object root, int id) {
        // root must be an Activity or a View, and the id must name a TextView present in it;
        // otherwise a ClassCastException or NullPointerException fails the test.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The view of one page of a fragment pager (such as the home tabs), null until it is made. */
    public static View pageView(View pager, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(position).getView();
    }

    /** The shown texts of one page of a fragment pager. */
    public static List<String> page(View pager, int position) {
        // A page whose view is not made yet gives null, and collect then throws
        // NullPointerException.
        return shownTexts(pageView(pager, position));
    }

    private static void collect(View view, boolean onScreen, List<String> texts) {
        // isShown is false when the view or any ancestor is not VISIBLE, or when the view is not
        // attached, so a whole hidden subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are dropped. In on-screen mode, getGlobalVisibleRect must find some part of
        // the view inside the visible area, so views that are scrolled or clipped away are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), onScreen, texts);
            }
        }
    }
}
