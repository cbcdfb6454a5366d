/*
 * Shows a pending role invitation for the role id passed in the intent, lets the user pick and
 * crop a square photo that is uploaded to Amazon S3, and sends the acceptance to the server.
 * onCreate reads id_role (closing if it is absent), wires the photo frame and the accept panel,
 * then loads the invitation details. A picked image flows through onActivityResult, beginCrop and
 * the cropper into handleImagePickerResult, which starts the upload and previews the local file.
 * When the upload completes it stores the public address in imgUrl, which acceptInvitation sends.
 * One ProgressDialog is shared by the load, upload and accept steps.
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

public class InvitationTicketScannerActivity extends AppCompatActivity {
    /**
     * Request code for the gallery chooser opened from the photo frame; onActivityResult matches
     * it to start cropping the picked image.
     */
    private static final int REQ_PICK_IMAGE = 265;
    private ProgressDialog progress;
    private FrameLayout userImageView;
    private CircleImageView userImage;
    /**
     * imgUrl starts empty and only becomes non-empty when an S3 upload completes; both the accept
     * check and acceptInvitation read it.
     */
    private String id_role, imgUrl = "";
    /**
     * Stays null until the details request succeeds, so the accept click checks for null before
     * reading its image.
     */
    private InvitationModel invitation;
    private TextView userName, invitationmsg;
    private RelativeLayout bottom_panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_invitation_ticketscanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without id_role the activity closes before any views are bound or a request is sent,
        // because both requests are keyed on it.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("id_role") != null) {
                id_role = getIntent().getStringExtra("id_role");
            } else {
                finish();
                return;
            }
        }
        userName = findViewById(R.id.userName);
        invitationmsg = findViewById(R.id.invitationmsg);
        userImageView = findViewById(R.id.userImageView);
        userImage = findViewById(R.id.userImage);
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from external image content, restricted to local items and wrapped in a
                // chooser; the result returns under REQ_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(intent, "Add Photo"), REQ_PICK_IMAGE);
            }
        });
        bottom_panel = findViewById(R.id.bottom_panel);
        bottom_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting is allowed when the invitation already has a stored image or an upload
                // has filled imgUrl; with both empty, e.g. image "" and imgUrl "", only the
                // snackbar is shown and nothing is sent.
                if ((invitation != null && invitation.getImage() != null && !invitation.getImage().isEmpty()) || (imgUrl != null && !imgUrl.isEmpty())) {
                    acceptInvitation();
                } else {
                    Snackbar.make(userName, "Please add image to accept invitation!", Snackbar.LENGTH_SHORT).show();
                }

            }
        });
        // Called after every view is bound, because the success callback writes into userName,
        // invitationmsg and bottom_panel.
        loadRolesdetails();
    }

    /**
     * //For Roles Details
     **/
    private void loadRolesdetails() {
        // Builds
        // {"request_type":{"request_name":"roles_invitationdetail"},"requestinfo":{"id_role":...}}
        // and posts it; an exception while building only hides the spinner.
        try {
            showProgressBarWithoutHide();
            JSONObject rootObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectInfo = new JSONObject();
            jsonObject.put("request_name", "roles_invitationdetail");
            jsonObjectInfo.put("id_role", id_role);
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
                        JSONObject obj = new JSONObject(response);
                        // errorcode 0 means success and 1 shows the server's message; any other
                        // value is passed over without feedback.
                        int error_code = obj.getInt("errorcode");
                        if (error_code == 0) {
                            // Gson maps the whole response, and the nested invitation is taken out
                            // with getInvitationModel on the UI thread.
                            InvitationModel invitationModel = new Gson().fromJson(obj.toString(), InvitationModel.class);
                            Constants.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    invitation = invitationModel.getInvitationModel();
                                    // Only status "P" shows the accept panel; any other status
                                    // hides it, so an already handled invitation cannot be
                                    // accepted again here.
                                    if (invitation.getInvitation_status().equals("P")) {
                                        bottom_panel.setVisibility(View.VISIBLE);
                                    } else {
                                        bottom_panel.setVisibility(View.GONE);
                                    }
                                    userName.setText(invitation.getFirst_name() + " " + invitation.getLast_name());
                                    // The EVENT_NAME placeholder in the string resource is
                                    // replaced with the invitation's event name.
                                    String message = getString(R.string.ticket_scanner_msg).replace("EVENT_NAME", invitation.getName());
                                    invitationmsg.setText(message);
                                    // An existing stored image is shown and also satisfies the
                                    // accept check without a new upload.
                                    if (invitation.getImage() != null && !invitation.getImage().isEmpty()) {
                                        setUserImage(invitation.getImage());
                                    }
                                }
                            });
                        } else if (error_code == 1) {
                            Snackbar.make(userName, obj.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Snackbar.make(userName, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
     * //Set Image From Url
     **/
    private void setUserImage(String url) {
        // Loads either a remote address or a local content string as a bitmap; on failure the
        // placeholder drawable is shown, and the bitmap is set in the target.
        GlideImageLoader imageLoader = new GlideImageLoader(this);
        imageLoader.bindImageAsBitmap(url, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@androidx.annotation.Nullable final GlideException e, final Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                userImage.setImageResource(R.drawable.app_img_loader);
                // Both listener methods return false, so Glide carries on its normal handling and
                // the SimpleTarget still receives the bitmap.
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

    /**
     * Creates the dialog lazily once and reuses it; if it is already showing nothing happens, so
     * overlapping steps share one spinner. It is not cancelable, so only hideProgressBar closes
     * it.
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
     * Dismisses but keeps the instance for the next show; before the first show it does nothing.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The cropper's own chooser code and REQ_PICK_IMAGE both lead into beginCrop.
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                    beginCrop(CropImage.getPickImageResultUri(this, result));
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // The cropped file's URI is handed on for upload and preview.
                    Uri imageUri = CropImage.getActivityResult(result).getUri();
                    handleImagePickerResult(imageUri);
                    break;
                case REQ_PICK_IMAGE:
                    // requireNonNull throws if an OK result arrives without an intent.
                    beginCrop(Objects.requireNonNull(result).getData());
                    break;
            }
        }
    }

    private void beginCrop(Uri source) {
        // A null source starts no crop.
        if (source == null) return;
        // Forces a 1:1 crop of at least 190x190 to fit the circular avatar; uploadImage resizes
        // with the same 190.
        CropImage.activity(source)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .setMinCropWindowSize(190, 190)
                .start(this);
    }

    private void handleImagePickerResult(Uri uri) {
        // The upload starts first, and the preview then shows the local cropped file at once,
        // while imgUrl stays unchanged until the upload completes.
        uploadImage(uri, "userprofile");
        setUserImage(uri.toString());

    }

    private void uploadImage(Uri uri, String folderName) {
        // Uses the URI's path directly as a file path, then resizes with 190 and renames the
        // result into the cache directory under folderName.
        File image = new File(uri.getPath());
        final File imageFile = FileUtils.renameFile(ImageUtils.getResizedImage(this, image, 190), getCacheDir().getAbsolutePath(), folderName);
        showProgressBarWithoutHide();
        // putObject is a blocking network call, so it runs on a new thread rather than the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // A random uppercase UUID gives each upload its own object key, and the public
                    // address is built from the same key.
                    String fileName = "media-photo-" + UUID.randomUUID().toString().toUpperCase() + ".png";
                    final String publicUrl = "https://s3.amazonaws.com/apsession/" + fileName;
                    PutObjectRequest request = new PutObjectRequest("apsession", fileName, imageFile);
                    // On failure a snackbar is posted to the UI thread; on completion the public
                    // address is stored in imgUrl for acceptInvitation to send.
                    request.setGeneralProgressListener(progressEvent -> {
                        switch (progressEvent.getEventCode()) {
                            case ProgressEvent.FAILED_EVENT_CODE:
                                hideProgressBar();
                                runOnUiThread(() -> Snackbar.make(userName, "Error uploading image. Please try again.", Snackbar.LENGTH_SHORT).show());
                                break;
                            case ProgressEvent.COMPLETED_EVENT_CODE:
                                hideProgressBar();
                                imgUrl = publicUrl;
                                break;
                        }
                    });

                    AmazonUtil.getS3Client(InvitationTicketScannerActivity.this).putObject(request);

                } catch (Exception e) {
                    hideProgressBar();
                    runOnUiThread(() -> Snackbar.make(userName, "Error uploading image. Please try again.", Snackbar.LENGTH_SHORT).show());
                }
            }
        }.start();
    }

    /**
     * //For Accept Invitation
     **/
    private void acceptInvitation() {
        // Same envelope as the details request with accept_invitation, adding image = imgUrl,
        // which is empty when accepting with the invitation's existing image.
        try {
            showProgressBarWithoutHide();
            JSONObject rootObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectInfo = new JSONObject();
            jsonObject.put("request_name", "accept_invitation");
            jsonObjectInfo.put("id_role", id_role);
            jsonObjectInfo.put("image", imgUrl);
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
                        JSONObject obj = new JSONObject(response);
                        int error_code = obj.getInt("errorcode");
                        // On success the server message is shown and the activity closes.
                        if (error_code == 0) {
                            Snackbar.make(userName, obj.getString("message"), Snackbar.LENGTH_SHORT).show();
                            finish();
                        } else if (error_code == 1) {
                            Snackbar.make(userName, obj.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Snackbar.make(userName, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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

}
