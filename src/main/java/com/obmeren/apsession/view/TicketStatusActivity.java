/*
 * Shows a scanned ticket passed in the launching intent, styles the screen by its payment status,
 * and lets the user either close the screen or claim the ticket on the server. onCreate reads the
 * ticket and calls setupUI, which sets canUpdate; onClick then reads canUpdate to decide between
 * closing and claiming. A claim may first pass an identity confirmation dialog, depending on the
 * session's ticket holder flag. claimTicket shows a non-cancelable spinner and posts a JSON
 * request; its delegate hides the spinner and, on a response, shows a message dialog whose Ok
 * button finishes the activity.
 */
package com.obmeren.apsession.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.model.Ticketsalemodel;
import com.obmeren.apsession.session.SessionManager;

import org.json.JSONObject;

/**
 * <br>Class Name       :   view.TicketStatusActivity
 * <br>Purpose          :   Shows the status of a scanned ticket and lets the user claim it
 * */


public class TicketStatusActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * <b>TAG</b>
     * <br>contains the activity name
     */
    private static final String TAG = TicketStatusActivity.class.getSimpleName();

    /**
     * Private Variables
     */
    private TextView textStatus,username,btnTxt,scanned;
    private ImageView imgStatus;
    /**
     * Read from the "ticket_sale" extra; it stays null when the intent has no extras, and the
     * first use in onCreate then throws and finishes the activity.
     */
    private Ticketsalemodel ticketsalemodel;
    private FrameLayout bottomPanel;
    /**
     * True lets a tap on the bottom panel claim the ticket; setupUI sets it false for "Ordered"
     * and "Claimed", so the tap only closes the screen.
     */
    private boolean canUpdate=true;
    /**
     * Other Variables
     */
    private ProgressDialog progress;

    /**
     * <b>onCreate</b>
     * <br>Called when the activity will start
     *
     * @param savedInstanceState contains the data it most recently supplied
     *                           <b>post:</b>saved savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_status);
        // Without extras the model stays null, and the try block below turns the resulting
        // exception into finish().
        if(getIntent().getExtras()!=null)
            ticketsalemodel = (Ticketsalemodel) getIntent().getExtras().getSerializable("ticket_sale");
        TextView ticketType = findViewById(R.id.ticket_type);
        imgStatus=findViewById(R.id.img_status);
        textStatus=findViewById(R.id.text_status);
        bottomPanel=findViewById(R.id.bottomPanel);
        username=findViewById(R.id.username);
        btnTxt=findViewById(R.id.btnTxt);
        scanned=findViewById(R.id.scanned);
        TextView ticketId = findViewById(R.id.ticketId);
        // Any exception here ends the activity, including a null model or a null payment status
        // reaching the String switch in setupUI.
        try {
            setupUI(ticketsalemodel.getPayment_status());
            username.setText(ticketsalemodel.getFirstname() + " " + ticketsalemodel.getLastname());
            ticketType.setText(ticketsalemodel.getTicket_type() + " Ticket");
            // Only the exact status "Ordered" is reworded; any other status is shown as the server
            // sent it.
            if (ticketsalemodel.getPayment_status() != null && ticketsalemodel.getPayment_status().equals("Ordered")) {
                textStatus.setText("Awaiting payment");
            } else {
                textStatus.setText(ticketsalemodel.getPayment_status());
            }
            // For example, an id of 42 is shown as "Ticket #42".
            ticketId.setText("Ticket #" + ticketsalemodel.getId());
            // The listener is attached last, so a screen that failed to fill in never gets a
            // working panel.
            bottomPanel.setOnClickListener(this);
        }
        catch(Exception e){
            finish();
        }
    }

    /**
     * <b>setupUI</b>
     * <br>Styles the screen by payment status; ordered or claimed tickets cannot be claimed again
     */
    private void setupUI(String status) {
        // Matching is exact and case-sensitive, so "claimed" falls to the default case; a null
        // status throws a NullPointerException here.
        switch (status){
            // An unpaid ticket gets a warning icon and a "Reject" label, and tapping it only
            // closes the screen.
            case "Ordered": canUpdate=false;
                btnTxt.setText("Reject");
                imgStatus.setImageResource(R.drawable.warning);
                textStatus.setTextColor(ContextCompat.getColor(this,R.color.colorTicketAP));
                bottomPanel.setBackground(ContextCompat.getDrawable(this,R.color.colorTicketAP));
                break;
            case "Claimed": canUpdate=false;
                imgStatus.setImageResource(R.drawable.cross);
                textStatus.setTextColor(ContextCompat.getColor(this,R.color.colorTicketClaimed));
                btnTxt.setText("Reject");
                // Scan history is shown only for tickets already claimed.
                scanned.setText("Scanned: "+ticketsalemodel.getScan_History());
                bottomPanel.setBackground(ContextCompat.getDrawable(this,R.color.colorTicketClaimed));
                break;
            // Any other status keeps the layout's default texts and colors and allows a claim.
            default:
                canUpdate=true;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // When claiming is not allowed, the tap just finishes the activity.
        if(canUpdate){
            // A ticket holder flag of "Y" requires staff to confirm the patron's ID before
            // claiming; any other value claims at once. The flag must not be null, since equals is
            // called on it.
            if(SessionManager.getInstance().getTicketHolder().equals("Y"))
                showConfirmDialog();
            else claimTicket();
        }
        else finish();
    }

    /**
     * Every result message ends the screen, because its only button dismisses the dialog and
     * finishes the activity.
     */
    protected void showDialog(String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();


        Log.i(TAG,"showDialog: ");

    }
    /**
     * Confirm goes on to claimTicket; Reject closes the screen without sending any request.
     */
    protected void showConfirmDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Identity Verification");
        alertDialog.setMessage("Please confirm patron ID matches ticket registration information.");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                claimTicket();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Reject", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();


        Log.i(TAG,"showConfirmDialog: ");

    }
    /**
     * <b>claimTicket</b>
     * <br>Sends the claim request for the current ticket to the server
     */

    private void claimTicket() {
        try {
            // The spinner is shown first and cannot be cancelled, so it blocks the screen until
            // runCommon hides it.
            showProgressBarWithoutHide();
            // Builds
            // {"request_type":{"request_name":"claim_ticket"},"requestinfo":{"id_event":…,"id_ticket":…}}
            // from the current ticket.
            JSONObject requestMain = new JSONObject();

            JSONObject requestType = new JSONObject();
            requestType.put("request_name", "claim_ticket");

            JSONObject requestInfo = new JSONObject();
            requestInfo.put("id_event", ticketsalemodel.getEvent_id());
            requestInfo.put("id_ticket", ticketsalemodel.getId());

            requestMain.put("request_type", requestType);
            requestMain.put("requestinfo", requestInfo);

            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars rvar = requestUtil.builder();
            rvar.setMethod(Request.Method.POST);
            rvar.setDataString(requestMain.toString());
            rvar.setUrl("https://api.ticketing.example/v6/scannermobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // The spinner is hidden before parsing, so it is gone whichever branch
                        // follows.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // An errorcode of 0 means success; any other value shows the server's
                        // "message" text. A missing or non-numeric errorcode throws and falls to
                        // the catch below.
                        int errorCode = jsonObject.getInt("errorcode");
                        if (errorCode == 0) {
                            // runOnUiThread runs the dialog at once when already on the main
                            // thread and posts it there otherwise.
                            runOnUiThread(()->{
                                showDialog("Successfully updated ticket");
                            });

                        } else {
                            String message = jsonObject.getString("message");
                            runOnUiThread(()->{
                                showDialog(message);
                            });
                        }
                    } catch (Exception e) {
                        // Any parsing failure, such as a response that is not JSON, ends with this
                        // not-found message.
                        runOnUiThread(()->{
                            showDialog("This is not an Eventpass issued ticket and does not exist in our system");
                        });

                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // After the base handling, only the spinner is hidden; no message dialog is
                    // shown on this path.
                    super.onRequestFailed(error);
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
            // Exceptions while building the JSON or setting up the request end with the same
            // not-found message.
            runOnUiThread(()->{
                showDialog("This is not an Eventpass issued ticket and does not exist in our system");
            });

        }
    }

    /**
     * <b>hideProgressBar</b>
     * <br>hide progress bar
     */
    public void hideProgressBar() {
        // The null check covers calls made before any spinner was created.
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * <b>showProgressBarWithoutHide</b>
     * <br>show progress bar without hide
     */
    public void showProgressBarWithoutHide() {
        // One dialog is created lazily and reused; later calls only reshow it when hidden, so a
        // second spinner is never stacked on the first.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) {
            progress.show();
        }
    }

}
