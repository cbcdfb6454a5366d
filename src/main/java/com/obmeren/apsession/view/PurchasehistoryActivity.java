/*
 * Shows a paged, searchable list of ticket sales for one event taken from the launching intent,
 * and a tap on a row asks the server to resend that sale's ticket mail. onCreate wires the search
 * box, pull-to-refresh and a scroll listener, and all three, like the first load, go through
 * loadallcomplimentary. That method posts page_no, the event's user type and id and the search
 * text, and its success handler appends the returned rows to ticketsalemodelArrayList before
 * setListToAdapter hands them to the adapter. Search and refresh put page_no back to 1 and set
 * isClear so the next accepted answer replaces the rows, while each accepted non-empty page moves
 * page_no up by one. Row taps go to sendTicket, which blocks the screen with a ProgressDialog
 * until its own request ends.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticketsalemodel;
import com.obmeren.apsession.utils.AndroidUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class PurchasehistoryActivity extends AppCompatActivity {

    private TicketsaleAdapter ticketsaleAdapter;
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private TextView norecord;
    private SwipeRefreshLayout refreshView;
    private ProgressBar progressBar;

    /**
     * Page to ask for next, starting at 1; it moves up only when an accepted answer brings rows.
     */
    private int page_no = 1;
    /**
     * isLoadingMore keeps scroll events from starting a second load-more; isEnd stops load-more
     * once the server answers with a nonzero errorcode or an empty page while rows are already
     * listed; isRefreshing and isClear tell the next successful response to drop the current rows
     * first.
     */
    private boolean isLoadingMore = false, isEnd, isRefreshing, isClear = false;
    /**
     * Event read from the "eventsDetails" extra; its name titles the toolbar and its id and user
     * type go into every list request.
     */
    private Events events;
    /**
     * Current search text; null until the search view reports a query, and sent as search_txt with
     * each list request.
     */
    private String search;
    /**
     * Created on the first resend by showProgressBarWithoutHide and reused for later ones.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complimentary_list);

        ticketsalemodelArrayList = new ArrayList<>();

        if (getIntent().getExtras() != null) {
            events = (Events) getIntent().getExtras().getSerializable("eventsDetails");
        }


        progressBar = findViewById(R.id.progressBar);

        // The list was created just above and is empty here, so the spinner shows for the first
        // load.
        if (ticketsalemodelArrayList.size() == 0 || isClear) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(events.getName());
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SearchView searchView = findViewById(R.id.search);
        // search_src_text is the text field inside the support SearchView, looked up so its hint
        // and text colors can be set directly.
        EditText search_EditText = searchView.findViewById(R.id.search_src_text);
        search_EditText.setHintTextColor(getResources().getColor(R.color.gray));
        search_EditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submit and each keystroke both start a fresh page-1 load with the new text, so
                // several requests can be in flight at once and the check in the success handler
                // picks the one whose answer is shown; returning false keeps the SearchView's
                // default handling.
                page_no = 1;
                search = s;
                isClear = true;
                isEnd = false;
                loadallcomplimentary();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                isClear = true;
                isEnd = false;
                page_no = 1;
                search = s;
                loadallcomplimentary();
                return false;
            }
        });
        norecord = findViewById(R.id.norecord);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(PurchasehistoryActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (ticketsaleAdapter == null) {
            ticketsaleAdapter = new TicketsaleAdapter(PurchasehistoryActivity.this, new ItemClickListner() {
                @Override
                public void onclickLisnter(Object object) {
                    // The adapter passes the tapped row; its string id is parsed to an int for the
                    // resend request.
                    Ticketsalemodel data = (Ticketsalemodel) object;
                    sendTicket(Integer.parseInt(data.getId()));

                }
            });
        }

        recyclerView.setAdapter(ticketsaleAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the last item is fully visible
                if (ticketsaleAdapter != null && ticketsaleAdapter.getItemCount() >= 15) {
                    // The check runs only once the adapter holds at least 15 items, so a first
                    // page shorter than that never asks for more; with 15 items, position 14
                    // becoming fully visible calls loadMoreData.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == ticketsaleAdapter.getItemCount() - 1) {
                        loadMoreData();
                    }
                }

            }

        });


        refreshView = findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefreshing and isClear make the answer to this page-1 request replace the rows
                // instead of being appended, and clearing isEnd lets load-more run again.
                isRefreshing = true;
                isEnd = false;
                isClear = true;
                page_no = 1;
                loadallcomplimentary();
            }
        });
        // First load: page 1 with a null search.
        loadallcomplimentary();


    }

    /**
     * Scroll callbacks keep arriving while the last row stays visible; isLoadingMore lets one of
     * them through until runCommon or setListToAdapter clears it, and isEnd stops requests after
     * the last page.
     */
    private void loadMoreData() {
        if (!isLoadingMore && !isEnd) {
            isLoadingMore = true;
            ticketsaleAdapter.setIsToLoad(true);
            if (ticketsaleAdapter.getDataList() != null && ticketsaleAdapter.getDataList().size() > 0) {
                loadallcomplimentary();
            } else {
                refreshView.setRefreshing(false);
                isLoadingMore = false;
            }

        }
    }

    private void loadallcomplimentary() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject request_type = new JSONObject();
            request_type.put("request_name", "ticket_history_list");

            JSONObject requestinfo = new JSONObject();
            requestinfo.put("page_no", page_no);
            requestinfo.put("user_type", events.getUser_type());
            requestinfo.put("id_event", events.getId());
            // org.json drops a key whose value is null, so before any search the body carries no
            // search_txt at all.
            requestinfo.put("search_txt", search);

            jsonObject.put("request_type", request_type);
            jsonObject.put("requestinfo", requestinfo);


            // A new RequestUtil per call gives each request its own delegate, which holds the page
            // and search captured below.
            final RequestUtil mRequestUtil = new RequestUtil();
            // Captured so the success handler can compare them with the fields when the answer
            // arrives; typing "a" then "ab" sends two requests, and an answer for "a" that lands
            // after search became "ab" is dropped.
            final int requestedPage = page_no;
            final String requestedSearch = search;
            mRequestUtil.reset();
            RequestUtil.RequestVars requestVars = mRequestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonObject.toString());
            requestVars.setUrl("https://api.ticketscan.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    // Only the answer to the current search and the page the list waits for is
                    // used. One that an earlier keystroke, refresh or page asked for is dropped,
                    // so answers arriving out of order neither mix nor repeat rows.
                    if (requestedPage != page_no || !TextUtils.equals(requestedSearch, search)) {
                        return;
                    }
                    try {
                        // Rows are cleared on the accepted answer rather than when search or
                        // refresh starts, so the old rows stay listed until new ones arrive; a
                        // nonzero errorcode then finds an empty list and shows the no-record text.
                        if (isRefreshing || isClear) {
                            isRefreshing = false;
                            isClear = false;
                            ticketsalemodelArrayList.clear();
                        }
                        // runCommon runs before parsing, so a bad reply caught below still leaves
                        // the spinners off and the loading flags cleared.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without an integer errorcode throws here and ends in the
                        // processing-error text.
                        int errorcode = jsonObject.getInt("errorcode");

                        if (errorcode == 0) {

                            Ticketsalemodel ticketsalemodel = mRequestUtil.deserialize(jsonObject.toString(), Ticketsalemodel.class, "response");
                            if (ticketsalemodel.getTicketsalemodelArrayList() != null && ticketsalemodel.getTicketsalemodelArrayList().size() > 0) {

                                ticketsalemodelArrayList.addAll(ticketsalemodel.getTicketsalemodelArrayList());
                                // After pages 1 and 2 both bring rows, page_no is 3; an empty or
                                // failed answer leaves it unchanged.
                                page_no = page_no + 1;
                                setListToAdapter(errorcode);
                            } else {
                                // An empty page is handled as the server's "no record" answer.
                                setListToAdapter(1);
                            }
                        } else {
                            setListToAdapter(errorcode);
                        }

                    } catch (Exception e) {
                        norecord.setVisibility(View.VISIBLE);
                        norecord.setText(getString(R.string.processing_error));
                    }

                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // On failure the rows, page_no and isClear are left as they were, so the next
                    // accepted answer after a search still replaces the list.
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

                    // Shared end step for every outcome of this request: stops the pull-to-refresh
                    // and centre spinners, frees load-more and hides the adapter's loading row.
                    refreshView.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    isLoadingMore = false;
                    ticketsaleAdapter.setIsToLoad(false);
                }
            });
        } catch (Exception e) {
            // Any exception while building the body or setting up the request shows the
            // processing-error text in place of the list.
            norecord.setVisibility(View.VISIBLE);
            norecord.setText(getString(R.string.processing_error));
        }
    }

    /**
     * Errorcode 0 hands the whole accumulated list to the adapter. A nonzero code shows "no ticket
     * sold" when nothing is listed, and otherwise sets isEnd until a pull-to-refresh or a new
     * search resets it.
     */
    private void setListToAdapter(int error_code) {
        try {
            if (error_code == 0) {
                norecord.setVisibility(View.GONE);
                ticketsaleAdapter.setData(ticketsalemodelArrayList);
            } else {
                if (ticketsalemodelArrayList.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                    norecord.setText(getString(R.string.no_ticket_sold));
                    ticketsaleAdapter.setData(ticketsalemodelArrayList);
                } else {
                    isEnd = true;
                }
            }

            // Runs for every code, so both the empty-list and the end-of-list branches leave the
            // screen idle.
            refreshView.setRefreshing(false);
            isLoadingMore = false;
            ticketsaleAdapter.setIsToLoad(false);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to resend the ticket mail for one sale id and toasts the server's message;
     * the dialog shown first is dismissed by runCommon on success, failure or lost connection.
     */
    private void sendTicket(int id) {
        try {
            try {
                // Showing the dialog is guarded on its own so a failure there still lets the
                // request go out.
                showProgressBarWithoutHide();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject request_type = new JSONObject();
            request_type.put("request_name", "resendeticketmail");

            JSONObject requestinfo = new JSONObject();
            requestinfo.put("id", id);


            jsonObject.put("request_type", request_type);
            jsonObject.put("requestinfo", requestinfo);
            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars requestVars = mRequestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonObject.toString());
            requestVars.setUrl("https://api.ticketscan.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply's message text is toasted as it comes; a reply that is not
                        // JSON or has no message gives the processing-error toast.
                        AndroidUtilities.showToast(jsonObject.getString("message"));
                    } catch (Exception e) {
                        AndroidUtilities.showToast(getString(R.string.processing_error));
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
                    // A lost connection gets a processing-error toast here, after the dialog is
                    // dismissed.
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
     * Dismisses but keeps the dialog, so the next resend shows the same one again.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Makes a non-cancelable spinner dialog on first use and re-shows it later only if hidden, so
     * repeated taps never stack a second dialog.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(PurchasehistoryActivity.this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) {
            progress.show();
        }
    }
}
