/*
 * Drives an event host's role management under Robolectric: inviting, resending, updating and
 * removing managers, ambassadors, ticket scanners and outlets, and accepting an invitation that
 * needs a photo. Each test reaches its screen through open, which logs in as the host on first use
 * and keeps the dashboard controller and its first page in fields; JUnit builds a new instance per
 * test, so this cache lasts one test. Each next screen is built from the intent the previous
 * activity started, and start checks that intent's class. Outcomes are read from shown texts
 * polled with waitFor, and are checked again after a dashboard pause and resume or by logging in
 * as the affected user.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;
import com.obmeren.apsession.view.DashboardActvity;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.outlet.AddOutletActivity;
import com.obmeren.apsession.view.outlet.OutletMapviewActivity;
import com.obmeren.apsession.view.outlet.OutletViewActvity;
import com.obmeren.apsession.view.outlet.UpdateOutletActivity;
import com.obmeren.apsession.view.rolls.AddManagerActivity;
import com.obmeren.apsession.view.rolls.AddrollsActivity;
import com.obmeren.apsession.view.rolls.InvitationManagerActivity;
import com.obmeren.apsession.view.rolls.ManagerupdateActivity;
import com.obmeren.apsession.view.rolls.RequestActvity;
import com.obmeren.apsession.view.rolls.UpdateAmbassdorActivity;
import com.obmeren.apsession.view.ticketscanner.AddTicketScanner;
import com.obmeren.apsession.view.ticketscanner.UpdateTicketScannerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class RolesTest extends StandInTest {

    /**
     * Null until open first runs; kept so a test can pause and resume the dashboard, which makes
     * its role lists reload.
     */
    private ActivityController<DashboardActvity> dashboard;
    /**
     * The dashboard pager's first page, which holds the four role lists and their add buttons;
     * every id that open and removeConfirmed look up is searched under it.
     */
    private View overview;

    @Test
    public void managerIsInvitedByEmailShowsPendingAndGetsTheRequest() {
        // The first email is one the replies report as already a Manager, so the form must stay
        // open with that message before a second, new address goes through.
        AddManagerActivity add = open(R.id.addManager, null, AddManagerActivity.class);
        fill(add, "Pat", "Guest", "pat@guest.test");
        add.findViewById(R.id.checkboxBtn).performClick();
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> texts(add).contains("pat@guest.test is already a Manager of this event"));
        // Not finishing proves the submission was refused, not just slow to show its message.
        assertFalse(add.isFinishing());

        fill(add, "Amy", "Ambassador", "ambassador@apsession.test");
        add.findViewById(R.id.bottom_panel).performClick();
        finishesShowing(add, "Invitation sent to ambassador@apsession.test");
        // The new row only appears after the resume reloads the lists, and it carries the pending
        // marker until accepted.
        dashboard.pause().resume();
        waitFor(() -> shownTexts(overview.findViewById(R.id.eventManagerRecycler)).contains("Amy\nPending*"));
        // The invited address then sees the invitation as a pending request on its own home
        // screen.
        MainActivity invited = LoginTest.logIn("ambassador@apsession.test", "secret4");
        waitFor(() -> visibleTexts(invited).contains("1 Request Pending"));
    }

    @Test
    public void managerInvitationIsResentOrTheManagerRemoved() {
        // Only a pending row's screen offers a resend that names the address again in its message.
        ManagerupdateActivity pending = open(R.id.eventManagerRecycler, "Pat\nPending*", ManagerupdateActivity.class);
        pending.findViewById(R.id.resendBtn).performClick();
        finishesShowing(pending, "Invitation sent again to pat@guest.test");

        // Mia's row shows an amount rather than the pending marker; once she is removed, her own
        // home page lists no events.
        removeConfirmed(R.id.eventManagerRecycler, "Mia\n$0.00", ManagerupdateActivity.class, "Manager removed");
        MainActivity removed = LoginTest.logIn("manager@apsession.test", "secret3");
        waitFor(() -> page(removed.findViewById(R.id.viewpager), 0).contains(removed.getString(R.string.no_events)));
    }

    @Test
    public void ambassadorGetsQuantitiesUpToWhatIsLeft() {
        AddrollsActivity add = open(R.id.addAmbassdor, null, AddrollsActivity.class);
        // The quantity rows, once bound, take no focus from the form.
        assertFalse(add.findViewById(R.id.recyclerView).hasFocus());
        fill(add, "Ann", "Seller", "ann@guest.test");
        add.findViewById(R.id.checkboxBtn).performClick();
        // Row 0 is the first ticket type; 500 is more than is left, so the form refuses it.
        quantity(add, 0, "500");
        add.findViewById(R.id.bottom_panel).performClick();
        // The pattern accepts any remaining count, so the test does not depend on how many are
        // left.
        waitFor(() -> texts(add).stream().anyMatch(t -> t.matches("Only \\d+ General tickets are left to assign")));
        assertFalse(add.isFinishing());

        // A small quantity within what is left lets the same form go through.
        quantity(add, 0, "5");
        add.findViewById(R.id.bottom_panel).performClick();
        finishesShowing(add, "Invitation sent to ann@guest.test");
    }

    @Test
    public void ambassadorQuantitiesAreUpdatedOrTheAmbassadorRemoved() {
        // Amy's row shows the $60.00 she has collected; removeConfirmed below reopens the same
        // row, so updating quantities must not change that text.
        UpdateAmbassdorActivity update = open(R.id.ticketsAmbassadorsRecycler, "Amy\n$60.00", UpdateAmbassdorActivity.class);
        quantity(update, 0, "7");
        update.findViewById(R.id.resendBtn).performClick();
        finishesShowing(update, "Ticket quantities updated");
        removeConfirmed(R.id.ticketsAmbassadorsRecycler, "Amy\n$60.00", UpdateAmbassdorActivity.class, "Ambassador removed");
    }

    @Test
    public void ticketScannerIsAddedResentOrRemoved() {
        // The scanner form has no checkbox to tick, unlike the manager and ambassador forms.
        AddTicketScanner add = open(R.id.addticketScanner, null, AddTicketScanner.class);
        fill(add, "Sue", "Guest", "sue@guest.test");
        add.findViewById(R.id.bottom_panel).performClick();
        finishesShowing(add, "Invitation sent to sue@guest.test");

        // Sid is a pending scanner; Sam has no amount, so his row's text is the name alone.
        UpdateTicketScannerActivity pending = open(R.id.ticketScannerViewRecycler, "Sid\nPending*", UpdateTicketScannerActivity.class);
        pending.findViewById(R.id.resendBtn).performClick();
        finishesShowing(pending, "Invitation sent again to sid@guest.test");
        removeConfirmed(R.id.ticketScannerViewRecycler, "Sam", UpdateTicketScannerActivity.class, "Event Scanner removed");
    }

    @Test
    public void outletIsSearchedShownOnTheMapAndAdded() {
        OutletViewActvity outlets = open(R.id.outAmbassdor, null, OutletViewActvity.class);
        RecyclerView list = outlets.findViewById(R.id.ticketOutletsRecycler);
        // Both outlets must be bound before filtering, or the later count of 1 could pass on a
        // partly loaded list.
        waitFor(() -> shownTexts(list).contains("Corner Tickets") && shownTexts(list).contains("Harbour Tickets"));
        SearchView search = outlets.findViewById(R.id.search);
        // A query matching no outlet shows the empty view; "harb" narrows the list to Harbour
        // Tickets and hides it again.
        search.setQuery("nowhere", false);
        waitFor(() -> outlets.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
        search.setQuery("harb", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && outlets.findViewById(R.id.norecord).getVisibility() == View.GONE);

        outlets.findViewById(R.id.ic_map).performClick();
        // The map button starts the map screen with the outlet list, the event and the quantities
        // as extras.
        Intent map = shadowOf(outlets).getNextStartedActivity();
        // Built only to show that the map screen starts from this intent; its marker taps are
        // replayed by hand below.
        Robolectric.buildActivity(OutletMapviewActivity.class, map).setup();
        // The map never reports ready here; a tap on the outlet's marker opens AddOutletActivity so:
        RollsModel outlet = ((ArrayList<RollsModel>) map.getSerializableExtra("outletList")).get(0);
        // The first outlet passed to the map is the one whose coordinates are checked here.
        assertEquals("25.7700", outlet.getBusiness_latitude());
        Bundle bundle = new Bundle();
        bundle.putSerializable("rollsmodel", outlet);
        bundle.putSerializable("events", map.getSerializableExtra("events"));
        // The map intent's "qtylist" extra is passed on under the key "qtydatalist" that the add
        // screen reads.
        bundle.putSerializable("qtydatalist", map.getSerializableExtra("qtylist"));
        AddOutletActivity add = start(new Intent(outlets, AddOutletActivity.class).putExtras(bundle), AddOutletActivity.class);
        quantity(add, 0, "5");
        add.findViewById(R.id.checkboxBtn).performClick();
        add.findViewById(R.id.bottom_panel).performClick();
        finishesShowing(add, "Outlet added");
        // After the add, the outlet's own login lists the event among its events.
        MainActivity outletHome = LoginTest.logIn("harbour@apsession.test", "secret9");
        waitFor(() -> page(outletHome.findViewById(R.id.viewpager), 0).contains("Summer Jam"));
    }

    @Test
    public void outletQuantitiesAreUpdatedOrTheOutletRemoved() {
        UpdateOutletActivity update = open(R.id.ticketOutletsRecycler, "Corner Tickets\n$25.00", UpdateOutletActivity.class);
        // The screen shows the outlet's collected total, the same $25.00 its row shows.
        assertTrue(texts(update).contains("$25.00 collected"));
        quantity(update, 0, "25");
        update.findViewById(R.id.resendBtn).performClick();
        finishesShowing(update, "Ticket quantities updated");
        removeConfirmed(R.id.ticketOutletsRecycler, "Corner Tickets\n$25.00", UpdateOutletActivity.class, "Outlet removed");
    }

    @Test
    public void invitationIsAcceptedWithAPhoto() throws Exception {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        // The host starts with two pending requests, and accepting one must leave one.
        waitFor(() -> visibleTexts(main).contains("2 Request Pending"));
        main.findViewById(R.id.requestCount).performClick();
        RequestActvity requests = start(shadowOf(main).getNextStartedActivity(), RequestActvity.class);
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains("Olive Owner invited you as Manager for Corner Night"));
        // Row 0 is Corner Night's manager invitation; its card opens the invitation screen.
        list.getChildAt(0).findViewById(R.id.carView).performClick();

        InvitationManagerActivity invitation = start(shadowOf(requests).getNextStartedActivity(), InvitationManagerActivity.class);
        waitFor(() -> texts(invitation).contains("Ada Host"));
        // Accepting without a photo is refused with a message, and the screen stays open.
        invitation.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> texts(invitation).contains("Please add image to accept invitation!"));

        invitation.findViewById(R.id.userImageView).performClick();
        // The picker's intent is only consumed; the picked image is faked by writing a blank 300
        // by 200 PNG to the cache and returning its file URI as the result.
        shadowOf(invitation).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        invitation.onActivityResult(0x109, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen answers the pick by starting the crop screen, whose own result is fed back
        // unchanged.
        CropImageActivity crop = start(shadowOf(invitation).getNextStartedActivity(), CropImageActivity.class);
        invitation.onActivityResult(203, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Accepting is retried only after the latest dialog has closed.
        waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
        invitation.findViewById(R.id.bottom_panel).performClick();
        waitFor(invitation::isFinishing);

        MainActivity again = LoginTest.logIn("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(again).contains("1 Request Pending"));
        // The accepted event is the second item in the host's event list, so the list is scrolled
        // until its holder exists.
        RecyclerView events = pageView(again.findViewById(R.id.viewpager), 0).findViewById(R.id.recyclerView);
        waitFor(() -> events.getAdapter().getItemCount() == 2);
        events.scrollToPosition(1);
        waitFor(() -> shownTexts(events).contains("Corner Night"));
        events.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dashboardView).performClick();
        // The event passed on from the card is Corner Night with the Manager user type, showing
        // the role was granted.
        Events managed = (Events) shadowOf(again).getNextStartedActivity().getSerializableExtra("eventsDetails");
        assertEquals("Corner Night Manager", managed.getName() + " " + managed.getUser_type());
        InvitationManagerActivity accepted = start(new Intent(invitation.getIntent()), InvitationManagerActivity.class);
        waitFor(() -> texts(accepted).contains("Ada Host"));
        // Reopened with the same extras, the invitation is already accepted, so its accept panel
        // is hidden.
        assertEquals(View.GONE, accepted.findViewById(R.id.bottom_panel).getVisibility());
    }

    /**
     * Opens Summer Jam's overview as its host, once, with its four role lists shown and loaded; then taps the
     * button or, given a text, the list's row showing it, and starts the screen that opens.
     */
    private <T extends Activity> T open(int id, String row, Class<T> screen) {
        // Set up only once per test: log in, open Summer Jam's dashboard and expand all four role
        // lists.
        if (dashboard == null) {
            MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
            ViewPager pager = main.findViewById(R.id.viewpager);
            waitFor(() -> page(pager, 0).contains("Summer Jam"));
            pageView(pager, 0).findViewById(R.id.dashboardView).performClick();
            dashboard = Robolectric.buildActivity(DashboardActvity.class, shadowOf(main).getNextStartedActivity()).setup();
            overview = pageView(dashboard.get().findViewById(R.id.viewpager), 0);
            // Each header tap shows its list and loads it.
            for (int header : new int[]{R.id.eventManagers, R.id.ticketAmbassadors, R.id.ticketScanner, R.id.ticketOutlets}) {
                overview.findViewById(header).performClick();
            }
            // The manager and scanner lists' replies carry the event's ticket types (qtydata) that the add buttons pass on.
            waitFor(() -> shownTexts(overview).contains("Pat\nPending*") && shownTexts(overview).contains("Sid\nPending*"));
        }
        View tapped = overview.findViewById(id);
        // With a row text, the id must be a RecyclerView; the last bound child showing the text
        // has its list_item tapped, and the list is tapped if no child matches.
        if (row != null) {
            RecyclerView list = (RecyclerView) tapped;
            waitFor(() -> shownTexts(list).contains(row));
            for (int i = 0; i < list.getChildCount(); i++) {
                tapped = shownTexts(list.getChildAt(i)).contains(row) ? list.getChildAt(i).findViewById(R.id.list_item) : tapped;
            }
        }
        tapped.performClick();
        // Whatever the dashboard started last is built; start fails if it is not of the given
        // class.
        return start(shadowOf(dashboard.get()).getNextStartedActivity(), screen);
    }

    /** Opens the role's row, removes it, and sees it leave the overview's list once the dashboard resumes. */
    private void removeConfirmed(int list, String row, Class<? extends Activity> screenClass, String message) {
        Activity screen = open(list, row, screenClass);
        screen.findViewById(R.id.rmBtn).performClick();
        // The remove button asks for confirmation; only the positive button removes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishesShowing(screen, message);
        dashboard.pause().resume();
        // The row must be gone from the overview once the resume reloads the lists.
        waitFor(() -> !shownTexts(overview.findViewById(list)).contains(row));
    }

    /**
     * Waits for the screen to finish and show the message: its Snackbar is drawn only once the screen has laid
     * it out, a frame after the reply that finishes the screen.
     */
    private static void finishesShowing(Activity screen, String message) {
        waitFor(() -> screen.isFinishing() && texts(screen).contains(message));
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Comparing class names first makes a wrong tap fail with both names instead of a later
        // cast error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the full create, start and resume sequence, so the returned screen is laid
        // out and live.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Manager, ambassador and scanner forms share these three field ids.
     */
    private static void fill(Activity form, String first, String last, String email) {
        ((EditText) form.findViewById(R.id.fname)).setText(first);
        ((EditText) form.findViewById(R.id.lname)).setText(last);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
    }

    /**
     * row is a child index among the bound rows, not an adapter position, so it must already be on
     * screen.
     */
    private static void quantity(Activity screen, int row, String value) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        ((EditText) rows.getChildAt(row).findViewById(R.id.ticketQty)).setText(value);
    }

    /**
     * Takes every text under the window's decor view, including snackbars as well as the layout.
     */
    private static List<String> texts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }
}
