/*
 * Shows a paged list of ticket sales for the ticket order in the "notification" intent extra, and
 * lets a tap on a row ask the server to resend that ticket's email. loadNotification posts a
 * "sale_ticket_list" request with page_no and the order id. Its callback replaces or extends the
 * shared list, advances page_no, and clears loading and the refresh spinner. Scrolling to the last
 * row, swipe-to-refresh and the reload button all call it again. sendTicket posts a
 * "resendeticketmail" request behind a modal progress dialog that its callback dismisses.
 */
package com.obmeren.apsession.view.sellaticket;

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

public class TicketsaleAcitivity extends AppCompatActivity {
    /**
     * Page sent with the list request; it grows with each page received. A successful page 1
     * replaces the list, and any other page is appended to it.
     */
    private int page_no = 1;
    /**
     * loading is set just before a list request is sent and cleared in runCommon, so the scroll
     * listener does not ask for the same page twice; lastPage is set by errorcode 1 and cleared
     * only by swipe-to-refresh.
     */
    private boolean loading, lastPage;

    private ImageButton errorReload;
    private TextView norecord;
    /**
     * Built on the first call to showProgressBarWithoutHide and reused after that.
     */
    private ProgressDialog progress;

    /**
     * Rows given to the adapter after every successful page.
     */
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private SwipeRefreshLayout refreshView;

    private TicketsaleAdapter ticketsaleAdapter;
    private NotificationModel notificationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketsale);
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("notification") != null) {
                notificationModel = (NotificationModel) getIntent().getSerializableExtra("notification");
            } else {
                finish();
            }
        }
        ticketsalemodelArrayList=new ArrayList<>();
        errorReload = findViewById(R.id.errorReload);
        norecord = findViewById(R.id.norecord);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (ticketsaleAdapter == null) {
            ticketsaleAdapter = new TicketsaleAdapter(this, new ItemClickListner() {
                @Override
                public void onclickLisnter(Object object) {
                    // The row's id is a string parsed to int here, so a non-numeric id throws
                    // NumberFormatException in the click handler.
                    Ticketsalemodel ticketsalemodel = (Ticketsalemodel) object;
                    sendTicket(Integer.parseInt(ticketsalemodel.getId()));
                }
            });
        }
        recyclerView.setAdapter(ticketsaleAdapter);
        // Once the last row shows, the next page is asked for, unless one is loading or an empty
        // page has ended the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 rows, a request goes out once position 19 is the last one
                // visible.
                if (!loading && !lastPage && ticketsaleAdapter.getItemCount() > 0
                        && layoutManager.findLastVisibleItemPosition() == ticketsaleAdapter.getItemCount() - 1) {
                    loadNotification();
                }
            }
        });

        refreshView = findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next success replace the list instead of appending
                // to it, and clearing lastPage lets scrolling resume.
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
                // The retry uses the current page_no, so it asks again for the page that failed.
                errorReload.setVisibility(View.GONE);
                norecord.setVisibility(View.GONE);
                loadNotification();
            }
        });
        loadNotification();
    }

    private void loadNotification() {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonRequestObjet = new JSONObject();
            jsonRequestObjet.put("request_name", "sale_ticket_list");
            JSONObject jsonRequestInfoObjet = new JSONObject();
            jsonRequestInfoObjet.put("page_no", page_no);
            // The order id from the notification model is sent under the key "id_admisson".
            jsonRequestInfoObjet.put("id_admisson", notificationModel.getId_ticketorder());
            jsonObject.put("request_type", jsonRequestObjet);
            jsonObject.put("requestinfo", jsonRequestInfoObjet);

            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars request = mRequestUtil.builder();
            request.setMethod(Request.Method.POST);
            request.setDataString(jsonObject.toString());
            request.setUrl("https://api.ticketing.example/v6/mobile/request");
            // Set before sending so the scroll listener skips while this request is pending.
            loading = true;
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String result) {
                    try {
                        // Runs first so loading and the spinner are reset even if parsing below
                        // throws.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("errorcode");
                        // Errorcode 0 carries rows. Errorcode 1 ends the list, and shows "no record"
                        // only on page 1, so later pages keep the rows already shown. Other codes
                        // change nothing.
                        if (code == 0) {
                            norecord.setVisibility(View.GONE);
                            // The "response" object is mapped to a Ticketsalemodel wrapper whose
                            // inner list holds the page's rows.
                            Ticketsalemodel ticketsalemodel = mRequestUtil.deserialize(jsonObject.toString(),
                                    Ticketsalemodel.class, "response");
                            if (page_no == 1)
                                ticketsalemodelArrayList = ticketsalemodel.getTicketsalemodelArrayList();
                            else
                                ticketsalemodelArrayList.addAll(ticketsalemodel.getTicketsalemodelArrayList());
                            ticketsaleAdapter.setData(ticketsalemodelArrayList);
                            // Example: after page 1 succeeds, page_no becomes 2 and the next
                            // scroll to the end asks for page 2.
                            page_no++;


                        } else if (code == 1) {
                            lastPage = true;
                            if (page_no == 1) {
                                norecord.setVisibility(View.VISIBLE);

                            }
                        }
                    } catch (Exception e) {
                        // A malformed response replaces the no-record text with the processing
                        // error and shows the reload button.
                        norecord.setVisibility(View.VISIBLE);
                        norecord.setText(getString(R.string.processing_error));
                        errorReload.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRequestFailed(VolleyError result) {
                    super.onRequestFailed(result);
                    // Failures only reset loading and the spinner here; page_no is unchanged, so a
                    // later scroll or reload asks for the same page.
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
                    loading = false;
                    refreshView.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request shows the same error state as a
            // malformed response.
            norecord.setVisibility(View.VISIBLE);
            norecord.setText(getString(R.string.processing_error));
            errorReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to resend the email for the ticket with this id and shows the server's reply
     * as a toast.
     */
    private void sendTicket(int id){
        try {
            // If showing the dialog throws, the throwable is printed and the request still goes
            // out without a dialog; the method toasts and stops only if printing itself throws.
            showProgressBarWithoutHide();
        }catch (Throwable throwable){
            try {
                throwable.printStackTrace();
            }catch (Exception e){
                AndroidUtilities.showToast(getString(R.string.processing_error));
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonRequestObjet = new JSONObject();
            jsonRequestObjet.put("request_name", "resendeticketmail");
            JSONObject jsonRequestInfoObjet = new JSONObject();
            jsonRequestInfoObjet.put("id", id);
            jsonObject.put("request_type", jsonRequestObjet);
            jsonObject.put("requestinfo", jsonRequestInfoObjet);

            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars request = mRequestUtil.builder();
            request.setMethod(Request.Method.POST);
            request.setDataString(jsonObject.toString());
            request.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String result) {
                    try {
                        runCommon();
                        JSONObject jsonObject = new JSONObject(result);
                        // The server's "message" is shown whatever its errorcode is.
                        AndroidUtilities.showToast(jsonObject.getString("message"));

                    } catch (Exception e) {
                        AndroidUtilities.showToast(getString(R.string.processing_error));
                    }
                }

                @Override
                public void onRequestFailed(VolleyError result) {
                    super.onRequestFailed(result);
                    runCommon();
                }

                @Override
                public void connectionFailed() {
                    super.connectionFailed();
                    runCommon();
                    // Only a connection failure shows an error toast; onRequestFailed just
                    // dismisses the dialog.
                    AndroidUtilities.showToast(getString(R.string.processing_error));
                }

                @Override
                public void runCommon() {
                    super.runCommon();
                    // Every outcome that reaches runCommon dismisses the dialog opened in
                    // sendTicket.
                    TicketsaleAcitivity.this.hideProgressBar();
                }
            });
        } catch (Exception e) {

            AndroidUtilities.showToast(getString(R.string.processing_error));
        }
    }

    /**
     * Dismisses the dialog if it was ever created; the object is kept so later calls can show it
     * again.
     */
    public void hideProgressBar() {
        {
            if (progress != null) {
                progress.dismiss();
            }
        }
    }

    /**
     * The first call builds an indeterminate spinner that the back button cannot cancel. Later
     * calls show the same dialog again only when it is hidden, so repeated calls never stack
     * dialogs.
     */
    public void showProgressBarWithoutHide() {
        {
            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.please_wait));
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            } else {
                if (!progress.isShowing())
                    progress.show();
            }
        }
    }
}
