/*
 * Shows the sales figures for one event passed in the intent and refreshes them from the server
 * each time the screen resumes. onCreate reads the Events extra, binds the views in initView, and
 * fills the first totals from that object in setData, which also attaches the list adapter and
 * shows the progress bar. onResume then runs loadAllEvents, which posts an eventsales_list
 * request. On errorcode 0 it fills the adapter and overwrites the fee, gross, earnings, cash and
 * remittance figures from the response. Every callback path ends in runCommon, which hides the
 * progress bar.
 */
package com.obmeren.apsession.view.rolls;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.AmbassdorsaleAdapter;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.TicketOrdersModel;
import com.obmeren.apsession.utils.FileLog;

import org.json.JSONObject;

public class AmbassdorsaleActivity extends AppCompatActivity {
    private TextView ticketsold;
    private AmbassdorsaleAdapter ambassdorsaleAdapter;
    private ProgressBar progressBar;
    private TextView gross_sale, gross_saleText, feestext, gorss_earnings, cash_earnings, remittance_due,norecord;
    private RecyclerView recyclerView;
    private Events events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambassdorsale);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            events = (Events) getIntent().getSerializableExtra("events");
        }
        initView();
        setData();
    }

    /**
     * THIS METHOD IS USE FOR SET THE DATA ON VIEW
     */
    private void setData() {


        // Without events nothing here runs and the adapter stays unattached.
        if (events != null) {

            // '%,.2f' groups thousands and keeps two decimals, so 1234.5 renders as '$1,234.50',
            // followed by the currency code in small superscript through Html.fromHtml.
            gross_sale.setText(Html.fromHtml("$".concat(String.format("%,.2f", events.getPaid_amount())) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));

            ticketsold.setText(events.getTotalsold());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Created only here, so it exists only when events was non-null; the response handler
            // calls setData on it.
            if (ambassdorsaleAdapter == null) {
                ambassdorsaleAdapter = new AmbassdorsaleAdapter();
            }
            recyclerView.setAdapter(ambassdorsaleAdapter);

            // Starts from the event's remittance due and is replaced by paid amount minus service
            // fee once the response arrives.
            gorss_earnings.setText("$".concat(String.format("%,.2f", events.getRemittance_due())));

            // Stays visible until a callback's runCommon or the catch in loadAllEvents hides it.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so returning to the
        // screen reloads the figures.
        loadAllEvents();
    }


    private void initView() {
        remittance_due = findViewById(R.id.remittance_due);
        cash_earnings = findViewById(R.id.cash_earnings);
        ticketsold = findViewById(R.id.ticketsold);
        gross_sale = findViewById(R.id.gross_sale);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        feestext = findViewById(R.id.feestext);
        gross_saleText = findViewById(R.id.gross_saleText);
        gorss_earnings = findViewById(R.id.gorss_earnings);
        norecord = findViewById(R.id.norecord);

    }

    /**
     * THIS METHOD USE FOR GET THE REVINUE OF THE TICKET
     */
    private void loadAllEvents(){

        try {

            // Declared final so the anonymous delegate can call its deserialize method.
            final RequestUtil mRequestUtil = new RequestUtil();
            JSONObject jsonObject = new JSONObject();
            JSONObject requestType = new JSONObject();
            JSONObject requestInfo = new JSONObject();
            requestType.put("request_name", "eventsales_list");
            // Both fields come from the intent's Events; a null events throws here and falls into
            // the outer catch, which hides the progress bar.
            requestInfo.put("id_event", events.getId());
            requestInfo.put("user_type", events.getUser_type());
            jsonObject.put("request_type", requestType);
            jsonObject.put("requestinfo", requestInfo);

            mRequestUtil.reset();

            RequestUtil.RequestVars vars = mRequestUtil.builder();

            // 1 = POST
            vars.setMethod(Request.Method.POST);
            vars.setUrl("https://api.eventra.example/v6/mobile/request");
            vars.setDataString(jsonObject.toString());
            mRequestUtil.sendRequest();

            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String result) {
                    // Hides the progress bar first so it goes away even if the parsing below
                    // fails.
                    runCommon();
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        // A non-zero errorcode leaves every figure as it was; the raw response is
                        // still logged below.
                        if (jsonObject.getInt("errorcode") == 0) {
                            // Passes the whole response JSON and the 'response' key to
                            // RequestUtil's deserialize, which returns the TicketOrdersModel.
                            TicketOrdersModel ticketOrdersModel = mRequestUtil.deserialize(jsonObject.toString(), TicketOrdersModel.class, "response");

                            // A null or empty order list shows the no-record text instead of
                            // changing the adapter.
                            if (ticketOrdersModel.getTicketOrdersModelArrayList() != null && ticketOrdersModel.getTicketOrdersModelArrayList().size() > 0) {
                                ambassdorsaleAdapter.setData(ticketOrdersModel.getTicketOrdersModelArrayList());
                            }else{
                                norecord.setVisibility(View.VISIBLE);
                            }

                            feestext.setText("$".concat(String.format("%,.2f", ticketOrdersModel.getServicefee())));
                            gross_saleText.setText("$".concat(String.format("%,.2f", ticketOrdersModel.getPaid_amount())));
                            // Gross earnings are derived: a paid amount of 500.00 minus a service
                            // fee of 37.50 gives '$462.50'.
                            gorss_earnings.setText("$".concat(String.format("%,.2f", ticketOrdersModel.getPaid_amount() - ticketOrdersModel.getServicefee())));
                            cash_earnings.setText("$".concat(String.format("%,.2f", ticketOrdersModel.getCash_transaction())));
                            remittance_due.setText("$".concat(String.format("%,.2f", ticketOrdersModel.getRemittance_due())));

                        }
                        // Logs the raw body for any errorcode, but is skipped when JSON parsing
                        // throws first.
                        FileLog.e(result);

                    } catch (Exception e) {
                        e.printStackTrace();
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
                }

                @Override
                public void runCommon() {
                    super.runCommon();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            // Covers exceptions while building or sending the request, so the bar shown in setData
            // does not stay up.
            progressBar.setVisibility(View.GONE);
        }
    }
}
