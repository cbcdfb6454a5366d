// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places), written
// for this project; it holds only the members the app calls.
package com.google.android.libraries.places.widget.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
