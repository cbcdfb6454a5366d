/*
 * Shows a payment summary for the tickets picked for one event and sends them to the server as a
 * cash payment. The ticket list arrives as JSON in the fragment arguments, with the event details.
 * When the view is created, tickets are grouped by admission type into table rows. Building each
 * row adds to the amount and fee totals that the summary line and checkbox label then show.
 * Tapping the bottom panel sends one entry per ticket, each with its own barcode value, and a
 * spinner stays up until a request callback hides it.
 */
package com.obmeren.apsession.view.sellaticket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketPaymentFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TicketPaymentFragment";
    /**
     * Format string from resources, applied with String.format to each double amount shown (fees,
     * line totals and the fee in the checkbox label).
     */
    private String amtFormat;
    private RelativeLayout bottompanel;
    private TableLayout tableLayout;
    /**
     * Initial values are replaced in onCreate; the size is then in pixels, so rows set it with
     * COMPLEX_UNIT_PX.
     */
    private float rowFontSize = 10;
    private int rowColor = Color.BLACK;
    /**
     * Raw, ungrouped list with one element per ticket; stays empty when no ticket JSON was passed.
     */
    private ArrayList<Ticket> tickets = new ArrayList<>();
    /**
     * Both totals are reset in setUpTickets and then built up by getProcessRow, one row at a time.
     */
    private double totalAmt = 0;
    private double totalfee = 0;
    private TextView valueTotalTickets;
    private CheckBox checkboxBtn;
    private Events eventDetail;
    ProgressDialog progress;
    /**
     * Last millisecond value handed out by barcodeValue; starts at 0, so the first call always
     * uses the clock.
     */
    private long lastBarcodeTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amtFormat = getString(R.string.text_double);
        // getDimension returns pixels already scaled for the screen, which is why rows set text
        // size in COMPLEX_UNIT_PX and not SP.
        rowFontSize = getResources().getDimension(R.dimen.font_size_small);
        rowColor = ContextCompat.getColor(getActivity(), R.color.color_app_font_primary);
        setToolbarTitle(getString(R.string.action_payment));
        // Without arguments, tickets stays empty and eventDetail stays null; setUpTickets then
        // draws nothing and updateTotalTickets is never reached.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String ticketData = bundle.getString("event_tickets");
            eventDetail = (Events) bundle.getSerializable("event_detail");
            TicketList ticketList = null;
            // An empty or missing string skips Gson parsing, leaving the empty list from the field
            // initializer.
            if (ticketData != null && ticketData.length() > 0) {
                ticketList = new Gson().fromJson(ticketData, TicketList.class);
                tickets = ticketList.getAllTickets();
            }
        }
        Log.i(TAG, "tickets: " + tickets);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_payment, container, false);
        bottompanel = view.findViewById(R.id.bottom_panel);
        tableLayout = view.findViewById(R.id.tableLayout);
        valueTotalTickets = view.findViewById(R.id.valueTotalTickets);
        checkboxBtn = view.findViewById(R.id.checkboxBtn);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTickets();
        // Rows and totals are built before the click listener is set, so the checkbox label is
        // filled in before payment can start.
        bottompanel.setOnClickListener(this);
    }

    /**
     * Groups tickets and fills the table. Example: GENERAL with fee 1.5, GENERAL with fee 1.5, and
     * VIP with fee 2 give a GENERAL row with qty 2 and fees 3.0, and a VIP row with qty 1 and fees
     * 2.0.
     */
    private void setUpTickets() {
        if (tickets != null && tickets.size() > 0) {
            // Clearing the rows and zeroing the totals keeps a repeat call from adding rows or
            // amounts twice.
            tableLayout.removeAllViews();
            totalAmt = 0;
            totalfee = 0;
            // Group tickets by admission type, summing quantity and fees
            HashMap<String, Ticket> ticketMap = new HashMap<>();
            for (Ticket ticket : tickets) {
                // Null tickets and tickets with no admission type are left out of the table,
                // though tickets.size() in the summary still counts them.
                if (ticket == null || ticket.getAdmissiontype() == null) {
                    continue;
                }
                Ticket newTicket = ticketMap.get(ticket.getAdmissiontype());
                if (newTicket == null) {
                    // The first ticket of a type becomes the group's template; its qty and fees
                    // are zeroed so the loop below counts this ticket just like the rest.
                    newTicket = ticket.clone();
                    newTicket.setQty(0);
                    newTicket.setFees(0.0);
                    ticketMap.put(ticket.getAdmissiontype(), newTicket);
                }

                // Each ticket adds exactly one to the quantity. Both fee branches give the same
                // sum, since adding to a zero fee equals setting it.
                newTicket.setQty(newTicket.getQty() + 1);
                if (newTicket.getFees() != 0) {
                    newTicket.setFees(newTicket.getFees() + ticket.getFees());
                } else {
                    newTicket.setFees(ticket.getFees());
                }
                Log.e(TAG, "newTicket: " + newTicket.toString());
            }

            Log.e(TAG, "ticketMap: " + ticketMap.toString());
            // Rows are added in this fixed order (GENERAL, VIP, then CUSTOM1 to CUSTOM8), not in
            // HashMap order. A type outside these ten is grouped but gets no row and adds nothing
            // to either total.
            if (ticketMap.get("GENERAL") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("GENERAL"))));
            if (ticketMap.get("VIP") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("VIP"))));
            if (ticketMap.get("CUSTOM1") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM1"))));
            if (ticketMap.get("CUSTOM2") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM2"))));
            if (ticketMap.get("CUSTOM3") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM3"))));
            if (ticketMap.get("CUSTOM4") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM4"))));
            if (ticketMap.get("CUSTOM5") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM5"))));
            if (ticketMap.get("CUSTOM6") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM6"))));
            if (ticketMap.get("CUSTOM7") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM7"))));
            if (ticketMap.get("CUSTOM8") != null)
                tableLayout.addView(getProcessRow(Objects.requireNonNull(ticketMap.get("CUSTOM8"))));
            // Must come after the rows, because getProcessRow is what fills totalAmt and totalfee.
            updateTotalTickets();
        }
    }

    /**
     * Builds a five-column row: title, unit advance price, quantity, summed fees and line total.
     * As a side effect it adds the group's fees to totalfee and quantity times price to totalAmt.
     */
    @SuppressWarnings("deprecation")
    private TableRow getProcessRow(Ticket ticket) {

        TableRow row = new TableRow(getActivity());
        // Padding values are raw pixels.
        row.setPadding(0, 8, 0, 8);

        TextView text = new TextView(getActivity());
        // Width 0 with weights lets the columns share the row width in the ratio 0.3, 0.2, 0.2,
        // 0.2, 0.3.
        text.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
        text.setGravity(Gravity.LEFT);
        text.setTextColor(rowColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        text.setText(ticket.getTitle());
        row.addView(text);

        text = new TextView(getActivity());
        text.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(rowColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        // The advance price is shown as the raw string from the ticket, unformatted, unlike the
        // other amount columns.
        text.setText("$".concat(ticket.getAdvancePrice()));
        row.addView(text);

        text = new TextView(getActivity());
        text.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(rowColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        text.setText("" + ticket.getQty());
        row.addView(text);


        text = new TextView(getActivity());
        text.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(rowColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
        // The fee shown is the sum for the whole group, not the fee per ticket.
        text.setText("$".concat(String.format(amtFormat, ticket.getFees())));
        row.addView(text);

        // If the price does not parse, the line-total cell is left out and neither total is
        // updated for this group, because both additions come after the parse.
        try {

            text = new TextView(getActivity());
            text.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
            text.setGravity(Gravity.RIGHT);
            text.setTextColor(rowColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowFontSize);
            double price = Double.parseDouble(ticket.getAdvancePrice());
            totalfee = totalfee + ticket.getFees();
            // Example: qty 3 with advance price "12.50" gives 37.5, added to totalAmt and shown
            // through amtFormat.
            double total = ticket.getQty() * price;
            totalAmt += total;
            text.setText("$".concat(String.format(amtFormat, total)));
            row.addView(text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return row;

    }

    /**
     * The amount uses the session's currency while the fee label uses the event's currency. The
     * ticket count is tickets.size(), the raw list, not the sum of group quantities.
     */
    private void updateTotalTickets() {
        valueTotalTickets.setText(String.format(getString(R.string.total_price_n_tickets), totalAmt, SessionManager.getInstance().getCurrency(), tickets.size()));
        String checkboxFee = "$" + String.format(amtFormat, totalfee) + " " + eventDetail.getCurrency();
        checkboxBtn.setText("I have collected the amount due and agree to Ticketdesk's " + checkboxFee + " service charge for tickets issued.");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_panel:
                // Payment only starts after the agreement checkbox is ticked; otherwise a short
                // Snackbar asks for it.
                if (!checkboxBtn.isChecked()) {
                    Snackbar.make(checkboxBtn, getString(R.string.select_checkbox), Snackbar.LENGTH_SHORT).show();
                } else {
                    doPayment();
                }

                break;
        }
    }

    private String barcodeValue() {
        Date date = new Date();
        // Example: two calls in the same millisecond 1000 return 1000 and then 1001, and a third
        // one returns 1002 until the clock passes that value.
        long currentTime = lastBarcodeTime = Math.max(date.getTime(), lastBarcodeTime + 1);
        // Event id, host id and the current time in milliseconds (one above the last one used, so
        // that each ticket gets its own), joined with no separator.
        return eventDetail.getId() + SessionManager.getInstance().getHostId() + currentTime;
    }

    /**
     * Builds a request of the form request_type.request_name = "docashpayment" with
     * requestinfo.tickets set to an array of per-ticket objects, then POSTs it through
     * RequestUtil. Every callback path hides the spinner through runCommon.
     */
    private void doPayment() {
        // Shown before the request is built; it cannot be cancelled by the user, so it stays up
        // until runCommon hides it.
        showProgressBarWithoutHide();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject requestitem = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // One entry is sent per ticket with quantity "1", not per grouped row, so each ticket
            // gets its own barcode value. Null tickets are skipped, as in setUpTickets.
            for (Ticket ticket : tickets) {
                if (ticket == null) {
                    continue;
                }
                JSONObject jsonObj = new JSONObject();
                // Called once per ticket, so tickets in the same request get strictly increasing
                // time parts.
                String barcodeValue = barcodeValue();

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
                jsonObj.put("quantity", "1");
                jsonObj.put("quantity_name", ticket.getAdmissiontype());
                jsonObj.put("barcode_value", barcodeValue);
                jsonObj.put("paymentstatus", "Paid");
                jsonObj.put("purchase_source", "Android");
                jsonObj.put("user_type", eventDetail.getUser_type());
                jsonArray.put(jsonObj);
            }

            requestitem.put("request_name", "docashpayment");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("tickets", jsonArray);

            jsonObject.put("request_type", requestitem);
            jsonObject.put("requestinfo", requestinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("jsonObject", jsonObject.toString());
        RequestUtil requestUtil = new RequestUtil();
        requestUtil.reset();
        RequestUtil.RequestVars vars = requestUtil.builder();
        vars.setMethod(Request.Method.POST);
        vars.setDataString(jsonObject.toString());
        vars.setUrl("https://api.ticketdesk.example/v6/mobile/request");
        requestUtil.sendRequest();

        requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // The spinner is hidden first, so it goes away even if the response below
                    // fails to parse.
                    runCommon();
                    JSONObject jsonObject = new JSONObject(response);
                    // Error code 0 means success and shows the server's status in a confirm
                    // dialog. Any other code shows the status in a Snackbar, and the user stays on
                    // this screen.
                    if (jsonObject.getInt("errorcode") == 0) {
                        showConfirmDialog(jsonObject.getString("status"));
                    } else {
                        Snackbar.make(checkboxBtn, jsonObject.getString("status"), Snackbar.LENGTH_SHORT).show();
                    }
                    FileLog.e(response);
                } catch (Exception ex) {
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
     * Shows the server's message with one Ok button. Ok starts MainActivity in a new, cleared
     * task, so this payment screen is gone from the back stack.
     */
    private void showConfirmDialog(String strMsg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(strMsg);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
            alertDialog.dismiss();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        // Back and outside taps are ignored, so Ok is the only way to leave the dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void hideProgressBar() {
        if (progress != null)
            progress.dismiss();
    }

    @Override
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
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
