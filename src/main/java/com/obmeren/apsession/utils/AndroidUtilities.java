/*
 * Small static helpers: a toast that moves to the main thread when needed, and a wrapper around
 * AppUtils.parseDate.
 */
package com.obmeren.apsession.utils;

import android.os.Looper;
import android.widget.Toast;

import com.obmeren.apsession.ApsessionApplication;
import com.obmeren.apsession.common.Constants;

public class AndroidUtilities {

    /**
     * Shows a short toast with the application context. Safe to call from any thread.
     */
    public static void showToast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ApsessionApplication.applicationContext, message, Toast.LENGTH_SHORT).show();
        } else {
            // The posted call runs on the main thread, so the recursion takes the first branch and
            // stops.
            Constants.runOnUIThread(() -> showToast(message));
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into a short "time ago" text such as "5m ago".
     */
    public static String getTimeCount(String createdOn) {
        return AppUtils.parseDate(createdOn);
    }
}
