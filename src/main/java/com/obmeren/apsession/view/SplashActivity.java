/*
 * Decides where the app starts. It shows the splash layout, asks the shared SessionManager whether
 * a user is logged in, and starts MainActivity or LoginActivity. It then finishes itself at once,
 * so back from the next screen never returns here.
 */
package com.obmeren.apsession.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeren.apsession.R;
import com.obmeren.apsession.session.SessionManager;

/**
 * Launcher screen: a logged-in user goes on to MainActivity, anyone else to LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (SessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
