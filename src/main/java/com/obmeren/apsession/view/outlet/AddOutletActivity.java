/*
 * Shows one outlet with its name, address, optional logo and a message naming the event, and lets
 * the user submit per-ticket-type quantities to be sold there. The outlet, the event and the
 * quantity list arrive as serializable intent extras under rollsmodel, events and qtydatalist.
 * onCreate binds them to views and hands the list to an AddqtyAdapter. Tapping the bottom panel
 * runs addTicketRequest, which checks the checkbox, shows a blocking progress dialog and posts an
 * add_outlet JSON request. Each of the delegate's outcome overrides hides the dialog, and a reply
 * with errorcode 0 closes the screen.
 */
package com.obmeren.apsession.view.outlet;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obmeren.apsession.adapter.rolls.AddqtyAdapter;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.model.AddqtyModel;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOutletActivity extends AppCompatActivity {
    private Events events;
    /**
     * Created lazily by showProgressBarWithoutHide and reused on later submissions;
     * hideProgressBar dismisses it but keeps the instance.
     */
    private ProgressDialog progress;
    /**
     * Outlet whose name, address, logo and operator details fill both the screen and the request
     * body.
     */
    private RollsModel rollsModel;
    private CheckBox checkboxBtn;
    /**
     * Ticket quantity rows from the qtydatalist extra, handed to the adapter in onCreate.
     */
    private ArrayList<AddqtyModel> qtydatalist;
    private AddqtyAdapter addqtyAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_outlet_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three extras are read only when rollsmodel is present; otherwise rollsModel,
        // qtydatalist and events keep their null defaults.
        if (getIntent() != null && getIntent().getSerializableExtra("rollsmodel") != null) {
            rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
            qtydatalist =  (ArrayList<AddqtyModel>) getIntent().getSerializableExtra("qtydatalist");
            events =  (Events) getIntent().getSerializableExtra("events");
        }

        TextView outletName = findViewById(R.id.outletname);
        outletName.setText(rollsModel.getBusiness_name());

        TextView outletAddress = findViewById(R.id.outlet_address);
        outletAddress.setText(rollsModel.getBusiness_street_address());

        TextView message = findViewById(R.id.message);
        String msg = "Tickets to  "+events.getName()+" will be made available for purchase at "+rollsModel.getBusiness_name()+". Please  specify the  quantities you will like to make available for sale at this outlet.";
        message.setText(msg);

        final CircleImageView circleImageView = findViewById(R.id.image);
        final GlideImageLoader mGlideImageLoader = new GlideImageLoader(this);
        // The logo is fetched only for a non-null, non-empty value; otherwise the image view keeps
        // what its layout sets.
        if(rollsModel.getBusiness_logo() != null && !rollsModel.getBusiness_logo().isEmpty()){
            // Both listener callbacks return false, which under Glide's RequestListener contract
            // leaves delivery of the bitmap to the target passed next.
            mGlideImageLoader.bindImageAsBitmap(rollsModel.getBusiness_logo(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            },new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,  Transition<? super Bitmap> transition) {
                    // Any failure while setting the bitmap is printed and does not propagate out
                    // of the image callback.
                    try {
                        circleImageView.setImageBitmap(resource);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        checkboxBtn = findViewById(R.id.checkboxBtn);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        if (addqtyAdapter == null) {
            addqtyAdapter = new AddqtyAdapter(this);
        }
        recyclerView.setAdapter(addqtyAdapter);
        // The adapter receives the list from the intent; addTicketRequest later reads the rows
        // back from the adapter's own list, not from qtydatalist.
        addqtyAdapter.setData(qtydatalist);

        RelativeLayout bottom_panel = findViewById(R.id.bottom_panel);
        // The whole bottom panel acts as the submit button.
        bottom_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTicketRequest();
            }
        });
    }

    /**
     * Validates the checkbox, then builds and posts the add_outlet request. The result is handled
     * only through the delegate callbacks below.
     */
    private void addTicketRequest(){
        // Nothing is sent while the checkbox is unticked; a short snackbar with the assign_term
        // string is shown instead.
        if (!checkboxBtn.isChecked()) {
            Snackbar.make(checkboxBtn, getString(R.string.assign_term), Snackbar.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // Shown before the request is built, so the non-cancelable dialog blocks further
                // taps until runCommon or the outer catch hides it.
                showProgressBarWithoutHide();

                JSONObject requestObj = new JSONObject();
                JSONObject requestinfo = new JSONObject();
                requestinfo.put("request_name", "add_outlet");
                // The body has two parts: request_type carries only the request name, while
                // requestinfo carries this payload. The variables requestinfo and requestInfo
                // differ only in case.
                JSONObject requestInfo = new JSONObject();
                requestInfo.put("type", "Outlet");
                requestInfo.put("fname", rollsModel.getOperator_fname());
                requestInfo.put("lname", rollsModel.getOperator_lname());
                requestInfo.put("email", rollsModel.getBusines_email());
                requestInfo.put("id_role", rollsModel != null ? rollsModel.getId_role():0);
                requestInfo.put("id_event", events.getId());
                requestInfo.put("event_name", events.getName());

                JSONArray ticketQuantityJsonArray = new JSONArray();
                // One JSON object is sent per adapter row, so the values held in the adapter's
                // list when the panel is tapped are what the server gets.
                for (AddqtyModel addqtyModel : addqtyAdapter.addqtyModelArrayList) {
                    JSONObject qtyModelJsonObject = new JSONObject();
                    qtyModelJsonObject.put("qty_name", addqtyModel.getQty_name());
                    // An empty string is sent as the number 0, and any other value as the string
                    // itself. For example "" becomes 0, while "25" stays "25". The same rule
                    // applies to the two fields below.
                    qtyModelJsonObject.put("total_ticket_qty", !addqtyModel.getTotal_ticket_qty().isEmpty() ? addqtyModel.getTotal_ticket_qty() : 0);
                    qtyModelJsonObject.put("ticket_assgined_qty", !addqtyModel.getTicket_assgined_qty().isEmpty() ? addqtyModel.getTicket_assgined_qty() : 0);
                    qtyModelJsonObject.put("qty_type", !addqtyModel.getQty_type().isEmpty() ? addqtyModel.getQty_type() : 0);
                    ticketQuantityJsonArray.put(qtyModelJsonObject);
                }
                requestInfo.put("ticket_qty", ticketQuantityJsonArray);

                requestObj.put("request_type", requestinfo);
                requestObj.put("requestinfo", requestInfo);
                // A fresh RequestUtil is made for each submission, reset, then configured through
                // its RequestVars as a POST whose body is the JSON text.
                final RequestUtil  mRequestUtil = new RequestUtil();
                mRequestUtil.reset();
                RequestUtil.RequestVars requestVars = mRequestUtil.builder();
                requestVars.setMethod(Request.Method.POST);
                requestVars.setDataString(requestObj.toString());
                requestVars.setUrl("https://api.ticketing.example/v6/mobile/request");
                mRequestUtil.sendRequest();
                mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            runCommon();
                            JSONObject jsonObject = new JSONObject(response);
                             Snackbar.make(checkboxBtn, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                            // An errorcode of 0 counts as success and closes the activity after
                            // the server message is shown; any other code leaves the form open so
                            // the values can be changed and resent.
                            if(jsonObject.getInt("errorcode") == 0){
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(checkboxBtn, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
    }

    /**
     * Creates the spinner dialog on first use. It cannot be cancelled by the user and stays up
     * until hideProgressBar is called.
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
            // The existing dialog is shown again only when it is hidden, so repeated calls leave a
            // visible dialog untouched.
            if (!progress.isShowing()) {
                progress.show();
            }
        }
    }

    public void hideProgressBar() {
        // Does nothing if no dialog has been created yet.
        if (progress != null){
            progress.dismiss();
        }
    }
}
