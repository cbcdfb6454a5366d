/*
 * Shows and edits the signed-in account's profile. onCreate fills the fields from the shared
 * SessionManager: a read-only business view when the register type is "outlet", and an editable
 * user view otherwise. Button and toggle listeners check their input and then call one of four
 * senders. Each sender wraps its fields in a request_type/requestinfo JSON envelope, posts it
 * through RequestUtil, and writes the accepted values back to the session only when the reply's
 * errorcode is 0. A new photo goes through the gallery picker, a square crop, a resize and an
 * upload to S3 on a worker thread, after which its URL is shown and sent to the server.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.AmazonUtil;
import com.obmeren.apsession.utils.FileUtils;
import com.obmeren.apsession.utils.ImageUtils;
import com.obmeren.apsession.utils.NotificationCenter;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Request code for the gallery chooser opened from the photo frame; onActivityResult matches
     * it and sends the picked image on to cropping.
     */
    private static final int REQ_PICK_IMAGE = 265;
    /**
     * URL of the most recently uploaded photo, written in the upload's completion event and read
     * inside the runnable posted from there.
     */
    private String imgUrl = "";
    private Button saveBtn;
    private EditText username, phonenumber, oldpassword, newcpassword, newpassword;
    private TextView name, emailaddress;
    private SessionManager sessionManager;
    private CircleImageView userImage;
    private FrameLayout userImageView;
    /**
     * Created on first use by showProgressBarWithoutHide and reused afterwards, so every request
     * on this screen shows and dismisses this same dialog.
     */
    private ProgressDialog progress;
    private LinearLayout ticketIdholderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Constants.hideKeyboard(ProfileActivity.this);
        sessionManager = SessionManager.getInstance();
        ticketIdholderView = findViewById(R.id.ticketIdholderView);
        name = findViewById(R.id.name);
        emailaddress = findViewById(R.id.emailaddress);
        username = findViewById(R.id.username);
        phonenumber = findViewById(R.id.phonenumber);
        userImage = findViewById(R.id.userImage);
        userImageView = findViewById(R.id.userImageView);
        TextView outlet_address = findViewById(R.id.outlet_address);
        saveBtn = findViewById(R.id.saveBtn);
        // Outlet accounts get business name, email, contact number, logo and street address, with
        // the contact name built from the operation first and last names joined by one space
        // ("Ann" and "Lee" give "Ann Lee"). Both fields are disabled and the save button and
        // ticket-holder row are hidden. Other accounts get their own name, email, phone and photo
        // with editing available.
        if (sessionManager.getRegisterType().equalsIgnoreCase("outlet")) {
            name.setText(sessionManager.getBusinessName());
            emailaddress.setText(sessionManager.getBusinessEmail());
            username.setText(sessionManager.getOperationFname() + " " + sessionManager.getOperationLname());
            username.setEnabled(false);
            phonenumber.setText(sessionManager.getBusinessContactNumber());
            phonenumber.setEnabled(false);
            setUserImage(sessionManager.getBusinessLogo());
            outlet_address.setText(sessionManager.getBusinessStreetAddress());
            saveBtn.setVisibility(View.INVISIBLE);
            ticketIdholderView.setVisibility(View.GONE);
        } else {
            name.setText(sessionManager.getUserName());
            emailaddress.setText(sessionManager.getEmail());
            username.setText(sessionManager.getUserName());
            phonenumber.setText(sessionManager.getPhonenumber());
            setUserImage(sessionManager.getImage());
            saveBtn.setVisibility(View.VISIBLE);
            ticketIdholderView.setVisibility(View.VISIBLE);
        }
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the media picker restricted to images; EXTRA_LOCAL_ONLY asks for items
                // already on the device, and the answer comes back in onActivityResult under
                // REQ_PICK_IMAGE.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(intent, "Add Photo"),
                        REQ_PICK_IMAGE);

            }
        });
        oldpassword = findViewById(R.id.oldpassword);
        newcpassword = findViewById(R.id.newcpassword);
        newpassword = findViewById(R.id.newpassword);
        Button pasBtn = findViewById(R.id.pasBtn);
        pasBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: old password present, new
                // password of at least 5 characters, confirmation equal to the new password. For
                // example, "abcd" typed in both new fields fails the second check, so the mismatch
                // check never runs.
                if (oldpassword.getText().toString().isEmpty()) {
                    Snackbar.make(username, getString(R.string.old_pass), Snackbar.LENGTH_SHORT).show();
                } else if (newpassword.getText().toString().isEmpty() || newpassword.getText().toString().length() < 5) {
                    Snackbar.make(username, getString(R.string.new_pass), Snackbar.LENGTH_SHORT).show();
                } else if (!newpassword.getText().toString().equals(newcpassword.getText().toString())) {
                    Snackbar.make(username, getString(R.string.new_cpass), Snackbar.LENGTH_SHORT).show();
                } else {
                    updatePassword();
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves two modes, chosen by its label. While it reads "edit" (case
                // ignored), a click only relabels it and makes the two fields editable by touch.
                // Any other label means save: validate, then send. A successful update puts the
                // "edit" label back.
                if (saveBtn.getText().toString().equalsIgnoreCase("edit")) {
                    saveBtn.setText(getString(R.string.save));
                    username.setFocusableInTouchMode(true);
                    phonenumber.setFocusableInTouchMode(true);
                } else {
                    if (username.getText().toString().isEmpty()) {
                        Snackbar.make(username, getString(R.string.enter_username), Snackbar.LENGTH_SHORT).show();
                    } else if (!phonenumber.getText().toString().isEmpty() && phonenumber.getText().toString().length() < 10) {
                        Snackbar.make(phonenumber, getString(R.string.enter_phone), Snackbar.LENGTH_SHORT).show();
                    } else {
                        updateProfile();
                    }
                }
            }
        });
        ToggleButton pushBtn = findViewById(R.id.pushBtn);
        // Toggles start from the stored flags, and any value other than "Y" shows as off.
        // setChecked runs before the listener is attached, so restoring the initial state sends no
        // request.
        pushBtn.setChecked(sessionManager.getPUSHAlert().equals("Y"));
        pushBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                // Each flip posts immediately; the stored flag changes only after the server
                // answers with errorcode 0, not when the toggle moves.
                notificationSettings("push_alert", isChecked ? "Y" : "N");
            }
        });
        ToggleButton emailAlert = findViewById(R.id.emailAlert);
        emailAlert.setChecked(sessionManager.getEMALAlert().equals("Y"));
        emailAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                notificationSettings("email_alert", isChecked ? "Y" : "N");
            }
        });

        ToggleButton ticketIdholderview = findViewById(R.id.ticketIdholder);
        ticketIdholderview.setChecked(sessionManager.getTicketHolder().equals("Y"));
        ticketIdholderview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                // The ticket-holder choice is kept in the session only; no request is sent for it.
                sessionManager.setTicketHolder(isChecked ? "Y" : "N");
            }
        });
    }

    /**
     * Sends the edited name and phone as an "update_profile" request. On errorcode 0 the session
     * takes the same values, the two fields stop being focusable and the button returns to "edit".
     * On any other code only the server's message is shown and the fields keep their text.
     */
    private void updateProfile() {
        try {
            showProgressBarWithoutHide();
            JSONObject jsonparam = new JSONObject();
            JSONObject request_type = new JSONObject();
            JSONObject mJsonData = new JSONObject();
            // Body shape shared by all four senders:
            // {"request_type":{"request_name":...},"requestinfo":{...fields...}}.
            request_type.put("request_name", "update_profile");
            mJsonData.put("username", username.getText().toString());
            mJsonData.put("phone", phonenumber.getText().toString());
            jsonparam.put("request_type", request_type);
            jsonparam.put("requestinfo", mJsonData);
            // A new RequestUtil per call, reset and then configured through the RequestVars from
            // builder() before sendRequest.
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars requestVars = requestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonparam.toString());
            requestVars.setUrl("https://api.ticketscan.example/v6/user/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // runCommon comes first so the dialog closes even if parsing throws. The
                        // reply must be JSON with an int "errorcode" and a string "message"; if
                        // either is missing, the processing_error snackbar replaces the server
                        // message.
                        runCommon();
                        JSONObject object = new JSONObject(response);
                        int errorcode = object.getInt("errorcode");
                        Snackbar.make(username, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (errorcode == 0) {
                            sessionManager.setUserName(username.getText().toString());
                            sessionManager.setPhonenumber(phonenumber.getText().toString());
                            saveBtn.setText(getString(R.string.edit));
                            username.setFocusable(false);
                            phonenumber.setFocusable(false);
                        }
                    } catch (Exception e) {
                        Snackbar.make(username, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                // Each failure path lets the base delegate handle the error, then closes the
                // dialog through runCommon.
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
            // An exception while building the JSON or the request closes the dialog that was
            // opened at the top.
            hideProgressBar();
        }
    }

    /**
     * Stores the uploaded photo's URL on the server as a "profile_image" request. It opens no
     * dialog itself; uploadImage has already shown one, and runCommon dismisses it. On errorcode 0
     * the URL goes into the session and NotificationCenter posts refeshdata to its observers.
     */
    private void updateProfileImage(final String img_url) {
        try {
            JSONObject jsonparam = new JSONObject();
            JSONObject request_type = new JSONObject();
            JSONObject mJsonData = new JSONObject();
            request_type.put("request_name", "profile_image");
            mJsonData.put("image", img_url);
            jsonparam.put("request_type", request_type);
            jsonparam.put("requestinfo", mJsonData);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars requestVars = requestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonparam.toString());
            requestVars.setUrl("https://api.ticketscan.example/v6/user/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject object = new JSONObject(response);
                        int errorcode = object.getInt("errorcode");
                        Snackbar.make(username, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (errorcode == 0) {
                            sessionManager.setImage(img_url);
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.refeshdata);
                        }
                    } catch (Exception e) {
                        Snackbar.make(username, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
     * Sends old and new passwords as an "update_password" request. On errorcode 0 all three
     * password fields are cleared; on any other code they keep their text, so the user can correct
     * and resend.
     */
    private void updatePassword() {
        try {
            showProgressBarWithoutHide();
            JSONObject jsonparam = new JSONObject();
            JSONObject request_type = new JSONObject();
            JSONObject mJsonData = new JSONObject();
            request_type.put("request_name", "update_password");

            mJsonData.put("old_password", oldpassword.getText().toString());
            mJsonData.put("password", newpassword.getText().toString());
            jsonparam.put("request_type", request_type);
            jsonparam.put("requestinfo", mJsonData);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars requestVars = requestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonparam.toString());
            requestVars.setUrl("https://api.ticketscan.example/v6/user/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject object = new JSONObject(response);
                        int errorcode = object.getInt("errorcode");
                        Snackbar.make(username, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (errorcode == 0) {
                            oldpassword.setText("");
                            newcpassword.setText("");
                            newpassword.setText("");
                        }
                    } catch (Exception e) {
                        Snackbar.make(username, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
     * The key comes from the toggles as "push_alert" or "email_alert" and the value is "Y" or "N".
     * On errorcode 0 the matching session flag is set. Any other key would still be sent, but
     * neither flag would change.
     */
    private void notificationSettings(final String key, final String Value) {
        try {
            showProgressBarWithoutHide();
            JSONObject jsonparam = new JSONObject();
            JSONObject request_type = new JSONObject();
            JSONObject mJsonData = new JSONObject();
            request_type.put("request_name", "notification_settings");

            mJsonData.put("key", key);
            mJsonData.put("key_value", Value);
            jsonparam.put("request_type", request_type);
            jsonparam.put("requestinfo", mJsonData);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars requestVars = requestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setDataString(jsonparam.toString());
            requestVars.setUrl("https://api.ticketscan.example/v6/user/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        runCommon();
                        JSONObject object = new JSONObject(response);
                        int errorcode = object.getInt("errorcode");
                        Snackbar.make(username, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        if (errorcode == 0) {
                            if ("email_alert".equals(key)) {
                                sessionManager.setEMALAlert(Value);
                            }

                            if ("push_alert".equals(key)) {
                                sessionManager.setPUSHAlert(Value);
                            }
                        }
                    } catch (Exception e) {
                        Snackbar.make(username, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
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
     * The first call builds a spinner dialog that cannot be cancelled, so back cannot close it
     * mid-request. Later calls re-show it only if it is hidden, so repeated calls never stack
     * dialogs.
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

    public void hideProgressBar() {
        // Does nothing if no dialog was ever created.
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * A null or empty URI leaves the current picture untouched. Otherwise the image loads as a
     * bitmap through GlideImageLoader. A failed load shows the app_img_loader drawable, and a
     * successful one reaches the SimpleTarget, which puts it into the circular view.
     */
    private void setUserImage(String imageURI) {
        if (imageURI != null && !imageURI.isEmpty()) {
            new GlideImageLoader(ProfileActivity.this).bindImageAsBitmap(imageURI, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    userImage.setImageResource(R.drawable.app_img_loader);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false means the event is not consumed here, so Glide still hands
                    // the bitmap to the SimpleTarget below.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled picks and crops fall through. The cropper's own
        // chooser and the gallery pick both lead to beginCrop, and a finished crop leads to the
        // upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                    beginCrop(CropImage.getPickImageResultUri(ProfileActivity.this, data));
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    final CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    handleImagePickerResult(result.getUri());
                    break;
                case REQ_PICK_IMAGE:
                    // The gallery result must carry an Intent; a null one throws
                    // NullPointerException here instead of reaching getData.
                    Objects.requireNonNull(data);
                    beginCrop(data.getData());
                    break;
            }
        }
    }

    private void beginCrop(final Uri url) {
        // A null URI (nothing picked) ends the flow quietly.
        if (url == null)
            return;
        // Fixes the crop at 1:1 with a window of at least 190 by 190; the cropped image returns
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(url).setAspectRatio(1, 1).setFixAspectRatio(true).setMinCropWindowSize(190, 190).start(this);
    }

    private void handleImagePickerResult(final Uri url) {
        // Every profile photo uses the same base name, "userprofile", for its cached file.
        uploadImage(url, "userprofile");
    }

    private void uploadImage(final Uri url, final String imageName) {
        // The cropped image is read through new File(url.getPath()), so the URI path must name a
        // file on disk. ImageUtils resizes it with 190 and FileUtils renames the result into the
        // cache directory under imageName. Both steps run on the calling thread before the worker
        // starts.
        final File renamedFile = FileUtils.renameFile(
                ImageUtils.getResizedImage(this, new File(url.getPath()), 190),
                getCacheDir().getAbsolutePath(),
                imageName);
        showProgressBarWithoutHide();
        new Thread() {
            @Override
            public void run() {
                try {
                    // A random upper-case UUID gives every upload a new object key of the form
                    // "media-photo-<UUID>.png", so an earlier photo's object is never overwritten.
                    final String objectKey = "media-photo-" + UUID.randomUUID().toString()
                            .toUpperCase() + ".png";
                    // Uploads the resized file to the "profile-media" bucket under the generated
                    // key.
                    PutObjectRequest request = new PutObjectRequest(
                            "profile-media",
                            objectKey,
                            renamedFile);
                    // Once the upload completes, show the new image and save its URL to the profile,
                    // on the main thread, where the reply's handler is set before the reply comes
                    request.setGeneralProgressListener(progressEvent -> {
                        // Only the completed and failed events are acted on; all other progress
                        // events are ignored.
                        switch (progressEvent.getEventCode()) {
                            case ProgressEvent.COMPLETED_EVENT_CODE: {
                                hideProgressBar();
                                // The public URL is built from the same bucket name and key used
                                // in the PutObjectRequest.
                                imgUrl = "https://s3.amazonaws.com/profile-media/" + objectKey;
                                runOnUiThread(() -> {
                                    // The new picture is shown from its URL right away, before the
                                    // server has answered the profile_image request.
                                    setUserImage(imgUrl);
                                    updateProfileImage(imgUrl);
                                });
                                break;
                            }
                            case ProgressEvent.FAILED_EVENT_CODE: {
                                hideProgressBar();
                                Snackbar.make(
                                        username,
                                        "Error uploading image. Please try again.",
                                        Snackbar.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    });
                    // putObject blocks this worker thread until the transfer ends. This is why it
                    // runs on a new Thread: Android throws NetworkOnMainThreadException for
                    // network calls on the main thread.
                    AmazonUtil.getS3Client(ProfileActivity.this).putObject(request);
                } catch (Exception e) {
                    // Any exception from building the client or from the upload closes the dialog
                    // and shows the same upload-error message as the failed event.
                    hideProgressBar();
                    Snackbar.make(
                            username,
                            "Error uploading image. Please try again.",
                            Snackbar.LENGTH_SHORT).show();
                }
            }
        }.start();
    }
}
