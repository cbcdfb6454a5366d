/*
 * Lists the outlets of the event given in the intent and filters them by a server-side name search
 * as the user types. Each text change and each onResume calls searchOutlet, which posts a
 * search_outlet request built by jsonRequest. An accepted reply replaces outletList and the
 * adapter's rows, or shows the no-record label. Tapping a row opens AddOutletActivity for that
 * outlet. The map icon opens OutletMapviewActivity with the current outletList, so the map shows
 * whatever the latest accepted search returned.
 */
package com.obmeren.apsession.view.outlet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.outlets.TicketsOutletListAdapter;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.AddqtyModel;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OutletViewActvity extends AppCompatActivity {
    private Events events;
    /**
     * Stays null until the first accepted reply. Each accepted reply replaces it, leaving it empty
     * when the server reports an error or no matches.
     */
    private ArrayList<RollsModel> outletList = null;
    private TicketsOutletListAdapter ticketsOutletListAdapter;
    private ProgressBar progressBar;
    private ArrayList<AddqtyModel> qtydatalist;
    private TextView norecord;
    /**
     * Text of the most recent search sent; replies for any other text are ignored.
     */
    private String lastSearchText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outlet_overview_activity);
        if (getIntent() != null ) {
            // Quantities come from the rollsmodel extra's own list when that extra exists, and
            // otherwise from the qtylist extra, matching the map screen.
            if(getIntent().getSerializableExtra("rollsmodel") != null){
                RollsModel rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
                qtydatalist = rollsModel.getAddqtyModelArrayList();
            }else{
                qtydatalist = (ArrayList<AddqtyModel>) getIntent().getSerializableExtra("qtylist");

            }
            events =  (Events) getIntent().getSerializableExtra("events");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        norecord = findViewById(R.id.norecord);
        RecyclerView ticketOutletsRecycler = findViewById(R.id.ticketOutletsRecycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ticketOutletsRecycler.setLayoutManager(mLayoutManager);

        TextView icMap = toolbar.findViewById(R.id.ic_map);
        icMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any reply has been accepted outletList is null, and the map screen then
                // draws no markers.
                Intent intent = new Intent(OutletViewActvity.this,OutletMapviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("qtylist", qtydatalist);
                bundle.putSerializable("outletList", outletList);
                bundle.putString("type","Outlet");
                bundle.putSerializable("events", events);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        SearchView searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting sends no request of its own, since each text change has already
                // started a search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change sends a request. If "a" and then "ab" are typed, a reply for "a"
                // that arrives after "ab" was sent is dropped by the check below.
                searchOutlet(newText);
                return false;
            }
        });

        if (ticketsOutletListAdapter == null) {
            ticketsOutletListAdapter = new TicketsOutletListAdapter(this, new ItemClickListner() {
                @Override
                public void onclickLisnter(Object data) {
                    RollsModel model = (RollsModel) data;
                    Intent intent = new Intent(getApplication(),AddOutletActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rollsmodel", model);
                    bundle.putSerializable("events", events);
                    bundle.putSerializable("qtydatalist", qtydatalist);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        ticketOutletsRecycler.setAdapter(ticketsOutletListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is shown only here. Typed searches do not show it, though runCommon hides it
        // after any reply.
        progressBar.setVisibility(View.VISIBLE);
        // An empty search text is sent on every resume, so the list reloads after returning from
        // AddOutletActivity.
        searchOutlet("");
    }

    private void searchOutlet(String searchText) {
        lastSearchText = searchText;
        final RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars requestVars = mRequestUtil.builder();
        requestVars.setMethod(Request.Method.POST);
        requestVars.setDataString(jsonRequest(searchText));
        requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                // A reply to a query that a later one has replaced is dropped.
                if (!searchText.equals(lastSearchText)) {
                    return;
                }
                try {
                    // outletList is emptied before parsing, so a reply with an error code or
                    // unreadable JSON leaves the map with no earlier outlets.
                    outletList = new ArrayList<>();
                    runCommon();
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("errorcode");
                    if (errorCode == 0) {
                        // The response field of the reply is turned into a RollsModel whose nested
                        // list carries the matching outlets.
                        RollsModel rollsModel = mRequestUtil.deserialize(jsonObject.toString(), RollsModel.class, "response");
                        if (rollsModel.getRollsModelArrayList() != null && rollsModel.getRollsModelArrayList().size() > 0) {
                            outletList = rollsModel.getRollsModelArrayList();
                            ticketsOutletListAdapter.setData(outletList);
                            norecord.setVisibility(View.GONE);
                        } else {
                            ticketsOutletListAdapter.setData(new ArrayList<RollsModel>());
                            norecord.setVisibility(View.VISIBLE);
                        }
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                        ticketsOutletListAdapter.setData(new ArrayList<RollsModel>());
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
                // Each outcome override calls this, so the spinner is hidden after success,
                // request failure and lost connection alike.
                super.runCommon();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a body with request_type holding request_name search_outlet and requestinfo holding
     * search_name and id_event. If a put throws, the partly filled object is still returned as
     * text.
     */
    private String jsonRequest(String searchText) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("request_name", "search_outlet");
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("search_name", searchText);
            requestInfo.put("id_event", events.getId());
            jsonObject.put("request_type", requestObj);
            jsonObject.put("requestinfo", requestInfo);
            return jsonObject.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }
}
