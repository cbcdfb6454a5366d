/*
 * Logs in, waits for the events list, then taps logout in the drawer. The home screen must finish,
 * the session and token must be cleared, and the login screen must be started.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.MainActivity;

import org.junit.Test;

public class LogoutTest extends StandInTest {

    @Test
    public void logoutFromDrawerClearsSessionAndShowsLogin() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(main).contains("Summer Jam"));
        // Clearing earlier starts, such as the one from the login screen, leaves only the start
        // caused by logout to be read.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.logout).performClick();
        waitFor(main::isFinishing);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(SessionManager.getInstance().getToken().isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
