/*
 * Shows one role invitation picked by the "id_role" intent extra and lets the user accept it once
 * a profile image exists. onCreate checks the extra, wires the click handlers and calls
 * loadRolesdetails, which posts a detail request and fills the views from the reply. Tapping the
 * image opens a gallery picker; onActivityResult passes the pick to beginCrop and the crop result
 * to handleImagePickerResult, which previews the image and uploads it to S3 on a background
 * thread, setting imgUrl when the upload completes. Tapping the bottom panel calls
 * acceptInvitation only if the invitation already has an image or imgUrl is set. The fields
 * invitation, imgUrl and the one progress dialog are shared by all of these paths.
 */
package com.obmeren.apsession.view.rolls;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.model.InvitationModel;
import com.obmeren.apsession.utils.AmazonUtil;
import com.obmeren.apsession.utils.FileUtils;
import com.obmeren.apsession.utils.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class InvitationActivity extends AppCompatActivity {

    private TextView userName, invitationText, option3;
    private CircleImageView userImage;
    private FrameLayout userImageView;
    private RelativeLayout bottom_panel;
    private LinearLayout optionview3;
    private ProgressDialog progress;
    /**
     * id_role comes from the intent extra. imgUrl starts empty and is set only when an upload
     * reports completion, so an empty value means no image was uploaded in this session.
     */
    private String id_role, imgUrl="";
    /**
     * Stays null until the detail request succeeds; the accept check tests it for null before
     * reading the image.
     */
    private InvitationModel invitation;

    /**
     * Request code for the gallery chooser, so onActivityResult can send its result to the
     * REQ_PICK_IMAGE branch.
     */
    private static final int REQ_PICK_IMAGE = 265;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extra finishes the activity and returns before any view is bound or request
        // sent. If getIntent() returned null, this block would be skipped and id_role would stay
        // null.
        if (getIntent() != null)
        {
            if (getIntent().getStringExtra("id_role") != null){
                id_role = getIntent().getStringExtra("id_role");
            }else {
                finish();
                return;
            }
        }

        userName = findViewById(R.id.userName);
        invitationText = findViewById(R.id.invitationText);
        option3 = findViewById(R.id.option3);
        optionview3 = findViewById(R.id.optionview3);
        userImage = findViewById(R.id.userImage);
        userImageView = findViewById(R.id.userImageView);

        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from the external image store, limited to local content by
                // EXTRA_LOCAL_ONLY and wrapped in a chooser titled "Add Photo"; the result returns
                // with REQ_PICK_IMAGE.
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("image/*");
                gallery.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(gallery, "Add Photo"), REQ_PICK_IMAGE);
            }
        });

        bottom_panel = findViewById(R.id.bottom_panel);
        bottom_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepting is allowed when the server already holds an image for this invitation,
                // or when an upload made here has completed. A picked image that is still
                // uploading does not count, because imgUrl stays empty until the COMPLETED event.
                if ((invitation != null && invitation.getImage() != null && !invitation.getImage().isEmpty()) ||
                        (imgUrl != null && !imgUrl.isEmpty())){
                    acceptInvitation();
                }else Snackbar.make(userName,"Please add image to accept invitation!",Snackbar.LENGTH_SHORT).show();

            }
        });


        // Called after the handlers are wired; whether the bottom panel shows is decided later
        // from the invitation status.
        loadRolesdetails();
    }



    /**
     * Builds the nested envelope
     * {"request_type":{"request_name":"roles_invitationdetail"},"requestinfo":{"id_role":...}} and
     * POSTs it. The dialog shown first is hidden in runCommon on every callback path, or in the
     * catch block if building the request throws.
     */
    private void loadRolesdetails(){

        try{
            showProgressBarWithoutHide();
            JSONObject request_type = new JSONObject();
            JSONObject request_info = new JSONObject();
            JSONObject request_data = new JSONObject();

            request_type.put("request_name","roles_invitationdetail");

            request_info.put("id_role", id_role);

            request_data.put("request_type",request_type);
            request_data.put("requestinfo",request_info);

            RequestUtil rs = new RequestUtil();
            rs.reset();
            RequestUtil.RequestVars requestVars = rs.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(request_data.toString());
            requestVars.setUrl("https://api.events-app.example/v6/mobile/request");

            rs.sendRequest();
            rs.setRequestDelegate(new RequestUtil.SimpleRequestDelegate(){
                @Override
                public void onRequestSuccess(String response) {
                    try {

                        // Hides the dialog before parsing, so it is already gone if the parsing
                        // below throws.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);

                        // errorcode 0 fills the screen and 1 shows the server message. Any other
                        // value does neither, leaving only the dialog hidden.
                        int status = jsonObject.getInt("errorcode");

                        if(status == 0){ //0 means on success response

                            // The whole response is mapped onto InvitationModel; the nested
                            // invitation is read from it through getInvitationModel.
                            InvitationModel invitationModel = new Gson().fromJson(jsonObject.toString(),InvitationModel.class);

                            Constants.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    invitation = invitationModel.getInvitationModel();

                                    // Only status "P" shows the accept panel; every other status
                                    // hides it.
                                    if (invitation.getInvitation_status().equals("P")) bottom_panel.setVisibility(View.VISIBLE);
                                    else bottom_panel.setVisibility(View.GONE);

                                    userName.setText(invitation.getFirst_name() + " " + invitation.getLast_name());
                                    // For example, user_type "Ambassador" and name "Gala" give
                                    // "You have been invited to be a ticket Ambassador for Gala.
                                    // As a ticket Ambassador you will be able to sell tickets for
                                    // Gala...".
                                    invitationText.setText("You have been invited to be a ticket " + invitation.getUser_type() + " for " +
                                            invitation.getName() + ". As a ticket " + invitation.getUser_type() + " you will be able to sell tickets " +
                                            "for " + invitation.getName() + " from your mobile device and collect cash payments. Please note the following:");

                                    // Only Ambassadors get the third note, with TICKET_COUNT in
                                    // the string resource replaced by total_tickets. For other
                                    // types optionview3 keeps its layout visibility.
                                    if (invitation.getUser_type().equals("Ambassador")){
                                        String text = getString(R.string.invite_op3).replace("TICKET_COUNT",invitation.getTotal_tickets());
                                        option3.setText(text);
                                        optionview3.setVisibility(View.VISIBLE);
                                    }

                                    // A server-side image is previewed here, and its presence
                                    // alone already lets the accept check pass.
                                    if(invitation.getImage() != null && !invitation.getImage().isEmpty()){
                                        setUserImage(invitation.getImage());
                                    }

                                }
                            });

                        }
                        else if(status == 1){ //1 means on failure response
                            Snackbar.make(userName, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Covers malformed JSON, a missing errorcode or message, and any failure
                        // while parsing the model.
                        Snackbar.make(userName, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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

        }catch (Exception e){
            hideProgressBar();
        }

    }

    /**
     * Loads a URL or local URI string as a bitmap through GlideImageLoader. On failure the
     * listener sets the loader placeholder drawable; both listener methods return false. On
     * success the target puts the bitmap into userImage.
     */
    private void setUserImage(String url){
        new GlideImageLoader(InvitationActivity.this).bindImageAsBitmap(url, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        userImage.setImageResource(R.drawable.app_img_loader);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                },
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        try {
                            userImage.setImageBitmap(bitmap);
                        }catch (Throwable e){

                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Creates the spinner dialog lazily, non-cancelable, on first use, and later calls reshow the
     * same instance if it was dismissed. The detail request, the upload and the accept request
     * share this one dialog, so any hideProgressBar call dismisses it whichever operation started
     * it.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(InvitationActivity.this);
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
     * Does nothing if the dialog was never created.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are dropped for every request code before the switch.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                // The cropper library builds the image URI from its own chooser result, and it
                // goes through the same square crop.
                Uri imageUri = CropImage.getPickImageResultUri(InvitationActivity.this, intent);
                beginCrop(imageUri);

                break;

            case REQ_PICK_IMAGE:
                // A null result intent throws NullPointerException here; a null getData() is left
                // for beginCrop to ignore.
                Objects.requireNonNull(intent);
                beginCrop(intent.getData());
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The cropped file's URI goes on to upload and preview.
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                Uri resultUri = result.getUri();
                handleImagePickerResult(resultUri);
                break;

            default:
                break;
        }
    }

    /**
     * A null source is ignored. Otherwise the cropper opens with a fixed 1:1 ratio and a minimum
     * window of 190x190, and its result returns with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void beginCrop(Uri source) {


        if (source == null) {
            return;
        }
        CropImage.activity(source)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .setMinCropWindowSize(190, 190)
                .start(this);
    }

    private void handleImagePickerResult(Uri resultUri) {

        // The upload starts first and the local preview follows at once; imgUrl stays empty until
        // the upload completes, so accepting stays blocked until then unless the server already
        // had an image.
        uploadImage(resultUri, "userprofile");
        setUserImage(resultUri.toString());

    }

    /**
     * Resizes the cropped file through ImageUtils with 190 and renames it into the cache directory
     * under folderName, here "userprofile". The dialog is shown, then the upload runs on a new
     * thread.
     */
    private void uploadImage(Uri resultUri, String folderName) {

        File file = new File(resultUri.getPath());
        file = ImageUtils.getResizedImage(InvitationActivity.this, file, 190);
        String outputPath = getCacheDir().getAbsolutePath();

        File imageFile = FileUtils.renameFile(file, outputPath, folderName);
        showProgressBarWithoutHide();
        Thread thread = new Thread() {
            public void run() {
                try {
                    // The key has the form "media-photo-<UUID in upper case>.png", so each upload
                    // gets its own object name.
                    String randomName = "media-photo-" + UUID.randomUUID().toString().toUpperCase() + ".png";
                    PutObjectRequest por = new PutObjectRequest("media-bucket", randomName, imageFile);
                    // Only FAILED and COMPLETED events are handled; every other progress event is
                    // ignored.
                    por.setGeneralProgressListener(progressEvent -> {

                        int eventCode = progressEvent.getEventCode();
                        switch (eventCode) {
                            case ProgressEvent.FAILED_EVENT_CODE:

                                hideProgressBar();
                                // The Snackbar is posted through runOnUiThread instead of being
                                // shown directly from the upload callback.
                                runOnUiThread(() -> Snackbar.make(userName,"Error uploading image. Please try again.",Snackbar.LENGTH_SHORT).show());

                                break;
                            case ProgressEvent.COMPLETED_EVENT_CODE:
                                hideProgressBar();
                                // The public URL is built from the bucket name and the random key;
                                // setting it is what makes imgUrl non-empty for the accept check
                                // and the accept request.
                                imgUrl = "https://s3.amazonaws.com/media-bucket/" + randomName;

                                break;

                        }
                    });

                    // putObject is synchronous, so this thread waits for the transfer; any
                    // exception it throws goes to the catch block below.
                    AmazonUtil.getS3Client(InvitationActivity.this).putObject(por);
                } catch (Exception e) {
                    hideProgressBar();
                    runOnUiThread(() -> Snackbar.make(userName,"Error uploading image. Please try again.",Snackbar.LENGTH_SHORT).show());

                }
            }
        };

        thread.start();

    }

    /**
     * Uses the same envelope with request_name "accept_invitation", adding imgUrl as "image". When
     * only the server-side image passed the check, imgUrl is still empty and is sent as "".
     */
    private void acceptInvitation(){

        try{
            showProgressBarWithoutHide();
            JSONObject request_type = new JSONObject();
            JSONObject request_info = new JSONObject();
            JSONObject request_data = new JSONObject();

            request_type.put("request_name","accept_invitation");

            request_info.put("id_role", id_role);
            request_info.put("image", imgUrl);

            request_data.put("request_type",request_type);
            request_data.put("requestinfo",request_info);

            RequestUtil rs = new RequestUtil();
            rs.reset();
            RequestUtil.RequestVars requestVars = rs.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(request_data.toString());
            requestVars.setUrl("https://api.events-app.example/v6/mobile/request");

            rs.sendRequest();
            rs.setRequestDelegate(new RequestUtil.SimpleRequestDelegate(){
                @Override
                public void onRequestSuccess(String response) {
                    try {

                        // As in the detail request, the dialog is hidden before parsing.
                        runCommon();
                        JSONObject jsonObject = new JSONObject(response);

                        int status = jsonObject.getInt("errorcode");

                        if(status == 0){ //0 means on success response
                            Snackbar.make(userName, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();

                            // Success shows the server message and closes the activity; an
                            // errorcode of 1 keeps the screen open so the user can retry.
                            finish();
                        }
                        else if(status == 1){ //1 means on failure response
                            Snackbar.make(userName, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Covers malformed JSON or a missing errorcode or message in the reply.
                        Snackbar.make(userName, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // Failure callbacks only hide the dialog through runCommon; no message is
                    // shown here.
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

        }catch (Exception e){
            hideProgressBar();
        }
    }


}
