/*
 * Shows a paged list of ticket sales for the ticket order carried in the "notification" extra, and
 * lets a tap on a row ask the server to resend that ticket's email. loadNotification posts a
 * "sale_ticket_list" JSON request built from page_no and the order id. Its delegate replaces the
 * list on page 1, appends on later pages, then advances page_no. The scroll listener, the swipe
 * refresh and the reload button all call loadNotification, and the scroll listener checks the
 * shared loading and lastPage flags first. sendTicket handles row taps and keeps a non-cancelable
 * progress dialog up until its delegate's runCommon hides it.
 */
package com.obmeren.apsession.view.outletsellticket;

import android.app.ProgressDialog;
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
import com.obmeren.apsession.adapter.TicketsaleAdapter;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.NotificationModel;
import com.obmeren.apsession.model.Ticketsalemodel;
import com.obmeren.apsession.utils.AndroidUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class OutletTicketsaleAcitivity extends AppCompatActivity {
    private TicketsaleAdapter ticketsaleAdapter;
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshView;
    /**
     * The page the next request asks for; it grows with each page received.
     */
    private int page_no = 1;
    /**
     * loading is true from just before a list request is sent until its delegate runs runCommon.
     * lastPage is set when the server answers errorcode 1 and is cleared only by a swipe refresh.
     */
    private boolean loading, lastPage;
    private ImageButton errorReload;
    private TextView norecord;
    /**
     * Supplies the ticket order id that each list request sends under "id_admisson".
     */
    private NotificationModel notificationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketsale);

        // With no "notification" extra the activity is finished; otherwise the model is kept for
        // every list request.
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("notification") != null) {
                notificationModel = (NotificationModel) getIntent().getSerializableExtra("notification");
            } else {
                finish();
            }
        }
        ticketsalemodelArrayList = new ArrayList<>();
        errorReload = findViewById(R.id.errorReload);
        norecord = findViewById(R.id.norecord);
        recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        if (ticketsaleAdapter == null) {
            ticketsaleAdapter = new TicketsaleAdapter(this, new ItemClickListner() {
                @Override
                public void onclickLisnter(Object object) {
                    Ticketsalemodel model = (Ticketsalemodel) object;
                    // The row's id string is parsed to an int before the resend request is built,
                    // so a non-numeric id throws NumberFormatException here, before any dialog is
                    // shown.
                    sendTicket(Integer.parseInt(model.getId()));
                }
            });
        }
        recyclerView.setAdapter(ticketsaleAdapter);
        // Once the last row shows, the next page is asked for, unless one is loading or an empty
        // page has ended the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The getItemCount() > 0 test keeps an empty list from triggering a load. For
                // example, with 20 rows the next page is asked for once position 19 is the last
                // visible one.
                if (!loading && !lastPage && ticketsaleAdapter.getItemCount() > 0
                        && mLayoutManager.findLastVisibleItemPosition() == ticketsaleAdapter.getItemCount() - 1) {
                    loadNotification();
                }
            }
        });
        refreshView = findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success handler replace the list instead of
                // appending, and clearing lastPage lets scrolling load further pages again.
                page_no = 1;
                lastPage = false;
                loadNotification();
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error views are hidden before the retry, which asks for the same page_no
                // that failed.
                errorReload.setVisibility(View.GONE);
                norecord.setVisibility(View.GONE);
                loadNotification();
            }
        });

        loadNotification();

    }

    /**
     * Builds the request body as
     * {"request_type":{"request_name":…},"requestinfo":{"page_no":…,"id_admisson":…}} and posts it
     * through RequestUtil. Every outcome of the request runs runCommon, which clears loading and
     * stops the refresh spinner.
     */
    private void loadNotification() {

        try {

            JSONObject jsonObject = new JSONObject();

            JSONObject request_type = new JSONObject();
            request_type.put("request_name", "sale_ticket_list");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("page_no", page_no);
            requestinfo.put("id_admisson", notificationModel.getId_ticketorder());
            jsonObject.put("request_type", request_type);
            jsonObject.put("requestinfo", requestinfo);
            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            final RequestUtil.RequestVars requestVars = mRequestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonObject.toString());
            requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
            // Set before sending so that scroll events arriving during the request cannot start a
            // second load of the same page.
            loading = true;
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                public void onRequestSuccess(String _data) {
                    try {
                        // Runs first, so loading is cleared and the spinner stops even when
                        // parsing the reply below throws.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(_data);
                        int errorcode = jsonObject.getInt("errorcode");
                        if (errorcode == 0) {
                            norecord.setVisibility(View.GONE);
                            Ticketsalemodel model = mRequestUtil.deserialize(jsonObject.toString(), Ticketsalemodel.class, "response");
                            // page_no 1 means a first load or a refresh, so the list is replaced.
                            // For example, after pages 1 and 2 have arrived page_no is 3, so the
                            // next success appends its rows and raises page_no to 4.
                            if (page_no == 1) {
                                ticketsalemodelArrayList = model.getTicketsalemodelArrayList();
                            } else {
                                ticketsalemodelArrayList.addAll(model.getTicketsalemodelArrayList());
                            }
                            // The whole accumulated list is handed to the adapter each time, not
                            // just the new page.
                            ticketsaleAdapter.setData(ticketsalemodelArrayList);
                            page_no++;
                        } else if (errorcode == 1) {
                            // An empty later page keeps the rows already shown and ends the list.
                            // Only an empty first page shows the no-record text.
                            lastPage = true;
                            if (page_no == 1) {
                                norecord.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure reading the reply, such as a missing "errorcode", shows the
                        // processing-error text and the reload button.
                        norecord.setVisibility(View.VISIBLE);
                        norecord.setText(getString(R.string.processing_error));
                        errorReload.setVisibility(View.VISIBLE);
                    }
                }

                public void onRequestFailed(VolleyError _error) {
                    // Clearing loading here lets a later scroll or reload retry the same page.
                    super.onRequestFailed(_error);
                    runCommon();
                }

                public void connectionFailed() {
                    super.connectionFailed();
                    runCommon();
                }

                @Override
                public void runCommon() {
                    super.runCommon();
                    loading = false;
                    refreshView.setRefreshing(false);
                }
            });

        } catch (Exception e) {

            // Reached if building the request throws, for example when notificationModel is null.
            // In that case loading is never set.
            norecord.setVisibility(View.VISIBLE);
            norecord.setText(getString(R.string.processing_error));
            errorReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a "resendeticketmail" request for one sale id. A toast then shows the server's
     * "message", or the processing-error text if the reply cannot be read.
     */
    private void sendTicket(int id) {
        try {
            // Wrapped on its own so that a failure to show the dialog does not stop the request
            // from being sent.
            showProgressBarWithoutHide();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject();

            JSONObject request_type = new JSONObject();
            request_type.put("request_name", "resendeticketmail");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("id", id);
            jsonObject.put("request_type", request_type);
            jsonObject.put("requestinfo", requestinfo);
            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            final RequestUtil.RequestVars requestVars = mRequestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonObject.toString());
            requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                public void onRequestSuccess(String _data) {
                    try {
                        // Hides the dialog before the toast is shown, even if the reply turns out
                        // to be unreadable.
                        runCommon();
                        JSONObject jsonResult = new JSONObject(_data);
                        AndroidUtilities.showToast(jsonResult.getString("message"));
                    } catch (Exception e) {
                        AndroidUtilities.showToast(getString(R.string.processing_error));
                    }
                }

                public void onRequestFailed(VolleyError _error) {
                    super.onRequestFailed(_error);
                    runCommon();
                }

                public void connectionFailed() {
                    super.connectionFailed();
                    runCommon();
                    // Among the overrides here, only the connection-failure path adds its own
                    // toast.
                    AndroidUtilities.showToast(getString(R.string.processing_error));
                }


                @Override
                public void runCommon() {
                    super.runCommon();
                    hideProgressBar();
                }
            });

        } catch (Exception e) {
            AndroidUtilities.showToast(getString(R.string.processing_error));
        }
    }


    /**
     * One dialog is created lazily and reused by every resend request from this screen.
     */
    private ProgressDialog progress;

    /**
     * Does nothing if no dialog has been created yet.
     */
    public void hideProgressBar() {
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Builds a spinner dialog that the user cannot cancel, so it stays up until hideProgressBar is
     * called. Later calls only re-show the same dialog if it is hidden.
     */
    public void showProgressBarWithoutHide() {
        // If we do not have any progress bar, show the one
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) { // If we have the progress bar, but not shown, and we try to show it, show it
            progress.show();
        }
    }

}
