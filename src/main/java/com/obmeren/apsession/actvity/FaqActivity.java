/*
 * Static screen: onCreate inflates the FAQ layout and installs its toolbar as the action bar, with
 * the FAQ title and an up arrow.
 */
package com.obmeren.apsession.actvity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeren.apsession.R;

/**
 * Shows the frequently asked questions. Opened from MainActivity's drawer; up or back closes it.
 */
public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.faq);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes instead of starting a parent activity.
        finish();
        return true;
    }
}
