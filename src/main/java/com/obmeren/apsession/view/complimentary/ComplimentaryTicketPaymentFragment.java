/*
 * Turns the tickets chosen earlier in the complimentary flow into a table grouped by admission
 * type and sends them to the server once the fee agreement is ticked. onCreate decodes the
 * arguments into eventDetail and tickets, onCreateView binds the views, and onViewCreated fills
 * the table and totals before enabling the bottom panel. A tap on the panel calls issueTickets,
 * which builds one JSON record per ticket and posts it through RequestUtil. The delegate hides the
 * progress bar and then shows the server's status, in a blocking dialog on success or in a
 * snackbar otherwise.
 */
package com.obmeren.apsession.view.complimentary;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.fragment.BaseFragment;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticket;
import com.obmeren.apsession.pojo.TicketList;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.view.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of the complimentary flow: shows the free tickets grouped by admission type with the
 * service charge they carry, and once the charge is agreed issues them through "docashpayment"
 * with payment status "Complimentary" (one record per ticket, price as selected, i.e. 0.00).
 * Arguments: "event_detail" (Events) and "event_tickets" (TicketList JSON).
 */
public class ComplimentaryTicketPaymentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One entry per attendee seat, replaced wholesale in onCreate; setUpTickets tests for null as
     * well as empty before drawing.
     */
    private ArrayList<Ticket> tickets = new ArrayList<>();
    private Events eventDetail;
    /**
     * Format pattern from resources, applied with String.format to every fee and line total.
     */
    private String amtFormat;
    private float rowFontSize;
    private int rowColor;
    /**
     * Rebuilt on each setUpTickets run: totalAmt is the sum over groups of quantity times advance
     * price, and totalfee is the sum of every ticket's fees.
     */
    private double totalAmt = 0;
    private double totalfee = 0;
    private RelativeLayout bottompanel;
    private TableLayout tableLayout;
    private TextView valueTotalTickets;
    private CheckBox checkboxBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are read once here, before any view exists, because addCell needs them for
        // every cell it makes.
        amtFormat = getString(R.string.text_double);
        rowFontSize = getResources().getDimension(R.dimen.font_size_small);
        rowColor = ContextCompat.getColor(getActivity(), R.color.color_app_font_primary);
        setToolbarTitle(getString(R.string.action_payment));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // setUpTickets reads this event's currency and issueTickets its id and name, so both
            // depend on this argument being present.
            eventDetail = (Events) bundle.getSerializable("event_detail");
            String ticketData = bundle.getString("event_tickets");
            if (ticketData != null && ticketData.length() > 0) {
                // The argument is a serialized TicketList; only its flat list of tickets is kept.
                tickets = new Gson().fromJson(ticketData, TicketList.class).getAllTickets();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_payment, container, false);
        bottompanel = view.findViewById(R.id.bottom_panel);
        tableLayout = view.findViewById(R.id.tableLayout);
        valueTotalTickets = view.findViewById(R.id.valueTotalTickets);
        checkboxBtn = view.findViewById(R.id.checkboxBtn);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTickets();
        bottompanel.setOnClickListener(this);
    }

    /**
     * One row per admission type, in the order the types first appear, with the summed quantity
     * and fees. The totals are rebuilt with the rows.
     */
    private void setUpTickets() {
        // With nothing to show, the table and both totals are left untouched.
        if (tickets == null || tickets.isEmpty()) {
            return;
        }
        // Clearing the rows and totals first lets a second call replace the table instead of
        // appending to it and double-counting.
        tableLayout.removeAllViews();
        totalAmt = 0;
        totalfee = 0;
        // Keyed by admission type in insertion order, so rows appear in the order each type first
        // occurs in tickets.
        LinkedHashMap<String, Ticket> ticketMap = new LinkedHashMap<>();
        for (Ticket ticket : tickets) {
            Ticket group = ticketMap.get(ticket.getAdmissiontype());
            if (group == null) {
                // The first ticket of a type supplies the row's title and price; its qty and fees
                // are zeroed so the lines below count every ticket, this one included.
                group = ticket.clone();
                group.setQty(0);
                group.setFees(0.0);
                ticketMap.put(ticket.getAdmissiontype(), group);
            }
            // Each ticket is one seat. Example: three type-A tickets with fees 1.50 each end as
            // qty 3 and fees 4.50.
            group.setQty(group.getQty() + 1);
            group.setFees(group.getFees() + ticket.getFees());
        }
        for (Ticket group : ticketMap.values()) {
            // The group's first ticket fixes the unit price. At 0.00, a group of 3 adds 0 to
            // totalAmt; a price that isn't numeric throws NumberFormatException here.
            double total = group.getQty() * Double.parseDouble(group.getAdvancePrice());
            totalAmt += total;
            totalfee += group.getFees();
            TableRow row = new TableRow(getActivity());
            row.setPadding(0, 8, 0, 8);
            // Columns are title, unit price, quantity, fees and line total. Their weights 0.3,
            // 0.2, 0.2, 0.2 and 0.3 divide the row, because addCell gives each cell zero width.
            addCell(row, group.getTitle(), 0.3f, Gravity.LEFT);
            addCell(row, "$".concat(group.getAdvancePrice()), 0.2f, Gravity.CENTER);
            addCell(row, String.valueOf(group.getQty()), 0.2f, Gravity.CENTER);
            addCell(row, "$".concat(String.format(amtFormat, group.getFees())), 0.2f, Gravity.CENTER);
            addCell(row, "$".concat(String.format(amtFormat, total)), 0.3f, Gravity.RIGHT);
            tableLayout.addView(row);
        }
        // The ticket count is tickets.size(), not the number of rows. The total is shown in the
        // session's currency, while the fee agreement uses the event's currency.
        valueTotalTickets.setText(String.format(getString(R.string.total_price_n_tickets), totalAmt, SessionManager.getInstance().getCurrency(), tickets.size()));
        checkboxBtn.setText(String.format(getString(R.string.complimentary_fee_agreement), totalfee, eventDetail.getCurrency()));
    }

    private void addCell(TableRow row, String value, float weight, int gravity) {
        TextView text = new TextView(getActivity());
        text.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        text.setGravity(gravity);
        text.setTextColor(rowColor);
        // rowFontSize comes from getDimension and is already in pixels.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        text.setText(value);
        row.addView(text);
    }

    @Override
    public void onClick(View v) {
        // Only the bottom panel has this listener; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.bottom_panel:
                // The agreement box gates the request: while it is unchecked, only a hint appears
                // and nothing is sent.
                if (!checkboxBtn.isChecked()) {
                    Snackbar.make(checkboxBtn, getString(R.string.select_checkbox), Snackbar.LENGTH_SHORT).show();
                } else {
                    issueTickets();
                }
                break;
        }
    }

    private void issueTickets() {
        // The progress bar stays up until the delegate's runCommon hides it.
        showProgressBarWithoutHide();
        JSONObject jsonObject = new JSONObject();
        try {
            // Event id, host id and a time stamp; the stamp goes up by one per ticket so that
            // every ticket of the order gets its own barcode.
            long barcodeTime = new Date().getTime();
            JSONArray jsonArray = new JSONArray();
            for (Ticket ticket : tickets) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", SessionManager.getInstance().getHostId());
                jsonObj.put("event_id", eventDetail.getId());
                jsonObj.put("eventname", eventDetail.getName());
                jsonObj.put("email_id", ticket.getEmail());
                jsonObj.put("firstname", ticket.getFirstName());
                jsonObj.put("lastname", ticket.getLastName());
                jsonObj.put("phone", ticket.getPhonenumber());
                jsonObj.put("ticket_method", ticket.getTicketMethod());
                jsonObj.put("tickettype", ticket.getTitle());
                jsonObj.put("pricepaid", ticket.getAdvancePrice());
                // Each record is a single seat, so a group of three tickets of one type is sent as
                // three records.
                jsonObj.put("quantity", "1");
                jsonObj.put("quantity_name", ticket.getAdmissiontype());
                jsonObj.put("barcode_value", eventDetail.getId() + SessionManager.getInstance().getHostId() + barcodeTime++);
                jsonObj.put("paymentstatus", "Complimentary");
                jsonObj.put("purchase_source", "Android");
                jsonObj.put("user_type", eventDetail.getUser_type());
                jsonArray.put(jsonObj);
            }
            JSONObject requestitem = new JSONObject();
            requestitem.put("request_name", "docashpayment");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("tickets", jsonArray);
            jsonObject.put("request_type", requestitem);
            jsonObject.put("requestinfo", requestinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtil requestUtil = new RequestUtil();
        // Settings are made on the builder obtained after reset: POST, the JSON body and the
        // endpoint. Only then is the request sent.
        requestUtil.reset();
        RequestUtil.RequestVars vars = requestUtil.builder();
        vars.setMethod(Request.Method.POST);
        vars.setDataString(jsonObject.toString());
        vars.setUrl("https://api.ticketdesk.example/v6/mobile/request");
        // The delegate goes in before the send, so an offline send is reported too.
        requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // runCommon is called first, so the progress bar is gone before either outcome
                    // is shown.
                    runCommon();
                    JSONObject json = new JSONObject(response);
                    // An errorcode of 0 means the tickets were issued; any other code shows the
                    // server's status text. A reply that isn't JSON or lacks these keys lands in
                    // the catch and shows the generic processing error.
                    if (json.getInt("errorcode") == 0) {
                        showConfirmDialog(json.getString("status"));
                    } else {
                        Snackbar.make(checkboxBtn, json.getString("status"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Snackbar.make(checkboxBtn, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                // The base delegate's handling runs first; the user then sees the generic
                // processing error.
                Snackbar.make(checkboxBtn, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                // A connection failure gets its own internet message, separate from the
                // server-error text.
                Snackbar.make(checkboxBtn, getString(R.string.internet_error), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void runCommon() {
                super.runCommon();
                hideProgressBar();
            }
        });
        requestUtil.sendRequest();
    }

    /**
     * Not cancelable; Ok starts MainActivity in a fresh task, which closes the whole flow.
     */
    private void showConfirmDialog(String strMsg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(strMsg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
            alertDialog.dismiss();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // The two flags empty the task before MainActivity starts, so back from MainActivity
            // cannot reach this payment screen again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        // With cancel disabled, Ok is the only way out, so every success ends on MainActivity.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
