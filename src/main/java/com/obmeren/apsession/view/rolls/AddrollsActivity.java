/*
 * Collects a first name, last name, email and per-ticket quantities for a seller of the given
 * type, validates them, and posts an add_qty request for the event passed in the intent. onCreate
 * reads the intent extras: an optional existing RollsModel or a bare quantity list, plus the type
 * string and the Events object. It then builds the checkbox and info texts, fills the RecyclerView
 * adapter, and prefills the form through setData when a RollsModel came in. Tapping the bottom
 * panel runs addTicketRequest, which blocks the screen with a progress dialog, sends the JSON
 * through RequestUtil and closes the screen when the server reports errorcode 0.
 */
package com.obmeren.apsession.view.rolls;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.rolls.AddqtyAdapter;
import com.obmeren.apsession.model.AddqtyModel;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddrollsActivity extends AppCompatActivity {

    /**
     * Single dialog reused by showProgressBarWithoutHide and dismissed by hideProgressBar; it
     * stays null until the first submit.
     */
    private ProgressDialog progress;
    /**
     * Set only when the intent carries a 'rollsmodel' extra; when non-null the form is prefilled
     * and its id_role is sent, otherwise id_role is sent as 0.
     */
    private RollsModel rollsModel;
    private EditText fname, lname, email;
    /**
     * Seller type from the intent, used in the toolbar title, the checkbox wording and the
     * request's 'type' field.
     */
    private String type;
    private String checkboxtext;
    private ArrayList<AddqtyModel> qtydatalist;
    private AddqtyAdapter addqtyAdapter;
    public static final String EMAIL_PATTERN = "^($|[a-zA-Z0-9_\\.\\+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-\\.]+)$";
    /**
     * Needed by onCreate for the info text and by addTicketRequest for id_event and event_name.
     */
    private Events events;
    private CheckBox checkboxBtn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addrolls_actvity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent() != null) {
            // A passed RollsModel takes priority and supplies the quantity list; otherwise the
            // list comes from the 'qtylist' extra.
            if (getIntent().getSerializableExtra("rollsmodel") != null) {
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
                qtydatalist = rollsModel.getAddqtyModelArrayList();
            } else {
                qtydatalist = (ArrayList<AddqtyModel>) getIntent().getSerializableExtra("qtylist");
            }
            type = getIntent().getStringExtra("type");

            events = ((Events) getIntent().getSerializableExtra("events"));

            toolbar.setTitle("Add Ticket " + type);
            checkboxtext = "I understand that I am responsible for collecting all funds for tickets sold by this " + type + " and remitting all applicable service fees to Eventra.";



        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        email = findViewById(R.id.et_email);
        checkboxBtn = findViewById(R.id.checkboxBtn);
        checkboxBtn.setText(checkboxtext);
        TextView ambasssdorMessage =  findViewById(R.id.ambasssdorMessage);

        // Reads events without a null check, so the 'events' extra must be present or this line
        // throws.
        ambasssdorMessage.setText("The named ticket ambassador above will be able to sell tickets for " + events.getName() + " from their mobile device and collect cash payment on your behalf.");


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is created once per activity instance and then given the quantity list,
        // which may come from either intent extra.
        if (addqtyAdapter == null) {
            addqtyAdapter = new AddqtyAdapter(this);
        }
        recyclerView.setAdapter(addqtyAdapter);
        addqtyAdapter.setData(qtydatalist);

        RelativeLayout bottom_panel = findViewById(R.id.bottom_panel);

        // Submission runs only from this panel tap; a failed validation shows a Snackbar and sends
        // nothing.
        bottom_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTicketRequest();
            }
        });

        // Runs after the views are found so the prefill has targets.
        setData();
    }

    /**
     * THIS METHOD IS USE FOR SET THE INTENT VALUE ON RESPECTIVE FILED
     */

    private void setData() {
        // A prefilled record also ticks the responsibility checkbox, so resubmitting an existing
        // record needs no extra tick.
        if (rollsModel != null) {

            fname.setText(rollsModel.getFirst_name());
            lname.setText(rollsModel.getLast_name());
            email.setText(rollsModel.getEmail());
            checkboxBtn.setChecked(true);
        }
    }


    /**
     * THIS METHOD IS USE FOR ADD THE TICKET
     */
    private void addTicketRequest() {
        String firstname = fname.getText().toString();
        String lastname = lname.getText().toString();
        String emailid = email.getText().toString();

        // Checks run in order and only the first failing one shows its Snackbar; for example, an
        // empty last name together with a bad email reports only the last name.
        if (firstname.isEmpty()) {
            Snackbar.make(fname, getString(R.string.enter_fname), Snackbar.LENGTH_SHORT).show();

        } else if (lastname.isEmpty()) {
            Snackbar.make(fname, getString(R.string.enter_lname), Snackbar.LENGTH_SHORT).show();
        } else if (!(!emailid.isEmpty() && Pattern.compile(EMAIL_PATTERN).matcher(emailid).matches())) {
            Snackbar.make(fname, getString(R.string.enter_email), Snackbar.LENGTH_SHORT).show();
        } else if (addqtyAdapter.addqtyModelArrayList == null) {
            Snackbar.make(fname, getString(R.string.select_ticket), Snackbar.LENGTH_SHORT).show();
        } else if (!checkboxBtn.isChecked()) {
            Snackbar.make(checkboxBtn, getString(R.string.assign_term), Snackbar.LENGTH_SHORT).show();
        } else {
            try {

                // The dialog is not cancelable, so the screen stays blocked until runCommon or the
                // catch below hides it.
                showProgressBarWithoutHide();

                JSONObject jsonObject = new JSONObject();
                JSONObject requestType = new JSONObject();
                requestType.put("request_name", "add_qty");
                JSONObject requestInfo = new JSONObject();
                requestInfo.put("type", type);
                requestInfo.put("fname", firstname);
                requestInfo.put("lname", lastname);
                requestInfo.put("email", emailid);
                // 0 stands for a record with no role id, which is the case when no RollsModel came
                // in the intent.
                requestInfo.put("id_role",rollsModel != null  ?  rollsModel.getId_role() : 0);
                requestInfo.put("id_event", events.getId());
                requestInfo.put("event_name", events.getName());

                JSONArray jsonArray = new JSONArray();
                for (AddqtyModel addqtyModel : addqtyAdapter.addqtyModelArrayList) {

                    JSONObject qtyObject = new JSONObject();

                    qtyObject.put("qty_name", addqtyModel.getQty_name());
                    // Each quantity is sent as its string when non-empty and as the number 0
                    // otherwise, so the JSON type varies: '' becomes 0 while '5' stays "5". The
                    // same rule applies to the next two fields.
                    qtyObject.put("total_ticket_qty", !addqtyModel.getTotal_ticket_qty().isEmpty() ? addqtyModel.getTotal_ticket_qty() : 0);
                    qtyObject.put("ticket_assgined_qty", !addqtyModel.getTicket_assgined_qty().isEmpty() ? addqtyModel.getTicket_assgined_qty() : 0);
                    qtyObject.put("qty_type", !addqtyModel.getQty_type().isEmpty() ? addqtyModel.getQty_type() : 0);

                    jsonArray.put(qtyObject);
                }
                requestInfo.put("ticket_qty", jsonArray);
                // Final body shape: {request_type:{request_name:add_qty}, requestinfo:{type,
                // names, email, ids, event_name, ticket_qty:[...]}}.
                jsonObject.put("request_type", requestType);
                jsonObject.put("requestinfo", requestInfo);

                RequestUtil requestUtil = new RequestUtil();
                requestUtil.reset();

                RequestUtil.RequestVars vars = requestUtil.builder();

                // 1 = POST
                vars.setMethod(Request.Method.POST);
                vars.setDataString(jsonObject.toString());
                vars.setUrl("https://api.eventra.example/v6/mobile/request");
                requestUtil.sendRequest();

                // Every handler below calls runCommon, which this override extends to dismiss the
                // progress dialog.
                requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            // Hides the dialog before parsing so that a malformed response cannot
                            // leave it showing.
                            runCommon();
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            // The server message is shown whether or not the call succeeded; only
                            // errorcode 0 closes the screen.
                            Snackbar.make(fname, message, Snackbar.LENGTH_SHORT).show();
                            if (jsonObject.getInt("errorcode") == 0) {
                                finish();
                            }

                        } catch (Exception e) {
                            // Reached for non-JSON bodies and for a missing 'message' or
                            // 'errorcode' key.
                            e.printStackTrace();
                            Snackbar.make(fname, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();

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
                        hideProgressBar();
                    }
                });
            } catch (Exception e) {
                // Any exception while building or sending the request, such as a null quantity
                // string, lands here and removes the dialog shown above.
                hideProgressBar();
            }
        }

    }

    /**
     * Creates the dialog on first use and shows it; later calls reuse it and show it only when
     * hidden, so repeated calls never stack dialogs.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else {
            if (!progress.isShowing()) {
                progress.show();
            }
        }
    }

    /**
     * Does nothing before the first show; the field is not cleared, so the next show reuses the
     * same dialog.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }

}
