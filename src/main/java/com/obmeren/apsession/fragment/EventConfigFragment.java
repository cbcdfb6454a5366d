/*
 * Lets a host choose the country, city and category for a new or saved event, then passes those
 * choices on to the event-detail screen. When the view is created it clears the shared EventReq.
 * It then takes the country list from the AppManager cache, or requests it from the server when
 * the cache is empty, and caches the reply. Taps on the icons and text fields open picker dialogs.
 * The city and category pickers read selectedCountry, so the country is settled first. The
 * floating button checks host login, the required fields and terms acceptance before copying the
 * three values into EventReq and starting BaseFragmentActivity with AddEventFragment.
 */
package com.obmeren.apsession.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.dialog.OnDialogClickListener;
import com.obmeren.apsession.helper.DialogHelper;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.pojo.Country;
import com.obmeren.apsession.session.AppManager;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.SplashActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class EventConfigFragment extends BaseFragment implements View.OnClickListener {
    private FloatingActionButton fab;
    private TextView txtPricing;
    private TextView txtCategory;
    private ImageView icTicket;
    private TextView txtCity;
    private ImageView icMap;
    private TextView txtCountry;
    private ImageView icEarth;
    private RelativeLayout createEvent;
    private LinearLayout termsandconditions;
    private Button termBtn;
    /**
     * Stays null until it is copied from the AppManager cache or rebuilt in the request's success
     * callback; findByCountryName iterates it directly.
     */
    private ArrayList<Country> countryList;
    /**
     * The country whose data fills the pricing line and feeds the city and category pickers;
     * replaced by setCountryValue and by the country picker.
     */
    private Country selectedCountry;
    /**
     * Taken from the "Events" argument. "Create", in any letter case, means a new event; any other
     * non-null value prefills the fields from the saved event. Forwarded unchanged as the "Event"
     * extra.
     */
    private String events = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.colorPrimaryDark);
        setToolbarColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorPrimary));
        setToolbarTitle(R.string.action_create_event);

        events = getArguments().getString("Events");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_config, container, false);
        fab = view.findViewById(R.id.fab);
        txtPricing = view.findViewById(R.id.txt_pricing);
        txtCategory = view.findViewById(R.id.txt_category);
        icTicket = view.findViewById(R.id.ic_ticket);
        txtCity = view.findViewById(R.id.txt_city);
        icMap = view.findViewById(R.id.ic_map);
        txtCountry = view.findViewById(R.id.txt_country);
        icEarth = view.findViewById(R.id.ic_earth);
        createEvent = view.findViewById(R.id.createEvent);
        termsandconditions = view.findViewById(R.id.termsandconditions);
        termBtn = view.findViewById(R.id.termBtn);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the shared request so values from an earlier event cannot carry over;
        // goToEventDetailFragment fills it again.
        EventReq.reset();
        Log.e("eventData", SessionManager.getInstance().getEventData());
        // The cache is reused only when it holds at least one country; null or empty triggers the
        // network request.
        if (AppManager.getInstance().getCountryList() != null && AppManager.getInstance().getCountryList().size() > 0) {
            countryList = AppManager.getInstance().getCountryList();
            setCountryValue();
        } else {
            getAllCountry();
        }

        fab.setOnClickListener(this);
        icEarth.setOnClickListener(this);
        txtCountry.setOnClickListener(this);
        icMap.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        icTicket.setOnClickListener(this);
        txtCategory.setOnClickListener(this);

        // Ordering matters for prefill. With a cached list, setEventText can match the saved
        // country at once. With a network load, the later setCountryValue call still finds it,
        // because it matches on the text setEventText already put into txtCountry.
        if ((events != null) && !(events.equalsIgnoreCase("Create"))) {
            setEventText();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_earth:
            case R.id.txt_country:
                showCountrySelector();
                break;
            case R.id.ic_map:
            case R.id.txt_city:
                showCitySelector();
                break;
            case R.id.ic_ticket:
            case R.id.txt_category:
                showCategorySelector();
                break;
            case R.id.fab:
                // TextUtils.isEmpty treats both null and "" as no host id, so either shows the
                // login prompt instead of continuing.
                if (TextUtils.isEmpty(SessionManager.getInstance().getHostId())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setMessage(baseActivity.getResources().getString(R.string.login_mandatory));
                    builder.setNegativeButton(baseActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(baseActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Not logged in as a host: send the user to sign in.
                            Intent intent = new Intent(baseActivity, SplashActivity.class);

                            baseActivity.startActivity(intent);


                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    if (EventConfigValidation()) {

                        // The accepted flag is kept in the session, so after one acceptance later
                        // taps go straight on. Until then the terms panel replaces the form, and
                        // termBtn records acceptance before proceeding.
                        if (SessionManager.getInstance().isTerm()) {
                            goToEventDetailFragment();
                        } else {
                            termsandconditions.setVisibility(View.VISIBLE);
                            createEvent.setVisibility(View.GONE);
                            termBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SessionManager.getInstance().setTerm(true);
                                    goToEventDetailFragment();
                                }
                            });
                        }

                    }
                }
                break;
        }
    }

    /**
     * Selects the country already shown (a saved event's) when the list has it, else defaults to
     * the first country. The pricing line is built as fee percentage, dollar amount and currency,
     * e.g. 5, 0.99 and USD give "5% + $0.99 USD".
     */
    private void setCountryValue() {
        // With an empty list nothing changes, leaving any prefilled text and selectedCountry as
        // they were.
        if (countryList.size() > 0) {
            // Matching on the displayed name lets a country prefilled from a saved event win over
            // the first-entry default.
            selectedCountry = findByCountryName(txtCountry.getText().toString());
            if (selectedCountry == null) {
                selectedCountry = countryList.get(0);
            }
            txtCountry.setText(selectedCountry.getCountry());
            txtPricing.setText(selectedCountry.getHostServiceFeePercentage() + "% + $" + selectedCountry.getHostConvenienceFeeDollarAmount() + " " + selectedCountry.getCurrency());
        }
    }

    void showCountrySelector() {
        OnDialogClickListener onDialogClickListener = (dialog, which, item) -> {
            // The picked item is converted to text and matched by exact name; with no match the
            // fields and pricing stay as they were.
            selectedCountry = findByCountryName((String.valueOf(item)));
            if (selectedCountry != null) {
                txtCountry.setText(selectedCountry.getCountry());
                // City and category are cleared because their options come from the country that
                // was selected before.
                txtCity.setText("");
                txtCategory.setText("");
                txtPricing.setText(selectedCountry.getCardFees());
            }
        };
        DialogHelper.showCountrySelector(countryList, getActivity().getSupportFragmentManager(), onDialogClickListener);
    }

    void showCitySelector() {
        OnDialogClickListener onDialogClickListener = (dialog, which, item) -> txtCity.setText(String.valueOf(item));

        DialogHelper.showCitySelector(selectedCountry, getActivity().getSupportFragmentManager(), onDialogClickListener);
    }

    void showCategorySelector() {
        OnDialogClickListener onDialogClickListener = (dialog, which, item) -> txtCategory.setText(String.valueOf(item));

        DialogHelper.showCategorySelector(selectedCountry, getActivity().getSupportFragmentManager(), onDialogClickListener);
    }

    /**
     * Linear scan with case-sensitive equals that returns the first match, or null when none
     * matches; entries with a null name are skipped. Requires countryList to be non-null.
     */
    public Country findByCountryName(String name) {
        for (Country element : countryList) {
            if (element.getCountry() != null && element.getCountry().equals(name)) {
                return element;
            }

        }
        return null;
    }

    private void goToEventDetailFragment() {
        // Values are trimmed, so surrounding spaces never reach the request.
        EventReq.getEventReq().setCountry(txtCountry.getText().toString().trim());
        EventReq.getEventReq().setCity(txtCity.getText().toString().trim());
        EventReq.getEventReq().setCategory(txtCategory.getText().toString().trim());

        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
        intent.putExtra("Event", events);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new AddEventFragment());
        startActivity(intent);
    }

    /**
     * Checks country, then city, then category. The first field that is blank after trimming shows
     * its message and returns false, so only one error appears at a time. Whitespace-only text
     * counts as blank. Every Snackbar is anchored to txtCity.
     */
    private boolean EventConfigValidation() {
        if (txtCountry.getText().toString().trim().length() == 0) {
            Snackbar.make(txtCity, R.string.err_select_country, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (txtCity.getText().toString().trim().length() == 0) {
            Snackbar.make(txtCity, R.string.err_select_city, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (txtCategory.getText().toString().trim().length() == 0) {
            Snackbar.make(txtCity, R.string.err_select_category, Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Parses the saved event JSON from the session with Gson; the event's genre goes into the
     * category field.
     */
    private void setEventText() {
        String eventsData = SessionManager.getInstance().getEventData();
        Gson gson = new Gson();
        Events eventsgson = gson.fromJson(eventsData, Events.class);

        txtCountry.setText(eventsgson.getCountry());
        txtCity.setText(eventsgson.getCity());
        txtCategory.setText(eventsgson.getGenre());
        // The city and category pickers take their lists from the saved country.
        if (countryList != null && findByCountryName(eventsgson.getCountry()) != null) {
            setCountryValue();
        }
    }

    private void getAllCountry() {
        try {
            // A failure while showing the progress bar is caught and printed, so the request is
            // still sent.
            this.showProgressBarWithoutHide();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();


        RequestUtil.RequestVars requestVars = mRequestUtil.builder();
        requestVars.setMethod(Request.Method.POST);
        requestVars.setUrl("https://api.eventhost.example/v6/mobile/request");
        // The body comes from jsonRequest and is an empty string if building the JSON failed.
        requestVars.setDataString(jsonRequest());
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // The progress bar is hidden before the reply is parsed. The failure and
                    // connection-failed paths call runCommon too, so the spinner is cleared on
                    // every outcome.
                    this.runCommon();
                    JSONObject newObj = new JSONObject(response);
                    int errorCode = newObj.getInt("errorcode");

                    // Only errorcode 0 counts as success. Any other code leaves countryList and
                    // the fields untouched. A missing or non-numeric errorcode throws a
                    // JSONException, which the catch below prints.
                    if (errorCode == 0) {

                        // Reads the "response" member into a Country wrapper whose
                        // getCountryArrayList holds the entries.
                        Country countryResponse = mRequestUtil.deserialize(newObj.toString(), Country.class, "response");


                        countryList = new ArrayList<>();
                        countryList.addAll(countryResponse.getCountryArrayList());

                        // Caching the list lets the next opening of this screen skip the request.
                        AppManager.getInstance().setCountryList(countryList);

                        // Runs after the list exists, so a country already prefilled from a saved
                        // event is matched here.
                        setCountryValue();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                this.runCommon();
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                this.runCommon();
            }

            @Override
            public void runCommon() {
                super.runCommon();
                hideProgressBar();
            }
        });
    }


    /**
     * Builds {"request_type":{"request_name":"getCountrylist"},"requestinfo":{"searchname":""}}.
     * Any exception is swallowed, and the method then returns the initial empty string.
     */
    private String jsonRequest() {
        String data = "";
        try {
            JSONObject jsonObjRequest = new JSONObject();
            JSONObject jsonObjRequestType = new JSONObject();
            jsonObjRequestType.put("request_name", "getCountrylist");

            JSONObject jsonObjRequestInfo = new JSONObject();
            jsonObjRequestInfo.put("searchname", "");

            jsonObjRequest.put("request_type", jsonObjRequestType);
            jsonObjRequest.put("requestinfo", jsonObjRequestInfo);
            data = jsonObjRequest.toString();
        } catch (Exception e) {
        }
        return data;
    }

}
