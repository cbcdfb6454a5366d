/*
 * Notification list screen: onCreate wires a RecyclerView to NotificationAdapter, a
 * swipe-to-refresh layout and a reload button, clears the unread count, then starts the first load
 * with the spinner already showing. loadNotification posts the list request through RequestUtil,
 * and its delegate is where every reply lands: runCommon stops the spinner, then the rows fill the
 * adapter or the no-record text shows. On a failure the reload button appears. The spinner, the
 * norecord text and errorReload are shared view state that every path toggles.
 */
package com.obmeren.apsession.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.NotificationAdapter;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.NotificationModel;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.NotificationCenter;
import com.obmeren.apsession.view.outletsellticket.OutletTicketsaleAcitivity;
import com.obmeren.apsession.view.sellaticket.TicketsaleAcitivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the user's notifications. Opening it marks them read: the unread count is set to 0 and
 * MainActivity's badge is told to refresh. Tapping one opens the tickets of its ticket order.
 */
public class NotificationActivity extends AppCompatActivity {

    private NotificationAdapter notificationAdapter;
    /**
     * Also the busy indicator: turned on by hand before the first load, turned off in the
     * delegate's runCommon.
     */
    private SwipeRefreshLayout refreshView;
    /**
     * Shown only after a failure while building or reading a reply; a tap hides it and the text
     * again and retries.
     */
    private ImageButton errorReload;
    private TextView norecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.notifications);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        errorReload = findViewById(R.id.errorReload);
        norecord = findViewById(R.id.norecord);
        // Both start hidden; only loadNotification's outcomes reveal them.
        errorReload.setVisibility(View.GONE);
        norecord.setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        notificationAdapter = new NotificationAdapter(this, new ItemClickListner() {
            @Override
            public void onclickLisnter(Object object) {
                // Outlet accounts see their sales in the outlet copy of the ticket list.
                Class<?> target = SessionManager.getInstance().getRegisterType().equalsIgnoreCase("outlet")
                        ? OutletTicketsaleAcitivity.class : TicketsaleAcitivity.class;
                Intent intent = new Intent(NotificationActivity.this, target);
                // The adapter hands back the row as an Object; it is cast to NotificationModel and
                // passed as a Serializable extra under the "notification" key.
                intent.putExtra("notification", (NotificationModel) object);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(notificationAdapter);

        refreshView = findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the spinner, so only the load is started here.
                loadNotification();
            }
        });

        errorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error views are cleared before the retry; this path does not turn the
                // spinner on.
                errorReload.setVisibility(View.GONE);
                norecord.setVisibility(View.GONE);
                loadNotification();
            }
        });

        // The count is zeroed before the fetch, so the badge clears even when the load then fails.
        SessionManager.getInstance().setNotificationcount(0);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshNotification);

        // Set by hand because SwipeRefreshLayout shows its spinner on its own only for a user
        // swipe.
        refreshView.setRefreshing(true);
        loadNotification();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Posts {"request_type":{"request_name":"notification_list"}}; the user is the Authorization
     * token. errorcode 0 shows the rows under "response"."result", 1 means there are none.
     */
    private void loadNotification() {
        try {
            JSONObject postObject = new JSONObject();
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("request_name", "notification_list");
            postObject.put("request_type", requestJsonObject);

            RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(postObject.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            // The delegate goes in before the send, so an offline send still stops the spinner.
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // Called first, so the spinner stops whatever the reply holds, including a
                        // reply the parsing below rejects.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws when "errorcode" is missing or not a number, which lands
                        // in the catch below as a processing error.
                        int errorcode = jsonObject.getInt("errorcode");
                        // Codes other than 0 and 1 leave the rows and messages as they were.
                        if (errorcode == 0) {
                            norecord.setVisibility(View.GONE);
                            // Rows come under "response" -> "result", as in the other list replies.
                            NotificationModel notifications = mRequestUtil.deserialize(response, NotificationModel.class, "response");
                            notificationAdapter.setData(notifications.getNotificationModelArrayList());
                        } else if (errorcode == 1) {
                            // The empty list clears rows left from an earlier load before the
                            // no-notifications text appears.
                            notificationAdapter.setData(new ArrayList<NotificationModel>());
                            norecord.setText(getString(R.string.no_notifications));
                            norecord.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // A reply that cannot be read keeps the rows already shown and offers the
                        // reload button.
                        norecord.setText(getString(R.string.processing_error));
                        norecord.setVisibility(View.VISIBLE);
                        errorReload.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void runCommon() {
                    // super.runCommon keeps the base delegate's handling; the override adds only
                    // stopping the spinner.
                    super.runCommon();
                    refreshView.setRefreshing(false);
                }
            });
            mRequestUtil.sendRequest();
        } catch (Exception e) {
            // Covers building the request body and starting the send; failures in the reply are
            // handled by the delegate's own catch.
            norecord.setText(getString(R.string.processing_error));
            norecord.setVisibility(View.VISIBLE);
            errorReload.setVisibility(View.VISIBLE);
        }
    }
}
