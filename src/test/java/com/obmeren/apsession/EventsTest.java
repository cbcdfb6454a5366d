/*
 * Robolectric tests of creating, editing, publishing, unpublishing and deleting events, checked
 * both on screen and against the server's event_list. An event is built across screens:
 * openAddEvent fills the config screen and accepts the terms; then come dates, the venue, guests
 * and images on the event screen, then prices, and publish() confirms and returns home. next()
 * clicks, parcels the started Intent as a device would and builds the new screen, while saving the
 * raw Intent in sent. back() later uses sent to hand a finished screen's result to the screen that
 * started it. Fields the screens fill are read back from EventReq.getEventReq(), and listed() asks
 * the server directly with the session's token.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.dialog.ConfirmDialog;
import com.obmeren.apsession.session.AppManager;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.BuildVars;
import com.obmeren.apsession.view.DashboardActvity;
import com.obmeren.apsession.view.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

public class EventsTest extends StandInTest {

    /** The Intent the last next() took, as the app sent it (for a result). */
    private Intent sent;

    @Test
    public void createdEventIsPublishedAndListedLive() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity add = openAddEvent(main);
        ((EditText) add.findViewById(R.id.event_name)).setText("Harbour Lights");
        String date = pickDates(add);
        setVenue(add, "Dock 5");
        // The event screen's bottom panel moves on to the price screen.
        BaseFragmentActivity price = next(add, R.id.bottom_panel, BaseFragmentActivity.class);
        ((EditText) price.findViewById(R.id.et_gen_qty)).setText("50");
        ((EditText) price.findViewById(R.id.et_gen_adv_price)).setText("20");
        assertEquals("USD $", ((TextView) price.findViewById(R.id.tvGenDollar)).getText().toString());
        ((EditText) price.findViewById(R.id.et_vip_qty)).setText("10");
        // The first custom ticket dialog is cancelled to check that nothing is added; the second
        // is given a title and accepted, and the title fills the first custom slot.
        price.findViewById(R.id.add_cust_ticket).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        price.findViewById(R.id.add_cust_ticket).performClick();
        AlertDialog title = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.userInput)).setText("Early Bird");
        title.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !title.isShowing());
        assertEquals("Early Bird", text(price, R.id.c1_title));
        ((EditText) price.findViewById(R.id.et_c1_qty)).setText("5");
        // publish() confirms and accepts the success dialog, then the live tab is polled for the
        // new event and the date picked earlier.
        MainActivity home = publish(price);
        waitFor(() -> tab(home, 0).contains("Harbour Lights"));
        assertTrue(tab(home, 0).contains(date));

        // City and genre come from the first city and first category picked on the config screen.
        // isfree reads 2 here, with priced tickets, and 1 where checkBox2 is checked.
        JsonObject event = listed("live", "Harbour Lights");
        assertEquals("Dock 5", event.get("venue").getAsString());
        assertEquals("Miami", event.get("city").getAsString());
        assertEquals("Music", event.get("genre").getAsString());
        assertEquals("50", event.get("general_qty").getAsString());
        assertEquals("20", event.get("general_advance_price").getAsString());
        assertEquals("Early Bird", event.get("custom1_label").getAsString());
        assertEquals("2", event.get("isfree").getAsString());
        assertEquals("admin", event.get("user_type").getAsString());

        DashboardActvity dashboard = dashboard(home, 0, "Harbour Lights");
        assertEquals("Harbour Lights", ((TextView) dashboard.findViewById(R.id.eventName)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.menuBtn).getVisibility());
    }

    @Test
    public void guestPhotoAndCoverAreUploadedAndKeptWithTheEvent() throws Exception {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity add = openAddEvent(main);
        ((EditText) add.findViewById(R.id.event_name)).setText("Gallery Night");
        pickDates(add);
        setVenue(add, "Loft 3");

        BaseFragmentActivity guests = next(add, R.id.guest_txt1, BaseFragmentActivity.class);
        // A copy of sent is kept because the crop inside pickAndCrop calls next() and overwrites
        // it before back() needs this Intent.
        Intent guestsSent = sent;
        pickAndCrop(guests, R.id.constraintLayout, 400, 400);
        // The photo is uploaded once it has been cropped; its URL appears in EventReq only when
        // the upload answers.
        waitFor(() -> EventReq.getEventReq().getGuestOneImage() != null);
        ((EditText) guests.findViewById(R.id.et_guest_one)).setText("DJ Nova");
        guests.findViewById(R.id.fab).performClick();
        // The guests screen's result puts the guest's name on the event screen's guest field.
        back(add, guestsSent, guests);
        assertEquals("DJ Nova", ((TextView) add.findViewById(R.id.guest_txt1)).getText().toString());

        // The first child of the flippable stack opens the images screen; the cover is cropped
        // from a 1200 × 700 picture.
        BaseFragmentActivity images = next(add, ((ViewGroup) add.findViewById(R.id.flippable_stack_view)).getChildAt(0), BaseFragmentActivity.class);
        Intent imagesSent = sent;
        pickAndCrop(images, R.id.img_cover, 1200, 700);
        images.findViewById(R.id.fab).performClick();
        waitFor(images::isFinishing);
        back(add, imagesSent, images);
        String hflyer = EventReq.getEventReq().getHflyer();
        // The cover URL must have the bucket's prefix, and its path must return bytes from the
        // server, so the object was stored and not only named.
        assertTrue(hflyer, hflyer.startsWith("https://s3.amazonaws.com/apsession/media-photo-"));
        assertTrue(get(new URL(hflyer).getPath()).length > 0);

        BaseFragmentActivity price = next(add, R.id.bottom_panel, BaseFragmentActivity.class);
        ((CheckBox) price.findViewById(R.id.checkBox2)).setChecked(true);
        publish(price);
        JsonObject event = listed("live", "Gallery Night");
        // The published event keeps the cover URL, the guest name and the guest image URL exactly
        // as EventReq held them.
        assertEquals(hflyer, event.get("horizontalFlyer").getAsString());
        assertEquals("DJ Nova", event.get("guest_name1").getAsString());
        assertEquals(EventReq.getEventReq().getGuestOneImage(), event.get("guest1l").getAsString());
        assertTrue(get(new URL(event.get("guest1l").getAsString()).getPath()).length > 0);
        assertEquals("1", event.get("isfree").getAsString());
    }

    @Test
    public void finishedDraftIsPublished() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        // Tab 2 lists drafts; editing one prefills the event screen with its saved name and venue.
        BaseFragmentActivity add = openEdit(dashboard(main, 2, "Autumn Draft Fair"));
        assertEquals("Autumn Draft Fair", ((TextView) add.findViewById(R.id.event_name)).getText().toString());
        assertEquals("Old Mill", ((TextView) add.findViewById(R.id.set_venue_name)).getText().toString());
        BaseFragmentActivity price = next(add, R.id.bottom_panel, BaseFragmentActivity.class);
        ((CheckBox) price.findViewById(R.id.checkBox2)).setChecked(true);
        MainActivity home = publish(price);
        waitFor(() -> tab(home, 0).contains("Autumn Draft Fair"));
        // Publishing the draft keeps its id 104, and the event leaves the draft list.
        assertEquals("104", listed("live", "Autumn Draft Fair").get("id").getAsString());
        assertNull(listed("draft", "Autumn Draft Fair"));
    }

    @Test
    public void editedEventShowsItsNewName() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity add = openEdit(dashboard(main, 0, "Summer Jam"));
        EditText name = add.findViewById(R.id.event_name);
        assertEquals("Summer Jam", name.getText().toString());
        assertEquals(add.getString(R.string.Update_Event), ((TextView) add.findViewById(R.id.txt_setup_tickets)).getText().toString());
        // An empty name is refused on screen, and no sending dialog may be showing afterwards, so
        // nothing was sent.
        name.setText("");
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> shownTexts(add.getWindow().getDecorView()).contains("Please enter event name"));
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending == null || !sending.isShowing());
        name.setText("Summer Jam Reloaded");
        add.findViewById(R.id.bottom_panel).performClick();
        // The edit keeps id 101 and leaves unedited fields such as the venue and the general
        // quantity unchanged.
        MainActivity home = okToHome(add);
        waitFor(() -> tab(home, 0).contains("Summer Jam Reloaded"));
        JsonObject event = listed("live", "Summer Jam Reloaded");
        assertEquals("101", event.get("id").getAsString());
        assertEquals("Pier 9", event.get("venue").getAsString());
        assertEquals("100", event.get("general_qty").getAsString());
    }

    /** Twice: the country list fetched after the saved fields are filled, then the cached list. */
    @Test
    public void editedEventKeepsItsCountryForThePickers() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        // Clearing the cached country list makes the first pass fetch it after the saved fields
        // are filled; the second pass then uses the cache.
        AppManager.getInstance().setCountryList(null);
        for (int pass = 0; pass < 2; pass++) {
            BaseFragmentActivity config = editConfig(dashboard(main, 2, "Maple Draft Night"));
            waitFor(() -> AppManager.getInstance().getCountryList() != null);
            assertEquals("Canada", text(config, R.id.txt_country));
            choose(config, R.id.txt_city);
            assertEquals("Toronto", text(config, R.id.txt_city));
        }
    }

    @Test
    public void publishUnpublishAndDeleteMoveTheEvent() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        // Each status() call closes the dashboard, so later steps start from a fresh home screen
        // and find the event on its new tab: publish moves it to live, unpublish back to draft,
        // and delete removes it from both.
        status(dashboard(main, 2, "Winter Draft Party"), R.id.published, "Event published successfully");
        assertEquals("published", listed("live", "Winter Draft Party").get("postVisibility").getAsString());
        status(dashboard(Robolectric.setupActivity(MainActivity.class), 0, "Winter Draft Party"), R.id.unpublished, "Event unpublished successfully");
        assertEquals("draft", listed("draft", "Winter Draft Party").get("postVisibility").getAsString());
        status(dashboard(Robolectric.setupActivity(MainActivity.class), 2, "Winter Draft Party"), R.id.deleteBtn, "Event deleted successfully");
        assertNull(listed("draft", "Winter Draft Party"));
        assertNull(listed("live", "Winter Draft Party"));
    }

    @Test
    public void missingNameIsRefusedAndNothingIsSent() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity add = openAddEvent(main);
        pickDates(add);
        // With no name, the bottom panel shows the error and starts no screen.
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> shownTexts(add.getWindow().getDecorView()).contains("Please enter event name"));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void missingVenueIsRefused() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity add = openAddEvent(main);
        ((EditText) add.findViewById(R.id.event_name)).setText("No Venue Yet");
        pickDates(add);
        // A name without a venue is refused in the same way, with its own message.
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> shownTexts(add.getWindow().getDecorView()).contains("Please select a venue"));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void addressTypedOverAPickedPlaceAsksToMoveThePin() {
        BaseFragmentActivity add = openAddEvent(LoginTest.logIn("host@apsession.test", "secret1"));
        BaseFragmentActivity venue = next(add, R.id.set_venue_name, BaseFragmentActivity.class);
        Intent venueSent = sent;
        EditText search = venue.findViewById(R.id.places_autocomplete_search_input);
        search.setText("Dock 5");
        // The IME done action turns the typed place into the venue and fills its address.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) venue.findViewById(R.id.et_venue_address)).setText("7 Quay St");
        // Typing over the picked place's address makes Next ask to move the pin. The positive
        // answer keeps the screen open and clears the places field; the negative one accepts the
        // typed address.
        pinAnswer(venue, DialogInterface.BUTTON_POSITIVE);
        assertTrue(!venue.isFinishing() && search.getText().length() == 0);
        ((EditText) venue.findViewById(R.id.et_venue_address)).setText("9 Quay St");
        pinAnswer(venue, DialogInterface.BUTTON_NEGATIVE);
        back(add, venueSent, venue);
        assertEquals("9 Quay St", EventReq.getEventReq().getVenueaddress());
    }

    @Test
    public void paidTicketWithoutQuantityIsRefusedAndNotPublished() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BaseFragmentActivity add = openAddEvent(main);
        ((EditText) add.findViewById(R.id.event_name)).setText("Quantityless");
        pickDates(add);
        setVenue(add, "Hall 1");
        BaseFragmentActivity price = next(add, R.id.bottom_panel, BaseFragmentActivity.class);
        ((EditText) price.findViewById(R.id.et_gen_qty)).setText("50");
        price.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> shownTexts(price.getWindow().getDecorView()).contains(price.getString(R.string.enter_quantity)));
        assertNull(price.getSupportFragmentManager().findFragmentByTag("confirmPublishEvent"));
        assertNull(listed("live", "Quantityless"));
    }

    // --- helpers ---

    /** Clicks the view and starts what it started, its Intent parcelled as on a device. */
    private <T extends Activity> T next(Activity from, int clicked, Class<T> cls) {
        // Looks the view up by id and delegates to the view form.
        return next(from, from.findViewById(clicked), cls);
    }

    /** Clicks the view (if any) and starts what the screen started, its Intent parcelled as on a device. */
    private <T extends Activity> T next(Activity from, View clicked, Class<T> cls) {
        // A null view is for screens that start the next activity without a click, such as after a
        // picker result or a success dialog.
        if (clicked != null) {
            clicked.performClick();
        }
        // peek leaves the started Intent in place, so the wait does not consume it before the
        // following line takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Only the latest started Intent is kept here; callers that need an earlier one for back()
        // copy it first.
        sent = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The write and read through a Parcel fail for extras that cannot be parcelled, as they
        // would on a device, and the copy is what the new screen receives.
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The started screen must be the expected class before it is built.
        assertEquals(cls.getName(), copy.getComponent().getClassName());
        return Robolectric.buildActivity(cls, copy).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Intent sentIntent, Activity child) {
        // The child must already be finishing. The result is delivered against the original Intent
        // so that the parent's result handling sees the request it made.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(sentIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    /** Live tab's Create Event, then the config screen: the first country, its first city and category, terms. */
    private BaseFragmentActivity openAddEvent(MainActivity main) {
        // The live tab's fragment holds the create button.
        View live = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView();
        BaseFragmentActivity config = next(main, live.findViewById(R.id.createEvent), BaseFragmentActivity.class);
        // The config screen fills United States as the country asynchronously; the fee text is
        // shown for that country.
        waitFor(() -> "United States".equals(((TextView) config.findViewById(R.id.txt_country)).getText().toString()));
        assertEquals("5% + $0.99 USD", ((TextView) config.findViewById(R.id.txt_pricing)).getText().toString());
        choose(config, R.id.txt_city);
        choose(config, R.id.txt_category);
        return config(config);
    }

    private static void choose(Activity activity, int field) {
        // Clicking the field opens an item list in an AlertDialog; the first item is taken, and
        // the wait ends when the field shows the chosen text.
        activity.findViewById(field).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> ((TextView) activity.findViewById(field)).getText().length() > 0);
    }

    /** The config screen's continue button and the terms panel, to the event screen. */
    private BaseFragmentActivity config(BaseFragmentActivity config) {
        // The continue button shows the terms panel, whose button starts the event screen.
        config.findViewById(R.id.fab).performClick();
        assertTrue(config.findViewById(R.id.termsandconditions).isShown());
        return next(config, R.id.termBtn, BaseFragmentActivity.class);
    }

    /** OK on both tabs of the date dialog (start in the next hour, one hour long); returns the date shown. */
    private static String pickDates(Activity add) {
        // The date dialog has two tabs, and each needs its own OK; after the second, the dialog
        // closes and the field shows the chosen dates.
        add.findViewById(R.id.set_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dateTimeOk).performClick();
        dialog.findViewById(R.id.dateTimeOk).performClick();
        waitFor(() -> !dialog.isShowing());
        return ((TextView) add.findViewById(R.id.set_date)).getText().toString();
    }

    /** The venue screen: a place typed into the places field becomes the venue's name and address. */
    private void setVenue(Activity add, String place) {
        // The venue screen inherits Miami from the config screen. A place confirmed with IME done
        // becomes the address, and the screen's result fills the venue name on the event screen.
        BaseFragmentActivity venue = next(add, R.id.set_venue_name, BaseFragmentActivity.class);
        Intent venueSent = sent;
        assertEquals("Miami", ((TextView) venue.findViewById(R.id.btn_city)).getText().toString());
        EditText search = venue.findViewById(R.id.places_autocomplete_search_input);
        search.setText(place);
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(place, ((TextView) venue.findViewById(R.id.et_venue_address)).getText().toString());
        venue.findViewById(R.id.fab).performClick();
        back(add, venueSent, venue);
        assertEquals(place, ((TextView) add.findViewById(R.id.set_venue_name)).getText().toString());
    }

    /** Next on the venue screen, then one answer to the pin prompt it shows. */
    private static void pinAnswer(Activity venue, int button) {
        // Next is pressed after the address was edited over a picked place, so the pin prompt must
        // be showing with its message before it is answered.
        venue.findViewById(R.id.fab).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && shownTexts(prompt.getWindow().getDecorView()).contains(venue.getString(R.string.dialog_msg_set_pin)));
        prompt.getButton(button).performClick();
        waitFor(() -> true);
    }

    /** Picks a new PNG of the size for the clicked slot and runs the cropper on it. */
    private void pickAndCrop(Activity screen, int slot, int width, int height) throws Exception {
        // Clicking the slot starts a picker. The test answers it with RESULT_OK and a blank RGB
        // PNG of the given size written to a temp file, which makes the screen start the cropper;
        // its result is then handed back.
        screen.findViewById(slot).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File png = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        CropImageActivity crop = next(screen, null, CropImageActivity.class);
        back(screen, sent, crop);
    }

    /** Publishes from the price screen (its confirm dialog, then OK) and returns the home screen. */
    private MainActivity publish(BaseFragmentActivity price) {
        // The price screen's bottom panel shows a ConfirmDialog under the tag confirmPublishEvent;
        // its positive button sends the event.
        price.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> price.getSupportFragmentManager().findFragmentByTag("confirmPublishEvent") != null);
        ConfirmDialog confirm = (ConfirmDialog) price.getSupportFragmentManager().findFragmentByTag("confirmPublishEvent");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return okToHome(price);
    }

    /** OK on the success dialog, which opens the home screen. */
    private MainActivity okToHome(Activity screen) {
        // The wait lasts until the latest dialog is a showing AlertDialog with a positive button
        // and text containing "successfully"; dialogs shown before the answer do not match.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("successfully"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(screen, null, MainActivity.class);
    }

    /** Opens the dashboard of the named event from a tab (0 live, 2 draft). */
    private DashboardActvity dashboard(MainActivity main, int tab, String name) {
        // The list is polled until the event appears, and the row's dashboard button is what opens
        // the dashboard.
        waitFor(() -> tab(main, tab).contains(name));
        return next(main, row(list(main, tab), name).findViewById(R.id.dashboardView), DashboardActvity.class);
    }

    /** The texts of a tab's event list, all rows laid out. */
    private static List<String> tab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return shownTexts(list(main, tab));
    }

    private static RecyclerView list(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
        // Measuring and laying out the list at 1000 × 5000 lets it attach rows past the default
        // screen height, so every row is a child that row() can find.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        // Returns the first attached row whose texts include the name, or null when none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The admin menu's edit, the config screen prefilled from the event, to the event screen. */
    private BaseFragmentActivity openEdit(DashboardActvity dashboard) {
        BaseFragmentActivity config = editConfig(dashboard);
        // The edit path's config screen must be prefilled with the event's city before moving on.
        assertEquals("Miami", ((TextView) config.findViewById(R.id.txt_city)).getText().toString());
        return config(config);
    }

    /** The admin menu's edit: the config screen. */
    private BaseFragmentActivity editConfig(DashboardActvity dashboard) {
        // The menu button is visible only to accounts that may edit; the edit action sits in the
        // navigation drawer's header view.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.menuBtn).getVisibility());
        View menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        return next(dashboard, menu.findViewById(R.id.editEventBtn), BaseFragmentActivity.class);
    }

    /** A menu action of the dashboard, confirmed; the dashboard toasts the answer and closes. */
    private static void status(DashboardActvity dashboard, int button, String message) {
        // The action must be visible in the drawer header for this event's state. The positive
        // answer sends it, and the dashboard closes and toasts the server's message.
        View menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
        menu.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dashboard::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The account's event of that name in event_list of the type, asked of the stand-in directly, or null. */
    private static JsonObject listed(String type, String name) {
        // Asks for the event list of the type as the logged-in account. A reply without a response
        // member counts as no event, and so does a list without the name.
        JsonObject reply = post("{\"request_type\":{\"request_name\":\"event_list\"},\"requestinfo\":{\"event_type\":\"" + type + "\"}}");
        if (!reply.has("response")) {
            return null;
        }
        for (JsonElement e : reply.getAsJsonObject("response").getAsJsonArray("Events")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject post(String body) {
        try {
            // Posts the JSON body to the mobile request endpoint with the session's token as
            // Authorization, so the answer covers the account that is logged in.
            HttpURLConnection connection = (HttpURLConnection) new URL(BuildVars.SERVER_URL + "/v6/mobile/request").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", SessionManager.getInstance().getToken());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            // Checked I/O and parse errors are wrapped so tests need not declare them.
            throw new RuntimeException(e);
        }
    }

    /** The object the stand-in keeps under the path. */
    private static byte[] get(String path) throws Exception {
        // Reads the whole object stored at the path on the server, so callers can check that an
        // uploaded file is not empty.
        try (InputStream in = new URL(BuildVars.SERVER_URL + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
