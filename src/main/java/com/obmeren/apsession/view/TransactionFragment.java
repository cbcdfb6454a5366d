/*
 * Shows one event's sales summary and the list of its ticket orders. The event comes in as a
 * serialized argument through newInstance and is read back in onCreate. onViewCreated then binds
 * the views and fills the first amounts from that event. Each onResume posts an eventsales_list
 * request for the event, and the reply replaces the totals, hands the order list to the adapter,
 * or shows a no-record label when the list is empty. A nested scroll listener hides the payment
 * panel while the list scrolls down and brings it back on scroll up.
 */
package com.obmeren.apsession.view;

import android.os.Bundle;
import android.text.Html;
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

public class TransactionFragment extends Fragment {
    private TextView earnings,gorss_earnings, remittance_due;
    private TextView gross_sale, feestext,cash_earnings,norecord,gross_saleText;
    /**
     * Event read from the "events" argument in onCreate. It stays null when no arguments were set,
     * and then setData skips all of its work.
     */
    private Events events;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Held by the fragment, not the view, so it survives a view re-creation and is built only
     * once.
     */
    private TransactionAdapter transactionAdapter;
    private LinearLayout paymentView;
    public TransactionFragment() {


    }

    /**
     * Stores the event under the "events" key in the arguments bundle, so onCreate can read it
     * back, also when the system re-creates the fragment from its arguments.
     */
    public static TransactionFragment newInstance(Events event) {
        Bundle args = new Bundle();
        args.putSerializable("events", event);
        TransactionFragment fragment = new TransactionFragment();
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
        return inflater.inflate(R.layout.activity_transaction, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before setData writes to them.
        initView(view);
        setData();
    }

    private void setData() {
        if(events!=null) {

            // Net earnings are paid amount minus fees. For example, paid 1250.5 and fees 50.5 give
            // "$1,200.00", and Html.fromHtml renders the currency code as a small superscript. The
            // %,.2f pattern uses the default locale's grouping and decimal marks.
            earnings.setText(Html.fromHtml("$".concat(String.format("%,.2f", (events.getPaid_amount() - events.getFees()))) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));
            gross_sale.setText(Html.fromHtml("$".concat(String.format("%,.2f", (events.getPaid_amount()))) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));

            LinearLayoutManager attendeesLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(attendeesLayoutManager);
            // Each created view gets a new RecyclerView, so it gets one divider decoration and one
            // scroll listener here.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            if (transactionAdapter == null) {
                transactionAdapter = new TransactionAdapter();
            }

            recyclerView.setAdapter(transactionAdapter);
            recyclerView.addOnScrollListener(new CustomScrollListener());

            // Shows the event's remittance due. The server reply in loadAllEvents later writes
            // paid amount minus service fee into this same view.
            gorss_earnings.setText("$".concat(String.format("%,.2f", events.getRemittance_due())));
            // The spinner stays visible until runCommon in the request delegate hides it.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment issues a fresh request. By then
        // onViewCreated has already bound the views the reply writes to.
        loadAllEvents();

    }

    private void initView(View view) {
        paymentView=view.findViewById(R.id.paymentView);
        remittance_due=view.findViewById(R.id.remittance_due);
        cash_earnings=view.findViewById(R.id.cash_earnings);
        earnings=view.findViewById(R.id.earnings);
        gross_sale=view.findViewById(R.id.gross_sale);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        feestext = view.findViewById(R.id.feestext);
        gross_saleText=view.findViewById(R.id.gross_saleText);
        gorss_earnings = view.findViewById(R.id.gorss_earnings);
        norecord = view.findViewById(R.id.norecord);
    }





    /**
     * An inner, non-static class, so it can reach the enclosing fragment's paymentView.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only logs the scroll state to standard output; nothing on screen changes here.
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

            // A positive dy means the list moved toward later items. The visibility check makes
            // the fade-out run only on the first such event, not on every scroll frame.
            if (dy > 0) {
                if(paymentView.getVisibility()== View.VISIBLE){
                    paymentView.setAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_out));
                    paymentView.setVisibility(View.GONE);
                }
                System.out.println("Scrolled Downwards");
            } else if (dy < 0) {
                System.out.println("Scrolled Upwards");
                // Scrolling back up restores the panel with a fade-in, again only when it is
                // currently hidden.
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
     * Builds a body with a "request_type" object holding request_name "eventsales_list" and a
     * "requestinfo" object holding the event id and user type, then posts it. If events is null,
     * events.getId() throws, and the outer catch hides the spinner before any request is sent.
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
                    // Hides the spinner first, so it goes away even when the parsing below throws.
                    runCommon();
                    try {
                        JSONObject object = new JSONObject(response);


                        int status = object.getInt("errorcode");
                        // Any non-zero errorcode leaves every view as it is; the response is only
                        // logged.
                        if (status == 0) {
                            TicketOrdersModel ticketOrdersModel=mRequestUtil.deserialize(object.toString(), TicketOrdersModel.class,"response");
                            // A missing or empty list only shows the no-record label, and the
                            // adapter gets no data from this branch.
                            if(ticketOrdersModel.getTicketOrdersModelArrayList()!=null && ticketOrdersModel.getTicketOrdersModelArrayList().size()>0) {

                                transactionAdapter.setData(ticketOrdersModel.getTicketOrdersModelArrayList());
                            }else{
                                norecord.setVisibility(View.VISIBLE);
                            }

                            feestext.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getServicefee())));
                            gross_saleText.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getPaid_amount())));
                            // Earnings here are paid amount minus service fee, e.g. 300.00 minus
                            // 25.50 gives "$274.50". This overwrites the remittance value that
                            // setData put in the same view.
                            gorss_earnings.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getPaid_amount()-ticketOrdersModel.getServicefee())));
                            cash_earnings.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getCash_transaction())));
                            remittance_due.setText("$".concat(String.format("%,.2f",ticketOrdersModel.getRemittance_due())));

                        }
                        // Logs the raw reply once errorcode has been read, whatever its value. A
                        // parse failure earlier skips this line and goes to printStackTrace.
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
            // Reached when building the request fails, for example on a JSONException or a null
            // events. No delegate is set in that case, so the spinner has to be hidden here or it
            // would stay shown.
            progressBar.setVisibility(View.GONE);
        }
    }


}
