// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places), written
// for this project; it holds only the members the app calls.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A search row: a search icon followed by the text field, whose id is the app's
 * places_autocomplete_search_input. When the user finishes typing (the IME action or Enter), the
 * typed text becomes the place's name and address, and its coordinates are looked up with the
 * platform Geocoder when one is present; otherwise, or when nothing is found, they stay null. Only
 * the fields given to setPlaceFields are filled.
 */
public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener placeSelectionListener;
    private CharSequence hint;
    private CharSequence text;
    private EditText searchInput;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        ImageView searchIcon = new ImageView(inflater.getContext());
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        root.addView(searchIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchInput = new EditText(inflater.getContext());
        // getIdentifier gives 0 when the app defines no id of this name, and the field is then
        // left without one; in the SDK's own layout this id is always present.
        searchInput.setId(getResources().getIdentifier("places_autocomplete_search_input", "id",
                inflater.getContext().getPackageName()));
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchInput.setHint(hint);
        searchInput.setText(text);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                selectPlace(v.getText().toString().trim());
                return true;
            }
        });
        root.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchInput = null;
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = new ArrayList<>(placeFields);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener placeSelectionListener) {
        this.placeSelectionListener = placeSelectionListener;
    }

    public void setHint(@Nullable CharSequence hint) {
        this.hint = hint;
        if (searchInput != null) {
            searchInput.setHint(hint);
        }
    }

    public void setText(@Nullable CharSequence text) {
        this.text = text;
        if (searchInput != null) {
            searchInput.setText(text);
        }
    }

    /**
     * Blank text selects nothing.
     */
    private void selectPlace(String query) {
        if (query.isEmpty() || placeSelectionListener == null) {
            return;
        }
        LatLng latLng = null;
        if (placeFields.contains(Place.Field.LAT_LNG) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(requireContext()).getFromLocationName(query, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                }
            } catch (IOException e) {
                // Geocoder failures are only printed here. This stub never calls onError, whereas
                // the SDK reports errors and cancellations through it.
                e.printStackTrace();
            }
        }
        placeSelectionListener.onPlaceSelected(new Place(
                placeFields.contains(Place.Field.NAME) ? query : null,
                placeFields.contains(Place.Field.ADDRESS) ? query : null,
                latLng));
    }
}
