/*
 * Holds an app-wide layout constant and two static helpers that only delegate: runOnUIThread hands
 * work to the application's main-thread handler, and hideKeyboard forwards to AppUtils. Neither
 * keeps state of its own.
 */
package com.obmeren.apsession.common;

import android.app.Activity;

import com.obmeren.apsession.ApsessionApplication;
import com.obmeren.apsession.utils.AppUtils;

public class Constants {

    /**
     * How far, in dp, the event detail panel overlaps the bottom of the event cover image.
     */
    public static final int APP_EVENT_COVER_OVERLAY_MARGIN = 100;

    /**
     * Posts the runnable to the main thread through the application handler, so it can be called
     * from any thread once the application has been created.
     */
    public static void runOnUIThread(Runnable runnable) {
        ApsessionApplication.applicationHandler.post(runnable);
    }

    public static void hideKeyboard(Activity activity) {
        AppUtils.hideKeyboard(activity);
    }
}
