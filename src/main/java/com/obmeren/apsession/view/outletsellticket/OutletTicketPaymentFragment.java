/*
 * Shows a payment summary for tickets passed in as fragment arguments, then submits them as an
 * outlet payment. onCreate decodes the ticket list from JSON and reads the event. Once the view
 * exists, setUpTickets groups the tickets by admission type into table rows, and getProcessRow
 * builds each row while adding to the shared totals that updateTotalTickets then displays. Tapping
 * the bottom panel proceeds only when the agreement checkbox is ticked; doPayment then posts one
 * record per ticket, each with its own barcode, while a progress dialog is up. A response with
 * error code zero shows a dialog that restarts the main activity; any other outcome shows a
 * snackbar.
 */
package com.obmeren.apsession.view.outletsellticket;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.obmeren.apsession.utils.FileLog;
import com.obmeren.apsession.view.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletTicketPaymentFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TicketPaymentFragment";
    /**
     * Replaced in onCreate by a dimension resource, which getDimension returns in pixels; that is
     * why each cell sets its text size with COMPLEX_UNIT_PX rather than the default sp.
     */
    private float rowFontSize = 10;
    private int rowColor = Color.BLACK;

    private TableLayout tableLayout;
    private ArrayList<Ticket> tickets = new ArrayList<>();
    private TextView valueTotalTickets;
    private RelativeLayout bottompanel;
    /**
     * Running sums filled in by getProcessRow as rows are built: totalAmt is price times quantity
     * per row, and totalfee is the summed fees. They cover only the admission types that get a
     * row.
     */
    private double totalAmt = 0, totalfee = 0;
    private String amtFormat;
    private CheckBox checkboxBtn;
    private Events eventDetail;
    ProgressDialog progress;
    /**
     * Last millisecond value handed out by barcodeValue; it starts at zero, so the first call uses
     * the clock time.
     */
    private long lastBarcodeTime;
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as a String.format pattern for a single double in the fee, total and service-charge
        // texts.
        amtFormat = getString(R.string.text_double);
        rowFontSize = getResources().getDimension(R.dimen.font_size_small);
        rowColor = ContextCompat.getColor(getActivity(), R.color.color_app_font_primary);
        setToolbarTitle(getString(R.string.action_payment));
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The tickets arrive as a JSON string that Gson decodes into a TicketList; a missing
            // or empty string keeps the empty list from the field initializer. eventDetail is
            // dereferenced later by updateTotalTickets and doPayment, so the bundle must carry it.
            String jsonString = bundle.getString("event_tickets");
            eventDetail = (Events)bundle.getSerializable("event_detail");
            if(jsonString != null && jsonString.length() > 0) {
                TicketList ticketList = new Gson().fromJson(jsonString, TicketList.class);
                tickets = ticketList.getAllTickets();
            }
        }
        Log.i(TAG, "tickets: " + tickets);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_payment, container, false);
        bottompanel = rootView.findViewById(R.id.bottom_panel);
        tableLayout = rootView.findViewById(R.id.tableLayout);
        valueTotalTickets = rootView.findViewById(R.id.valueTotalTickets);
        checkboxBtn = rootView.findViewById(R.id.checkboxBtn);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTickets();
        bottompanel.setOnClickListener(this);
    }

    /**
     * Rebuilds the table from scratch and resets the totals first, so calling it again does not
     * duplicate rows or sums. A null or empty list leaves the table and the total text as they
     * were inflated.
     */
    private void setUpTickets()
    {
        if(tickets != null && tickets.size() > 0)
        {
            tableLayout.removeAllViews();
            // totals are rebuilt together with the rows
            totalAmt = 0;
            totalfee = 0;

            // Groups by admission type: the first ticket of a type is cloned with quantity and
            // fees zeroed to start its group, and each ticket of that type, the first included,
            // adds one to the quantity and its fee to the sum. Tickets that are null or have no
            // admission type are left out.
            HashMap <String, Ticket> ticketMap = new HashMap();

            for(Ticket ticket:tickets)
            {
                if(ticket != null && ticket.getAdmissiontype() != null)
                {
                    Ticket newTicket = ticketMap.get(ticket.getAdmissiontype());
                    if(newTicket == null)
                    {
                        newTicket = ticket.clone();
                        newTicket.setQty(0);
                        newTicket.setFees(0.00);
                        ticketMap.put(ticket.getAdmissiontype(), newTicket);
                    }

                    newTicket.setQty(newTicket.getQty()+1);

                    // Both branches come to the same sum, since adding to zero equals setting.
                    // Example: three GENERAL tickets with fees of 1.50 each give one group with
                    // quantity 3 and fees 4.50.
                    if(newTicket.getFees() != 0.00)
                    {
                        newTicket.setFees(newTicket.getFees() + ticket.getFees());
                    }

                    else
                    {
                        newTicket.setFees(ticket.getFees());
                    }

                    Log.e(TAG, "newTicket: " + newTicket.toString());
                }
            }

            Log.e(TAG, "ticketMap: " + ticketMap.toString());

            // Rows are added in this fixed order and only for these five keys. A group under any
            // other admission type is built but gets no row and adds nothing to the totals,
            // because the totals are summed inside getProcessRow.
            if(ticketMap.get("GENERAL") != null)
            {
                tableLayout.addView(getProcessRow(ticketMap.get("GENERAL")));
            }

            if(ticketMap.get("VIP") != null)
            {
                tableLayout.addView(getProcessRow(ticketMap.get("VIP")));
            }

            if(ticketMap.get("CUSTOM1") != null)
            {
                tableLayout.addView(getProcessRow(ticketMap.get("CUSTOM1")));
            }

            if(ticketMap.get("CUSTOM2") != null)
            {
                tableLayout.addView(getProcessRow(ticketMap.get("CUSTOM2")));
            }

            if(ticketMap.get("CUSTOM3") != null)
            {
                tableLayout.addView(getProcessRow(ticketMap.get("CUSTOM3")));
            }

            //calculate total
            updateTotalTickets();
        }
    }

    /**
     * Builds one five-column row (title, unit price, quantity, fees, line total) and, as a side
     * effect, adds to totalAmt and totalfee, so it must run once per group after the totals are
     * reset. Every cell has zero width and a weight of 0.3, 0.2, 0.2, 0.2 or 0.3, so the columns
     * split the row width in those proportions.
     */
    private TableRow getProcessRow(Ticket ticket)
    {
        TableRow row = new TableRow(getActivity());
        // setPadding takes pixels, not dp.
        row.setPadding(0, 8, 0, 8);

        TextView textViewItem = new TextView(getActivity());
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);
        textViewItem.setLayoutParams(params);
        textViewItem.setGravity(Gravity.LEFT);
        textViewItem.setTextColor(rowColor);
        textViewItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        textViewItem.setText(ticket.getTitle());
        row.addView(textViewItem);

        TextView textViewPrice = new TextView(getActivity());
        params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
        textViewPrice.setLayoutParams(params);
        textViewPrice.setGravity(Gravity.CENTER);
        textViewPrice.setTextColor(rowColor);
        textViewPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        // The unit price is shown as the raw string from the ticket, not through amtFormat as the
        // fee and total cells are.
        textViewPrice.setText("$".concat(ticket.getAdvancePrice()));
        row.addView(textViewPrice);

        TextView textViewQuantity = new TextView(getActivity());
        params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
        textViewQuantity.setLayoutParams(params);
        textViewQuantity.setGravity(Gravity.CENTER);
        textViewQuantity.setTextColor(rowColor);
        textViewQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        textViewQuantity.setText(ticket.getQty() + "");
        row.addView(textViewQuantity);

        TextView textViewFees = new TextView(getActivity());
        params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
        textViewFees.setLayoutParams(params);
        textViewFees.setGravity(Gravity.CENTER);
        textViewFees.setTextColor(rowColor);
        textViewFees.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        textViewFees.setText("$".concat(String.format(amtFormat, ticket.getFees())));
        row.addView(textViewFees);

        try {
            TextView textViewTotal = new TextView(getActivity());
            params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);
            textViewTotal.setLayoutParams(params);
            textViewTotal.setGravity(Gravity.RIGHT);
            textViewTotal.setTextColor(rowColor);
            textViewTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);

            // If the price does not parse, the catch below leaves the row without its total cell,
            // and neither sum changes because the fee is added only after the parse. Example:
            // price "25.00", quantity 3 and fees 4.50 give a total cell of 75.00, raise totalAmt
            // by 75 and raise totalfee by 4.5.
            double amt = Double.parseDouble(ticket.getAdvancePrice());
            totalfee += ticket.getFees();
            amt = (amt * ticket.getQty());
            totalAmt += amt;

            textViewTotal.setText("$".concat(String.format(amtFormat, amt)));
            row.addView(textViewTotal);
        }
        catch (Throwable th)
        {
            th.printStackTrace();
        }

        return row;
    }

    private void updateTotalTickets()
    {
        // The ticket count is the size of the whole ticket list, not the sum of the shown
        // quantities. The amount uses the session currency, while the checkbox text below uses the
        // event's currency.
        valueTotalTickets.setText(String.format(
                getString(R.string.total_price_n_tickets), totalAmt,
                SessionManager.getInstance().getCurrency(), tickets.size()));

        checkboxBtn.setText("I have collected the amount due and agree to Eventhost's $"+ String.format(amtFormat, totalfee) + " " +eventDetail.getCurrency() + " " + "service charge for tickets issued.");
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            // Payment starts only once the agreement checkbox is ticked; otherwise a snackbar asks
            // for it and nothing is sent.
            case R.id.bottom_panel:
                  if(!checkboxBtn.isChecked()){
                      Snackbar.make(checkboxBtn, getString(R.string.select_checkbox), Snackbar.LENGTH_SHORT).show();
                  }
                  else
                  {
                      doPayment();
                  }
        }
    }


    /**
     * Joins the event id, the host id and the current time in milliseconds as text, with no
     * separator; the time is one above the last one used, so that each ticket gets its own.
     */
    private String barcodeValue(){
        // Example: with lastBarcodeTime at 0 and the clock at 1000, the call yields 1000; a second
        // call in the same millisecond yields max(1000, 1001) = 1001, so values rise strictly
        // within this fragment instance.
        Long currentTime = lastBarcodeTime = Math.max(new Date().getTime(), lastBarcodeTime + 1);
        return eventDetail.getId() + SessionManager.getInstance().getHostId() + String.valueOf(currentTime);
    }

    private void doPayment() {
        // The progress dialog stays up until one of the delegate callbacks reaches runCommon.
        showProgressBarWithoutHide();
        JSONObject jsn = new JSONObject();
        try {
            JSONObject requesttype, jRequestinfo;
            requesttype = new JSONObject();
            JSONArray arr = new JSONArray();
            // Each ticket is sent as its own record with quantity "1", not as the grouped rows
            // shown on screen. Null tickets are skipped, as in setUpTickets.
            for (Ticket ticket: tickets) {
                if (ticket == null) {
                    continue;
                }
                JSONObject requestinfo;
                // A fresh barcode is taken per ticket, so each ticket in the request carries a
                // different value.
                String barcode = barcodeValue();

                requestinfo = new JSONObject();
                requestinfo.put("id", SessionManager.getInstance().getHostId());
                requestinfo.put("event_id", eventDetail.getId());
                requestinfo.put("eventname", eventDetail.getName());
                requestinfo.put("email_id", ticket.getEmail());
                requestinfo.put("firstname", ticket.getFirstName());
                requestinfo.put("lastname", ticket.getLastName());
                requestinfo.put("phone", ticket.getPhonenumber());
                requestinfo.put("ticket_method", ticket.getTicketMethod());
                requestinfo.put("tickettype", ticket.getTitle());
                requestinfo.put("pricepaid", ticket.getAdvancePrice());
                requestinfo.put("quantity", "1");
                requestinfo.put("quantity_name", ticket.getAdmissiontype());
                requestinfo.put("barcode_value", barcode);
                requestinfo.put("paymentstatus", "Paid");
                requestinfo.put("purchase_source", "Android");
                requestinfo.put("user_type", eventDetail.getUser_type());

                arr.put(requestinfo);
            }
            // The request body has two parts: request_type holds the request name and requestinfo
            // holds the tickets array. A JSONException is only printed, so the request is still
            // sent with whatever had been added by then.
            requesttype.put("request_name", "do_outlet_payment");
            jRequestinfo = new JSONObject();

            jRequestinfo.put("tickets", arr);

            jsn.put("request_type", requesttype);
            jsn.put("requestinfo", jRequestinfo);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        RequestUtil requestUtil = new RequestUtil();
        requestUtil.reset();
        RequestUtil.RequestVars requestVars = requestUtil.builder();
        requestVars.setMethod(Request.Method.POST);
        requestVars.setDataString(jsn.toString());
        requestVars.setUrl("https://api.eventhost.example/v6/eventhostmobile/request");
        requestUtil.sendRequest();

        requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {

            @Override
            public void onRequestSuccess(String responseData) {
                // runCommon comes first so the progress dialog closes before parsing. An error
                // code of 0 means success, and the server's status text is shown in either branch.
                // Any parse error, including a missing key, lands in the catch and shows the
                // generic processing error.
                try {
                    runCommon();
                    JSONObject json = new JSONObject(responseData);
                    if (json.getInt("errorcode") == 0) {
                        showConfirmDialog(json.getString("status"));
                    } else {
                        Snackbar.make(checkboxBtn, json.getString("status"), Snackbar.LENGTH_SHORT).show();
                    }
                    FileLog.e(responseData);
                } catch (Exception e) {
                    Snackbar.make(checkboxBtn, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                runCommon();
                Snackbar.make(checkboxBtn, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
                Snackbar.make(checkboxBtn, getString(R.string.internet_error), Snackbar.LENGTH_SHORT).show();

            }

            @Override
            public void runCommon() {
                super.runCommon();
                hideProgressBar();
            }
        });
    }

    /**
     * The dialog cannot be closed with back or an outside tap. Its only button opens MainActivity
     * with CLEAR_TASK and NEW_TASK, which clears the current task so back does not return to this
     * payment screen.
     */
    private void showConfirmDialog(String responseMsg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(responseMsg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
            alertDialog.dismiss();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // Does nothing if no dialog has been created yet.
        if(progress!=null){
            progress.dismiss();
        }
    }

    @Override
    public void showProgressBarWithoutHide() {
        if(progress == null){
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }else if(!progress.isShowing()){
            progress.show();
        }
    }
}
