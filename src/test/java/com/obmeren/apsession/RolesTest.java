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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obmeren.apsession.model.AddqtyModel;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class RolesTest extends StandInTest {

    private DashboardActvity dashboard;

    @Test
    public void managerIsInvitedByEmailAndGetsTheRequest() {
        AddManagerActivity add = start(overviewClick(R.id.addManager), AddManagerActivity.class);
        fill(add, "Pat", "Guest", "pat@guest.test");
        add.findViewById(R.id.checkboxBtn).performClick();
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> texts(add).contains("pat@guest.test is already a Manager of this event"));
        assertFalse(add.isFinishing());

        fill(add, "Amy", "Ambassador", "ambassador@apsession.test");
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(add::isFinishing);
        assertTrue(texts(add).contains("Invitation sent to ambassador@apsession.test"));
        MainActivity invited = LoginTest.logIn("ambassador@apsession.test", "secret4");
        waitFor(() -> visibleTexts(invited).contains("1 Request Pending"));
    }

    @Test
    public void managerInvitationIsResentOrTheManagerRemoved() {
        overviewClick(R.id.addManager);
        ManagerupdateActivity pending = start(role(ManagerupdateActivity.class, "Manager", "{id_role:8,first_name:Pat,last_name:Guest,"
                + "email:'pat@guest.test',invitation_status:P}"), ManagerupdateActivity.class);
        pending.findViewById(R.id.resendBtn).performClick();
        waitFor(pending::isFinishing);
        assertTrue(texts(pending).contains("Invitation sent again to pat@guest.test"));

        ManagerupdateActivity accepted = start(role(ManagerupdateActivity.class, "Manager", "{id_role:1,first_name:Mia,last_name:Manager,"
                + "email:'manager@apsession.test',invitation_status:A,ticketsold:'0',totalsale:'0'}"), ManagerupdateActivity.class);
        removeConfirmed(accepted);
        assertTrue(texts(accepted).contains("Manager removed"));
        MainActivity removed = LoginTest.logIn("manager@apsession.test", "secret3");
        waitFor(() -> page(removed.findViewById(R.id.viewpager), 0).contains(removed.getString(R.string.no_events)));
    }

    @Test
    public void ambassadorGetsQuantitiesUpToWhatIsLeft() {
        Intent intent = overviewClick(R.id.addAmbassdor);
        // The types of the event, as the overview's roles_list gives them under qtydata.
        ((ArrayList<AddqtyModel>) intent.getSerializableExtra("qtylist")).add(qty("General", "general", "100"));
        AddrollsActivity add = start(intent, AddrollsActivity.class);
        fill(add, "Ann", "Seller", "ann@guest.test");
        add.findViewById(R.id.checkboxBtn).performClick();
        quantity(add, 0, "500");
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> texts(add).stream().anyMatch(t -> t.matches("Only \\d+ General tickets are left to assign")));
        assertFalse(add.isFinishing());

        quantity(add, 0, "5");
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(add::isFinishing);
        assertTrue(texts(add).contains("Invitation sent to ann@guest.test"));
    }

    @Test
    public void ambassadorQuantitiesAreUpdatedOrTheAmbassadorRemoved() {
        overviewClick(R.id.addAmbassdor);
        String amy = "{id_role:2,first_name:Amy,last_name:Ambassador,email:'ambassador@apsession.test',invitation_status:A,"
                + "ticket_qty:[{qty_name:VIP,total_ticket_qty:'20',ticket_assgined_qty:'5',qty_type:vip,qty_left:'5'}]}";
        UpdateAmbassdorActivity update = start(role(UpdateAmbassdorActivity.class, "Ambassador", amy), UpdateAmbassdorActivity.class);
        quantity(update, 0, "7");
        update.findViewById(R.id.resendBtn).performClick();
        waitFor(update::isFinishing);
        assertTrue(texts(update).contains("Ticket quantities updated"));

        UpdateAmbassdorActivity remove = start(role(UpdateAmbassdorActivity.class, "Ambassador", amy), UpdateAmbassdorActivity.class);
        removeConfirmed(remove);
        assertTrue(texts(remove).contains("Ambassador removed"));
    }

    @Test
    public void ticketScannerIsAddedResentOrRemoved() {
        AddTicketScanner add = start(overviewClick(R.id.addticketScanner), AddTicketScanner.class);
        fill(add, "Sue", "Guest", "sue@guest.test");
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(add::isFinishing);
        assertTrue(texts(add).contains("Invitation sent to sue@guest.test"));

        UpdateTicketScannerActivity pending = start(role(UpdateTicketScannerActivity.class, "Event_Scanner", "{id_role:9,first_name:Sid,"
                + "last_name:Guest,email:'sid@guest.test',invitation_status:P}"), UpdateTicketScannerActivity.class);
        pending.findViewById(R.id.resendBtn).performClick();
        waitFor(pending::isFinishing);
        assertTrue(texts(pending).contains("Invitation sent again to sid@guest.test"));

        UpdateTicketScannerActivity accepted = start(role(UpdateTicketScannerActivity.class, "Event_Scanner", "{id_role:3,first_name:Sam,"
                + "last_name:Scanner,email:'scanner@apsession.test',invitation_status:A}"), UpdateTicketScannerActivity.class);
        removeConfirmed(accepted);
        assertTrue(texts(accepted).contains("Event Scanner removed"));
    }

    @Test
    public void outletIsSearchedShownOnTheMapAndAdded() {
        Intent intent = overviewClick(R.id.outAmbassdor);
        ((ArrayList<AddqtyModel>) intent.getSerializableExtra("qtylist")).add(qty("General", "general", "100"));
        OutletViewActvity outlets = start(intent, OutletViewActvity.class);
        RecyclerView list = outlets.findViewById(R.id.ticketOutletsRecycler);
        waitFor(() -> shownTexts(list).contains("Corner Tickets") && shownTexts(list).contains("Harbour Tickets"));
        SearchView search = outlets.findViewById(R.id.search);
        search.setQuery("nowhere", false);
        waitFor(() -> outlets.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
        search.setQuery("harb", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && outlets.findViewById(R.id.norecord).getVisibility() == View.GONE);

        outlets.findViewById(R.id.ic_map).performClick();
        Intent map = shadowOf(outlets).getNextStartedActivity();
        Robolectric.buildActivity(OutletMapviewActivity.class, map).setup();
        // The map never reports ready here; a tap on the outlet's marker opens AddOutletActivity so:
        RollsModel outlet = ((ArrayList<RollsModel>) map.getSerializableExtra("outletList")).get(0);
        assertEquals("25.7700", outlet.getBusiness_latitude());
        Bundle bundle = new Bundle();
        bundle.putSerializable("rollsmodel", outlet);
        bundle.putSerializable("events", map.getSerializableExtra("events"));
        bundle.putSerializable("qtydatalist", map.getSerializableExtra("qtylist"));
        AddOutletActivity add = start(new Intent(outlets, AddOutletActivity.class).putExtras(bundle), AddOutletActivity.class);
        quantity(add, 0, "5");
        add.findViewById(R.id.checkboxBtn).performClick();
        add.findViewById(R.id.bottom_panel).performClick();
        waitFor(add::isFinishing);
        assertTrue(texts(add).contains("Outlet added"));
        MainActivity outletHome = LoginTest.logIn("harbour@apsession.test", "secret9");
        waitFor(() -> page(outletHome.findViewById(R.id.viewpager), 0).contains("Summer Jam"));
    }

    @Test
    public void outletQuantitiesAreUpdatedOrTheOutletRemoved() {
        overviewClick(R.id.outAmbassdor);
        String corner = "{id_role:4,first_name:Otto,last_name:Outlet,email:'outlet@apsession.test',invitation_status:A,"
                + "business_name:'Corner Tickets',ticket_qty:[{qty_name:General,total_ticket_qty:'100',ticket_assgined_qty:'20',"
                + "qty_type:general,qty_left:'20'}]}";
        UpdateOutletActivity update = start(role(UpdateOutletActivity.class, "Outlet", corner), UpdateOutletActivity.class);
        quantity(update, 0, "25");
        update.findViewById(R.id.resendBtn).performClick();
        waitFor(update::isFinishing);
        assertTrue(texts(update).contains("Ticket quantities updated"));

        UpdateOutletActivity remove = start(role(UpdateOutletActivity.class, "Outlet", corner), UpdateOutletActivity.class);
        removeConfirmed(remove);
        assertTrue(texts(remove).contains("Outlet removed"));
    }

    @Test
    public void invitationIsAcceptedWithAPhoto() throws Exception {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(main).contains("2 Request Pending"));
        main.findViewById(R.id.requestCount).performClick();
        RequestActvity requests = start(shadowOf(main).getNextStartedActivity(), RequestActvity.class);
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains("Olive Owner invited you as Manager for Corner Night"));
        list.getChildAt(0).findViewById(R.id.carView).performClick();

        InvitationManagerActivity invitation = start(shadowOf(requests).getNextStartedActivity(), InvitationManagerActivity.class);
        waitFor(() -> texts(invitation).contains("Ada Host"));
        invitation.findViewById(R.id.bottom_panel).performClick();
        waitFor(() -> texts(invitation).contains("Please add image to accept invitation!"));

        invitation.findViewById(R.id.userImageView).performClick();
        shadowOf(invitation).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        invitation.onActivityResult(0x109, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropImageActivity crop = start(shadowOf(invitation).getNextStartedActivity(), CropImageActivity.class);
        invitation.onActivityResult(203, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
        invitation.findViewById(R.id.bottom_panel).performClick();
        waitFor(invitation::isFinishing);

        MainActivity again = LoginTest.logIn("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(again).contains("1 Request Pending"));
        RecyclerView events = ((FragmentPagerAdapter) ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.recyclerView);
        waitFor(() -> events.getAdapter().getItemCount() == 2);
        events.scrollToPosition(1);
        waitFor(() -> shownTexts(events).contains("Corner Night"));
        events.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dashboardView).performClick();
        Events managed = (Events) shadowOf(again).getNextStartedActivity().getSerializableExtra("eventsDetails");
        assertEquals("Corner Night Manager", managed.getName() + " " + managed.getUser_type());
        InvitationManagerActivity accepted = start(new Intent(invitation.getIntent()), InvitationManagerActivity.class);
        waitFor(() -> texts(accepted).contains("Ada Host"));
        assertEquals(View.GONE, accepted.findViewById(R.id.bottom_panel).getVisibility());
    }

    /** Logs in as Summer Jam's host, opens its dashboard and taps the view in its overview; returns the intent started. */
    private Intent overviewClick(int id) {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitFor(() -> page(pager, 0).contains("Summer Jam"));
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.dashboardView).performClick();
        dashboard = start(shadowOf(main).getNextStartedActivity(), DashboardActvity.class);
        ViewPager pages = dashboard.findViewById(R.id.viewpager);
        ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** The intent the overview's lists start for a tapped role row, given as roles_list gives it. */
    private Intent role(Class<?> screen, String type, String json) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rollsmodel", new Gson().fromJson(json, RollsModel.class));
        bundle.putString("type", type);
        bundle.putSerializable("events", (Events) dashboard.getIntent().getSerializableExtra("eventsDetails"));
        return new Intent(dashboard, screen).putExtras(bundle);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void removeConfirmed(Activity screen) {
        screen.findViewById(R.id.rmBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }

    private static void fill(Activity form, String first, String last, String email) {
        ((EditText) form.findViewById(R.id.fname)).setText(first);
        ((EditText) form.findViewById(R.id.lname)).setText(last);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
    }

    private static void quantity(Activity screen, int row, String value) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        ((EditText) rows.getChildAt(row).findViewById(R.id.ticketQty)).setText(value);
    }

    private static AddqtyModel qty(String name, String type, String total) {
        AddqtyModel model = new AddqtyModel();
        model.setQty_name(name);
        model.setQty_type(type);
        model.setTotal_ticket_qty(total);
        model.setTicket_assgined_qty("");
        model.setQty_left(total);
        return model;
    }

    private static List<String> texts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    private static List<String> page(ViewPager pager, int position) {
        return shownTexts(((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView());
    }
}
