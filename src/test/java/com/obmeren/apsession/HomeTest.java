/*
 * Checks the home screen after login. The tabbed pager spreads the account's events over live,
 * past and a third tab, and one list row is reused for events of different roles. An outlet
 * account gets its own drawer and tabs, and an unusable token sends the user back to login. Most
 * tests reach the home screen through LoginTest.logIn. Because the lists fill in after the
 * activity is set up, each test waits on the shown text before asserting. The bind helper feeds
 * one event at a time into a single ViewHolder, so the same row view is rebound each time.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obmeren.apsession.adapter.EventsListAdapter;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends StandInTest {

    @Test
    public void tabsListTheAccountsEventsWithPendingRequests() {
        LoginTest.logIn("host@apsession.test", "secret1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The first page fills in after setup, so the test waits for a known live event before
        // reading the visible texts once for all three checks below.
        waitFor(() -> visibleTexts(main).contains("Summer Jam"));
        List<String> live = visibleTexts(main);
        // Passing live.toString() as the message prints every visible text when the
        // pending-request label is missing.
        assertTrue(live.toString(), live.contains("2 Request Pending"));
        assertFalse(live.contains("Spring Gala"));
        assertFalse(live.contains("Corner Night"));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Past", tabs.getTabAt(1).getText().toString());
        // Tab index 1 is the Past tab, and selecting it must move the pager to page 1, so tab and
        // page indices have to stay aligned.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // Reading only page 1 means the live event must not show up there even though the live
        // page still exists in the pager.
        waitFor(() -> page(pager, 1).contains("Spring Gala"));
        assertFalse(page(pager, 1).contains("Summer Jam"));

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        // Tab 2 maps to page 2, which the test expects to hold this event and, below, its
        // pending-request label.
        waitFor(() -> page(pager, 2).contains("Winter Draft Party"));

        // An invitation accepted meanwhile: back on the home screen, the label shows the new count.
        EventsTest.post("{\"request_type\":{\"request_name\":\"accept_invitation\"},\"requestinfo\":{\"id_role\":\"7\"}}");
        // Pausing and resuming the activity acts as leaving and coming back, and after one
        // accepted invitation the label on page 2 must read one request instead of two.
        home.pause().resume();
        waitFor(() -> page(pager, 2).contains("1 Request Pending"));
    }

    @Test
    public void reusedRowShowsItsOwnButtonsAndEarnings() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        ViewGroup content = main.findViewById(android.R.id.content);
        // A single holder is created and added to the content view so it is attached and its shown
        // texts can be read after each bind.
        RecyclerView.Adapter rows = new EventsListAdapter(main, "live");
        RecyclerView.ViewHolder holder = rows.onCreateViewHolder(content, 0);
        content.addView(holder.itemView);
        // The first bind leaves the row in admin review-pending state, and the second bind on the
        // same holder must replace that state, so a scanner row shows the scan text and no
        // review-pending text.
        bind(rows, holder, "{'user_type':'admin','postVisibility':'review_pending'}");
        bind(rows, holder, "{'user_type':'Event_Scanner','postVisibility':'published'}");
        List<String> scanner = shownTexts(holder.itemView);
        assertTrue(scanner.toString(), scanner.contains(main.getString(R.string.scan)) && !scanner.contains(main.getString(R.string.event_review_pending)));
        // A paid_amount of 12.5 is expected to appear as "$12.50" next to the dashboard text, and
        // the following Outlet bind without an amount must not keep it.
        bind(rows, holder, "{'user_type':'admin','postVisibility':'published','paid_amount':12.5}");
        assertTrue(shownTexts(holder.itemView).containsAll(List.of(main.getString(R.string.dashboard), "$12.50")));
        bind(rows, holder, "{'user_type':'Outlet','postVisibility':'published'}");
        assertFalse(shownTexts(holder.itemView).contains("$12.50"));
    }

    @Test
    public void outletAccountSeesItsBusinessAndCannotCreateEvents() {
        // The outlet account's drawer header shows its business name, and the create-event entry
        // is hidden with GONE rather than left visible.
        MainActivity main = LoginTest.logIn("outlet@apsession.test", "secret2");
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Corner Tickets", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.createEvent).getVisibility());
        // Page 0 is the live tab, where this account's own event is expected.
        waitFor(() -> page(main.findViewById(R.id.viewpager), 0).contains("Corner Night"));
        assertFalse(visibleTexts(main).contains("Create Event"));

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The outlet's Past tab has no events, so it is expected to show the no_events string.
        waitFor(() -> page(pager, 1).contains(main.getString(R.string.no_events)));
    }

    @Test
    public void expiredTokenClearsSessionAndOpensLogin() {
        // The session is seeded directly with a host id, an email and a token that isn't valid,
        // skipping the login screen.
        SessionManager.getInstance().createLoginSession("1", "host@apsession.test");
        SessionManager.getInstance().setToken("not-a-token");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Only after the home screen finishes does the test expect the session to be cleared and
        // the login screen started.
        waitFor(main::isFinishing);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Binds the event to the holder, as the list does when it reuses a row for another event. */
    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView.Adapter rows, RecyclerView.ViewHolder holder, String event) {
        ((EventsListAdapter) rows).setData(new ArrayList<>(List.of(new Gson().fromJson(event, Events.class))));
        // setData replaces the list with one parsed event, so position 0 always binds the event
        // just given. Gson accepts the single-quoted JSON used by the callers.
        rows.onBindViewHolder(holder, 0);
    }
}
