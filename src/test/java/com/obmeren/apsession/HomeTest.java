package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HomeTest extends StandInTest {

    @Test
    public void tabsListTheAccountsEventsWithPendingRequests() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(main).contains("Summer Jam"));
        List<String> live = visibleTexts(main);
        assertTrue(live.toString(), live.contains("2 Request Pending"));
        assertFalse(live.contains("Spring Gala"));
        assertFalse(live.contains("Corner Night"));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Past", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> page(pager, 1).contains("Spring Gala"));
        assertFalse(page(pager, 1).contains("Summer Jam"));

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> page(pager, 2).contains("Winter Draft Party"));
    }

    @Test
    public void outletAccountSeesItsBusinessAndCannotCreateEvents() {
        MainActivity main = LoginTest.logIn("outlet@apsession.test", "secret2");
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Corner Tickets", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.createEvent).getVisibility());
        waitFor(() -> page(main.findViewById(R.id.viewpager), 0).contains("Corner Night"));
        assertFalse(visibleTexts(main).contains("Create Event"));

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitFor(() -> page(pager, 1).contains(main.getString(R.string.no_events)));
    }

    @Test
    public void expiredTokenClearsSessionAndOpensLogin() {
        SessionManager.getInstance().createLoginSession("1", "host@apsession.test");
        SessionManager.getInstance().setToken("not-a-token");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(main::isFinishing);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
