/*
 * Robolectric tests of ticket check-in, run as the scanner account. scanner() opens the scanner
 * from an event card, and SellTest's next() starts whatever screen a screen launched. Tests pass
 * hand-built zxing results straight to ScannerActivity.handleResult and claim tickets on
 * TicketStatusActivity through claim(); tickets can also be reached through the search-by-name
 * list. A claim changes figures read elsewhere: the scanner's unclaimed label after a pause and
 * resume, and the check-ins dashboard page. The paging test drives SearchByNameActivity through
 * its controller and reads page_no and isEnd by reflection to confirm each page is requested once.
 */
package com.obmeren.apsession;

import static com.obmeren.apsession.DashboardTest.scrollToEnd;
import static com.obmeren.apsession.DashboardTest.waitForAnswers;
import static com.obmeren.apsession.SellTest.cardButton;
import static com.obmeren.apsession.SellTest.dialogText;
import static com.obmeren.apsession.SellTest.next;
import static com.obmeren.apsession.SellTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.adapter.SeachbynameAdapter;
import com.obmeren.apsession.model.Ticketsalemodel;
import com.obmeren.apsession.view.DashboardActvity;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.ScannerActivity;
import com.obmeren.apsession.view.SearchByNameActivity;
import com.obmeren.apsession.view.TicketStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class CheckInTest extends StandInTest {

    /**
     * Logs in as the scanner account and clicks the scan button on the Summer Jam card; the
     * returned home screen still holds the scanner Intent, which callers take with next() or
     * getNextStartedActivity.
     */
    private static MainActivity scanner() {
        return cardButton(LoginTest.logIn("scanner@apsession.test", "secret5"), "Summer Jam", R.id.cardScan);
    }

    @Test
    public void scannedTicketIsClaimedAndUnclaimedCountDrops() {
        // Camera and vibrate are granted before the scanner is built so its setup takes the
        // granted path; the camera-denied test takes the other path by granting nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        // Built through an ActivityController instead of next() so the same instance can later be
        // paused and resumed, and the reloaded count read from the same label.
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class,
                shadowOf(scanner()).getNextStartedActivity()).setup();
        ScannerActivity scanner = controller.get();
        TextView unclaimed = scanner.findViewById(R.id.unclaimed_tickets);
        // The count arrives asynchronously, so the test polls for the expected text exactly as the
        // app spells it, starting from three unclaimed tickets.
        waitFor(() -> unclaimed.getText().toString().equals("3 Unclamied"));
        // A zxing Result with only text and format set, and no raw bytes or points, is handed to
        // handleResult directly, so the camera decoder is skipped.
        scanner.handleResult(new com.google.zxing.Result("1010000001", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        TicketStatusActivity status = next(scanner);
        // By the time the status screen has opened, the scanner must have dismissed its loading
        // ProgressDialog; one still showing would fail here.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        assertTrue(visibleTexts(status).containsAll(List.of("Gina Guest", "General Ticket", "Paid")));
        claim(status);
        assertEquals("Successfully updated ticket", dialogText());

        // Pause and resume make the scanner reload its count, which drops from 3 to 2 after the
        // claim above.
        controller.pause().resume();
        waitFor(() -> unclaimed.getText().toString().equals("2 Unclamied"));
        // Scanning the same code a second time must now reach a status screen that reads Claimed,
        // not a second claim.
        scanner.handleResult(new com.google.zxing.Result("1010000001", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        assertEquals("Claimed", ((TextView) next(scanner).findViewById(R.id.text_status)).getText().toString());
        // The check-ins page shows 50% when two guests have arrived. This matches the dashboard
        // tests: of four tickets sold, one claimed shows 25% and two claimed show 50%.
        DashboardActvity dashboard = next(SellTest.click(scanner, R.id.checkIns));
        assertEquals("2", text(DashboardTest.page(dashboard, 0, "50%").getView(), R.id.guestcheckedcount));
    }

    @Test
    public void claimedTicketShowsClaimedAndOnlyCloses() {
        // scan() returns the status screen started for the code; this code starts out already
        // claimed.
        TicketStatusActivity status = scan(scanner(), "1010000002");
        assertEquals("Claimed", ((TextView) status.findViewById(R.id.text_status)).getText().toString());
        assertEquals("Reject", ((TextView) status.findViewById(R.id.btnTxt)).getText().toString());
        // For a claimed ticket the bottom panel reads Reject and only finishes the screen; it
        // opens no claim dialog.
        status.findViewById(R.id.bottomPanel).performClick();
        assertTrue(status.isFinishing());
    }

    @Test
    public void unknownCodeShowsServersMessage() {
        // scan() yields null when no status screen was started, and the server's own error text is
        // shown in a dialog instead.
        assertNull(scan(scanner(), "999"));
        assertEquals("This ticket does not exist for this event", dialogText());
    }

    @Test
    public void searchByNameOpensHolderToClaim() {
        // Permissions are granted so the scanner starts normally and its search panel can be
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        ScannerActivity scanner = next(scanner());
        SearchByNameActivity search = next(SellTest.click(scanner, R.id.search_panel));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The unfiltered list loads from the server; one of its names is the sign that the first
        // answer arrived.
        waitFor(() -> shownTexts(list).contains("Owen Buyer"));
        ((SearchView) search.findViewById(R.id.search)).setQuery("vera", false);
        // After the query is typed, the filtered answer is recognised by the unfiltered name
        // leaving the list, not by a fixed delay.
        waitFor(() -> !shownTexts(list).contains("Owen Buyer"));
        assertTrue(shownTexts(list).contains("Vera Vip"));
        // The single match is the first child; its soldTicketView opens the holder's status
        // screen, where claim() runs.
        list.getChildAt(0).findViewById(R.id.soldTicketView).performClick();
        claim(next(search));
        assertEquals("Successfully updated ticket", dialogText());

        ((SearchView) search.findViewById(R.id.search)).setQuery("nobody", false);
        // A query with no match hides the list in favour of the norecord view, which shows the
        // no_ticket_sold string.
        waitFor(() -> search.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.no_ticket_sold), ((TextView) search.findViewById(R.id.norecord)).getText().toString());
    }

    @Test
    public void searchPanelOpensSearchByNameAfterTheCameraIsDenied() {
        ScannerActivity scanner = next(scanner());
        // Nothing was granted, so the scanner asked on start. The test answers that last request
        // with PERMISSION_DENIED for every permission, using an array sized to the request.
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("Permission is needed in order to scan the QR code", dialogText());
        // Even with the camera denied, the search panel still opens SearchByNameActivity.
        assertTrue(next(SellTest.click(scanner, R.id.search_panel)) instanceof SearchByNameActivity);
    }

    @Test
    public void searchByNamePagesEachPageOnceAfterAReturnAndAfterANewSearch() {
        // The host's Spring Gala has 16 tickets, more than a page of 15; the scanner's event has too few.
        Intent dashboard = DashboardTest.tapCard("host@apsession.test", "secret1", 1, "Spring Gala", R.id.dashboardView);
        // Built directly with the dashboard's eventsDetails extra under the key eventName, because
        // the scanner account's event has too few tickets to fill a second page.
        ActivityController<SearchByNameActivity> controller = Robolectric.buildActivity(SearchByNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchByNameActivity.class)
                        .putExtra("eventName", dashboard.getSerializableExtra("eventsDetails"))).setup();
        SearchByNameActivity search = controller.get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The first page holds 15 rows; the event's sixteenth ticket needs a second page.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        scrollToEnd(list);
        scrollToEnd(list);  // again while page 2 loads
        // Exactly 16 rows and page_no 2 show that the second scroll, made while page 2 was
        // loading, did not ask for page 2 again.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(2, (int) ReflectionHelpers.getField(search, "page_no"));

        // Pause and resume as on returning from a ticket. The reload that follows must replace
        // rows, not append them, so every row id must be distinct.
        controller.pause().resume();  // back from a ticket
        waitForAnswers();
        List<Ticketsalemodel> rows = ((SeachbynameAdapter) list.getAdapter()).getDataList();
        assertEquals(rows.stream().map(Ticketsalemodel::getId).distinct().count(), rows.size());

        ((SearchView) search.findViewById(R.id.search)).setQuery("crowd", false);
        waitForAnswers();
        scrollToEnd(list);
        // A filtered search fits on one page, so a scroll to its end must set isEnd.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(search, "isEnd"));
        ((SearchView) search.findViewById(R.id.search)).setQuery("", false);
        // Clearing the query must reset paging even though isEnd was set, so scrolling pages on
        // again to all 16 rows.
        waitForAnswers();
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
    }

    /** Claims on the status screen, confirming the holder's identity, and waits for the outcome. */
    private static void claim(TicketStatusActivity status) {
        // The bottom panel opens the identity prompt, and its neutral button confirms the claim.
        // The wait ends on the first dialog text that is neither empty nor still the prompt, which
        // is the server's outcome.
        status.findViewById(R.id.bottomPanel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !dialogText().isEmpty() && !dialogText().startsWith("Please confirm"));
    }
}
