/*
 * Checks push handling and the notification list. A received push raises the badge count on the
 * home screen, tapping a sale notification opens the ticket list for that sale, and a ticket can
 * be resent. The click and next helpers from SellTest open the list. openFirst then waits for the
 * wanted row, taps it and returns the started screen. An outlet account is routed to
 * OutletTicketsaleAcitivity, and an account with no notifications sees the no_notifications text.
 */
package com.obmeren.apsession;

import static com.obmeren.apsession.SellTest.click;
import static com.obmeren.apsession.SellTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obmeren.apsession.actvity.NotificationActivity;
import com.obmeren.apsession.service.MyFirebaseMessagingService;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.outletsellticket.OutletTicketsaleAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NotificationsTest extends StandInTest {

    @Test
    public void pushRaisesBadgeAndTappingASaleListsItsTickets() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        // The service is built by Robolectric and handed a message directly, where the "message"
        // data entry holds a nested JSON string.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("apsession@fcm.googleapis.com").addData("message", "{\"message\":\"Ticket sold\"}").build());
        // Idling the main looper runs any work posted to the main thread, so the badge is read
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = main.findViewById(R.id.notificationCount);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());

        Activity sale = openFirst(next(click(main, R.id.notificationView)), "issued 1 ticket(s) for Summer Jam");
        // Opening the notification list must hide the badge with GONE, not just reset its count.
        assertEquals(View.GONE, badge.getVisibility());
        RecyclerView tickets = sale.findViewById(R.id.recyclerView);
        waitFor(() -> shownTexts(tickets).contains("Vera Vip"));
        // Row texts join fields into fixed formats, for example ticket type and price as
        // "VIP-$60.00", with prefixes such as "Delivered to :" and "Sold by :".
        assertTrue(shownTexts(tickets).containsAll(List.of("VIP-$60.00", "Delivered to :vera@guest.test", "Resend Email", "Sold by :Amy Ambassador")));
        tickets.getChildAt(0).findViewById(R.id.resendBtn).performClick();
        // Resending the first ticket must raise a toast naming ticket #3 and the email it went to.
        waitFor(() -> "Ticket #3 sent to vera@guest.test".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushWithoutAMessageEntryIsStillCounted() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("apsession@fcm.googleapis.com").addData("type", "sale").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) main.findViewById(R.id.notificationCount)).getText().toString());
    }

    @Test
    public void outletAccountOpensTheOutletSaleList() {
        MainActivity main = LoginTest.logIn("outlet@apsession.test", "secret2");
        Activity sale = openFirst(next(click(main, R.id.notificationView)), "issued 1 ticket(s) for Summer Jam");
        // The same notification text leads an outlet account to OutletTicketsaleAcitivity instead
        // of the host's sale screen.
        assertTrue(sale instanceof OutletTicketsaleAcitivity);
        RecyclerView tickets = sale.findViewById(R.id.recyclerView);
        waitFor(() -> shownTexts(tickets).contains("Owen Buyer"));
        // Outlet sales are delivered to a phone number, so the row offers "Resend Text" rather
        // than "Resend Email".
        assertTrue(shownTexts(tickets).containsAll(List.of("Delivered to :5550009999", "Resend Text")));
    }

    @Test
    public void accountWithoutNotificationsSeesNone() {
        NotificationActivity list = next(click(LoginTest.logIn("scanner@apsession.test", "secret5"), R.id.notificationView));
        // An account with no notifications gets the norecord view shown with the no_notifications
        // string.
        waitFor(() -> list.findViewById(R.id.norecord).isShown());
        assertEquals(list.getString(R.string.no_notifications), ((TextView) list.findViewById(R.id.norecord)).getText().toString());
    }

    /** Waits for the first notification to read so, taps it and returns the screen it opens. */
    static Activity openFirst(NotificationActivity list, String text) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Checking the row count first keeps getChildAt(0) from being read while the list is still
        // empty, because && short-circuits.
        waitFor(() -> rows.getChildCount() > 0 && shownTexts(rows.getChildAt(0)).toString().contains(text));
        rows.getChildAt(0).performClick();
        // Tapping the row starts another screen, which next takes from the list's recorded starts.
        return next(list);
    }
}
