/*
 * Shows the list of events for one event type and fetches that list from the server again each
 * time the screen resumes. The event type comes from the fragment arguments. onViewCreated wires
 * the views and the adapter. onResume shows the spinner and calls loadAllEvents, whose callback
 * hides the spinner, updates the pending-request label and fills or clears the list according to
 * the reply's error code. A 401 reply clears the session and opens the login screen instead.
 */
package com.obmeren.apsession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.adapter.EventsListAdapter;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.rolls.RequestActvity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class EventsFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read back in onCreate, so both sides must use this
     * same constant for the event type to arrive.
     */
    private static final String EXTRA_EVENTTYPE="eventName";
    /**
     * Stays null when the fragment was created without arguments, and that null is what the
     * adapter and the request body then receive.
     */
    private String eventName;

    private ProgressBar progressBar;
    private EventsListAdapter eventsListAdapter;
    private TextView norecord,requestCount,event_name;

    /**
     * Puts the type into the arguments bundle rather than a field so that it survives when the
     * system recreates the fragment from its arguments.
     */
    public static EventsFragment newInstance(String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EVENTTYPE,eventType);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            eventName = getArguments().getString(EXTRA_EVENTTYPE);

        }


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.events_fragment, container, false);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        event_name=view.findViewById(R.id.event_name);
        norecord=view.findViewById(R.id.norecord);
        requestCount = view.findViewById(R.id.requestCount);
        requestCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), RequestActvity.class);
                Objects.requireNonNull(getActivity()).startActivity(intent);
            }
        });
        progressBar = view.findViewById(R.id.progressBar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is built only once and kept across view recreations, so a new RecyclerView
        // gets the same adapter and the rows it already holds.
        if (eventsListAdapter == null ) {
            eventsListAdapter = new EventsListAdapter(getActivity(),eventName);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(eventsListAdapter);
        LinearLayout createEvent=view.findViewById(R.id.createEvent);

        // outlet accounts cannot create events
        if("outlet".equalsIgnoreCase(SessionManager.getInstance().getRegisterType())){
            // Only the visibility changes; the click listener below is still attached to the
            // hidden view.
            createEvent.setVisibility(View.GONE);

        }
        createEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAddEvent();
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown before every fetch; runCommon in each delegate outcome hides it again.
        progressBar.setVisibility(View.VISIBLE);

        // Loading on resume rather than once means that coming back from the create-event or
        // request screen shows fresh data.
        loadAllEvents();


    }

    private void goToAddEvent() {
        // The EventConfigFragment instance travels as an intent extra, together with the "Create"
        // flag that the host reads to pick the mode.
        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new EventConfigFragment());
        intent.putExtra("Event", "Create");
        startActivity(intent);
    }

    /**
     * Produces
     * {"request_type":{"request_name":"event_list"},"requestinfo":{"event_type":eventName}} as a
     * string.
     */
    private String jsonRequest() {
        String jsonInString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject requestType = new JSONObject();
            requestType.put("request_name", "event_list");
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("event_type", eventName);
            jsonObject.put("request_type", requestType);
            jsonObject.put("requestinfo", requestInfo);
            jsonInString = jsonObject.toString();
        } catch (Exception e) {
            // an empty body is sent when the request cannot be built
        }
        return jsonInString;
    }

    /**
     * Load all events
     */

    private void loadAllEvents() {
        // A new RequestUtil is made for each load, so calls that overlap do not share request
        // state.
        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars vars = mRequestUtil.builder();
        vars.setMethod(Request.Method.POST);
        vars.setUrl("https://api.service.example/v6/mobile/request");
        vars.setDataString(jsonRequest());
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // Runs first so the spinner is hidden even when the parsing below throws and
                    // the catch swallows the error.
                    runCommon();
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if "requestCount" is missing, so the error-code handling below
                    // is skipped and the list keeps its old rows.
                    int requestCountint = jsonObject.getInt("requestCount");
                    // Zero hides the pending label. A positive count shows it with the new
                    // count, so a requestCount of 3 sets "3 Request Pending".
                    if(requestCountint == 0 && requestCount.getVisibility() == View.VISIBLE){
                        requestCount.setVisibility(View.GONE);
                    }else if(requestCountint > 0){
                        requestCount.setVisibility(View.VISIBLE);
                        requestCount.setText(jsonObject.getString("requestCount").concat(" Request Pending"));
                    }
                    // 0 fills the list, 2 empties it and shows the no-record label, and 401 logs
                    // the user out; any other code leaves the list as it was.
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        // deserialize gets the whole reply as text plus the "response" key name.
                        Events allEvents = mRequestUtil.deserialize(jsonObject.toString(), Events.class, "response");
                        // A null or empty event list is handled like errorcode 2: the adapter is
                        // cleared and the no-record label is shown.
                        if(allEvents.getEventsArrayList()!=null && allEvents.getEventsArrayList().size()>0){
                            norecord.setVisibility(View.GONE);
                            eventsListAdapter.setData(allEvents.getEventsArrayList());}
                        else{
                            eventsListAdapter.setData(new ArrayList<>());
                            norecord.setVisibility(View.VISIBLE);
                        }
                    }else if(errorcode == 2){
                        eventsListAdapter.setData(new ArrayList<>());
                        norecord.setVisibility(View.VISIBLE);
                    }else if (errorcode == 401) {
                        // Skips the logout path while the host activity is finishing or destroyed;
                        // a null activity makes requireNonNull throw into the catch below.
                        if (!Objects.requireNonNull(getActivity()).isFinishing() && !getActivity().isDestroyed()) {
                            Snackbar.make(event_name, getString(R.string.token_expired), Snackbar.LENGTH_SHORT).show();
                            // The session is cleared before LoginActivity starts, and finish then
                            // removes this screen so Back cannot return to it.
                            SessionManager.getInstance().clearPreferences();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            Objects.requireNonNull(getActivity()).finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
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
                progressBar.setVisibility(View.GONE);

            }
        });

    }


}
