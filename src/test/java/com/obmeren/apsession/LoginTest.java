/*
 * Drives the login screen through its email and password fields and its button, then checks the
 * outcome. A good login stores the session and opens the home screen with the account in the
 * drawer. A wrong password shows the returned message, an empty field is refused, and being
 * offline is reported. Forgot password opens its fragment host. The other test classes also use
 * logIn as the shared way to reach a logged-in MainActivity: it calls submit, waits for the
 * started intent and builds the home screen from it.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.fragment.ForgotPasswordFragment;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends StandInTest {

    /** Logs in through the login screen and returns the home screen it opens. */
    public static MainActivity logIn(String email, String password) {
        LoginActivity login = submit(email, password);
        // The click only starts the login, so the test waits until an activity start is recorded.
        // Peeking leaves the intent queued for getNextStartedActivity to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Any other started activity fails here instead of building the wrong screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is built from the same intent the login screen sent, so whatever extras
        // it carries reach MainActivity.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static LoginActivity submit(String email, String password) {
        // setupActivity runs the activity through create, start and resume, so its views exist
        // before the fields are filled.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginOpensHomeWithAccountInDrawer() {
        MainActivity main = logIn("host@apsession.test", "secret1");
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // This account's host id is expected to be "1", and a non-empty token must have been
        // stored.
        assertEquals("1", SessionManager.getInstance().getHostId());
        assertFalse(SessionManager.getInstance().getToken().isEmpty());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ada Host", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("host@apsession.test", ((TextView) header.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginActivity login = submit("host@apsession.test", "wrong");
        waitFor(() -> visibleTexts(login).contains("Invalid email or password"));
        // A failed login must record no activity start and leave the session logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = submit("host@apsession.test", "");
        // An empty password is caught on the screen itself, with the err_login_fields text shown.
        waitFor(() -> visibleTexts(login).contains(login.getString(R.string.err_login_fields)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginSaysSoAndClosesTheSpinner() {
        // Clearing the active network info makes the device appear offline to ConnectivityManager.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = submit("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(login).contains(login.getString(R.string.internet_error)));
        // The latest dialog is the progress spinner, which must already be dismissed once the
        // internet error is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOpensItsScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forgotPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Forgot password starts BaseFragmentActivity, and the intent decides that
        // ForgotPasswordFragment is placed in its container.
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class, next).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ForgotPasswordFragment);
        assertTrue(host.findViewById(R.id.forgotBtn).isShown());
    }
}
