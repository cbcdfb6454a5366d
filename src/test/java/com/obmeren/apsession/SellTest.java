/*
 * Exercises ticket selling through the app's select, registration and payment screens for an
 * ambassador, an outlet and the owner, and also covers complimentary tickets and scanning a sold
 * ticket. Every step chains click with next, which builds whatever activity the previous screen
 * started, so the tests never hold intents themselves. Quantities are chosen on spinners, seats
 * are filled through seat and fill, and pay returns the confirmation dialog's message. Waits
 * either poll with waitFor or idle the main looper so posted updates run. Results are read from
 * shown texts, the alert dialog's message and the request body the app logs under the tag
 * "jsonObject".
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.actvity.NotificationActivity;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.ScannerActivity;
import com.obmeren.apsession.view.TicketStatusActivity;
import com.obmeren.apsession.view.complimentary.ComplimentarySelectFragment;
import com.obmeren.apsession.view.rolls.AmbassdorsaleActivity;
import com.obmeren.apsession.view.outletsellticket.OutletTicketSelectFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class SellTest extends StandInTest {

    @Test
    public void ambassadorSellsForCashAndOwnerIsNotified() {
        BaseFragmentActivity select = next(cardButton(LoginTest.logIn("ambassador@apsession.test", "secret4"), "Summer Jam", R.id.selllticket));
        // Taken before the sale so the later check need not hard-code the count.
        int left = left(select, 0);
        BaseFragmentActivity registration = choose(select, 0, 2);
        fill(seat(registration, 0), "Ann", "Buyer", "ann@buyer.test");
        ((CheckBox) registration.findViewById(R.id.claimallTickets)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ann", ((EditText) seat(registration, 1).findViewById(R.id.ipTicket1)).getText().toString());
        BaseFragmentActivity payment = next(click(registration, R.id.bottom_panel));
        // The payment table lists the type, its $25.00 price, the quantity 2 and the $50.00 total
        // for 2 × $25.00.
        assertTrue(shownTexts(payment.findViewById(R.id.tableLayout)).containsAll(List.of("General", "$25.00", "2", "$2.50", "$50.00")));
        assertEquals("2 ticket(s) issued", pay(payment));
        // Accepting the confirmation returns the ambassador to the home screen.
        confirm(payment);

        MainActivity ambassador = LoginTest.logIn("ambassador@apsession.test", "secret4");
        BaseFragmentActivity again = next(cardButton(ambassador, "Summer Jam", R.id.selllticket));
        // A fresh select screen shows the count left reduced by exactly the two sold.
        assertEquals(left - 2, left(again, 0));
        AmbassdorsaleActivity summary = next(cardButton(ambassador, "Summer Jam", R.id.dashboardView));
        assertEquals("3", text(summary, R.id.ticketsold));
        assertEquals("$110.00 USD", text(summary, R.id.gross_sale));
        MainActivity owner = LoginTest.logIn("host@apsession.test", "secret1");
        NotificationActivity notifications = next(click(owner, R.id.notificationView));
        // The sale reaches the owner as a notification that names the count and the event.
        waitFor(() -> shownTexts(notifications.findViewById(R.id.recyclerView)).toString().contains("issued 2 ticket(s) for Summer Jam"));
    }

    @Test
    public void sellersAreOfferedOnlyWhatTheirRoleHolds() {
        BaseFragmentActivity ambassador = next(cardButton(LoginTest.logIn("ambassador@apsession.test", "secret4"), "Summer Jam", R.id.selllticket));
        // The same event lists different counts for each seller: the ambassador holds 10 and 4 of
        // the two types, the outlet 19 and none of the second.
        assertEquals(10, left(ambassador, 0));
        assertEquals(4, left(ambassador, 1));
        BaseFragmentActivity outlet = next(cardButton(LoginTest.logIn("outlet@apsession.test", "secret2"), "Summer Jam", R.id.selllticket));
        assertEquals(19, left(outlet, 0));
        assertEquals(0, left(outlet, 1));
    }

    @Test
    public void chosenQuantityOutlivesARebindOfItsRow() {
        // Both sellers are covered because the outlet's select screen is its own fragment.
        for (String[] seller : new String[][]{{"ambassador@apsession.test", "secret4"}, {"outlet@apsession.test", "secret2"}}) {
            BaseFragmentActivity select = next(cardButton(LoginTest.logIn(seller[0], seller[1]), "Summer Jam", R.id.selllticket));
            RecyclerView types = select.findViewById(R.id.listAllTickets);
            waitFor(() -> types.getChildCount() > 0);
            ((Spinner) types.getChildAt(0).findViewById(R.id.spinnQty)).setSelection(2);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The checkout text reflects the chosen quantity and is compared again after the
            // rebind.
            String checkout = text(select, R.id.txtBtn);
            // Rebinds the row, as scrolling or a new layout may.
            types.getAdapter().notifyItemChanged(0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(2, ((Spinner) types.getChildAt(0).findViewById(R.id.spinnQty)).getSelectedItemPosition());
            assertEquals(checkout, text(select, R.id.txtBtn));
        }
    }

    @Test
    public void registrationRefusesSeatWithoutNameOrWithBadEmail() {
        BaseFragmentActivity select = next(cardButton(LoginTest.logIn("ambassador@apsession.test", "secret4"), "Summer Jam", R.id.selllticket));
        // Both types must be bound before row 1 is chosen.
        waitFor(() -> ((RecyclerView) select.findViewById(R.id.listAllTickets)).getChildCount() == 2);
        BaseFragmentActivity registration = choose(select, 1, 1);
        View seat = seat(registration, 0);
        fill(seat, "", "Buyer", "ann@buyer.test");
        registration.findViewById(R.id.bottom_panel).performClick();
        // An empty first name puts the error on the first-name field and keeps the screen open.
        assertEquals(registration.getString(R.string.err_first_name), ((EditText) seat.findViewById(R.id.ipTicket1)).getError().toString());
        fill(seat, "Ann", "Buyer", "not-an-email");
        registration.findViewById(R.id.bottom_panel).performClick();
        // With the name fixed, a malformed email moves the error to the email field.
        assertEquals(registration.getString(R.string.err_valid_email), ((EditText) seat.findViewById(R.id.ipTicket3)).getError().toString());
        // Neither refusal started the payment screen.
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void outletSellsThroughItsOwnScreens() {
        BaseFragmentActivity select = next(cardButton(LoginTest.logIn("outlet@apsession.test", "secret2"), "Summer Jam", R.id.selllticket));
        // An outlet's select screen uses its own fragment, not the one the ambassador gets.
        assertTrue(select.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OutletTicketSelectFragment);
        BaseFragmentActivity registration = choose(select, 0, 2);
        fill(seat(registration, 0), "Bo", "One", "bo@buyer.test");
        fill(seat(registration, 1), "Cy", "Two", "cy@buyer.test");
        BaseFragmentActivity payment = next(click(registration, R.id.bottom_panel));
        assertEquals("2 ticket(s) issued", pay(payment));
    }

    @Test
    public void outletSeatsCopiedForTextDeliveryShowThePhoneField() {
        BaseFragmentActivity select = next(cardButton(LoginTest.logIn("outlet@apsession.test", "secret2"), "Summer Jam", R.id.selllticket));
        BaseFragmentActivity registration = choose(select, 0, 3);
        View first = seat(registration, 0);
        // The seat is set to text delivery with a phone number and no email.
        fill(first, "Bo", "One", "");
        ((RadioButton) first.findViewById(R.id.textMethod)).setChecked(true);
        ((EditText) first.findViewById(R.id.phonenumber)).setText("5550001111");
        ((CheckBox) registration.findViewById(R.id.claimallTickets)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View last = seat(registration, 2);
        // Claim all copies the delivery method too, so the last copied seat shows the phone field
        // and hides the email field.
        assertTrue(last.findViewById(R.id.phoneView).isShown());
        assertFalse(last.findViewById(R.id.ipTicket3).isShown());
    }

    @Test
    public void ownerIssuesComplimentaryTickets() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity select = next(dialogButton(main, R.id.addcomplimentary));
        // The owner's complimentary button opens the complimentary select fragment in the same
        // host activity.
        assertTrue(select.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ComplimentarySelectFragment);
        BaseFragmentActivity registration = choose(select, 0, 1);
        fill(seat(registration, 0), "Cat", "Guest", "cat@guest.test");
        BaseFragmentActivity payment = next(click(registration, R.id.bottom_panel));
        assertEquals("1 ticket(s) issued", pay(payment));
    }

    @Test
    public void complimentarySeatsClearedByClaimAllStillNeedAnEmail() {
        BaseFragmentActivity registration = choose(next(dialogButton(LoginTest.logIn("host@apsession.test", "secret1"), R.id.addcomplimentary)), 0, 2);
        fill(seat(registration, 0), "Cat", "Guest", "cat@guest.test");
        CheckBox claimAll = registration.findViewById(R.id.claimallTickets);
        // Ticking and then unticking claim all leaves the second seat with no copied details.
        claimAll.setChecked(true);
        claimAll.setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fill(seat(registration, 1), "Dan", "Guest", "");
        registration.findViewById(R.id.bottom_panel).performClick();
        // The second seat's empty email still blocks submission, and the error lands on that
        // seat's email field.
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertEquals(registration.getString(R.string.err_valid_email), ((EditText) seat(registration, 1).findViewById(R.id.ipTicket3)).getError().toString());
    }

    @Test
    public void ownerSellsAndEachSoldTicketScans() throws Exception {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity select = next(dialogButton(main, R.id.sellaTicket));
        // Row 1 is the type that the status screen later shows as VIP Ticket.
        BaseFragmentActivity registration = choose(select, 1, 2);
        fill(seat(registration, 0), "Dee", "Vip", "dee@vip.test");
        fill(seat(registration, 1), "Eve", "Vip", "eve@vip.test");
        assertEquals("2 ticket(s) issued", pay(next(click(registration, R.id.bottom_panel))));
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("jsonObject");
        // The last body the app logged under that tag is the sale request, and it holds one
        // barcode per ticket.
        JSONArray tickets = new JSONObject(sent.get(sent.size() - 1).msg).getJSONObject("requestinfo").getJSONArray("tickets");
        String barcode = tickets.getJSONObject(1).getString("barcode_value");
        // Each ticket must get its own barcode, or scanning the second would find the first.
        assertNotEquals(tickets.getJSONObject(0).getString("barcode_value"), barcode);

        // A fresh host login scans the second ticket from the event card.
        TicketStatusActivity status = scan(cardButton(LoginTest.logIn("host@apsession.test", "secret1"), "Summer Jam", R.id.cardScan), barcode);
        assertTrue(visibleTexts(status).containsAll(List.of("Eve Vip", "VIP Ticket", "Paid")));
    }

    @Test
    public void saleOfMoreThanAPageListsAllItsTicketsOnScrolling() {
        BaseFragmentActivity select = next(dialogButton(LoginTest.logIn("host@apsession.test", "secret1"), R.id.sellaTicket));
        RecyclerView types = select.findViewById(R.id.listAllTickets);
        waitFor(() -> types.getChildCount() > 1);
        ((Spinner) types.getChildAt(1).findViewById(R.id.spinnQty)).setSelection(5);
        BaseFragmentActivity registration = choose(select, 0, 11);
        fill(seat(registration, 0), "Fay", "Crowd", "fay@crowd.test");
        ((CheckBox) registration.findViewById(R.id.claimallTickets)).setChecked(true);
        assertEquals("16 ticket(s) issued", pay(next(click(registration, R.id.bottom_panel))));

        // The stand-in sends 15 tickets a page.
        Activity sale = NotificationsTest.openFirst(next(click(LoginTest.logIn("host@apsession.test", "secret1"), R.id.notificationView)), "issued 16 ticket(s)");
        RecyclerView tickets = sale.findViewById(R.id.recyclerView);
        // Only the first page arrives at first; scrolling to position 14, its last item, must load
        // the 16th ticket.
        waitFor(() -> tickets.getAdapter().getItemCount() == 15);
        tickets.scrollToPosition(14);
        waitFor(() -> tickets.getAdapter().getItemCount() == 16);
    }

    /** Grants the camera, opens the scanner from the clicked card and hands it the code as the camera would. */
    static <T extends Activity> T scan(Activity from, String code) {
        // Granted up front so the scanner opens without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        ScannerActivity scanner = next(from);
        // handleResult is fed a QR code result directly, in place of a camera frame.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null || !dialogText().isEmpty());
        // Returns null when the scan only produced a dialog; otherwise builds the started screen,
        // whose type the caller's T must match.
        return shadowOf(scanner).peekNextStartedActivity() == null ? null : next(scanner);
    }

    /** Clicks a button of the named event's card on the home screen; returns the home screen. */
    static MainActivity cardButton(MainActivity main, String event, int button) {
        waitFor(() -> visibleTexts(main).contains(event));
        // Search starts from the TextView showing the event's name; it then climbs until an
        // ancestor holds the button, which is taken to be the card.
        View card = withText(main.getWindow().getDecorView(), event);
        while (card.findViewById(button) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(button).performClick();
        return main;
    }

    /** Opens the owner's dialog of Summer Jam's Sell button and clicks one of its buttons. */
    private static MainActivity dialogButton(MainActivity main, int button) {
        // For the owner, Sell opens a dialog fragment instead of an activity; the idle runs the
        // fragment transaction so its view exists.
        cardButton(main, "Summer Jam", R.id.selllticket);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        dialog.getView().findViewById(button).performClick();
        return main;
    }

    private static View withText(View view, String text) {
        // Depth-first search in child order; the first exact text match wins, and null means none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the same activity so a click can feed straight into next.
     */
    static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    /** Starts the activity that the given one started last, as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // Peeking waits without consuming the intent; the get that follows consumes it, so each
        // started intent is built only once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded from the intent's component name; the unchecked cast only fails
            // when the caller assigns it to the wrong type.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses a quantity of one ticket type on a select screen and checks out. */
    static BaseFragmentActivity choose(BaseFragmentActivity select, int row, int qty) {
        RecyclerView types = select.findViewById(R.id.listAllTickets);
        waitFor(() -> types.getChildCount() > row);
        ((Spinner) types.getChildAt(row).findViewById(R.id.spinnQty)).setSelection(qty);
        // The idle lets the selection reach the checkout state before the button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return next(click(select, R.id.bottom_panel));
    }

    /** What is left of a ticket type on a select screen, once listed. */
    private static int left(BaseFragmentActivity select, int row) {
        RecyclerView types = select.findViewById(R.id.listAllTickets);
        waitFor(() -> types.getChildCount() > row);
        // After the prefix is removed the rest must be a bare number, or parseInt throws.
        return Integer.parseInt(((TextView) types.getChildAt(row).findViewById(R.id.ticketQty)).getText().toString().replace("Quantity Left:", ""));
    }

    /** The card of seat i on a registration screen, scrolled to. */
    static View seat(BaseFragmentActivity registration, int i) {
        RecyclerView seats = registration.findViewById(R.id.listAllTickets);
        // The holder only exists once scrolled into view; the returned view may be rebound to
        // another seat after further scrolling.
        seats.scrollToPosition(i);
        waitFor(() -> seats.findViewHolderForAdapterPosition(i) != null);
        return seats.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Fields are set in place without a click, so validation only runs when the screen's button is
     * clicked.
     */
    static void fill(View seat, String first, String last, String email) {
        ((EditText) seat.findViewById(R.id.ipTicket1)).setText(first);
        ((EditText) seat.findViewById(R.id.ipTicket2)).setText(last);
        ((EditText) seat.findViewById(R.id.ipTicket3)).setText(email);
    }

    /** Ticks the cash agreement, pays and returns the confirmation's text. */
    static String pay(BaseFragmentActivity payment) {
        ((CheckBox) payment.findViewById(R.id.checkboxBtn)).setChecked(true);
        // The cash agreement box must be ticked before paying.
        payment.findViewById(R.id.bottom_panel).performClick();
        // A progress dialog shown while paying reads as empty, so the wait ends only on the
        // confirmation itself.
        waitFor(() -> !dialogText().isEmpty());
        return dialogText();
    }

    private static void confirm(Activity payment) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle runs the navigation that the positive button posts, so the home screen intent
        // has been started before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    /** The message of the shown alert dialog (not a progress dialog), or "". */
    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded by type; a missing
        // or hidden dialog also gives "".
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? ""
                : String.valueOf(shadowOf(dialog).getMessage());
    }
}
