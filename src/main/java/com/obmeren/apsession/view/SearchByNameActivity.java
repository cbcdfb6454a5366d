/*
 * Lists an event's sold tickets that match a search text, one page at a time, and opens
 * TicketStatusActivity for a tapped row. Query changes, pull-to-refresh and onResume all restart
 * from page 1, so the next answer replaces the list. Scrolling to the last fully visible row of a
 * list with 15 or more rows asks for the next page, which is appended. searchTicket builds each
 * ticketsearch request and handles its answer, and setListToAdapter turns that answer into adapter
 * data, a no-record message or the end-of-list flag. page_no, isLoadingMore and isEnd are shared
 * by these paths.
 */
package com.obmeren.apsession.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obmeren.apsession.adapter.SeachbynameAdapter;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticketsalemodel;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchByNameActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshView;
    private Events events;
    private ProgressBar progressBar;
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private TextView norecord;
    private SeachbynameAdapter seachbynameAdapter;
    /**
     * One-based page to ask for; raised by loadMoreData and lowered again when that load fails.
     */
    private int page_no=1;
    /**
     * isRefreshing is set by pull-to-refresh and isClear by query changes; either one makes the
     * next success start a new list. isEnd stops paging once a later page returns nothing, and
     * isLoadingMore allows one page load at a time.
     */
    private boolean isRefreshing, isEnd, isLoadingMore = false,isClear=false;
    /**
     * Null until the first query event; it is sent as search_txt.
     */
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_name);
        ticketsalemodelArrayList = new ArrayList<Ticketsalemodel>();
        if(getIntent().getExtras()!=null){
            events = (Events) getIntent().getExtras().getSerializable("eventName");
        }
        progressBar = findViewById(R.id.progressBar);
        // The list was just created empty, so the spinner is always shown here until the first
        // answer's cleanup hides it.
        if (ticketsalemodelArrayList.size()==0 || isClear)
            progressBar.setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SearchView searchView = findViewById(R.id.search);
        // Reaches the EditText inside SearchView through its appcompat id to set the hint and text
        // colours.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.gray));
        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                page_no=1;
                search = query;
                isClear=true;
                isEnd=false;
                searchTicket();
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                isClear=true;
                isEnd=false;
                page_no=1;
                search = newText;
                searchTicket();
                return false;
            }
        });

        norecord = findViewById(R.id.norecord);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(SearchByNameActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (seachbynameAdapter == null){
            // A tapped row opens TicketStatusActivity with that ticket under "ticket_sale".
            seachbynameAdapter = new SeachbynameAdapter(SearchByNameActivity.this, new ItemClickListner() {
                @Override
                public void onclickLisnter(Object object) {
                    Ticketsalemodel mTicketsalemodel = (Ticketsalemodel)object;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ticket_sale",mTicketsalemodel);
                    Intent intent = new Intent(SearchByNameActivity.this, TicketStatusActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        recyclerView.setAdapter(seachbynameAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging starts only once 15 or more rows are shown. For example, with 20 rows,
                // position 19 becoming fully visible calls loadMoreData.
                if (seachbynameAdapter != null && seachbynameAdapter.getItemCount() >= 15)
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == seachbynameAdapter.getItemCount() - 1) {
                        loadMoreData();
                    }
            }
        });
        refreshView = findViewById(R.id.refreshView);
        // Pull-to-refresh resets to page 1 and marks the list to be replaced by the next answer.
        refreshView.setOnRefreshListener(() -> {
            isRefreshing = true;
            isEnd = false;
            isClear= true;
            page_no = 1;
            searchTicket();
        });
    }

    /**
     * Allows one page load at a time and none after the end, and moves page_no on only for a load
     * it starts. With an empty adapter list it only clears the loading state.
     */
    private void loadMoreData() {
        if (!isLoadingMore && !isEnd) {
            isLoadingMore = true;
            seachbynameAdapter.setIsToLoad(true);
            if (seachbynameAdapter.getDataList() != null && seachbynameAdapter.getDataList().size() > 0) {
                page_no++;
                searchTicket();
            } else {
                // Nothing to page from, so the refresh indicator is stopped and loading is allowed
                // again.
                refreshView.setRefreshing(false);
                isLoadingMore = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the search with the current query from page 1, whose answer replaces the list, so
        // a return from a ticket shows fresh rows without repeating a page. While search is still
        // null, JSONObject.put drops "search_txt", so the first load sends no search text.
        page_no = 1;
        isEnd = false;
        searchTicket();
    }
    /**
     * Posts a ticketsearch request for page_no, the event id and the search text, and handles the
     * answer. A success first drops the old list if a refresh or a new query asked for that.
     * errorcode 0 with rows then replaces the list on page 1 or appends to it on later pages, and
     * every other outcome goes to setListToAdapter. A failed load-more steps page_no back.
     */
    private void searchTicket() {
        try{
            JSONObject post_dict = new JSONObject();
            JSONObject request_type = new JSONObject();
            request_type.put("request_name","ticketsearch");
            JSONObject inner_post_dict = new JSONObject();
            // The body has the shape
            // {"request_type":{"request_name":"ticketsearch"},"requestinfo":{"page_no":…,"id_event":…,"search_txt":…}}.
            inner_post_dict.put("page_no",page_no);
            inner_post_dict.put("id_event",events.getId());
            inner_post_dict.put("search_txt",search);
            post_dict.put("request_type",request_type);
            post_dict.put("requestinfo",inner_post_dict);
            RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(post_dict.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(@NonNull String response) {
                   try{
                       // Matters when the answer is empty or an error: the list is then size 0, so
                       // setListToAdapter shows the no-record text instead of keeping rows from
                       // the old query.
                       if (isRefreshing || isClear) {
                           isRefreshing = false;
                           isClear=false;
                           ticketsalemodelArrayList = new ArrayList<Ticketsalemodel>();
                       }
                       // Clears isLoadingMore and hides the indicators before the answer is
                       // parsed, so a parse failure does not block later loads.
                       runCommon();
                       JSONObject responseObject = new JSONObject(response);
                       int errorcode = responseObject.getInt("errorcode");
                       if(errorcode == 0){
                           Ticketsalemodel ticketsalemodel = mRequestUtil.deserialize(responseObject.toString(),Ticketsalemodel.class,"response");
                           if(ticketsalemodel.getTicketsalemodelArrayList()!=null && ticketsalemodel.getTicketsalemodelArrayList().size() > 0){
                               // Page 1 replaces the list and later pages append to it; for
                               // example, 15 held rows plus a second page of 15 give 30.
                               if (page_no == 1)
                                   ticketsalemodelArrayList = ticketsalemodel.getTicketsalemodelArrayList();
                               else
                                   ticketsalemodelArrayList.addAll(ticketsalemodel.getTicketsalemodelArrayList());
                               // Called with errorcode 0 here, which shows the list and hides the
                               // no-record text.
                               setListToAdapter(errorcode);
                           }else{
                               // An empty page is handled as the server's "no record" answer.
                               setListToAdapter(1);
                           }
                       }else{
                           // Any non-zero code either shows no-record on an empty list or ends
                           // paging.
                           setListToAdapter(errorcode);
                       }

                   }catch (Exception e){
                       // On a bad answer the message is shown, but rows already in the adapter
                       // stay.
                       norecord.setVisibility(View.VISIBLE);
                       norecord.setText(getString(R.string.processing_error));
                   }

                }

                @Override
                public void onRequestFailed(VolleyError e) {
                    // A page that failed to load is asked for again by the next scroll.
                    if (isLoadingMore)
                        page_no--;
                    super.onRequestFailed(e);
                    runCommon();
                }

                @Override
                public void connectionFailed() {
                    if (isLoadingMore)
                        page_no--;
                    super.connectionFailed();
                    runCommon();
                }

                @Override
                public void runCommon() {
                    super.runCommon();
                    refreshView.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    isLoadingMore = false;
                    seachbynameAdapter.setIsToLoad(false);

                }
            });

        }catch (Exception e){
            // Reached when building the body or the request fails, including when events is null.
            norecord.setVisibility(View.VISIBLE);
            norecord.setText(getString(R.string.processing_error));
        }

    }

    /**
     * errorcode 0 hands the held list to the adapter. Any other code shows the no-record text only
     * when no rows are held, and otherwise sets isEnd so loadMoreData stops. For example, page 3
     * answering errorcode 1 while 30 rows are held sets isEnd and keeps the 30 rows.
     */
    private void setListToAdapter(int errorcode) {
        try {
            if (errorcode == 0) {
                norecord.setVisibility(View.GONE);
                seachbynameAdapter.setData(ticketsalemodelArrayList);
            }else {
                if (ticketsalemodelArrayList.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                    norecord.setText(getString(R.string.no_ticket_sold));
                    // A fresh empty list is given to the adapter so the old rows disappear.
                    ticketsalemodelArrayList = new ArrayList<>();
                    seachbynameAdapter.setData(ticketsalemodelArrayList);
                }
                else
                    isEnd = true;
            }
            // Repeats the cleanup from runCommon, so the indicators and the loading flag are reset
            // on this path as well.
            refreshView.setRefreshing(false);
            isLoadingMore = false;
            seachbynameAdapter.setIsToLoad(false);
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            // An error here is only printed; the flags and the list stay as they were.
            e.printStackTrace();
        }
    }
}
