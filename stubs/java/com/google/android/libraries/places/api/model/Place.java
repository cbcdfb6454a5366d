// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places), written
// for this project; it holds only the members the app calls.
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A chosen place. A field that was not asked for, or could not be found, is null.
 */
public class Place {
    public enum Field {
        /**
         * Only four of the SDK's many Place.Field values exist in this stub.
         */
        ID, NAME, ADDRESS, LAT_LNG
    }

    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(@Nullable String name, @Nullable String address, @Nullable LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public LatLng getLatLng() {
        return latLng;
    }
}
