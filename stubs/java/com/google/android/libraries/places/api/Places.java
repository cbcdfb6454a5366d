// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places), written
// for this project; it holds only the members the app calls.
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Records that the app started the SDK. The stand-in's widget looks places up with the platform
 * Geocoder, so neither the context nor the API key is needed after this.
 */
public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
