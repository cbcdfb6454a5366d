/*
 * Provides a form for adding a person of a given role type to an event, or for resending the
 * invitation of an existing one when a "rollsmodel" extra is passed. The "type" extra fills the
 * title, the checkbox text and the request's "type" field. The "events" extra supplies the event
 * id and name. addTicketRequest checks the fields in order, then posts an "add_manager" JSON
 * request while a non-cancelable dialog is shown. The delegate's runCommon hides the dialog, and
 * the screen closes only when the reply's errorcode is 0.
 */
package com.obmeren.apsession.view.rolls;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddManagerActivity extends AppCompatActivity {
    private RollsModel rollsModel;
    private EditText fname, lname, email;
    /**
     * The leading "$|" alternative also matches an empty string, which is why addTicketRequest
     * checks for emptiness separately. For example, "a.b+c@host-x.org" matches, while "user@host"
     * fails because the domain needs a dot.
     */
    public static final String EMAIL_PATTERN = "^($|[a-zA-Z0-9_\\.\\+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-\\.]+)$";
    private TextView txt_setup_tickets;
    /**
     * type comes from the intent. checkboxtext is built from it and must be set before the
     * checkbox is found and labelled.
     */
    private String type, checkboxtext;
    private Events events;
    private CheckBox checkboxBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("rollsmodel") != null) {
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            }
            type = getIntent().getStringExtra("type");
            events = (Events) getIntent().getSerializableExtra("events");
            Toolbar toolbar1 = findViewById(R.id.toolbar);
            toolbar1.setTitle("Add Event " + type);
            checkboxtext = "I understand that I am responsible for collecting all funds for tickets sold by this " + type + " and remitting all applicable service fees to EventHub.";
        }
        txt_setup_tickets = findViewById(R.id.txt_setup_tickets);
        ((TextView) findViewById(R.id.option3)).setText(getString(R.string.option_3).replace("EVENT", events.getName()));
        ((TextView) findViewById(R.id.option4)).setText(getString(R.string.option_4).replace("EVENT", events.getName()));
        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        email = findViewById(R.id.et_email);
        checkboxBtn = findViewById(R.id.checkboxBtn);
        checkboxBtn.setText(checkboxtext);
        RelativeLayout relativeLayout = findViewById(R.id.bottom_panel);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTicketRequest();
            }
        });
        // Called last because it writes into views found above.
        setData();
    }


    /**
     * Only in resend mode: it fills the fields from the existing entry, relabels the button, and
     * pre-checks the terms box so the form can be sent as it stands.
     */
    private void setData() {
        if (rollsModel != null) {
            fname.setText(rollsModel.getFirst_name());
            lname.setText(rollsModel.getLast_name());
            email.setText(rollsModel.getEmail());
            txt_setup_tickets.setText("Resend Invitation");
            checkboxBtn.setChecked(true);
        }
    }

    private void addTicketRequest() {

        String firstname = fname.getText().toString();
        String lastname = lname.getText().toString();
        String emailid = email.getText().toString();

        // The checks run in order and only the first failing one shows a message. All messages
        // anchor to the first-name field except the terms message, which anchors to the checkbox.
        if (firstname.isEmpty()) {
            Snackbar.make(fname, getString(R.string.enter_fname), Snackbar.LENGTH_SHORT).show();
        } else if (lastname.isEmpty()) {
            Snackbar.make(fname, getString(R.string.enter_lname), Snackbar.LENGTH_SHORT).show();
        } else if (emailid.isEmpty() || !Pattern.compile(EMAIL_PATTERN).matcher(emailid).matches()) {
            Snackbar.make(fname, getString(R.string.enter_email), Snackbar.LENGTH_SHORT).show();
        } else if (!checkboxBtn.isChecked()) {
            Snackbar.make(checkboxBtn, getString(R.string.assign_term), Snackbar.LENGTH_SHORT).show();
        } else {

            try {
                showProgressBarWithoutHide();
                JSONObject jsonObject = new JSONObject();
                JSONObject request_type = new JSONObject();
                request_type.put("request_name", "add_manager");
                JSONObject requestinfo = new JSONObject();
                requestinfo.put("type", type);
                requestinfo.put("fname", firstname);
                requestinfo.put("lname", lastname);
                requestinfo.put("email", emailid);
                // 0 marks a new entry; when resending, the existing role's id is sent instead.
                requestinfo.put("id_role", rollsModel != null ? rollsModel.getId_role() : 0);
                requestinfo.put("id_event", events.getId());
                requestinfo.put("event_name", events.getName());
                jsonObject.put("request_type", request_type);
                jsonObject.put("requestinfo", requestinfo);
                Log.e("jsonObject.toString()", jsonObject.toString());
                final RequestUtil mRequestUtil = new RequestUtil();
                mRequestUtil.reset();
                final RequestUtil.RequestVars requestVars = mRequestUtil.builder();
                requestVars.setMethod(Request.Method.POST);
                requestVars.setDataString(jsonObject.toString());
                requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
                mRequestUtil.sendRequest();
                mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                    public void onRequestSuccess(String _data) {
                        try {
                            // Hides the dialog before the reply is read, so it closes even if
                            // parsing fails.
                            runCommon();
                            JSONObject jsonResult = new JSONObject(_data);
                            String message = jsonResult.getString("message");
                            Snackbar snackbar = Snackbar.make(fname, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            // The server's message is shown for every errorcode. Only 0 closes the
                            // screen; any other code leaves the form open for editing.
                            int errorval = jsonResult.getInt("errorcode");
                            if (errorval == 0) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(fname, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                        }

                    }

                    public void onRequestFailed(VolleyError _error) {
                        super.onRequestFailed(_error);
                        runCommon();
                    }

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
                // Reached if building the request throws after the dialog was shown, so the dialog
                // is hidden here.
                hideProgressBar();
            }
        }
    }

    /**
     * Created lazily on the first submit and reused after that.
     */
    private ProgressDialog progress;

    /**
     * Builds a spinner dialog the user cannot cancel. Later calls only re-show it if it is hidden.
     */
    public void showProgressBarWithoutHide() {
        // If we do not have any progress bar, show the one
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) { // If we have the progress bar, but not shown, and we try to show it, show it
            progress.show();
        }
    }

    /**
     * Does nothing if no submit has created the dialog yet.
     */
    public void hideProgressBar() {
        if (progress != null)
            progress.dismiss();
    }

}
