/*
 * Checks how the splash activity routes on start: to login when no session is stored, and to the
 * home screen once one is.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends StandInTest {

    @Test
    public void launcherShowsLoginWithoutSession() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The intent is the one the splash started during setup. If none was started, next is null
        // and the test fails with NullPointerException rather than an assertion error.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherShowsHomeWithStoredSession() {
        // The session is stored before the splash is created, so the splash can find it when it
        // decides where to go.
        SessionManager.getInstance().createLoginSession("1", "host@apsession.test");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
