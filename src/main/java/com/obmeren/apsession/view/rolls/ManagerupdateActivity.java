/*
 * Shows one manager role entry passed in the intent and lets the user resend its invitation or
 * remove it. onCreate fills the text fields and avatar from the RollsModel and Events extras and
 * wires the buttons: resend only gets a click handler when the status is not "A", and remove goes
 * through a yes/no dialog before removeRequest. Both requests post a JSON envelope
 * {request_type:{request_name}, requestinfo}, show the server message and close the activity on
 * errorcode 0. One lazily created ProgressDialog spans each request and is hidden by runCommon
 * whether it succeeds, fails or loses connection.
 */
package com.obmeren.apsession.view.rolls;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class ManagerupdateActivity extends AppCompatActivity {
    private ProgressDialog progress;
    private CircleImageView userImage;
    /**
     * Read from the intent; onCreate and both requests dereference rollsModel and events without
     * checks, so the caller must supply both extras.
     */
    private RollsModel rollsModel;
    private Events events;
    /**
     * Passed unchanged as "type" in both the resend and the remove request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_update);
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("rollsmodel") != null) {
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            }
            type = getIntent().getStringExtra("type");
            events = (Events) getIntent().getSerializableExtra("events");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Details");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView option3 = findViewById(R.id.option3);
        // The EVENT placeholder in option_3 and option_4 is replaced with the event name.
        option3.setText(getString(R.string.option_3).replace("EVENT",events.getName()));
        TextView option4 = findViewById(R.id.option4);
        option4.setText(getString(R.string.option_4).replace("EVENT",events.getName()));

        TextView username = findViewById(R.id.username);
        TextView totalTickets = findViewById(R.id.totalTickets);
        TextView amount_collected = findViewById(R.id.amount_collected);
        TextView emailaddress = findViewById(R.id.emailaddress);
        TextView phonenumber = findViewById(R.id.phonenumber);
        TextView resendBtn = findViewById(R.id.resendBtn);
        TextView rmBtn = findViewById(R.id.rmBtn);
        userImage = findViewById(R.id.userImage);
        setUserImage(rollsModel.getImage());
        username.setText(rollsModel.getFirst_name() + " " + rollsModel.getLast_name());
        emailaddress.setText(rollsModel.getEmail());
        phonenumber.setText(rollsModel.getPhone());
        // For status "A" (any case) the sales figures are shown, e.g. ticketsold 3 and totalsale
        // 45 give "3 Ticket(s) sold" and "$45 collected", and resend gets no click handler, so
        // tapping it does nothing; otherwise it is styled as active and sends add_manager.
        if (rollsModel.getInvitation_status().equalsIgnoreCase("A")) {
            totalTickets.setText(rollsModel.getTicketsold() + " Ticket(s) sold");
            amount_collected.setText("$" + rollsModel.getTotalsale() + " collected");
            resendBtn.setBackground(getResources().getDrawable(R.color.colorBarcodeLaser));
            resendBtn.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            resendBtn.setBackground(getResources().getDrawable(R.color.colorTicketPaid));
            resendBtn.setTextColor(getResources().getColor(R.color.white));
            resendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addTicketRequest();
                }
            });
        }
        // Remove is wired for every status and always asks for confirmation first.
        rmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeManagerDialog();
            }
        });

    }

    /**
     * //remove manager Dialog
     **/
    private void removeManagerDialog() {
        // "Yes" sends removeRequest and then closes the dialog; "No" only closes it; it can also
        // be cancelled with back.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure? You want to remove manager!");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                removeRequest();
                dialog.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * //Set Image From Url
     **/
    private void setUserImage(String url) {
        // A null or empty address skips loading, so the avatar keeps its layout default.
        if (url != null && !url.isEmpty()) {
            GlideImageLoader imageLoader = new GlideImageLoader(this);
            // Both listener methods return false, so Glide keeps its normal handling; load failure
            // shows the placeholder and success sets the bitmap in the target.
            imageLoader.bindImageAsBitmap(url, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@androidx.annotation.Nullable final GlideException e, final Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                    userImage.setImageResource(R.drawable.app_img_loader);
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap resource, final Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {

                    try {


                        userImage.setImageBitmap(resource);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * //Resend the manager invitation
     **/
    private void addTicketRequest() {
        // Sends add_manager with type, first and last name, email, role id, event id and event
        // name; an exception while building the body only hides the spinner.
        try {
            showProgressBarWithoutHide();
            JSONObject rootObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("request_name", "add_manager");
            JSONObject jsonObjectInfo = new JSONObject();
            jsonObjectInfo.put("type", type);
            jsonObjectInfo.put("fname", rollsModel.getFirst_name());
            jsonObjectInfo.put("lname", rollsModel.getLast_name());
            jsonObjectInfo.put("email", rollsModel.getEmail());
            jsonObjectInfo.put("id_role", rollsModel.getId_role());
            jsonObjectInfo.put("id_event", events.getId());
            jsonObjectInfo.put("event_name", events.getName());
            rootObject.put("request_type", jsonObject);
            rootObject.put("requestinfo", jsonObjectInfo);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars vars = requestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(rootObject.toString());
            vars.setUrl("https://api.eventscanner.example/v6/mobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // runCommon runs before parsing so the spinner is dismissed even if
                        // parsing then throws.
                        runCommon();
                        JSONObject object = new JSONObject(response);
                        // The server message is shown for any errorcode, and only 0 closes the
                        // activity.
                        Snackbar.make(userImage, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (object.getInt("errorcode") == 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(userImage, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            hideProgressBar();

        }
    }

    /**
     * //For remove manager or member
     **/
    private void removeRequest() {
        // Sends roles_status with status "D" for this role id; errors while building the body only
        // hide the spinner.
        try {
            showProgressBarWithoutHide();
            JSONObject rootObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("request_name", "roles_status");
            JSONObject jsonObjectInfo = new JSONObject();
            jsonObjectInfo.put("type", type);
            jsonObjectInfo.put("id_role", rollsModel.getId_role());
            jsonObjectInfo.put("status", "D");
            rootObject.put("request_type", jsonObject);
            rootObject.put("requestinfo", jsonObjectInfo);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars vars = requestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(rootObject.toString());
            vars.setUrl("https://api.eventscanner.example/v6/mobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject object = new JSONObject(response);
                        Snackbar.make(userImage, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (object.getInt("errorcode") == 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(userImage, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError volleyError) {
                    // Failure and lost connection also go through runCommon, so the spinner is
                    // dismissed however the request ends.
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
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            hideProgressBar();

        }
    }

    /**
     * Creates a non-cancelable spinner once and reuses it; if it is already showing nothing
     * changes, so the only way to close it is hideProgressBar.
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
     * Dismisses but keeps the instance for reuse; before the first show it does nothing.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }

    }
}
