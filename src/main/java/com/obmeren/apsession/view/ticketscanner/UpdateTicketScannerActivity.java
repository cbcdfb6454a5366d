/*
 * Shows the details of one ticket-scanner role passed in through intent extras, and lets the user
 * resend its invitation or remove it. onCreate reads the "rollsmodel", "type" and "events" extras,
 * fills the views and wires the buttons; resend gets a click listener only when the invitation
 * status is not "A". Both actions build a two-level JSON payload, a "request_type" object holding
 * "request_name" and a "requestinfo" object holding the fields, and post it through RequestUtil.
 * While a request runs, one shared blocking progress dialog is shown; each delegate's runCommon
 * hides it, and a reply with errorcode 0 closes the screen.
 */
package com.obmeren.apsession.view.ticketscanner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class UpdateTicketScannerActivity extends AppCompatActivity {

    /**
     * The role being shown; it is assigned only when the "rollsmodel" extra is present, and every
     * later method reads its names, email or id_role.
     */
    private RollsModel rollsModel;
    /**
     * Passed through unchanged as "type" in both the add and the remove payloads.
     */
    private String type;
    /**
     * Only addTicketRequest reads this, for the event id and name.
     */
    private Events events;
    /**
     * Created on first use and then reused by both requests, so a second request re-shows the same
     * dialog instead of stacking another.
     */
    private ProgressDialog progress;
    private CircleImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ticketscanner);
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("rollsmodel") != null)
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            type = getIntent().getStringExtra("type");
            events = (Events) getIntent().getSerializableExtra("events");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Details");
        // The listener is on the whole toolbar, so a tap anywhere on it closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView us_name = findViewById(R.id.username);
        TextView tickets_tv = findViewById(R.id.totalTickets);
        TextView amount_tv = findViewById(R.id.amount_collected);
        TextView email_tv = findViewById(R.id.emailaddress);
        TextView phone_tv = findViewById(R.id.phonenumber);
        TextView resend = findViewById(R.id.resendBtn);
        TextView remove = findViewById(R.id.rmBtn);
        userImage = findViewById(R.id.userImage);
        // With a null or empty URL no load starts, and the image view keeps its layout drawable.
        if (rollsModel.getImage() != null && !rollsModel.getImage().isEmpty())
            setUserImage(rollsModel.getImage());
        us_name.setText(rollsModel.getFirst_name() + " " + rollsModel.getLast_name());
        email_tv.setText(rollsModel.getEmail());
        phone_tv.setText(rollsModel.getPhone());

        // Compared ignoring case, so "a" also counts. For example, ticketsold 3 and totalsale 45
        // show "3 Ticket(s) sold" and "$45 collected". In this branch the resend view gets colours
        // but no click listener, so tapping it does nothing.
        if (rollsModel.getInvitation_status().equalsIgnoreCase("A")) {
            tickets_tv.setText(rollsModel.getTicketsold() + " Ticket(s) sold");
            amount_tv.setText("$" + rollsModel.getTotalsale() + " collected");
            resend.setBackground(getResources().getDrawable(R.color.colorBarcodeLaser));
            resend.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            // tickets_tv and amount_tv are not set in this branch; only the resend styling and its
            // listener change.
            resend.setBackground(getResources().getDrawable(R.color.colorTicketPaid));
            resend.setTextColor(getResources().getColor(R.color.white));
            resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTicketRequest();
                }
            });
        }
        // Removal always goes through a confirmation dialog first.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeManagerDialog();
            }
        });
    }

    /**
     * "Yes" starts removeRequest and then cancels the dialog, and "No" only cancels it. Because
     * the dialog is cancelable, back or an outside tap also dismisses it without sending anything.
     */
    private void removeManagerDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(UpdateTicketScannerActivity.this);
        builder1.setMessage("Are you sure? You want to remove ticket scanner!");
        builder1.setCancelable(true);
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                removeRequest();
                dialog.cancel();
            }
        });
        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * The same empty check runs again here, so calling this with an empty URL does nothing. A
     * failed load puts the loader placeholder in place; a successful bitmap reaches the
     * SimpleTarget, which sets it on the view.
     */
    private void setUserImage(String iconUrl) {

        if (iconUrl != null && !iconUrl.isEmpty()) {
            GlideImageLoader gi = new GlideImageLoader(this);
            gi.bindImageAsBitmap(iconUrl, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    userImage.setImageResource(R.drawable.app_img_loader);
                    // Returning false leaves the rest of the failure handling to Glide; the
                    // placeholder is set before that.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets the bitmap go on to the SimpleTarget below instead of
                    // being consumed here.
                    return false;
                }
            }, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    try {
						// Anything thrown while setting the bitmap is printed and swallowed, so a
						// failed image update does not end the activity.
						userImage.setImageBitmap(resource);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Asks the server to add the role again under "add_manager", sending the person's names,
     * email, role id and the event's id and name. The body looks like
     * {"request_type":{"request_name":"add_manager"},"requestinfo":{"type":...,"fname":...,...}}.
     */
    private void addTicketRequest() {
        try {
            // The dialog is shown before the JSON is built, so if a put or the request setup
            // throws, the catch at the end hides it again.
            showProgressBarWithoutHide();
            JSONObject parent = new JSONObject();

            JSONObject request = new JSONObject();
            request.put("request_name", "add_manager");

            JSONObject requestInfo = new JSONObject();
            requestInfo.put("type", type);
            requestInfo.put("fname", rollsModel.getFirst_name());
            requestInfo.put("lname", rollsModel.getLast_name());
            requestInfo.put("email", rollsModel.getEmail());
            requestInfo.put("id_role", rollsModel.getId_role());
            requestInfo.put("id_event", events.getId());
            requestInfo.put("event_name", events.getName());

            parent.put("request_type", request);
            parent.put("requestinfo", requestInfo);

            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();// reset old data before new call
            RequestUtil.RequestVars requestVars = requestUtil.builder();
            requestVars.setMethod(Request.Method.POST);

            requestVars.setDataString(parent.toString());

            requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
            requestUtil.sendRequest();
            // The reply's own "message" text is shown in a snackbar anchored to userImage. The
            // screen closes only when "errorcode" is 0; any other code leaves it open for another
            // try. A reply that is not JSON or lacks either key shows the generic processing_error
            // text instead.
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String message) {
                    try {
                        // Called first so the dialog is hidden even if parsing the reply then
                        // fails.
                        runCommon();
                        JSONObject mainObj = new JSONObject(message);
                        Snackbar.make(userImage, mainObj.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (mainObj.getInt("errorcode") == 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(userImage, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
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
            hideProgressBar();
        }
    }

    /**
     * Sends "roles_status" with status "D" for this role's id_role and type. The reply is handled
     * the same way as in addTicketRequest: the server's message in a snackbar, and the screen
     * closes on errorcode 0.
     */
    private void removeRequest() {
        try {
            showProgressBarWithoutHide();
            JSONObject parent = new JSONObject();

            JSONObject request = new JSONObject();
            request.put("request_name", "roles_status");

            JSONObject requestInfo = new JSONObject();
            requestInfo.put("type", type);
            requestInfo.put("id_role", rollsModel.getId_role());
            requestInfo.put("status", "D");

            parent.put("request_type", request);
            parent.put("requestinfo", requestInfo);

            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();// reset old data before new call
            RequestUtil.RequestVars requestVars = requestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(parent.toString());
            requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String message) {
                    try {
                        runCommon();
                        JSONObject mainObj = new JSONObject(message);
                        Snackbar.make(userImage, mainObj.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (mainObj.getInt("errorcode") == 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(userImage, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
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
            hideProgressBar();
        }
    }

    /**
     * The first call builds an indeterminate spinner that cannot be cancelled, so back cannot
     * dismiss it while a request is running. Later calls show the same instance again only when it
     * is not already showing.
     */
    public void showProgressBarWithoutHide() {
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

    /**
     * Dismisses without clearing the field, so the dialog can be shown again; does nothing if no
     * dialog was ever created.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
