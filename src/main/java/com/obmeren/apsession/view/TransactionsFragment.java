/*
 * Lists the ticket orders of one event on the Transactions tab and shows its fee, sale, cash and
 * remittance totals. The event is passed as a serialized argument and read in onCreate. setData
 * uses it to wire up the list and show a first earnings figure. Each onResume posts an
 * eventsales_list request, and the reply replaces the totals, loads the order list into the
 * adapter and switches the no-record label on or off. A scroll listener fades the payment panel
 * out on downward scrolls and back in on upward ones.
 */
package com.obmeren.apsession.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.TransactionAdapter;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.TicketOrdersModel;
import com.obmeren.apsession.utils.FileLog;

import org.json.JSONObject;

public class TransactionsFragment extends Fragment {
    /**
     * Null when the fragment was created without arguments. setData then does nothing, and
     * loadAllEvents fails while building its request.
     */
    private Events events;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout paymentView;
    private TextView feestext ,gorss_earnings,cash_earnings,norecord,gross_saleText,remittance_due;
    /**
     * Kept across view re-creation because it lives on the fragment, so later replies feed the
     * same adapter instance.
     */
    private TransactionAdapter transactionAdapter;
    public TransactionsFragment() {

    }

    /**
     * Puts the event into the arguments bundle under "events", the key onCreate reads it back
     * from.
     */
    public static TransactionsFragment newInstance(Events event) {
        Bundle args = new Bundle();
        args.putSerializable("events", event);
        TransactionsFragment fragment = new TransactionsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        if (getArguments() != null) {
            events = (Events) getArguments().getSerializable("events");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transactions_layout_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setData, because setData writes to the views it looks up.
        initView(view);
        setData();
    }

    private void setData() {
        // Without an event there is nothing to display, so the list is not wired up and the
        // spinner stays in its layout state.
        if(events!=null) {

            LinearLayoutManager attendeesLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(attendeesLayoutManager);
            // Each created view has its own RecyclerView, so it gets one divider decoration and
            // one scroll listener here.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            if (transactionAdapter == null) {
                transactionAdapter = new TransactionAdapter();
            }

            recyclerView.setAdapter(transactionAdapter);
            recyclerView.addOnScrollListener(new CustomScrollListener());

            // A first estimate of paid amount minus fees: 1250.5 and 50.5 show "$1,200.00" with
            // default-locale grouping. The server reply later replaces it with paid amount minus
            // service fee.
            gorss_earnings.setText("$".concat(String.format("%,.2f", events.getPaid_amount() - events.getFees())));

            // Shown until runCommon in the request delegate hides it.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so figures refresh whenever the tab comes back to the
        // foreground.
        loadAllEvents();

    }

    private void initView(View view) {
        paymentView=view.findViewById(R.id.paymentView);
        remittance_due=view.findViewById(R.id.remittance_due);
        cash_earnings=view.findViewById(R.id.cash_earnings);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        feestext = view.findViewById(R.id.feestext);
        gross_saleText=view.findViewById(R.id.gross_saleText);
        gorss_earnings = view.findViewById(R.id.gorss_earnings);
        norecord = view.findViewById(R.id.norecord);
    }


    /**
     * An inner class, so it can reach the enclosing fragment's paymentView.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State changes are only written to standard output.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    System.out.println("The RecyclerView is not scrolling");
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    System.out.println("Scrolling now");
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    System.out.println("Scroll Settling");
                    break;

            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx > 0) {
                System.out.println("Scrolled Right");
            } else if (dx < 0) {
                System.out.println("Scrolled Left");
            } else {
                System.out.println("No Horizontal Scrolled");
            }

            // A positive dy means scrolling toward later rows. The visibility check limits the
            // fade-out to the first downward event instead of every frame.
            if (dy > 0) {
                if(paymentView.getVisibility()== View.VISIBLE){
                    paymentView.setAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_out));
                    paymentView.setVisibility(View.GONE);
                }
                System.out.println("Scrolled Downwards");
            } else if (dy < 0) {
                System.out.println("Scrolled Upwards");
                // On an upward scroll the panel fades back in, but only when it is currently
                // hidden.
                if(paymentView.getVisibility()== View.GONE){
                    paymentView.setAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_in));
                    paymentView.setVisibility(View.VISIBLE);
                }
            } else {
                System.out.println("No Vertical Scrolled");
            }
        }
    }

    /**
     * Sends an eventsales_list request with the event id and user type nested under "requestinfo".
     * A null events makes events.getId() throw, and the outer catch then hides the spinner.
     */
    private void loadAllEvents() {
        try{
            final RequestUtil mRequestUtil = new RequestUtil();
            JSONObject requestJsonObject = new JSONObject();
            JSONObject subObjectone = new JSONObject();
            JSONObject subObjecttwo = new JSONObject();

            subObjectone.put("request_name", "eventsales_list");
            subObjecttwo.put("id_event", events.getId());
            subObjecttwo.put("user_type", events.getUser_type());

            requestJsonObject.put("request_type", subObjectone);
            requestJsonObject.put("requestinfo", subObjecttwo);
            mRequestUtil.reset();
            final RequestUtil.RequestVars rv = mRequestUtil.builder();
            rv.setMethod(Request.Method.POST);
            rv.setUrl("https://api.ticketing.example/v6/mobile/request");
            rv.setDataString(requestJsonObject.toString());
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    // Hides the spinner before parsing, so a parse exception below still leaves it
                    // hidden.
                    runCommon();
                    try {
                        JSONObject object = new JSONObject(response);


                        int status = object.getInt("errorcode");
                        // Any other errorcode leaves all views untouched; the reply is only
                        // logged.
                        if (status == 0) {
                            TicketOrdersModel ticketOrdersModel=mRequestUtil.deserialize(object.toString(), TicketOrdersModel.class,"response");
                            if(ticketOrdersModel.getTicketOrdersModelArrayList()!=null && ticketOrdersModel.getTicketOrdersModelArrayList().size()>0) {

                                // Hides the label that an earlier empty reply may have shown,
                                // since this runs again on every resume.
                                norecord.setVisibility(View.GONE);
                                transactionAdapter.setData(ticketOrdersModel.getTicketOrdersModelArrayList());
                            }else{
                                // An empty or missing list empties the adapter.
                                norecord.setVisibility(View.VISIBLE);
                                transactionAdapter.setData(ticketOrdersModel.getTicketOrdersModelArrayList());
                            }
                            feestext.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getServicefee())));
                            gross_saleText.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getPaid_amount())));
                            // Earnings are paid amount minus service fee, e.g. 300.00 minus 25.50
                            // shows "$274.50".
                            gorss_earnings.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getPaid_amount()-ticketOrdersModel.getServicefee())));
                            cash_earnings.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getCash_transaction())));
                            remittance_due.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getRemittance_due())));

                        }
                        // Logs the raw reply once errorcode has been read; an exception before
                        // this line skips the log and goes to printStackTrace.
                        FileLog.e(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRequestFailed(VolleyError volleyError) {
                    super.onRequestFailed(volleyError);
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
        }catch (Exception e){
            // Reached when building the request fails; no delegate is set then, so the spinner
            // must be hidden here.
            progressBar.setVisibility(View.GONE);
        }
    }


}
