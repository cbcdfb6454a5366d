/*
 * Shows the payouts for one event: the header holds the event's end date and its formatted
 * remittance due, and a list holds payout rows fetched from the server. The Events object goes in
 * through newInstance as a serialized argument, is read back in onCreate, and is then used both by
 * initView and by the request URL. The lifecycle order matters: onCreate sets events,
 * onViewCreated builds the views and adapter, and onResume fires the request. On success the
 * parsed PayoutModel goes to setData, which fills the adapter and toggles the empty label.
 */
package com.obmeren.apsession.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.PayoutsAdapter;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.PayoutModel;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.AppUtils;
import com.obmeren.apsession.utils.FileLog;

import org.json.JSONObject;

public class PayoutFragment extends Fragment {
    private static final String TAG = "PayoutFragment";
    private TextView payout_date, payout_due, norecord;
    private RecyclerView recyclerView;
    private Events events;
    private PayoutsAdapter payoutsAdapter;

    /**
     * Factory that stores the event under the "events" key, the key onCreate reads; a fragment
     * made any other way has a null events and fails in initView.
     */
    public static PayoutFragment newInstance(Events events) {
        Bundle args = new Bundle();
        args.putSerializable("events", events);
        PayoutFragment fragment = new PayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches the list again after the
        // views from onViewCreated exist.
        getAllAcountDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            events = (Events) getArguments().getSerializable("events");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payout_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        payout_date = view.findViewById(R.id.payout_date);
        payout_date.setText(events.getEndDate());
        payout_due = view.findViewById(R.id.payout_due);
        // With a remittance of 1234.5, "%,.2f" in a locale that groups with commas gives
        // "$1,234.50", followed by the event's currency shrunk as a superscript through
        // Html.fromHtml.
        payout_due.setText(Html.fromHtml("$".concat(String.format("%,.2f", events.getRemittance_due())) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));
        norecord = view.findViewById(R.id.norecord);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter field outlives a destroyed view, so a rebuilt view reuses the same adapter
        // and its rows instead of starting empty.
        if (payoutsAdapter == null) {
            payoutsAdapter = new PayoutsAdapter(getActivity());
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(payoutsAdapter);
        recyclerView = view.findViewById(R.id.recyclerView);
    }


    private void getAllAcountDetails() {
        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars vars = mRequestUtil.builder();
        vars.setMethod(Request.Method.GET);
        // The query combines the host id held by SessionManager with this event's id.
        vars.setUrl("https://api.ticketing.example/v6/mobile/payouts?userId=" + SessionManager.getInstance().getHostId() + "&event_id=" + events.getId());
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                // Called first on success as on failure and connection loss, so every outcome runs
                // the shared runCommon step.
                runCommon();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only errorcode 0 updates the screen; any other code keeps the rows already
                    // shown, and the response is still logged.
                    if (obj.getInt("errorcode") == 0) {
                        PayoutModel payoutModel = mRequestUtil.deserialize(obj.toString(), PayoutModel.class, "response");
                        AppUtils.hideKeyboard(PayoutFragment.this.getActivity());
                        PayoutFragment.this.setData(payoutModel);
                    }
                    FileLog.e(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailed(VolleyError e) {
                super.onRequestFailed(e);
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

    /**
     * Needs initView to have run, since it uses the adapter and the norecord label.
     */
    private void setData(PayoutModel payoutModel) {
        payoutModel.getPayoutModel();
        // An empty list shows the no-record label and empties the adapter.
        if (payoutModel.getEventpayouts().size() > 0) {
            payoutsAdapter.setData(payoutModel.getEventpayouts());
            norecord.setVisibility(View.GONE);
        } else {
            payoutsAdapter.setData(payoutModel.getEventpayouts());
            norecord.setVisibility(View.VISIBLE);
        }
    }
}
