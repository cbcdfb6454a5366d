/*
 * Shows one role invitation, named by the id_role extra, and lets the user add a profile photo and
 * accept it. onCreate reads id_role and calls loadRolesdetails, which posts a detail request and
 * fills the name, text, photo and accept panel from the reply. Tapping the photo frame opens a
 * gallery pick. The pick goes through onActivityResult and beginCrop, and the cropped result goes
 * to handleImagePickerResult, whose background upload stores the file's public address in imgUrl.
 * Tapping the bottom panel calls acceptInvitation, which posts id_role and imgUrl. Both requests
 * and the upload share the one progress dialog and hide it when they finish.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.UUID;

import org.json.JSONObject;

public class InvitationManagerActivity extends AppCompatActivity {
    /**
     * Null until the detail request succeeds, when the UI runnable sets it. The accept check
     * treats null the same as having no server image.
     */
    private InvitationModel invitation;
    private TextView userName,invitationText;
    private CircleImageView userImage;
    private FrameLayout userImageView;
    /**
     * Request code for the gallery chooser started from the photo frame; onActivityResult tells it
     * apart from the crop library's codes with it.
     */
    private static final int REQ_PICK_IMAGE = 0x109;
    private String id_role;
    private RelativeLayout bottom_panel;
    /**
     * Empty until an upload reports completion, then the public address of the uploaded file.
     * acceptInvitation sends it as "image", so accepting with only a server image sends an empty
     * string.
     */
    private String imgUrl="";
    /**
     * One dialog shared by both server calls and the upload. showProgressBarWithoutHide creates it
     * lazily, and every finish path dismisses it.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_manager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the id_role extra the screen finishes and onCreate ends here.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("id_role") != null) {
                id_role = getIntent().getStringExtra("id_role");
            } else {
                finish();
                return;
            }
        }
        userName = findViewById(R.id.userName);
        invitationText = findViewById(R.id.invitationText);
        userImage = findViewById(R.id.userImage);
        userImageView = findViewById(R.id.userImageView);
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Picks from external image storage, limited to image types. EXTRA_LOCAL_ONLY asks
                // for content already on the device, and the result returns under REQ_PICK_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(i, "Add Photo"), REQ_PICK_IMAGE);
            }
        });
        bottom_panel = findViewById(R.id.bottom_panel);
        bottom_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting needs a photo from either source: a non-empty server image or a
                // finished upload. For example, invitation null and imgUrl "" shows the snackbar,
                // while a server image with imgUrl "" goes on to acceptInvitation.
                if((invitation==null || (invitation.getImage()==null || invitation.getImage().isEmpty())) && (imgUrl==null || imgUrl.isEmpty())){
                    Snackbar.make(userName, "Please add image to accept invitation!", Snackbar.LENGTH_SHORT).show();
                }else {
                    acceptInvitation();
                }
            }
        });
         loadRolesdetails();

    }

    /**
     * Posts {"request_type":{"request_name":"roles_invitationdetail"},"requestinfo":{"id_role":…}}
     * through RequestUtil. The dialog is shown first, and each delegate path reaches runCommon,
     * which hides it.
     */
    private void loadRolesdetails() {
        try {

            showProgressBarWithoutHide();

            JSONObject data = new JSONObject();
            JSONObject request_type = new JSONObject();
            JSONObject info = new JSONObject();

            request_type.put("request_name", "roles_invitationdetail");
            info.put("id_role", id_role);

            data.put("request_type", request_type);
            data.put("requestinfo", info);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars requestVars = requestUtil.builder();

            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(data.toString());

            requestVars.setUrl("https://api.eventhub.example/v6/mobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // Runs before parsing, so the dialog is hidden even when the reply turns
                        // out to be malformed.
                        runCommon();
                        JSONObject object = new JSONObject(response);

                        int errorCode = object.getInt("errorcode");
                        // An errorcode of 0 fills the screen and 1 shows the server's message. Any
                        // other code only hides the dialog.
                        switch (errorCode) {
                            case 0:
                                // The whole reply is mapped onto InvitationModel, and the result
                                // of getInvitationModel becomes the invitation the screen shows.
                                final InvitationModel invitationModel = new Gson().fromJson(object.toString(), InvitationModel.class);

                                // The field and view updates are handed to Constants.runOnUIThread
                                // as one runnable, so they happen together after parsing.
                                Constants.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        invitation = invitationModel.getInvitationModel();

                                        // Only status "P" keeps the accept panel visible. Any
                                        // other status hides it, so acceptance can't be started
                                        // from this screen.
                                        if(invitation.getInvitation_status().equals("P")){
                                            bottom_panel.setVisibility(View.VISIBLE);
                                        }else{
                                            bottom_panel.setVisibility(View.GONE);
                                        }

                                        userName.setText(invitation.getFirst_name() +" "+invitation.getLast_name());
                                        invitationText.setText("You have been invited to be an Event Manager for "+invitation.getName()+".As an Event Manager for you will be able to:");
                                        // The server photo is loaded only when non-empty;
                                        // otherwise the frame keeps its layout image until the
                                        // user picks one.
                                        if(invitation.getImage()!=null && !invitation.getImage().isEmpty()){
                                            setUserImage(invitation.getImage());
                                        }
                                    }
                                });

                                break;
                            case 1:
                                Snackbar.make(userName, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                        }

                    } catch (Exception e) {
                        // Reached when the reply isn't JSON or lacks "errorcode", or when the case
                        // 1 reply lacks "message".
                        Snackbar.make(userName, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError _e) {
                    // Failure paths keep the base behaviour and then hide the dialog through
                    // runCommon, because the dialog can't be cancelled by the user.
                    super.onRequestFailed(_e);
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
            // An error while building the request would otherwise leave the non-cancellable dialog
            // up with no request in flight.
            hideProgressBar();
        }

    }

    /**
     * Loads a server address or a local cropped-file URI string as a bitmap through
     * GlideImageLoader. On failure the placeholder app_img_loader is shown, and returning false
     * lets Glide go on with its own handling. On success the SimpleTarget puts the bitmap into
     * userImage.
     */
    private void setUserImage(String url) {
        GlideImageLoader imageLoader = new GlideImageLoader(InvitationManagerActivity.this);
        imageLoader.bindImageAsBitmap(url, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                userImage.setImageResource(R.drawable.app_img_loader);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

        }, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                try {
                    userImage.setImageBitmap(resource);
                } catch (Throwable throwable) {
                    // A failure while setting the bitmap is only printed, so the frame keeps its
                    // previous image.
                    throwable.printStackTrace();
                }
            }
        });
    }
    /**
     * The first call creates an indeterminate, non-cancellable spinner. Later calls reuse it and
     * show it again only if hidden, so overlapping work never stacks dialogs.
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

    /**
     * Safe to call before any dialog exists; it dismisses without clearing the field, so the next
     * show reuses the same dialog.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than RESULT_OK, such as a cancelled pick or crop, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    // The cropped image's URI goes on to upload and preview.
                    Uri resultData = result.getUri();
                    handleImagePickerResult(resultData);
                    break;
                }
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE: {
                    // For the crop library's own chooser code, the picked URI is resolved from the
                    // result and then cropped like a gallery pick.
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    beginCrop(imageUri);
                    break;
                }
                // The gallery pick goes through cropping first; its result returns under the crop
                // case and is then uploaded.
                case REQ_PICK_IMAGE:
                    assert data != null;
                    // A null URI from the pick is dropped by beginCrop's early return.
                    beginCrop(data.getData());
                    break;
            }
        }
    }

    /**
     * Starts a square crop with a fixed 1:1 ratio and a minimum window of 190×190. The result
     * comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void beginCrop(Uri source) {
        if (source == null)
            return;
        CropImage.activity(source)
                .setAspectRatio(1,1)
                .setFixAspectRatio(true)
                .setMinCropWindowSize(190,190)
                .start(this);
    }
    private void handleImagePickerResult(Uri resultUri) {


        // The upload starts first, and the local preview is shown at once, before the upload
        // finishes and sets imgUrl.
        uploadImage(resultUri, "userprofile");
        setUserImage(resultUri.toString());

    }
    private void uploadImage(Uri resultUri, final String type) {
        // Reads the file at the URI's path and resizes it with a target of 190, the same as the
        // minimum crop size. FileUtils.renameFile then takes the result with the cache directory
        // and the type string.
        final File resizedFile = ImageUtils.getResizedImage(this, new File(resultUri.getPath()), 190);
        final File renamedFile = FileUtils.renameFile(resizedFile, this.getCacheDir().getAbsolutePath(), type);
        showProgressBarWithoutHide();
        // putObject blocks until the transfer ends, so it runs on its own thread instead of the UI
        // thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // A random uppercase UUID gives each upload its own key, for example
                    // media-photo-<36-character UUID>.png, so repeated picks don't overwrite one
                    // another.
                    final String fileName = "media-photo-" +
                            UUID.randomUUID().toString().toUpperCase() + ".png";
                    PutObjectRequest putObjectRequest = new PutObjectRequest("example-bucket", fileName, renamedFile);
                    putObjectRequest.setGeneralProgressListener(new com.amazonaws.event.ProgressListener() {
                        public void progressChanged(com.amazonaws.event.ProgressEvent progressEvent) {

                            switch (progressEvent.getEventCode()) {

                                case ProgressEvent.COMPLETED_EVENT_CODE:

                                    hideProgressBar();
                                    // imgUrl is set only here. If the user taps accept before this
                                    // event arrives, the check still sees the old value.
                                    imgUrl = "https://s3.amazonaws.com/example-bucket/" + fileName;
                                    break;
                                case ProgressEvent.FAILED_EVENT_CODE:
                                    hideProgressBar();
                                    // Snackbars from this thread are posted with runOnUiThread
                                    // because they touch views.
                                    runOnUiThread(() -> Snackbar.make(userName, "Error uploading image. Please try again.", Snackbar.LENGTH_SHORT).show());
                                    break;
                            }
                        }
                    });
                    // The listener's events fire while this call runs. Any exception it throws
                    // goes to the catch below, which shows the same error.
                    AmazonUtil.getS3Client(InvitationManagerActivity.this).putObject(putObjectRequest);
                } catch (Exception ex) {
                    hideProgressBar();
                    runOnUiThread(() -> Snackbar.make(userName, "Error uploading image. Please try again.", Snackbar.LENGTH_SHORT).show());
                }

            }
        };
        thread.start();
    }

    /**
     * Uses the same envelope as the detail request, with request_name "accept_invitation" and
     * requestinfo holding id_role and image set to imgUrl.
     */
    private void acceptInvitation() {
        try {

            showProgressBarWithoutHide();

            JSONObject data = new JSONObject();
            JSONObject request_type = new JSONObject();
            JSONObject info = new JSONObject();

            request_type.put("request_name", "accept_invitation");
            info.put("id_role", id_role);
            info.put("image", imgUrl);

            data.put("request_type", request_type);
            data.put("requestinfo", info);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars requestVars = requestUtil.builder();

            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(data.toString());

            requestVars.setUrl("https://api.eventhub.example/v6/mobile/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject object = new JSONObject(response);

                        int errorCode = object.getInt("errorcode");
                        switch (errorCode) {
                            case 0:
                                Snackbar.make(userName, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                                // On success the server's message is shown and the screen closes.
                                finish();

                                break;
                            case 1:
                                // On errorcode 1 the screen stays open with the message, so the
                                // user can change the photo and tap accept again.
                                Snackbar.make(userName, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                        }

                    } catch (Exception e) {
                        Snackbar.make(userName, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError _e) {
                    super.onRequestFailed(_e);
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
