/*
 * Runs a camera barcode scanner for one event and sends each decoded code to the ticketing request
 * endpoint. onCreate asks for camera and vibrate permissions. Once both are held, initScanner adds
 * a ZXingScannerView to the layout, and onResume starts the camera and fetches the event's
 * unclaimed-ticket count. Each decoded code beeps and vibrates and is posted as a scan_ticket
 * request with the event id. A matched ticket opens TicketStatusActivity, and other answers appear
 * in a dialog. The search panel and the check-ins panel open other screens with the same event.
 */
package com.obmeren.apsession.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticketsalemodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

/**
 * Acts as its own scan-result handler, its own permission-result callback and the click listener
 * of searchPanel.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler,ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener {
    private static final String TAG = "ScannerActivity";
    /**
     * Created only in initScanner, after both permissions are held, and null until then, which is
     * why onPause and onClick check it.
     */
    private ZXingScannerView mScannerView;
    /**
     * Request code that onRequestPermissionsResult matches to pick out the answer to
     * checkForCameraPermissions.
     */
    private static final int RQ_CODE_CAMERA_PERMISION = 100;
    /**
     * Set true only on the two paths that also call initScanner, so when it is true mScannerView
     * exists; onResume and onPause use the scanner only then.
     */
    private boolean permissionGranted = false;
    /**
     * Last decoded text; handleResult stores it before calling searchBarcode, which reads it from
     * here.
     */
    private String barcode = "";
    /**
     * Event passed under "eventsDetails", null if the intent carried no extras; its id goes into
     * both requests and it is forwarded to the other screens.
     */
    private Events events;
    /**
     * Created on first use by showProgressBarWithoutHide and then reused; hideProgressBar only
     * dismisses it.
     */
    private ProgressDialog progress;
    private LinearLayout searchPanel;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_scanner);
        // When both permissions are already granted, this call builds the scanner view at once;
        // otherwise building waits for onRequestPermissionsResult.
        checkForCameraPermissions();
        if(getIntent().getExtras()!=null){
            events = (Events) getIntent().getExtras().getSerializable("eventsDetails");
        }
        ImageView search_icon = findViewById(R.id.search_icon);
        Glide.with(this).load(R.drawable.ic_search).into(search_icon);
        searchPanel = findViewById(R.id.search_panel);
        searchPanel.setOnClickListener(this);
        LinearLayout checkIns = findViewById(R.id.checkIns);
        // Opens DashboardActvity with the same event and the redirect value "checkins".
        checkIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerActivity.this, DashboardActvity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("eventsDetails",events);
                bundle.putString("redirect","checkins");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the permission answer sets permissionGranted there is no scanner view, so the
        // camera start and the count request are skipped on such a resume.
        if(permissionGranted) {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();          // Start camera on resume
            // Runs on every resume, so the unclaimed count is requested again after returning from
            // another screen.
            setUnclaimedTicketsOf();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // mScannerView is set only when permissionGranted is true, so this flag guards the camera
        // stop.
        if(permissionGranted) {
            if (mScannerView != null)
                mScannerView.stopCamera();
        }
        // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // Feedback plays for every decoded result, including one that is not sent.
        playBeepAndVibrate();
        Log.i(TAG, "handleResult: " + rawResult.getText());
        // A code is sent only when its text is non-empty and the event has a non-empty id.
        if(!rawResult.getText().isEmpty() && events.getId() != null && !events.getId().isEmpty()){
            barcode = rawResult.getText();
            searchBarcode();
        }
        // The preview is resumed after 2000 ms, and this activity is registered again as the
        // result handler, so the same code held in view is not read again at once.
        new Handler().postDelayed(() -> mScannerView.resumeCameraPreview(ScannerActivity.this), 2000);


    }

    /**
     * Posts the stored barcode with the event id as a scan_ticket request behind a spinner that
     * cannot be cancelled. errorcode 0 with at least one ticket opens TicketStatusActivity for the
     * first ticket, and 0 with no tickets only hides the spinner. errorcode 1 shows the "status"
     * text, and any other code shows the "message" text.
     */
    private void searchBarcode() {
        try {
            showProgressBarWithoutHide();
            // The body has the shape
            // {"request_type":{"request_name":"scan_ticket"},"requestinfo":{"id_event":…,"barcode":…}}.
            JSONObject post_dict = new JSONObject();
            JSONObject request_type = new JSONObject();
            request_type.put("request_name","scan_ticket");
            JSONObject inner_post_dict = new JSONObject();
            inner_post_dict.put("id_event",events.getId());
            inner_post_dict.put("barcode",barcode);
            post_dict.put("request_type",request_type);
            post_dict.put("requestinfo",inner_post_dict);
            RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(post_dict.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(@NonNull String response) {
                   try{
                       // The spinner is hidden first, so it is gone even if the parsing below
                       // throws.
                       runCommon();
                       JSONObject responseObject = new JSONObject(response);
                       int errorcode = responseObject.getInt("errorcode");
                       if(errorcode == 0){
                           // The answer is turned into a Ticketsalemodel from its "response" key,
                           // and the matching tickets come from that model's list.
                           Ticketsalemodel ticketsalemodel = mRequestUtil.deserialize(responseObject.toString(),Ticketsalemodel.class,"response");
                           if(ticketsalemodel.getTicketsalemodelArrayList()!=null && ticketsalemodel.getTicketsalemodelArrayList().size() > 0){
                               // Only the first ticket in the list is shown.
                               Ticketsalemodel mTicketsalemodel = ticketsalemodel.getTicketsalemodelArrayList().get(0);
                               Bundle bundle = new Bundle();
                               bundle.putSerializable("ticket_sale",mTicketsalemodel);
                               Intent intent = new Intent(ScannerActivity.this, TicketStatusActivity.class);
                               intent.putExtras(bundle);
                               startActivity(intent);
                           }
                       }else if(errorcode == 1){
                           // A missing "status" or "message" key throws and lands in the catch
                           // below, which shows the generic error.
                           String msg = responseObject.getString("status");
                           showDialog(msg);
                       }else{
                           String msg = responseObject.getString("message");
                           showDialog(msg);
                       }

                   }catch (Exception  e){
                       showDialog("Processing error,Try again!");
                   }

                }

                @Override
                public void onRequestFailed(VolleyError e) {
                    super.onRequestFailed(e);
                    // Transport and connection failures only hide the spinner here, beyond what
                    // the superclass does; no dialog is added.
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

        }catch (Exception e){
            showDialog("Processing error,Try again!");
        }

    }

    /**
     * Builds the scanner view in code, sets its border and laser colours from resources and adds
     * it to content_frame; both callers run it only once permissions are held.
     */
    private void initScanner(){
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this); // Programmatically initialize the scanner view
        mScannerView.setBorderColor(ContextCompat.getColor(this,R.color.colorBarcodeBorder));
        mScannerView.setLaserColor(ContextCompat.getColor(this,R.color.colorBarcodeLaser));
        contentFrame.addView(mScannerView);
    }

    /**
     * Collects whichever of CAMERA and VIBRATE are not yet granted. If neither is missing, the
     * scanner is built at once. Otherwise a single request asks for the missing ones, and
     * onRequestPermissionsResult continues.
     */
    private void checkForCameraPermissions(){
        Log.i(TAG, "checkForCameraPermissions" );
        List<String> permissions = new ArrayList<>();
        addPermission(permissions, Manifest.permission.CAMERA);
        addPermission(permissions, Manifest.permission.VIBRATE);
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this,permissions.toArray(new String[permissions.size()]), RQ_CODE_CAMERA_PERMISION);
        }else {
            permissionGranted = true;
            initScanner();
        }

    }


    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale should be shown; the caller here ignores the result.
     */
    private boolean addPermission(List<String> permissionList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case RQ_CODE_CAMERA_PERMISION: {
                // Both permissions start as granted, so one that was already held and not asked
                // for still counts; the loop then overwrites the ones asked for. For example, if
                // only CAMERA was asked for and then denied, perms holds CAMERA denied and VIBRATE
                // granted, and the else branch runs.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.VIBRATE, PackageManager.PERMISSION_GRANTED);
                Log.e(TAG, "total permission: " + permissions.length);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for both permissions
                if ((perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (perms.get(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)) {
                    Log.i(TAG, "Permission Granted");
                    permissionGranted = true;
                    initScanner();
                }
                else {
                    // On denial the scanner view is never built, so onResume and onPause leave the
                    // camera alone.
                    permissionGranted = false;
                    showDialog("Permission is needed in order to scan the QR code");
                }
            }
            break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Hides any spinner before showing a message with one neutral "Ok" button that only dismisses
     * it.
     */
    protected void showDialog(String msg) {
        hideProgressBar();
        AlertDialog alertDialog = new AlertDialog.Builder(ScannerActivity.this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", (dialog, which) -> alertDialog.dismiss());
        alertDialog.show();
        Log.i(TAG, "showDialog: ");
    }

    public void playBeepAndVibrate(){
        // A new tone generator is made on the notification stream at volume 100 for each scan and
        // released after the beep starts.
        ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        toneGen.startTone(ToneGenerator.TONE_PROP_BEEP);
        toneGen.release();
        // The vibrator service may be absent, hence the null check before the 500 ms vibration.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(500);
        }
    }

    /**
     * Only searchPanel uses this listener. The preview, if the scanner was built, is stopped here,
     * and onResume calls startCamera again on return.
     */
    @Override
    public void onClick(View v) {
       if (mScannerView != null)
           mScannerView.stopCameraPreview();
       Intent intent = new Intent(ScannerActivity.this, SearchByNameActivity.class);
       // The event goes under "eventName", the key SearchByNameActivity reads.
       intent.putExtra("eventName",events);
       startActivity(intent);
    }

    /**
     * Posts an unclamied_count request for the event and writes the returned count followed by "
     * Unclamied" into the unclaimed_tickets text view. A bad answer is ignored and leaves the text
     * unchanged. This request shows no spinner, but its cleanup still hides one that may be
     * showing.
     */
    private void setUnclaimedTicketsOf() {
        TextView unclaimed_tickets = findViewById(R.id.unclaimed_tickets);
        try{
            JSONObject post_dict = new JSONObject();
            JSONObject request_type = new JSONObject();
            // "unclamied_count" is the key used both in the request name and in the answer,
            // spelled as it stands.
            request_type.put("request_name","unclamied_count");
            JSONObject inner_post_dict = new JSONObject();
            inner_post_dict.put("id_event",events.getId());
            post_dict.put("request_type",request_type);
            post_dict.put("requestinfo",inner_post_dict);
            RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars vars = mRequestUtil.builder();
            vars.setMethod(Request.Method.POST);
            vars.setDataString(post_dict.toString());
            vars.setUrl("https://api.ticketing.example/v6/mobile/request");
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(@NonNull String response) {
                    try{
                        runCommon();
                        JSONObject responseObject = new JSONObject(response);
                        String result_count = responseObject.getString("unclamied_count");
                       unclaimed_tickets.setText(result_count+" Unclamied");

                    }catch (Exception e){
                    }

                }

                @Override
                public void onRequestFailed(VolleyError e) {
                    super.onRequestFailed(e);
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

        }catch (Exception e){
            // Reached when building the body or the request fails; showDialog also hides the
            // spinner.
            hideProgressBar();
            showDialog("Processing error,Try again!");
        }

    }

    /**
     * Safe to call before any spinner exists, since progress stays null until first shown.
     */
    public void hideProgressBar(){
        if(progress!=null)
            progress.dismiss();
    }

    /**
     * The first call builds and shows an indeterminate spinner that cannot be cancelled; later
     * calls show the same dialog again only if it is hidden.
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
}
