/*
 * Static builders for the dialogs of the event creation screens. The country, city and category
 * pickers each reduce their input to a list of strings and go through showOptions, which opens an
 * OptionListDialog with the listener attached and uses the title as the fragment tag. The custom
 * ticket prompt builds an AlertDialog with its own layout, and the publish prompt builds a
 * ConfirmDialog from string resources.
 */
package com.obmeren.apsession.helper;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obmeren.apsession.R;
import com.obmeren.apsession.dialog.ConfirmDialog;
import com.obmeren.apsession.dialog.OnDialogClickListener;
import com.obmeren.apsession.dialog.OptionListDialog;
import com.obmeren.apsession.pojo.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows the dialogs of the event creation screens.
 */
public class DialogHelper {

    /**
     * The listener's choice is the tapped country name.
     */
    public static void showCountrySelector(ArrayList<Country> countries, FragmentManager fm, OnDialogClickListener listener) {
        // Names keep the countries' order, so index i of the dialog's list is countries.get(i).
        ArrayList<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(country.getCountry());
        }
        showOptions(names, "Select country", fm, listener);
    }

    /**
     * The listener's choice is the tapped city. A null country, or one without cities, gives an
     * empty list.
     */
    public static void showCitySelector(Country country, FragmentManager fm, OnDialogClickListener listener) {
        List<String> cities = country != null ? country.getCity() : null;
        // The copy turns whatever List the country returns into the ArrayList that showOptions
        // takes, and the dialog does not share the country's own list.
        showOptions(cities != null ? new ArrayList<>(cities) : new ArrayList<>(), "Select city", fm, listener);
    }

    /**
     * The listener's choice is the tapped category. A null country gives an empty list.
     */
    public static void showCategorySelector(Country country, FragmentManager fm, OnDialogClickListener listener) {
        List<String> categories = country != null ? country.getEventCategories() : null;
        showOptions(categories != null ? new ArrayList<>(categories) : new ArrayList<>(), "Select category", fm, listener);
    }

    private static void showOptions(ArrayList<String> options, String title, FragmentManager fm, OnDialogClickListener listener) {
        OptionListDialog dialog = OptionListDialog.newInstance(options, title);
        dialog.setOnClickListener(listener);
        // The title doubles as the fragment tag, so each picker kind is shown under its own tag.
        dialog.show(fm, title);
    }

    /**
     * Asks for a custom ticket name. Both buttons go to listener, whose DialogInterface is this
     * AlertDialog; the typed name is in its R.id.userInput field.
     */
    public static AlertDialog showCustomTicketDialog(FragmentActivity activity, DialogInterface.OnClickListener listener) {
        // show() returns the dialog already on screen; callers keep it to find the input field of
        // the inflated layout when a button fires.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.custom_ticket_title)
                .setView(R.layout.dialog_custom_ticket)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, listener)
                .show();
    }

    /**
     * The listener gets DialogInterface.BUTTON_POSITIVE when the user agrees to publish.
     */
    public static void confirmPublishEvent(FragmentActivity activity, FragmentManager fm, OnDialogClickListener listener) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                activity.getString(R.string.publish_event_title),
                activity.getString(R.string.publish_event_message),
                activity.getString(R.string.dialog_yes),
                activity.getString(R.string.dialog_no));
        dialog.setOnClickListener(listener);
        // A fixed tag, unlike the pickers, which are tagged by their title.
        dialog.show(fm, "confirmPublishEvent");
    }
}
