/*
 * Shows one ambassador's details, passed in through the intent, and lets the user either send an
 * updated set of ticket quantities ("add_qty") or remove the ambassador ("roles_status"). onCreate
 * reads the "rollsmodel", "type" and "events" extras, fills the profile fields, loads the photo
 * through Glide and lists the quantity rows in an adapter. Both actions post a JSON body to the
 * same endpoint while a non-cancelable progress dialog is showing. Each request's runCommon hides
 * that dialog, the server's message is shown in a Snackbar, and the screen closes when errorcode
 * is 0.
 */
package com.obmeren.apsession.view.rolls;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obmeren.apsession.adapter.rolls.UpdateAmbassdorQtyAdapter;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.model.AddqtyModel;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateAmbassdorActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * The person being edited; its fields fill the header and its id_role identifies the role in
     * both requests.
     */
    private RollsModel rollsModel;
    /**
     * Sent unchanged as "type" in both requests.
     */
    private String type;
    /**
     * Supplies id_event and event_name for the add_qty request.
     */
    private Events events;
    private UpdateAmbassdorQtyAdapter addqtyAdapter;
    private CircleImageView userImage;
    /**
     * Built lazily on first use and reused for every later request.
     */
    private ProgressDialog progress;
    private ArrayList<AddqtyModel> qtydatalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_ambassdor);
        // The "rollsmodel" extra is required: without it rollsModel stays null and the reads below
        // and in both requests throw.
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("rollsmodel") != null) {
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            }
            type = getIntent().getStringExtra("type");
            events = (Events) getIntent().getSerializableExtra("events");
            qtydatalist = rollsModel.getAddqtyModelArrayList();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Details");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView username = findViewById(R.id.username);
        TextView totalTickets = findViewById(R.id.totalTickets);
        TextView amountcolleted = findViewById(R.id.amount_collected);


        TextView emailaddress = findViewById(R.id.emailaddress);
        // OR-ing the flag keeps the view's existing paint flags and adds an underline.
        emailaddress.setPaintFlags(emailaddress.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView phonenumber = findViewById(R.id.phonenumber);
        phonenumber.setPaintFlags(phonenumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView resendBtn = findViewById(R.id.resendBtn);
        TextView rmBtn = findViewById(R.id.rmBtn);
        userImage = findViewById(R.id.userImage);
        setUserImage(rollsModel.getImage());
        recyclerView = findViewById(R.id.recyclerView);
        username.setText(rollsModel.getFirst_name() + " " + rollsModel.getLast_name());
        emailaddress.setText(rollsModel.getEmail());
        // For example, 12 sold gives "12 Ticket(s) sold", and a total sale of 150 gives "$150
        // collected".
        totalTickets.setText(rollsModel.getTicketsold() + " Ticket(s) sold");
        amountcolleted.setText("$" + rollsModel.getTotalsale() + " collected");
        phonenumber.setText(rollsModel.getPhone());

        // Sends the quantity rows as they stand in the adapter.
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTicketRequest();
            }
        });

        // Removal only happens after the user confirms in a dialog.
        rmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeManagerDialog();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (addqtyAdapter == null) {
            addqtyAdapter = new UpdateAmbassdorQtyAdapter(this);
        }
        recyclerView.setAdapter(addqtyAdapter);
        // The rows come from the passed model's quantity list.
        addqtyAdapter.setData(qtydatalist);
    }

    /**
     * Yes sends the removal and closes the dialog; No, back or a tap outside closes it with no
     * request.
     */
    private void removeManagerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure? You want to remove ambassdor!");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                removeRequest();
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * A null or empty url loads nothing, so the image view keeps whatever the layout gives it.
     */
    private void setUserImage(final String url) {
        if (url != null && !url.isEmpty()) {
            new GlideImageLoader(this).bindImageAsBitmap(url, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    userImage.setImageResource(R.drawable.app_img_loader);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets the bitmap go on to the target below, which sets it on
                    // the view.
                    return false;
                }
            }, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        userImage.setImageBitmap(resource);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds {"request_type":{"request_name":"add_qty"},"requestinfo":{...}} with the person, the
     * event and one ticket_qty entry per adapter row, then posts it.
     */
    private void addTicketRequest() {
        try {
            // The dialog is shown before the body is built, so the outer catch must hide it if
            // building fails.
            showProgressBarWithoutHide();
            JSONObject postObject = new JSONObject();

            JSONObject requestJSON = new JSONObject();
            requestJSON.put("request_name", "add_qty");

            JSONObject requestinfo = new JSONObject();
            requestinfo.put("type", type);
            requestinfo.put("fname", rollsModel.getFirst_name());
            requestinfo.put("lname", rollsModel.getLast_name());
            requestinfo.put("email", rollsModel.getEmail());
            requestinfo.put("id_role", rollsModel.getId_role());
            requestinfo.put("id_event", events.getId());
            requestinfo.put("event_name", events.getName());
            JSONArray ticketQty = new JSONArray();
            // Iterates the adapter's own list field rather than qtydatalist.
            for (AddqtyModel model : addqtyAdapter.addqtyModelArrayList) {
                JSONObject obj = new JSONObject();
                obj.put("qty_name", model.getQty_name());
                // An empty string is replaced by the number 0, otherwise the string is sent as is,
                // e.g. "" becomes 0 and "5" stays "5"; a null value throws here and is caught by
                // the outer catch, so no request is sent.
                obj.put("total_ticket_qty", !model.getTotal_ticket_qty().isEmpty() ? model.getTotal_ticket_qty() : 0);
                obj.put("ticket_assgined_qty", !model.getTicket_assgined_qty().isEmpty() ? model.getTicket_assgined_qty() : 0);
                obj.put("qty_type", !model.getQty_type().isEmpty() ? model.getQty_type() : 0);
                ticketQty.put(obj);
            }

            requestinfo.put("ticket_qty", ticketQty);
            postObject.put("request_type", requestJSON);
            postObject.put("requestinfo", requestinfo);

            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(postObject.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // Hides the progress dialog before the reply is parsed, so it closes even
                        // when parsing fails.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's message is shown whatever the errorcode; only 0 closes the
                        // screen, any other code keeps the user here to retry.
                        Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();

                        int errorcode = jsonObject.getInt("errorcode");
                        if (errorcode == 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached on malformed JSON or a missing "message" or "errorcode".
                        Snackbar.make(recyclerView, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
            // Building the body failed, so no callback will run to hide the dialog; it is hidden
            // here instead.
            hideProgressBar();
        }
    }

    /**
     * Posts a "roles_status" request that carries only type, id_role and the status "D", and
     * closes the screen on errorcode 0.
     */
    private void removeRequest() {
        try {
            showProgressBarWithoutHide();
            JSONObject postObject = new JSONObject();

            JSONObject requestJSON = new JSONObject();
            requestJSON.put("request_name", "roles_status");

            JSONObject requestinfo = new JSONObject();
            requestinfo.put("type", type);
            requestinfo.put("id_role", rollsModel.getId_role());
            requestinfo.put("status", "D");

            postObject.put("request_type", requestJSON);
            postObject.put("requestinfo", requestinfo);

            final RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(postObject.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);
                        // Any view in this layout can anchor the Snackbar; here it is the profile
                        // image.
                        Snackbar.make(userImage, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();

                        int errorcode = jsonObject.getInt("errorcode");
                        if (errorcode == 0) {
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
            // Hides the dialog when building the body fails, since no callback will run.
            hideProgressBar();
        }
    }

    /**
     * Repeated calls reuse one dialog and only call show() when it is hidden, so two quick taps
     * never stack dialogs.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // Back cannot close the dialog; only hideProgressBar does, once a request finishes or
            // fails to build.
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) {
            progress.show();
        }
    }

    public void hideProgressBar() {
        // Does nothing when no request has ever been started.
        if (progress != null)
            progress.dismiss();
    }
}
