/*
 * Shows one outlet's business details and its per-ticket quantity rows, all taken from the Intent
 * that launched the screen, and lets the user submit new quantities or remove the role. onCreate
 * reads the RollsModel, type and Events extras, fills the header views and hands the quantity rows
 * to the adapter. The resend button posts an "add_qty" JSON body built from the adapter's current
 * rows. The remove button asks for confirmation, then posts a "roles_status" body. Both requests
 * share one progress dialog, show the server's message in a Snackbar and close the screen when
 * errorcode is 0.
 */
package com.obmeren.apsession.view.outlet;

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

public class UpdateOutletActivity extends AppCompatActivity {

    /**
     * Holds the editable quantity rows; addTicketRequest reads its list directly when building the
     * request body.
     */
    private UpdateAmbassdorQtyAdapter addqtyAdapter;
    private ArrayList<AddqtyModel> qtydatalist;
    private RecyclerView recyclerView;
    private RollsModel rollsModel;
    /**
     * Taken unchanged from the "type" extra and sent as "type" in both request bodies.
     */
    private String type;
    /**
     * Created lazily by showProgressBarWithoutHide and reused for every later request.
     */
    private ProgressDialog progress;
    /**
     * Supplies the event id and name for the add_qty request only.
     */
    private Events events;
    private CircleImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_outlet_actvity);

        // The rest of onCreate reads rollsModel directly, so the screen relies on the launcher
        // passing a "rollsmodel" extra.
        if (getIntent() != null) {

            if (getIntent().getSerializableExtra("rollsmodel") != null) {
                rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            }
            type = getIntent().getStringExtra("type");
            events = (Events) getIntent().getSerializableExtra("events");
            // The adapter is filled from this list at the end of onCreate, after the views and
            // listeners are set up.
            qtydatalist = rollsModel.getAddqtyModelArrayList();

        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView username = findViewById(R.id.username);
        TextView totalTickets = findViewById(R.id.totalTickets);
        TextView totalAmount = findViewById(R.id.amount_collected);
        TextView emailAddress = findViewById(R.id.emailaddress);
        // OR-ing the underline flag keeps whatever paint flags the layout already set. The phone
        // number below is styled the same way.
        emailAddress.setPaintFlags(emailAddress.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView contactNumberTextview = findViewById(R.id.phonenumber);
        contactNumberTextview.setPaintFlags(contactNumberTextview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView resendBtn = findViewById(R.id.resendBtn);
        TextView rmBtn = findViewById(R.id.rmBtn);
        userImage = findViewById(R.id.userImage);
        // Starts the logo load early; the bitmap arrives asynchronously and is set on userImage,
        // which is assigned just above.
        setUserImage(rollsModel.getBusiness_logo());


        recyclerView = findViewById(R.id.recyclerView);
        username.setText(rollsModel.getBusiness_name());
        emailAddress.setText(rollsModel.getBusines_email());
        totalTickets.setText(rollsModel.getTicketsold() + " Ticket(s) sold");
        // Concatenates with no separator, so a currency "$" and total "40" display as "$40
        // collected".
        totalAmount.setText(rollsModel.getCurrency() + rollsModel.getTotalsale() + " collected");
        contactNumberTextview.setText(rollsModel.getBusines_contact_number());

        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTicketRequest();
            }
        });

        rmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeManagerDialog();

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);


        // Creates the adapter once and binds it to this activity; setData then feeds it the list
        // taken from the Intent.
        if (addqtyAdapter == null) {
            addqtyAdapter = new UpdateAmbassdorQtyAdapter(UpdateOutletActivity.this);

        }

        recyclerView.setAdapter(addqtyAdapter);
        addqtyAdapter.setData(qtydatalist);

    }

    /**
     * Removal only starts from the positive button, so the network call never runs without
     * confirmation.
     */
    private void removeManagerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure? You want to remove ambassdor!");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeRequest();
                        // removeRequest only starts the asynchronous request, so the dialog closes
                        // right away while the progress dialog takes over.
                        dialog.cancel();

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Null or empty URLs are skipped, so the view keeps whatever image the layout gives it.
     */
    private void setUserImage(String imageUrl) {

        if (imageUrl != null && !imageUrl.isEmpty()) {
            new GlideImageLoader(this).bindImageAsBitmap(imageUrl, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                    // On failure a placeholder is shown; returning false leaves Glide's own
                    // failure handling in place.
                    userImage.setImageResource(R.drawable.app_img_loader);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide deliver the bitmap to the SimpleTarget below,
                    // which does the actual display.
                    return false;
                }
            }, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        userImage.setImageBitmap(resource);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    private void addTicketRequest() {
        try {
            // The progress dialog is not cancelable, so every exit path below, success, failure or
            // exception, has to reach hideProgressBar.
            showProgressBarWithoutHide();

            JSONObject json = new JSONObject();
            JSONObject requestTypeObj = new JSONObject();
            requestTypeObj.put("request_name", "add_qty");
            JSONObject requestinfoObj = new JSONObject();
            requestinfoObj.put("type", type);
            requestinfoObj.put("fname", rollsModel.getFirst_name());
            requestinfoObj.put("lname", rollsModel.getLast_name());
            requestinfoObj.put("email", rollsModel.getEmail());
            requestinfoObj.put("id_role", rollsModel.getId_role());
            requestinfoObj.put("id_event", events.getId());
            requestinfoObj.put("event_name", events.getName());

            JSONArray qtyarray = new JSONArray();
            // Iterates the adapter's own list rather than qtydatalist, so the body holds whatever
            // those rows contain at tap time.
            for (AddqtyModel singleModel : addqtyAdapter.addqtyModelArrayList) {
                JSONObject ticketQtyObj = new JSONObject();
                ticketQtyObj.put("qty_name", singleModel.getQty_name());
                // An empty quantity is sent as the number 0 and a filled one as its string. For
                // example, "" becomes 0 while "12" stays "12". The next two fields follow the same
                // rule.
                ticketQtyObj.put("total_ticket_qty", (!singleModel.getTotal_ticket_qty().isEmpty()) ? singleModel.getTotal_ticket_qty() : 0);
                ticketQtyObj.put("ticket_assgined_qty", (!singleModel.getTicket_assgined_qty().isEmpty()) ? singleModel.getTicket_assgined_qty() : 0);
                ticketQtyObj.put("qty_type", (!singleModel.getQty_type().isEmpty()) ? singleModel.getQty_type() : 0);
                qtyarray.put(ticketQtyObj);
            }
            requestinfoObj.put("ticket_qty", qtyarray);

            json.put("request_type", requestTypeObj);
            json.put("requestinfo", requestinfoObj);
            RequestUtil requestUtil = new RequestUtil();
            // The same body layout serves both requests: a request_type object naming the
            // operation and a requestinfo object with its fields.
            requestUtil.reset();
            RequestUtil.RequestVars vars = requestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(json.toString());
            vars.setUrl("https://api.service.example/v6/mobile/request");
            requestUtil.sendRequest();
            // Each overridden callback ends in runCommon, so the progress dialog is hidden whether
            // the call succeeds, fails or cannot connect.
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {

                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // The dialog is hidden before parsing, so a malformed response still
                        // leaves the screen usable and shows processing_error from the catch.
                        runCommon();

                        JSONObject responseJson = new JSONObject(response);
                        Snackbar.make(recyclerView, responseJson.getString("message"), Snackbar.LENGTH_SHORT).show();
                        // Only errorcode 0 closes the screen. Any other code leaves it open with
                        // the server's message showing, so the user can retry.
                        if (responseJson.getInt("errorcode") == 0) {
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(recyclerView, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
     * Sends only type, the role id and a fixed status value. The confirmation dialog in
     * removeManagerDialog is the only caller.
     */
    private void removeRequest() {
        try {
            showProgressBarWithoutHide();

            JSONObject json = new JSONObject();
            JSONObject requestTypeObj = new JSONObject();
            requestTypeObj.put("request_name", "roles_status");
            JSONObject requestinfoObj = new JSONObject();
            requestinfoObj.put("type", type);
            requestinfoObj.put("id_role", rollsModel.getId_role());
            requestinfoObj.put("status", "D");


            json.put("request_type", requestTypeObj);
            json.put("requestinfo", requestinfoObj);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars vars = requestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(json.toString());
            vars.setUrl("https://api.service.example/v6/mobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {

                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();

                        JSONObject responseJson = new JSONObject(response);
                        // The Snackbar is anchored to userImage instead of the list; Snackbar
                        // finds a suitable parent from any view in the layout.
                        Snackbar.make(userImage, responseJson.getString("message"), Snackbar.LENGTH_SHORT).show();
                        // Success closes the screen just as in addTicketRequest; other codes keep
                        // it open with the message visible.
                        if (responseJson.getInt("errorcode") == 0) {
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
     * First call builds and shows the dialog. Later calls reuse it: after hideProgressBar
     * dismisses it, isShowing is false, so the next request shows the same instance again.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(UpdateOutletActivity.this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // With cancel disabled, back presses cannot close the dialog; only hideProgressBar
            // does.
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing())
            progress.show();
    }

    public void hideProgressBar() {
        // Safe to call before any request has run, because progress is still null then and nothing
        // happens.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
