/*
 * Lets the user pick an event's venue (name, street address, city and country) through a form, a
 * place-search box and a map with one draggable pin. The form starts from the values in the shared
 * EventReq object, and submitting writes them back and closes the host activity with RESULT_OK.
 * The coordinates of the pin are written to EventReq each time it is placed. Geocoder turns
 * addresses into coordinates and back, and the results pass through the fields CurrentLat,
 * CurrentLong and pickedAddress. The country list comes from the AppManager cache or a server
 * request, and the city and country pickers depend on it.
 */
package com.obmeren.apsession.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.dialog.ConfirmDialog;
import com.obmeren.apsession.dialog.OnDialogClickListener;
import com.obmeren.apsession.helper.DialogHelper;
import com.obmeren.apsession.pojo.Country;
import com.obmeren.apsession.session.AppManager;
import com.obmeren.apsession.view.WorkaroundMapFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class VenueFragment extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Request code passed to the Play Services error dialog; onActivityResult checks for it.
     */
    public static final int REQUEST_CODE_PLAY_SERVICE = 1001;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1002;
    private static final String TAG = VenueFragment.class.getSimpleName();
    private EditText etVenueAddress, ipVenueName;
    private FloatingActionButton fab;
    private Button btnCity, btnCountry;
    private Country selectedCountry;
    private GoogleMap googleMap;
    /**
     * Last resolved pin coordinates; 0.0 in either field is treated as "not set" when the map is
     * first drawn.
     */
    private double CurrentLat, CurrentLong;
    /**
     * Starts empty and is replaced, not appended to, when the cache or the server supplies
     * countries; findByCountryName and the country picker read it.
     */
    private ArrayList<Country> countryList = new ArrayList<>();
    /**
     * This holds the last address set from a place pick, a marker drag or a re-pin from the pin
     * prompt. It is compared with the field on submit.
     */
    private String pickedAddress = "";
    private AutocompleteSupportFragment autocompleteSupportFragment;
    private NestedScrollView scroll;
    /**
     * Last result of a reverse geocode, kept after getAddressFromLatLong returns.
     */
    Address addressObj;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hides the toolbar and starts the Places client once per process, using the API key from
        // resources; the isInitialized guard skips a second start when the fragment is created
        // again.
        super.onCreate(savedInstanceState);
        hideToolbar();
        if (!Places.isInitialized()) {
            Places.initialize(FacebookSdk.getApplicationContext(), getString(R.string.place_api));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Collects the form views and wires the place-search child fragment, which only returns
        // these four place fields to the selection listener.
        View v = inflater.inflate(R.layout.fragment_venue, container, false);
        scroll = v.findViewById(R.id.scroll);
        ipVenueName = v.findViewById(R.id.ipVenueName);
        etVenueAddress = v.findViewById(R.id.et_venue_address);
        btnCity = v.findViewById(R.id.btn_city);
        btnCountry = v.findViewById(R.id.btn_country);
        fab = v.findViewById(R.id.fab);

        autocompleteSupportFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));
        if (autocompleteSupportFragment != null)
            autocompleteSupportFragment.setOnPlaceSelectedListener(getPlaceSelectionListener());
        return v;
    }

    private PlaceSelectionListener getPlaceSelectionListener() {
        // A picked place fills the venue name and address, then pins its coordinates. The reverse
        // geocode result is discarded here; only its side effects (addressObj, log, error
        // snackbars) remain.
        return new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {

                updateVenueName(place.getName());
                if (place.getAddress() != null) {
                    updateEventAddress(place.getAddress());
                }
                final LatLng latLng = place.getLatLng();
                // A place without coordinates still updates the text fields but leaves the pin
                // where it was.
                if (latLng == null) {
                    return;
                }
                showMarker(latLng);
                getAddressFromLatLong(latLng.latitude, latLng.longitude);
            }

            @Override
            public void onError(Status status) {
                Log.e("status", status.toString());
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the country list is loaded before feedUI, because feedUI resolves
        // selectedCountry against it. When the list has to be fetched, selectedCountry stays null
        // until the city button resolves it later.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(AppManager.getInstance().getCountryList()!= null && AppManager.getInstance().getCountryList().size()>0){
                    countryList = AppManager.getInstance().getCountryList();
                } else {
                    getAllCountry();
                }
                feedUI();
                initPlaceView();
                checkForLocationPermissions();
            }
        });
        // Clicks on both picker buttons and the submit button all go to onClick.
        btnCountry.setOnClickListener(this);
        btnCity.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    private void updateEventAddress(String address) {
        // Recording the address here arms the check in onClick that asks to re-pin when the user
        // later edits the address by hand.
        pickedAddress = address;
        etVenueAddress.setText(address);
    }

    private void updateVenueName(String name) {
        ipVenueName.setText(name);
    }

    private void updateCityCountry(String city, String country) {
        btnCity.setText(city);
        btnCountry.setText(country);
        // Returns null when the country list is empty or the name has no exact match, e.g. before
        // the server fetch finishes.
        selectedCountry = findByCountryName(country);
    }

    private void feedUI() {
        updateCityCountry(
                EventReq.getEventReq().getCity(),
                EventReq.getEventReq().getCountry());

        // Null venue values from EventReq become empty text, so validation later reports them as
        // missing.
        ipVenueName.setText(EventReq.getEventReq().getVenue() != null ? EventReq.getEventReq().getVenue() : "");
        etVenueAddress.setText(EventReq.getEventReq().getVenueaddress() != null ? EventReq.getEventReq().getVenueaddress() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_country:
                // With no countries loaded, the cache is tried first. A server fetch does not open
                // the dialog; the user has to tap again after it completes.
                if (countryList.size() == 0) {
                    if(AppManager.getInstance().getCountryList()!= null && AppManager.getInstance().getCountryList().size()>0){
                        countryList = AppManager.getInstance().getCountryList();
                        showCountrySelectDialog();
                    } else {
                        getAllCountry();
                    }
                } else {
                    showCountrySelectDialog();
                }
                break;
            case R.id.btn_city:
                if (selectedCountry == null) {
                    // Resolves the country lazily from the button text, because it may not have
                    // matched when the form was filled. It can still be null when passed to the
                    // city selector.
                    selectedCountry = findByCountryName(btnCountry.getText().toString());
                }
                Log.i(TAG, "selectedCountry: " + ((selectedCountry != null) ? selectedCountry.toString() : ""));
                OnDialogClickListener citySelectListener = (dialog, which, item) -> btnCity.setText(String.valueOf(item));
                DialogHelper.showCitySelector(selectedCountry, getActivity().getSupportFragmentManager(), citySelectListener);
                break;
            case R.id.fab:
                try {
                    if (validateFormData()) {
                        // Prompts only when an address was set by a pick, a drag or a re-pin and
                        // the field now differs. For example, pickedAddress "12 Main St" with the
                        // field edited to "14 Main St" shows the prompt; an empty pickedAddress
                        // always submits directly.
                        if (pickedAddress.length() != 0 && !pickedAddress.equals(etVenueAddress.getText().toString())) {
                            showPinAlert();
                        } else {
                            submitEventVenue();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void showPinAlert() {
        // Yes-or-no prompt asking whether to move the pin to the hand-edited address.
        ConfirmDialog fragment =
                ConfirmDialog.newInstance(
                        getString(R.string.dialog_title_set_pin),
                        getString(R.string.dialog_msg_set_pin),
                        getString(R.string.dialog_yes),
                        getString(R.string.dialog_no));

        fragment.setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, int which, Object item) {
                // Yes only re-pins and clears the search box; it does not submit, so the user has
                // to tap the button again, which then submits the re-pinned address. No submits
                // the edited text with the old pin.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Setting pickedAddress to the text makes the next submit tap skip this
                    // prompt. If the address lookup fails, the pin is redrawn at the previous
                    // CurrentLat and CurrentLong.
                    pickedAddress = etVenueAddress.getText().toString();
                    getLocationFromAddress(etVenueAddress.getText().toString());
                    showMarker(new LatLng(CurrentLat, CurrentLong));
                    autocompleteSupportFragment.setText("");
                } else {
                    submitEventVenue();
                }
            }
        });
        ConfirmDialog.show(fragment, getActivity());
    }

    private void submitEventVenue() {
        // Latitude and longitude are not set here; showMarker already wrote them to EventReq each
        // time the pin moved.
        EventReq.getEventReq().setVenue(ipVenueName.getText().toString());
        EventReq.getEventReq().setVenueaddress(etVenueAddress.getText().toString());
        EventReq.getEventReq().setCountry(btnCountry.getText().toString());
        EventReq.getEventReq().setCity(btnCity.getText().toString());
        Intent intent = new Intent();
        // The result intent carries no extras; the caller reads the chosen venue from the shared
        // EventReq.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void showCountrySelectDialog() {
        OnDialogClickListener countrySelectListener = (dialog, which, item) -> {
            // The picked item is matched back to a Country by name, and the button text changes
            // only on a match, so the button and selectedCountry stay in step.
            selectedCountry = findByCountryName(String.valueOf(item));
            if (selectedCountry != null) {
                btnCountry.setText(selectedCountry.getCountry());
            }
        };
        if (countryList != null && !countryList.isEmpty()) {
            DialogHelper.showCountrySelector(countryList, getActivity().getSupportFragmentManager(), countrySelectListener);
        } else {
            // This snackbar appears only when the dialog is requested with an empty list.
            Snackbar.make(btnCity, "No data found", Snackbar.LENGTH_LONG).show();
        }
    }

    private boolean validateFormData() {
        // Checks run in form order and stop at the first failure, with one snackbar anchored to
        // the country button. Country and city are checked untrimmed, while name and address are
        // trimmed, so whitespace alone fails only for the last two.
        if (btnCountry.getText().toString().length() == 0) {
            Snackbar.make(btnCountry, R.string.err_select_country, Snackbar.LENGTH_LONG).show();
            return false;
        }
        if (btnCity.getText().toString().length() == 0) {
            Snackbar.make(btnCountry, R.string.err_select_city, Snackbar.LENGTH_LONG).show();
            return false;
        }
        if (ipVenueName.getText().toString().trim().length() == 0) {
            Snackbar.make(btnCountry, R.string.err_select_venue, Snackbar.LENGTH_LONG).show();
            return false;
        }
        if (etVenueAddress.getText().toString().trim().length() == 0) {
            Snackbar.make(btnCountry, R.string.err_select_venue_add, Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Uses exact, case-sensitive matching and returns the first match, so "india" does not find
     * "India".
     */
    public Country findByCountryName(String name) {
        if (countryList == null || countryList.size() == 0)
            return null;
        for (Country c : countryList) {
            if (c.getCountry().equals(name))
                return c;
        }
        return null;
    }

    private String jsonRequest() {
        // Builds
        // {"request_type":{"request_name":"getCountrylist"},"requestinfo":{"searchname":""}}; an
        // empty search name is sent as given. On a JSON error it returns the empty string.
        String source = "";
        try {
            JSONObject jsonObjRoot = new JSONObject();
            JSONObject jobject_Reqname = new JSONObject();
            jobject_Reqname.put("request_name", "getCountrylist");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("searchname", "");

            jsonObjRoot.put("request_type", jobject_Reqname);
            jsonObjRoot.put("requestinfo", requestinfo);

            source = jsonObjRoot.toString();
        } catch (Exception ex) {
            return source;
        }
        return source;
    }

    /**
     * Posts the country-list request and, on success, fills countryList and the shared AppManager
     * cache so later screens skip the fetch.
     */
    private void getAllCountry() {
        final RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars vars = mRequestUtil.builder();
        vars.setMethod(Request.Method.POST);
        vars.setUrl("https://api.backend.example/v6/mobile/request");
        vars.setDataString(jsonRequest());
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {

            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject jObjectRoot = new JSONObject(response);
                    // Only errorcode 0 replaces the list; any other code, or a parse error, leaves
                    // the current list and cache unchanged.
                    if (jObjectRoot.getInt("errorcode") == 0) {
                        Country country = mRequestUtil.deserialize(jObjectRoot.toString(), Country.class, "response");
                        countryList = new ArrayList<>();
                        countryList.addAll(country.getCountryArrayList());
                        AppManager.getInstance().setCountryList(countryList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailed(VolleyError errorResponse) {
                super.onRequestFailed(errorResponse);
                // Failure paths only run the base class's common step; the list stays empty, and
                // the next country tap tries again.
                runCommon();
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
            }

            @Override
            public void runCommon() {
                super.runCommon();
            }
        });
    }

    private void initPlaceView() {
        // The map loads asynchronously, and onMapReady is called on this fragment when it is
        // ready.
        WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
        ((WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView)).setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // While the map is touched, the enclosing scroll view is told not to take the
                // gesture, so map panning is not turned into page scrolling.
                scroll.requestDisallowInterceptTouchEvent(true);
            }
        });
        // Styles the place widget by reaching into its inner views by id and child position. Any
        // failure just leaves the default look, and the hint below is still set.
        try {
            EditText searchInput = autocompleteSupportFragment.getView().findViewById(R.id.places_autocomplete_search_input);
            searchInput.setTextSize(12);
            searchInput.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.color_app_font_primary));
            searchInput.setPadding(10, 10, 0, 10);

            ImageView searchIcon = (ImageView) ((LinearLayout) autocompleteSupportFragment.getView()).getChildAt(0);
            searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_map));
            searchIcon.setPadding(0, 0, 0, 0);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        autocompleteSupportFragment.setHint(getString(R.string.hint_search_venue));
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        Log.e(TAG, "onMapReady()");
        // Keeps the map for showMarker, which skips drawing until it is set.
        googleMap = gMap;
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Log.i("onMarkerClick", marker.toString());
                // Returning false keeps the map's default marker-click behaviour.
                return false;
            }
        });
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // On release the pin's position becomes the current coordinates, and its
                // reverse-geocoded address replaces the address field. On a failed lookup the
                // address becomes "", which also disarms the re-pin prompt.
                LatLng latLng = marker.getPosition();
                CurrentLat = latLng.latitude;
                CurrentLong = latLng.longitude;

                LatLng dragedPosition = new LatLng(latLng.latitude, latLng.longitude);
                String address = getAddressFromLatLong(latLng.latitude, latLng.longitude);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(dragedPosition));

                Log.i(TAG, "on drag end :" + dragedPosition);
                updateEventAddress(address);
            }
        });

        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                Log.i(TAG, "onMyLocationButtonClick()");
                // Returning false lets the map move the camera to the device location as usual.
                return false;
            }
        });

        // Without either location permission, the my-location layer and the initial pin are
        // skipped. onRequestPermissionsResult calls this method again after a grant.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        // Saved coordinates win when both are non-null and non-zero. Otherwise "city,country" from
        // the buttons is geocoded, e.g. "Pune" and "India" give "Pune,India".
        if (EventReq.getEventReq().getLatitude() != null && EventReq.getEventReq().getLatitude() != 0.0
                && EventReq.getEventReq().getLongitude() != null && EventReq.getEventReq().getLongitude() != 0.0) {
            CurrentLat = EventReq.getEventReq().getLatitude();
            CurrentLong = EventReq.getEventReq().getLongitude();
        } else {
            getLocationFromAddress(btnCity.getText().toString() + "," + btnCountry.getText().toString());
        }

        // A failed lookup leaves both at 0.0, so no pin is drawn.
        if (CurrentLat != 0.0 && CurrentLong != 0.0) {
            showMarker(new LatLng(CurrentLat, CurrentLong));
        }
    }

    private void showMarker(LatLng latLng) {
        Log.i(TAG, "showMarker() -> " + latLng);
        if (googleMap != null) {
            // Clearing the map first keeps at most one pin on it.
            googleMap.clear();
            // The pin is anchored at its bottom-left corner, can be dragged (which triggers
            // onMarkerDragEnd), and the camera zooms to level 16 on it.
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .anchor(0, 1)
                    .draggable(true)
                    .position(latLng);

            googleMap.addMarker(options);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        } else
            Log.e(TAG, "googleMap is null");

        // The coordinates go to EventReq even when the map is not ready, so a later submit still
        // carries them.
        EventReq.getEventReq()
                .setLatitude(latLng.latitude)
                .setLongitude(latLng.longitude);
    }

    /**
     * Returns the first address line of the best match, or "" when no geocoder exists, nothing
     * matches or the lookup throws; each failure shows its own snackbar.
     */
    private String getAddressFromLatLong(Double latitude, Double longitude) {
        if (!Geocoder.isPresent()) {
            Snackbar.make(fab, "Address Not Available", Snackbar.LENGTH_LONG).show();
            return "";
        }


        // Uses the device locale, so the address text follows the user's language.
        Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());

        //Convert Lat Long to address
        try {
            List<Address> addresslist = coder.getFromLocation(latitude, longitude, 1);

            // Only the first result is used, since at most one is requested.
            if (addresslist.size() > 0) {

                addressObj = addresslist.get(0);
                try {
                    String address = addressObj.getAddressLine(0);
                    String city = addressObj.getLocality();
                    String state = addressObj.getAdminArea();
                    String country = addressObj.getCountryName();
                    String postalCode = addressObj.getPostalCode();
                    String countryCode = addressObj.getCountryCode();
                    Log.i(TAG, "Address:" + address + "\ncity: " + city + "\nstate: " + state +
                            "\ncountry: " + country + "\npostalCode: " + postalCode + "\ncountryCode: " + countryCode);
                    return address;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(fab, R.string.err_no_add, Snackbar.LENGTH_LONG).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Snackbar.make(fab, R.string.err_add, Snackbar.LENGTH_LONG).show();
        }
        return "";
    }

    private void showLocOffDialog() {

    }

    /**
     * Sets CurrentLat and CurrentLong from the best match for the text and returns nothing, so
     * callers read those fields afterwards. A null list returns early; any failure, including an
     * empty list, is caught below and leaves the coordinates as they were.
     */
    public void getLocationFromAddress(String address) {
        Geocoder coder = new Geocoder(getActivity());
        try {
            List<Address> addresslist = coder.getFromLocationName(address, 1);

            if (addresslist == null) {
                Log.i(TAG, "getLocationFromAddress() :: address: " + addresslist);
                return;
            }

            Address location = addresslist.get(0);
            if (location != null) {
                CurrentLat = location.getLatitude();
                CurrentLong = location.getLongitude();
                Log.i(TAG, "getLocationFromAddress() :: CurrentLatCurrentLong: " + CurrentLat + "," + CurrentLong);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void checkForLocationPermissions() {
        Log.i(TAG, "checkForLocationPermissions");
        // Asks for both permissions only when neither is held, so holding either one skips the
        // request.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "requestPermissions()");
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {

            Log.i(TAG, "permission already granted");
            try {

                // The listener is tied to the activity's lifecycle and only logs; it changes no
                // field.
                LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {

                    @Override

                    public void onSuccess(Location location) {

                        if (location == null) {

                            Log.e(TAG, "OnSuccessListener null");
                        }

                        Log.i(TAG, "permission Latitude:" + CurrentLat + " & Longitude: " + CurrentLong);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Both permissions default to granted, so a permission missing from the result
                // arrays counts as granted; each returned entry then overwrites its default.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission Granted");
                    // Calling this again takes the granted branch and reads the last location.
                    checkForLocationPermissions();
                    // A map that was ready before the grant skipped its my-location layer and
                    // marker; they are set up now.
                    if (googleMap != null)
                        onMapReady(googleMap);
                } else {
                    showLocOffDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult() requestCode-> " + requestCode);
        switch (requestCode) {
            // A cancelled Play Services resolution shows a reminder; other result codes are
            // ignored.
            case REQUEST_CODE_PLAY_SERVICE:
                Log.i(TAG, "REQUEST_CODE_PLAY_SERVICE");
                if (resultCode == Activity.RESULT_CANCELED) {
                    Snackbar.make(fab, "Google Play Services must be installed.", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the error dialog returns until Play Services is fixed.
        isGooglePlayServicesAvailable(getActivity());
    }

    public boolean isGooglePlayServicesAvailable(final Activity activity) {
        Log.i(TAG, "isGooglePlayServicesAvailable()");
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // A user-fixable problem shows the platform's error dialog, and cancelling it shows a
        // toast. An unfixable one shows nothing; both cases return false.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                final Dialog errorDialog = googleApiAvailability.getErrorDialog(activity,
                        status,
                        REQUEST_CODE_PLAY_SERVICE,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                Toast.makeText(getActivity(),
                                        "Google Play Services must be updated.",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                errorDialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
