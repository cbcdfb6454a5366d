/*
 * Static screen: onCreate inflates the terms layout and installs its toolbar as the action bar,
 * with the terms title and an up arrow.
 */
package com.obmeren.apsession.actvity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeren.apsession.R;

/**
 * Shows the terms and conditions. Opened from MainActivity's drawer; up or back closes it.
 */
public class Termsandconditions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.terms_and_conditions);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes instead of starting a parent activity, so the user returns to the screen
        // beneath.
        finish();
        return true;
    }
}
