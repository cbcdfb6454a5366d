/*
 * Sets up the support layout and installs its toolbar as the action bar, with the support title
 * and an up arrow. Up is handled like back, by finishing. getSupportActionBar is checked before
 * use because it may return null.
 */
package com.obmeren.apsession.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeren.apsession.R;

/**
 * Shows how to contact support. Opened from MainActivity's drawer; up or back closes it.
 */
public class SupportActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.support);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing pops back to whatever started this screen; returning true marks the up press
        // as handled.
        finish();
        return true;
    }
}
