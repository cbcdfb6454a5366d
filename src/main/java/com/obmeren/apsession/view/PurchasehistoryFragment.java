/*
 * Fragment form of the ticket-sale history screen: lists one event's sales page by page, filters
 * them by a search text and resends a ticket mail when a row is tapped. newInstance stores the
 * event in the arguments, onCreate reads it back and creates the row list, and onViewCreated wires
 * search, pull-to-refresh and a scroll listener before starting the first load. Each load goes
 * through loadallcomplimentary, which posts the current page_no, the event's user type and id and
 * the search text; its success handler drops answers to stale requests, appends or replaces rows
 * and calls setListToAdapter. The flags isClear, isRefreshing, isEnd and isLoadingMore, with
 * page_no, carry the paging state between these calls, and sendTicket runs its own request behind
 * a blocking ProgressDialog.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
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

public class PurchasehistoryFragment extends Fragment {

    /**
     * Event from the "events" argument; its id and user type go into every list request.
     */
    private Events events;
    private TicketsaleAdapter ticketsaleAdapter;
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private TextView norecord;
    private SwipeRefreshLayout refreshView;
    private ProgressBar progressBar;

    /**
     * Page to ask for next, starting at 1; it moves up only when an accepted answer brings rows,
     * and search or refresh set it back to 1.
     */
    private int page_no = 1;
    /**
     * isLoadingMore keeps scroll events from starting a second load-more; isEnd stops load-more
     * after a nonzero errorcode or an empty page while rows are listed; isRefreshing and isClear
     * tell the next success to drop the current rows first.
     */
    private boolean isLoadingMore = false, isEnd, isRefreshing, isClear = false;
    /**
     * Current search text; null until the search view reports a query.
     */
    private String search;
    /**
     * Made on the first resend and reused for later ones.
     */
    private ProgressDialog progress;


    /**
     * The event is stored in the arguments bundle under "events", where onCreate reads it back.
     */
    public static PurchasehistoryFragment newInstance(Events events) {
        PurchasehistoryFragment fragment = new PurchasehistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("events", events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view wiring happens in onViewCreated.
        return inflater.inflate(R.layout.purchase_historyview_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBar);

        // onCreate runs before onViewCreated, so the list exists here; on a first view it is empty
        // and the spinner shows for the first load.
        if (ticketsalemodelArrayList.size() == 0 || isClear) {
            progressBar.setVisibility(View.VISIBLE);
        }
        SearchView searchView = view.findViewById(R.id.search);
        // search_src_text is the text field inside the support SearchView, looked up so its colors
        // can be set directly.
        EditText search_EditText = searchView.findViewById(R.id.search_src_text);
        search_EditText.setHintTextColor(getResources().getColor(R.color.gray));
        search_EditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submit and each keystroke both start a fresh page-1 load, so several requests
                // may be in flight and the success handler's check picks the one shown; returning
                // false keeps the SearchView's default handling.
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
        norecord = view.findViewById(R.id.norecord);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // When the view is created again while the fragment lives on, the adapter and its rows are
        // kept and only attached to the new RecyclerView.
        if (ticketsaleAdapter == null) {
            ticketsaleAdapter = new TicketsaleAdapter(getActivity(), new ItemClickListner() {
                @Override
                public void onclickLisnter(Object object) {
                    Ticketsalemodel data = (Ticketsalemodel) object;
                    // The tapped row's string id is parsed to an int for the resend request.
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
                    // Nothing more is asked for until the adapter holds at least 15 items; with 20
                    // items, position 19 becoming fully visible calls loadMoreData.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == ticketsaleAdapter.getItemCount() - 1) {
                        loadMoreData();
                    }
                }

            }

        });


        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The next accepted answer replaces the rows, and clearing isEnd lets load-more
                // run again after the list had ended.
                isRefreshing = true;
                isEnd = false;
                isClear = true;
                page_no = 1;
                loadallcomplimentary();
            }
        });
        // Loads page_no as it stands with the current search; on a first view that is page 1 with
        // no search.
        loadallcomplimentary();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row list is created here rather than in onViewCreated, so rows and paging state
        // outlive a recreated view.
        ticketsalemodelArrayList = new ArrayList<>();
        if (getArguments() != null) {
            events = (Events) getArguments().getSerializable("events");

        }
    }

    /**
     * Scroll callbacks repeat while the last row stays visible; isLoadingMore admits one until
     * runCommon or setListToAdapter clears it, and isEnd blocks requests past the last page.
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


    /**
     * Builds {"request_type":{"request_name":"ticket_history_list"},"requestinfo":{...}} from the
     * current fields and posts it; the delegate then updates rows and flags.
     */
    private void loadallcomplimentary() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject request_type = new JSONObject();
            request_type.put("request_name", "ticket_history_list");

            JSONObject requestinfo = new JSONObject();
            requestinfo.put("page_no", page_no);
            requestinfo.put("user_type", events.getUser_type());
            requestinfo.put("id_event", events.getId());
            // org.json removes a key whose value is null, so before any search no search_txt is
            // sent.
            requestinfo.put("search_txt", search);

            jsonObject.put("request_type", request_type);
            jsonObject.put("requestinfo", requestinfo);


            final RequestUtil mRequestUtil = new RequestUtil();
            // Captured so the answer can be matched against the fields when it arrives; after page
            // 1 is accepted page_no is 2, so a late second answer for page 1 is dropped.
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
                        // Clearing on the accepted answer keeps old rows listed until new ones
                        // arrive; a nonzero errorcode then finds an empty list and shows the
                        // no-record text.
                        if (isRefreshing || isClear) {
                            isRefreshing = false;
                            isClear = false;
                            ticketsalemodelArrayList.clear();
                        }
                        // Runs before parsing, so a bad reply caught below still leaves spinners
                        // off and load-more free.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without an integer errorcode throws here and ends in the
                        // processing-error text.
                        int errorcode = jsonObject.getInt("errorcode");

                        if (errorcode == 0) {

                            Ticketsalemodel ticketsalemodel = mRequestUtil.deserialize(jsonObject.toString(), Ticketsalemodel.class, "response");
                            if (ticketsalemodel.getTicketsalemodelArrayList() != null && ticketsalemodel.getTicketsalemodelArrayList().size() > 0) {

                                ticketsalemodelArrayList.addAll(ticketsalemodel.getTicketsalemodelArrayList());
                                // page_no moves up by one per accepted page with rows; an empty or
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
                    // On failure rows, page_no and isClear are left as they were, so the next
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

                    // Shared end step for every outcome of the list request: stops both spinners,
                    // frees load-more and hides the adapter's loading row.
                    refreshView.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    isLoadingMore = false;
                    ticketsaleAdapter.setIsToLoad(false);
                }
            });
        } catch (Exception e) {
            // Any exception while building or setting up the request shows the processing-error
            // text in place of the list.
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

            // Runs for every code, so both the empty-list and end-of-list branches leave the
            // screen idle.
            refreshView.setRefreshing(false);
            isLoadingMore = false;
            ticketsaleAdapter.setIsToLoad(false);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // Exceptions here are only printed.
            e.printStackTrace();
        }

    }


    /**
     * Requests a resend of the ticket mail for one sale id and toasts the server's message;
     * runCommon dismisses the dialog on success, failure or lost connection.
     */
    private void sendTicket(int id) {
        try {
            try {
                // Guarded on its own so a dialog failure still lets the request go out.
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
                        // The reply's message text is toasted as given; a reply that is not JSON
                        // or lacks message gives the processing-error toast.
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
                    // A lost connection adds a processing-error toast after the dialog is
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
     * Dismisses but keeps the dialog, so the next resend re-shows the same instance.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Builds a non-cancelable spinner dialog on the hosting activity on first use and later
     * re-shows it only when hidden, so repeated taps never stack dialogs.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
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
