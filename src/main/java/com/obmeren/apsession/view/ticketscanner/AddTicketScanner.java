/*
 * Form that submits a person's first name, last name and email for an event, and is prefilled as a
 * resend when a RollsModel extra is passed. Intent extras supply the role, the type and the event,
 * and setData copies the role's details into the fields. A tap on the bottom panel validates the
 * input and then posts an "add_manager" request with the fields, the role id (0 when there is
 * none), and the event's id and name. A progress dialog covers the call, the server's message
 * appears in a snackbar, and errorcode 0 closes the screen.
 */
package com.obmeren.apsession.view.ticketscanner;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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

public class AddTicketScanner extends AppCompatActivity {

    private EditText fname;
    private EditText lname;
    private TextView txt_setup_tickets;
    private EditText email;
    private RollsModel rollsModel;
    private Events events;
    private ProgressDialog progress;
    public static final String EMAIL_PATTERN = "^($|[a-zA-Z0-9_\\.\\+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-\\.]+)$";

    /**
     * Read from the "type" extra and sent unchanged as "type" in the request.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticketscanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("rollsmodel") != null)
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            type=getIntent().getStringExtra("type");
            // addTicketRequest reads this event's id and name.
            events=(Events)getIntent().getSerializableExtra("events");
        }

        txt_setup_tickets=findViewById(R.id.txt_setup_tickets);
        fname=findViewById(R.id.fname);
        lname=findViewById(R.id.lname);
        email=findViewById(R.id.et_email);
        RelativeLayout relativeLayout=findViewById(R.id.bottom_panel);
        
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTicketRequest();
            }
        });
        setData();
    }

    /**
     * Runs only when a role model was passed: it fills the three fields and changes the heading to
     * "Resend Invitation".
     */
    private void setData() {
        if(rollsModel!=null)
        {
            fname.setText(rollsModel.getFirst_name());
            lname.setText(rollsModel.getLast_name());
            email.setText(rollsModel.getEmail());
            txt_setup_tickets.setText("Resend Invitation");
        }
    }

    private void addTicketRequest() {
        String sfname=fname.getText().toString();
        final String slname=lname.getText().toString();
        final String semail=email.getText().toString();
        // The checks run in order and only the first failure shows a snackbar, which is always
        // anchored to the first-name field.
        if(sfname.isEmpty())
        {
            Snackbar.make(fname,getString(R.string.enter_fname),Snackbar.LENGTH_SHORT).show();
        }else if(slname.isEmpty())
        {
            Snackbar.make(fname,getString(R.string.enter_lname),Snackbar.LENGTH_SHORT).show();
        }
        else if(semail.isEmpty() || !Pattern.compile(EMAIL_PATTERN).matcher(semail).matches() )
        {
            Snackbar.make(fname, getString(R.string.enter_email),Snackbar.LENGTH_SHORT).show();
        }else
        {
            try {
                showProgressBarWithoutHide();
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonRequestObjet = new JSONObject();
                jsonRequestObjet.put("request_name", "add_manager");
                JSONObject jsonRequestInfoObjet = new JSONObject();
                jsonRequestInfoObjet.put("type", type);
                jsonRequestInfoObjet.put("fname", sfname);
                jsonRequestInfoObjet.put("lname", slname);
                jsonRequestInfoObjet.put("email", semail);
                // Without a role model the request carries id_role 0.
                jsonRequestInfoObjet.put("id_role", ((rollsModel!=null)?rollsModel.getId_role():0));
                jsonRequestInfoObjet.put("id_event",events.getId());
                jsonRequestInfoObjet.put("event_name",events.getName());
                jsonObject.put("request_type", jsonRequestObjet);
                jsonObject.put("requestinfo", jsonRequestInfoObjet);

                final RequestUtil mRequestUtil = new RequestUtil();
                mRequestUtil.reset();
                RequestUtil.RequestVars request = mRequestUtil.builder();
                request.setMethod(Request.Method.POST);
                request.setDataString(jsonObject.toString());
                request.setUrl("https://api.ticketing.example/v6/mobile/request");
                mRequestUtil.sendRequest();
                mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            runCommon();
                            JSONObject jsonObject = new JSONObject(result);
                            Snackbar.make(fname,jsonObject.getString("message"),Snackbar.LENGTH_SHORT).show();
                            int code=jsonObject.getInt("errorcode");
                            // Any other code leaves the form open with the server's message, so
                            // the input can be corrected and sent again.
                            if(code==0)
                                finish();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            // A response that is not JSON or lacks "message" or "errorcode" shows
                            // the processing error instead.
                            Snackbar.make(fname, getResources().getString(R.string.processing_error),Snackbar.LENGTH_SHORT).show();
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
                        // Each outcome that reaches runCommon dismisses the dialog opened before
                        // the request.
                        hideProgressBar();
                    }


                });
            }catch (Exception r)
            {
                // If building or sending the request throws, the dialog is dismissed and no
                // message is shown.
                hideProgressBar();
            }
        }
    }

    /**
     * Builds a spinner that the back button cannot cancel on first use, then only shows it again
     * when hidden, so repeated submits reuse one dialog.
     */
    public void showProgressBarWithoutHide() {
        {
            if (progress == null) {
                progress = new ProgressDialog(this);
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

    /**
     * Dismisses the dialog if it exists and keeps the object for the next submit.
     */
    public void hideProgressBar() {
        {
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
