/*
 * Robolectric tests of the event dashboard as each account role sees it, on a tall screen so that
 * list rows lay out. tapCard logs in, finds the event's card on a home tab and clicks one of its
 * buttons. The started Intent then builds DashboardActvity, AmbassdorsaleActivity or a scanner,
 * and page() selects a tab and polls its fragment until the expected text appears. The figures
 * asserted follow from the server's sample sales: for example, gross $135.00 less 5% fees of $6.75
 * gives $128.25 earnings, and less a $50 payout gives $78.25 due. tapCard, page, scrollToEnd and
 * waitForAnswers are also used by CheckInTest.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.tabs.TabLayout;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.model.RollsModel;
import com.obmeren.apsession.view.DashboardActvity;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.PurchasehistoryActivity;
import com.obmeren.apsession.view.ScannerActivity;
import com.obmeren.apsession.view.TransactionsViewFragment;
import com.obmeren.apsession.view.outlet.UpdateOutletActivity;
import com.obmeren.apsession.view.rolls.AddManagerActivity;
import com.obmeren.apsession.view.rolls.AmbassdorsaleActivity;
import com.obmeren.apsession.view.rolls.ManagerupdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A tall screen, so that the lists below the dashboards' totals have room for their rows. */
@Config(qualifiers = "h1280dp")
public class DashboardTest extends StandInTest {

    /** Logs in, shows the home tab (0 live, 1 past) and taps a button of the event's card; returns the started intent. */
    static Intent tapCard(String email, String password, int tab, String event, int button) {
        // Runs the full login through LoginTest, then selects the home tab so its page lays out
        // the event cards.
        MainActivity main = LoginTest.logIn(email, password);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Cards arrive asynchronously, so the card is looked up until it exists and then fetched
        // again for use.
        waitFor(() -> card(pager, tab, event) != null);
        View card = card(pager, tab, event);
        // A hidden button yields null instead of a click, so tests can assert that a role lacks a
        // button, as the scanner test does for the dashboard button.
        if (!card.findViewById(button).isShown()) {
            return null;
        }
        card.findViewById(button).performClick();
        // The click only records the launch; the caller builds the activity from this Intent.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View card(ViewPager pager, int tab, String event) {
        // Finds the card among the page list's attached children by its eventName text. The loop
        // condition also covers a page or list that does not exist yet; in every miss the result
        // is null and tapCard keeps waiting.
        View page = pageView(pager, tab);
        RecyclerView list = page == null ? null : page.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.eventName)).getText().toString().equals(event)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static DashboardActvity dashboard(String email, String password, int tab, String event) {
        // Uses tapCard with the dashboard button and builds the dashboard from the started Intent.
        return Robolectric.buildActivity(DashboardActvity.class, tapCard(email, password, tab, event, R.id.dashboardView)).setup().get();
    }

    /**
     * Tab titles in order, so tests can compare the whole set a role gets; for example, the owner
     * has five tabs, the manager four without Payout, and the scanner only Check-ins.
     */
    private static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** Selects a tab of the dashboard, waits for its page to show the text and returns the page. */
    static Fragment page(Activity dashboard, int index, String shown) {
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(index).select();
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        // The adapter's fragment for the index is polled until its view exists and shows the text
        // that marks its data as loaded.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> page.getView() != null && shownTexts(page.getView()).contains(shown));
        return page;
    }

    @Test
    public void ownerOpensDashboardWithAllTabsAndMenu() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        assertEquals("Summer Jam", text(dashboard, R.id.eventName));
        assertEquals(List.of("Overview", "Earnings", "Sales", "Check-ins", "Payout"), tabs(dashboard));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.menuBtn).getVisibility());
    }

    @Test
    public void managerSeesNoPayoutNoMenuAndCannotEditRoles() {
        // The manager sees four tabs and an invisible menu button, and has no add button for
        // managers.
        DashboardActvity dashboard = dashboard("manager@apsession.test", "secret3", 0, "Summer Jam");
        assertEquals(List.of("Overview", "Earnings", "Sales", "Check-ins"), tabs(dashboard));
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.menuBtn).getVisibility());
        // A text of 4 on the overview is used as the sign that its figures have loaded.
        View overview = page(dashboard, 0, "4").getView();
        assertFalse(overview.findViewById(R.id.addManager).getVisibility() == View.VISIBLE);
        overview.findViewById(R.id.eventManagers).performClick();
        // Tapping the role header expands its list; a row shows the name and amount on two lines.
        waitFor(() -> shownTexts(overview).contains("Mia\n$0.00"));
        ((RecyclerView) overview.findViewById(R.id.eventManagerRecycler)).getChildAt(0).performClick();
        // For a manager, tapping a manager row starts nothing, so roles cannot be edited from this
        // account.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(((FragmentPagerAdapter) ((ViewPager) dashboard.findViewById(R.id.viewpager)).getAdapter()).getItem(1)
                instanceof TransactionsViewFragment);
    }

    @Test
    public void scannerHasNoDashboardButtonButReachesCheckinsFromScanner() {
        // The scanner's card hides the dashboard button, so tapCard returns null; the scan button
        // on the same card still works.
        assertNull(tapCard("scanner@apsession.test", "secret5", 0, "Summer Jam", R.id.dashboardView));
        Intent scan = tapCard("scanner@apsession.test", "secret5", 0, "Summer Jam", R.id.cardScan);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        scanner.findViewById(R.id.checkIns).performClick();
        // The scanner's check-ins button opens a dashboard reduced to the single Check-ins tab.
        DashboardActvity dashboard = Robolectric.buildActivity(DashboardActvity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Check-ins"), tabs(dashboard));
        View checkins = page(dashboard, 0, "25%").getView();
        // Of the four tickets sold, one is claimed and three are unclaimed, which shows 25% on the
        // page.
        assertEquals("3", text(checkins, R.id.unclaimedcount));
    }

    @Test
    public void overviewShowsFiguresAndRolesWhoseRowsAndAddButtonsOpenTheirScreens() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        View overview = page(dashboard, 0, "4").getView();
        // Earnings are gross less 5%: 135.00 × 0.05 = 6.75 in fees, and 135.00 − 6.75 = 128.25.
        assertEquals("$135.00 USD", text(overview, R.id.gross_sale));
        assertEquals("$128.25 USD", text(overview, R.id.earnings));
        // Each role header is clicked to expand its list before the rows are read; the scanner row
        // shows a name only, with no amount.
        for (int header : new int[]{R.id.eventManagers, R.id.ticketAmbassadors, R.id.ticketScanner, R.id.ticketOutlets}) {
            overview.findViewById(header).performClick();
        }
        waitFor(() -> shownTexts(overview).containsAll(List.of("Mia\n$0.00", "Amy\n$60.00", "Sam", "Corner Tickets\n$25.00")));
        ((RecyclerView) overview.findViewById(R.id.eventManagerRecycler)).getChildAt(0).performClick();
        // Tapping a manager row as owner opens ManagerupdateActivity and passes the manager as a
        // RollsModel extra.
        Intent update = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ManagerupdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("manager@apsession.test", ((RollsModel) update.getSerializableExtra("rollsmodel")).getEmail());
        ((RecyclerView) overview.findViewById(R.id.ticketOutletsRecycler)).getChildAt(0).performClick();
        assertEquals(UpdateOutletActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        overview.findViewById(R.id.addManager).performClick();
        assertEquals(AddManagerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salesShowSoldPerTypeAgainstQuantityAndPerChannel() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        // The sales page shows 4 sold out of 130 in total, and 3 general tickets out of 100.
        View sales = page(dashboard, 2, "3%").getView();
        assertEquals("4", text(sales, R.id.ticketsold));
        assertEquals("/130", text(sales, R.id.totalTickets));
        assertEquals(" / 100", text(sales, R.id.generalTotalTickets));
        assertEquals("3", text(sales, R.id.generatTicketSold));
        assertEquals(5f, ((RoundCornerProgressBar) sales.findViewById(R.id.vipticketprogress)).getProgress(), 0f);
        // The channel counters keep their value in a field named progress, read by reflection: all
        // sales are online (100) and none came from Android (0).
        assertEquals(100, (int) ReflectionHelpers.getField(sales.findViewById(R.id.onlineCount), "progress"));
        assertEquals(0, (int) ReflectionHelpers.getField(sales.findViewById(R.id.androidCount), "progress"));
    }

    @Test
    public void earningsShowPaidLessFeesAsGrossEarningsWithoutConnection() {
        Intent intent = tapCard("host@apsession.test", "secret1", 0, "Summer Jam", R.id.dashboardView);
        // The active network is removed after the card is tapped but before the dashboard is
        // built, so the earnings figure must still show without a connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        DashboardActvity dashboard = Robolectric.buildActivity(DashboardActvity.class, intent).setup().get();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Fragment transactions = ((FragmentPagerAdapter) ((ViewPager) dashboard.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        // The Earnings tab holds an inner ViewPager; its page 0 carries the gross earnings field.
        waitFor(() -> transactions.getView() != null && pageView(transactions.getView().findViewById(R.id.viewpager), 0) != null);
        assertEquals("$128.25", text(pageView(transactions.getView().findViewById(R.id.viewpager), 0), R.id.gorss_earnings));
    }

    @Test
    public void earningsListTheFirstSaleInPlaceOfNoRecordOnReturn() {
        // The second owner's Corner Night has no sales yet, so its earnings page starts with the
        // norecord view.
        ActivityController<DashboardActvity> controller = Robolectric.buildActivity(DashboardActvity.class,
                tapCard("owner@apsession.test", "secret6", 0, "Corner Night", R.id.dashboardView)).setup();
        View transactions = page(controller.get(), 1, "Transactions").getView();
        waitFor(() -> pageView(transactions.findViewById(R.id.viewpager), 0) != null);
        View earnings = pageView(transactions.findViewById(R.id.viewpager), 0);
        waitFor(() -> earnings.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);

        // One ticket is sold through the owner's Sell dialog, using the SellTest steps to choose a
        // type, fill in a seat and pay.
        BaseFragmentActivity select = SellTest.next(sellDialogButton("owner@apsession.test", "secret6", "Corner Night", R.id.sellaTicket));
        BaseFragmentActivity registration = SellTest.choose(select, 0, 1);
        SellTest.fill(SellTest.seat(registration, 0), "Nia", "New", "nia@new.test");
        assertEquals("1 ticket(s) issued", SellTest.pay(SellTest.next(SellTest.click(registration, R.id.bottom_panel))));

        // Pause and resume make the dashboard reload, which must list the new sale as the only row
        // and hide norecord.
        controller.pause().resume();
        waitFor(() -> ((RecyclerView) earnings.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, earnings.findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void earningsListOrdersWithTotalsFeesAndRemittance() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        // The third order's number is the sign that the list has loaded. Remittance is 128.25 −
        // 50.00 paid out = 78.25, and no cash sales give $0.00.
        View earnings = page(dashboard, 1, "#3").getView();
        List<String> shown = shownTexts(earnings);
        assertTrue(shown.toString(), shown.containsAll(List.of("#1", "#2", "$50.00", "$6.75", "$128.25", "$78.25")));
        assertEquals("$0.00", text(earnings, R.id.cash_earnings));
    }

    @Test
    public void purchaseHistoryPagesUntilAnEmptyPageResendsATicketAndPagesANewSearch() {
        // The past event Spring Gala has 16 tickets, one more than a page of 15.
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 1, "Spring Gala");
        ViewPager inner = page(dashboard, 1, "Transactions").getView().findViewById(R.id.viewpager);
        inner.setCurrentItem(1);
        Fragment fragment = ((FragmentPagerAdapter) inner.getAdapter()).getItem(1);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Scrolling to row 14 asks for page 2, which adds one row; scrolling to row 15 asks for
        // page 3, which comes back empty and sets isEnd, leaving 16 rows.
        list.scrollToPosition(14);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        waitFor(() -> ReflectionHelpers.<Boolean>getField(fragment, "isEnd"));
        assertEquals(16, list.getAdapter().getItemCount());
        waitFor(() -> shownTexts(fragment.getView()).contains("Pam Past"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.soldtoUser).equals("Pam Past")) {
                // Resend is clicked only on the row sold to the matching buyer; the toast reports
                // ticket 5 and its email.
                list.getChildAt(i).findViewById(R.id.resendBtn).performClick();
            }
        }
        waitFor(() -> "Ticket #5 sent to pam@guest.test".equals(ShadowToast.getTextOfLatestToast()));

        // A new search after the end pages on again.
        ((SearchView) fragment.getView().findViewById(R.id.search)).setQuery("crowd", false);
        ((SearchView) fragment.getView().findViewById(R.id.search)).setQuery("", false);
        // A new query, even one replaced at once by an empty query, must clear isEnd so paging
        // starts again and reaches 16 rows.
        waitForAnswers();
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void purchaseHistoriesListOnlyTheLastOfQuicklyTypedSearches() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        ViewPager inner = page(dashboard, 1, "Transactions").getView().findViewById(R.id.viewpager);
        inner.setCurrentItem(1);
        View history = ((FragmentPagerAdapter) inner.getAdapter()).getItem(1).getView();
        waitFor(() -> shownTexts(history).contains("Owen Buyer"));
        // Three queries typed back to back must leave only the rows for the last one: a single
        // match, not rows merged from earlier answers.
        assertEquals(1, typeQuickly(history, "g", "gu", "gus"));
        waitFor(() -> shownTexts(history).contains("Gus Guest"));

        // The complimentary list, opened from the Sell dialog, must handle quick typing the same
        // way.
        PurchasehistoryActivity complimentary = SellTest.next(sellDialogButton("host@apsession.test", "secret1", "Summer Jam", R.id.complimentary_list));
        waitFor(() -> visibleTexts(complimentary).contains("Owen Buyer"));
        assertEquals(1, typeQuickly(complimentary.getWindow().getDecorView(), "g", "gu", "gus"));
        waitFor(() -> visibleTexts(complimentary).contains("Gus Guest"));
    }

    /** Logs in, opens the owner's dialog of the event's Sell button and clicks one of its buttons; returns the home screen. */
    private static MainActivity sellDialogButton(String email, String password, String event, int button) {
        MainActivity main = SellTest.cardButton(LoginTest.logIn(email, password), event, R.id.selllticket);
        // Idling the main looper lets the dialog fragment that the Sell button shows attach, so
        // that it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).getView().findViewById(button).performClick();
        return main;
    }

    /** Types the texts into the screen's search box one after another, without waiting; returns the rows once all are answered. */
    private static int typeQuickly(View screen, String... texts) {
        // Each setQuery replaces the last without waiting, so several answers can be in flight at
        // once; only after all of them are answered is the row count taken.
        for (String text : texts) {
            ((SearchView) screen.findViewById(R.id.search)).setQuery(text, false);
        }
        waitForAnswers();
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Drags a list to its top and back to its end, as a user looking for more rows does. */
    static void scrollToEnd(RecyclerView list) {
        // Large offsets clamp to the list's top and end; the drag up and back triggers the list's
        // scroll handling even when it already sat at its end.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** Waits until every request the app has sent so far is answered, in whatever order they come back. */
    static void waitForAnswers() {
        // The app's request queue tracks requests in flight in this set, read by reflection. It is
        // polled under its own lock, because the queue adds and removes entries from other
        // threads.
        Set<?> pending = ReflectionHelpers.getField(ApsessionApplication.mRequestQueue, "mCurrentRequests");
        waitFor(() -> {
            synchronized (pending) {
                return pending.isEmpty();
            }
        });
    }

    @Test
    public void purchaseHistorySearchesByNameAndShowsNoRecordWithoutMatch() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        ViewPager inner = page(dashboard, 1, "Transactions").getView().findViewById(R.id.viewpager);
        inner.setCurrentItem(1);
        View history = ((FragmentPagerAdapter) inner.getAdapter()).getItem(1).getView();
        waitFor(() -> shownTexts(history).contains("Owen Buyer"));
        ((SearchView) history.findViewById(R.id.search)).setQuery("vera", false);
        // The filtered answer is recognised by an unfiltered name leaving the list.
        waitFor(() -> !shownTexts(history).contains("Owen Buyer"));
        assertTrue(shownTexts(history).contains("Vera Vip"));
        ((SearchView) history.findViewById(R.id.search)).setQuery("nobody", false);
        // No match shows the no_ticket_sold text in place of rows.
        waitFor(() -> shownTexts(history).contains(dashboard.getString(R.string.no_ticket_sold)));
    }

    @Test
    public void checkinsShowClaimedPerTypeAndArrivals() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        // One general ticket out of three has been claimed, and no VIP tickets; the arrivals list
        // shows the one guest with the arrival time.
        View checkins = page(dashboard, 3, "25%").getView();
        assertEquals("1", text(checkins, R.id.guestcheckedcount));
        assertEquals(" / 3", text(checkins, R.id.generalTotalTickets));
        assertEquals("1", text(checkins, R.id.generatTicketSold));
        assertEquals("0", text(checkins, R.id.vipTicketSold));
        waitFor(() -> shownTexts(checkins).containsAll(List.of("1  Guest Arrived", "2099-06-01 10:00")));
    }

    @Test
    public void payoutsListTheEventsPayoutsAndAmountDue() {
        DashboardActvity dashboard = dashboard("host@apsession.test", "secret1", 0, "Summer Jam");
        // The payout page lists the $50 payout as paid; the amount due is 128.25 − 50.00 = 78.25.
        View payouts = page(dashboard, 4, "$50.0").getView();
        assertEquals("$78.25 USD", text(payouts, R.id.payout_due));
        assertEquals("2099-07-11", text(payouts, R.id.payout_date));
        assertTrue(shownTexts(payouts).containsAll(List.of("2099-06-15", "Paid", "NA")));
    }

    @Test
    public void ambassadorSummaryShowsOwnSalesOnly() {
        // For an ambassador the card's dashboard button opens AmbassdorsaleActivity, not the
        // dashboard.
        Intent intent = tapCard("ambassador@apsession.test", "secret4", 0, "Summer Jam", R.id.dashboardView);
        assertEquals(AmbassdorsaleActivity.class.getName(), intent.getComponent().getClassName());
        AmbassdorsaleActivity summary = Robolectric.buildActivity(AmbassdorsaleActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(summary).contains("#2"));
        // Only the ambassador's own order is listed: 1 ticket for $60.00, less 5% fees of $3.00,
        // leaving $57.00 to remit. Order #1, sold by someone else, is absent.
        assertEquals("1", text(summary, R.id.ticketsold));
        assertEquals("$60.00 USD", text(summary, R.id.gross_sale));
        assertEquals("$3.00", text(summary, R.id.feestext));
        assertEquals("$57.00", text(summary, R.id.remittance_due));
        assertFalse(visibleTexts(summary).contains("#1"));
    }

    @Test
    public void outletWithoutSalesSeesNoRecord() {
        // An outlet account on an event without its own sales gets the norecord view and a zero
        // gross.
        Intent intent = tapCard("outlet@apsession.test", "secret2", 0, "Corner Night", R.id.dashboardView);
        AmbassdorsaleActivity summary = Robolectric.buildActivity(AmbassdorsaleActivity.class, intent).setup().get();
        waitFor(() -> summary.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
        assertEquals("$0.00", text(summary, R.id.gross_saleText));
    }
}
