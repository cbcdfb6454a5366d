/*
 * Generic host screen: onCreate reads a serialized BaseFragment and its arguments from the
 * launching Intent and installs it in R.id.container once. The public toolbar methods let callers
 * retitle, recolor, hide or re-icon the one shared toolbar. Activity results and permission
 * answers are routed to whatever fragment sits in the container, so a request started through the
 * activity still reaches that fragment.
 */
package com.obmeren.apsession.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obmeren.apsession.R;
import com.obmeren.apsession.common.Extras;
import com.obmeren.apsession.fragment.BaseFragment;

/**
 * Hosts the BaseFragment put in the "EXTRA_FRAGMENT_SIGNUP" extra under a toolbar. The fragment's
 * arguments are the "bundle" extra when that is a Bundle, else an empty Bundle, so they are never
 * null. The "Event" extra (Create / Update / Draft) is copied into them as "Events", the key the
 * fragments read.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; setToolbarColor, hideToolbar and changeNavigationIcon dereference it,
     * so they may only be called after onCreate has run.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp below.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After a re-creation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            // Precondition: the extra must be present and hold a BaseFragment; without it the cast
            // yields null and setArguments below throws.
            BaseFragment fragment = (BaseFragment) getIntent().getSerializableExtra(Extras.EXTRA_FRAGMENT_SIGNUP);
            // getBundleExtra gives null when "bundle" holds a String (the OTP and change
            // password screens read that String from the Intent themselves).
            Bundle args = getIntent().getBundleExtra(Extras.EXTRA_FRAGMENT_BUNDLE);
            if (args == null) {
                args = new Bundle();
            }
            // With no "Event" extra, getStringExtra returns null, so "Events" is stored as null
            // and fragments reading it must allow for that.
            args.putString("Events", getIntent().getStringExtra("Event"));
            fragment.setArguments(args);
            // replace, not add, so the container holds this one fragment, which findFragmentById
            // in the callbacks below relies on.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes instead of starting a parent, so the user returns to whichever screen
        // launched this one.
        finish();
        return true;
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setToolbarTitle(int resId) {
        // Resolves the string resource, then takes the String path, so both overloads share the
        // null check on the action bar.
        setToolbarTitle(getString(resId));
    }

    /**
     * Takes a color value, not a resource id; 0 makes the toolbar transparent.
     */
    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Sets the navigation (up) icon and the overflow menu icon from drawable resources.
     */
    public void changeNavigationIcon(int firstIcon, int secondIcon) {
        toolbar.setNavigationIcon(firstIcon);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, secondIcon));
    }

    /**
     * Results of requests a fragment started itself reach it through super. Requests started on
     * this activity for the fragment (VenueFragment's Play services dialog) carry a plain 16-bit
     * code and are handed on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Example: a code of 1000 passes because 1000 & 0xffff0000 is 0, while 65536 or above has
        // upper bits set and is left to super alone.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * VenueFragment asks for location permissions through this activity, so the answer is handed
     * on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Same 16-bit test as onActivityResult: a request code above 0xffff is not forwarded to
        // the fragment.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
