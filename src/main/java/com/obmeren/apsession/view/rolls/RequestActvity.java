/*
 * Lists the roles still waiting for a response, fetched by posting a "roles_pending_list" request,
 * and opens the matching invitation screen when a row is tapped. The list reloads on every resume,
 * on a pull-to-refresh and on the error reload button, and all three go through loadNotification.
 * Each load's callbacks share the adapter, the swipe layout and the two error views with onCreate.
 * An errorcode of 0 fills the list, 1 empties it and shows the no-record view, and a parse failure
 * shows the processing error with the reload button.
 */
package com.obmeren.apsession.view.rolls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.rolls.RequestAdapter;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.RequestModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class RequestActvity extends AppCompatActivity {

    /**
     * Created once in onCreate; each successful load pushes its rows in through setData.
     */
    private RequestAdapter requestAdapter;
    private SwipeRefreshLayout refreshView;
    private ImageButton errorReload;
    private TextView norecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        errorReload = findViewById(R.id.errorReload);
        norecord = findViewById(R.id.norecord);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if(requestAdapter == null) {
            // Each row click arrives as a plain Object, cast to RequestModel, and is routed by its
            // user_type.
            requestAdapter = new RequestAdapter(this, new ItemClickListner() {
                @Override
                public void onclickLisnter(Object object) {
                    RequestModel requestModel = (RequestModel) object;
                    // "Ambassador" and "Manager" must match case exactly, while "Event_Scanner"
                    // ignores case (so "event_scanner" also matches); a null or any other
                    // user_type opens nothing. Every branch passes id_role as a String extra, e.g.
                    // 42 becomes "42".
                    if (requestModel.getUser_type()!=null && requestModel.getUser_type().equals("Ambassador")) {
                        Intent intent = new Intent(RequestActvity.this, InvitationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id_role", String.valueOf(requestModel.getId_role()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (requestModel.getUser_type()!=null && requestModel.getUser_type().equals("Manager")) {
                        Intent intent = new Intent(RequestActvity.this, InvitationManagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id_role", String.valueOf(requestModel.getId_role()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else  if (requestModel.getUser_type() != null && requestModel.getUser_type().equalsIgnoreCase("Event_Scanner")) {
                        Intent intent = new Intent(RequestActvity.this, InvitationTicketScannerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id_role", String.valueOf(requestModel.getId_role()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
        recyclerView.setAdapter(requestAdapter);



        refreshView = findViewById(R.id.refreshView);
        // A pull-to-refresh starts a full reload; the spinner is stopped by runCommon once the
        // request succeeds or fails.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotification();
            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        // A tap anywhere on the toolbar, not only on a navigation icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        errorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both error views are hidden before retrying, so they only reappear if this
                // attempt fails again.
                errorReload.setVisibility(View.GONE);
                norecord.setVisibility(View.GONE);
                loadNotification();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again each time the screen returns to the
        // foreground, such as after backing out of an invitation screen, so the pending list stays
        // current.
        loadNotification();
    }

    /**
     * Posts the body {"request_type":{"request_name":"roles_pending_list"}} and updates the list
     * from the reply.
     */
    private void loadNotification() {
        try {
            JSONObject postObject = new JSONObject();

            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("request_name", "roles_pending_list");
            postObject.put("request_type", requestJsonObject);

            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(postObject.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // Called first so the refresh spinner stops whatever the parse below does.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        int errorcode = jsonObject.getInt("errorcode");
                        // Only 0 and 1 are handled; any other errorcode leaves the current rows
                        // and views as they were.
                        if (errorcode == 0) {
                            norecord.setVisibility(View.GONE);
                            // Reads the object under the "response" key of the reply into a
                            // RequestModel, whose inner list becomes the adapter's rows.
                            RequestModel requestModel = mRequestUtil.deserialize(jsonObject.toString(), RequestModel.class, "response");
                            requestAdapter.setData(requestModel.getRequestModelArrayList());
                        } else if (errorcode == 1) {
                            requestAdapter.setData(new ArrayList<>());
                            norecord.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Reached on malformed JSON or a missing "errorcode"; the message is
                        // swapped for the processing error and the reload button is offered.
                        norecord.setVisibility(View.VISIBLE);
                        norecord.setText(getString(R.string.processing_error));
                        errorReload.setVisibility(View.VISIBLE);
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
                    refreshView.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            // Reached if building the request body or starting the request throws.
            norecord.setVisibility(View.VISIBLE);
            norecord.setText(getString(R.string.processing_error));
            errorReload.setVisibility(View.VISIBLE);
        }

    }

}
