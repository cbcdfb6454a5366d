/*
 * Collects names and photos for up to six guests and stores them in the shared EventReq singleton
 * that other screens read. When the view is created it refills the six name fields and avatars
 * from whatever EventReq already holds. Tapping a guest tile records which slot (1 to 6) was
 * chosen and opens a gallery picker. The picked image goes through a square crop and then to
 * handleImagePickerResult, which shows it at once and starts a background S3 upload; the image URL
 * reaches EventReq only when that upload reports completion. The floating button copies all six
 * names into EventReq and finishes the activity with RESULT_OK.
 */
package com.obmeren.apsession.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.imageloader.ImageLoader;
import com.obmeren.apsession.pojo.Guest;
import com.obmeren.apsession.utils.AmazonUtil;
import com.obmeren.apsession.utils.FileUtils;
import com.obmeren.apsession.utils.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class GuestFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the gallery picker. It has to differ from the cropper library's request
     * codes, because onActivityResult switches on all three in one statement.
     */
    private static final int REQ_PICK_IMAGE = 265;
    private static final String TAG = GuestFragment.class.getSimpleName();
    private FloatingActionButton fab;
    private RelativeLayout c6,c5,c4,c3,c2,c1;
    private CircleImageView guestImageSix,guestImageFive,guestImageFour,guestImageThree,guestImageTwo,guestImageOne;
    private EditText etGuestOne, etGuestTwo, etGuestThree, etGuestFour, etGuestFive, etGuestSix;
    private TextView label6,label5,label4,label3,label2,label1;
    private List<Guest> guests;
    /**
     * Built once in onViewCreated and launched again, inside a chooser, for every tile.
     */
    private Intent imagePickerIntent;

    private ImageLoader imageLoader;
    /**
     * One-based slot of the tile tapped last, or -1 before any tap. handleImagePickerResult
     * matches only 1 to 6, so with -1 a crop result changes nothing and uploads nothing.
     */
    int selectedGuestIdx = -1;

    public GuestFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used by setGuestImg for both local URIs and remote URLs, so the loader must exist before
        // onViewCreated calls preUploadedGuest.
        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());

        setToolbarColor(0);
        setToolbarTitle(R.string.action_add_guest);


    }

    /**
     * Caches every view this fragment touches. Each slot N has a clickable container cN, a
     * CircleImageView, a placeholder label and a name EditText. The first container's id is
     * constraintLayout, with no digit, and onClick matches that exact id.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_guest, container, false);
        label6 = view.findViewById(R.id.label6);
        label5 = view.findViewById(R.id.label5);
        label4 = view.findViewById(R.id.label4);
        label3 = view.findViewById(R.id.label3);
        label2 = view.findViewById(R.id.label2);
        label1 = view.findViewById(R.id.label1);
        fab = view.findViewById(R.id.fab);
        etGuestOne = view.findViewById(R.id.et_guest_one);
        etGuestSix = view.findViewById(R.id.et_guest_six);
        etGuestFive = view.findViewById(R.id.et_guest_five);
        etGuestFour = view.findViewById(R.id.et_guest_four);
        etGuestThree = view.findViewById(R.id.et_guest_three);
        etGuestTwo = view.findViewById(R.id.et_guest_two);
        c6 = view.findViewById(R.id.constraintLayout6);
        guestImageSix = view.findViewById(R.id.guest_img_6);
        c5 = view.findViewById(R.id.constraintLayout5);
        guestImageFive = view.findViewById(R.id.guest_img_5);
        c4 = view.findViewById(R.id.constraintLayout4);
        guestImageFour = view.findViewById(R.id.guest_img_4);
        c3 = view.findViewById(R.id.constraintLayout3);
        guestImageThree = view.findViewById(R.id.guest_img_3);
        c2 = view.findViewById(R.id.constraintLayout2);
        guestImageTwo = view.findViewById(R.id.guest_img_2);
        c1 = view.findViewById(R.id.constraintLayout);
        guestImageOne = view.findViewById(R.id.guest_img_1);

        return view;
    }

    /**
     * Runs after onCreateView, so every cached view is already bound when preUploadedGuest writes
     * into it.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imagePickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        imagePickerIntent.setType("image/*");
        // Asks picker apps to offer only images already on the device.
        imagePickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // Shows what earlier visits stored in EventReq, so returning to this screen keeps earlier
        // entries visible.
        preUploadedGuest();

        fab.setOnClickListener(this);
        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        c3.setOnClickListener(this);
        c4.setOnClickListener(this);
        c5.setOnClickListener(this);
        c6.setOnClickListener(this);

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fab:
            // Names are written to EventReq only here, so leaving the screen any other way keeps
            // the old names. Empty fields are stored as empty strings, not null, so a later
            // preUploadedGuest sets them back as blank text.
            EventReq.getEventReq().setGuestOneName(etGuestOne.getText().toString());
            EventReq.getEventReq().setGuestTwoName(etGuestTwo.getText().toString());
            EventReq.getEventReq().setGuestThreeName(etGuestThree.getText().toString());
            EventReq.getEventReq().setGuestFourName(etGuestFour.getText().toString());
            EventReq.getEventReq().setGuestFiveName(etGuestFive.getText().toString());
            EventReq.getEventReq().setGuestSixName(etGuestSix.getText().toString());
                // The result intent carries no extras; the caller only learns RESULT_OK and reads
                // the guest data from EventReq.
                Intent returnIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                break;

            case R.id.constraintLayout:
                // The slot index is assigned after the launch call, but the result comes back
                // later through onActivityResult, so selectedGuestIdx is already set when the crop
                // result is handled.
                startActivityForResult(Intent.createChooser(imagePickerIntent,  "Add Guest Photo"), REQ_PICK_IMAGE);
                selectedGuestIdx = 1;
                break;

            case R.id.constraintLayout2:
                startActivityForResult(Intent.createChooser(imagePickerIntent,  "Add Guest Photo"), REQ_PICK_IMAGE);
                selectedGuestIdx = 2;
                break;

            case R.id.constraintLayout3:
                startActivityForResult(Intent.createChooser(imagePickerIntent,  "Add Guest Photo"), REQ_PICK_IMAGE);
                selectedGuestIdx = 3;
                break;

            case R.id.constraintLayout4:
                startActivityForResult(Intent.createChooser(imagePickerIntent,  "Add Guest Photo"), REQ_PICK_IMAGE);
                selectedGuestIdx = 4;
                break;

            case R.id.constraintLayout5:
                startActivityForResult(Intent.createChooser(imagePickerIntent,  "Add Guest Photo"), REQ_PICK_IMAGE);
                selectedGuestIdx = 5;
                break;

            case R.id.constraintLayout6:
                startActivityForResult(Intent.createChooser(imagePickerIntent,  "Add Guest Photo"), REQ_PICK_IMAGE);
                selectedGuestIdx = 6;
                break;

        }
    }



    /**
     * Any result other than RESULT_OK is ignored, for example a cancelled picker or crop. In that
     * case the tile, the label and selectedGuestIdx stay as they were.
     */
    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final Activity activity = getActivity();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_PICK_IMAGE:
                    // Open CropActivity
                    Uri selectedImage = data.getData();
                    Log.i(TAG, "onActivityResult: case 1 Guest Fragment" + selectedImage);
                    // beginCrop returns at once for a null URI, so a picker result without data
                    // starts no crop.
                    beginCrop(selectedImage);
                    break;
                // image chooser result of the cropper library
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                    // Handles a chooser started by the cropper library; the library works out the
                    // image URI from the returned intent.
                    Uri uri = CropImage.getPickImageResultUri(getContext(), data);
                    Log.i(TAG, "onActivityResult: case 2 Guest Fragment" + uri);

                    beginCrop(uri);
                    break;
                // crop activity result
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // The URI of the cropped output. It goes on to the upload together with the
                    // slot chosen before the picker opened.
                    Uri resultUri = CropImage.getActivityResult(data).getUri();
                    Log.i(TAG, "[onActivityResult] resultUri = " + resultUri);
                    Log.i(TAG, "onActivityResult: case 3 Guest Fragment" + resultUri);

                    handleImagePickerResult(resultUri);
                    break;
            }
        }
    }

    /**
     * Fixes the crop to 1:1 with a minimum crop window of 190 by 190, the same size later passed
     * to getResizedImage. Passing this fragment to start sends the crop result back to this
     * fragment's onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void beginCrop(Uri uri) {
        if (uri == null) {
            return;
        }

        CropImage.activity(uri).setAspectRatio(1, 1).setFixAspectRatio(true).setMinCropWindowSize(190, 190).start(getContext(), this);
    }

    /**
     * Maps the stored slot to an upload name and views. For example, slot 3 uploads under
     * "guest3l", shows the image in guestImageThree and hides label3. The preview appears right
     * away, whether or not the upload later succeeds.
     */
    private void handleImagePickerResult(Uri imageUri) {
        final String path = ImageUtils.getRealPathFromURI(getActivity(), imageUri);
        Log.i(TAG,  "handleImagePickerResult: Guest Fragment: " + path + "\nimageUri: " + imageUri);

        switch (selectedGuestIdx) {
            case 1:
                uploadImage(imageUri,"guest1l");
                setGuestImg(guestImageOne, imageUri.toString());
                label1.setVisibility(View.GONE);
                break;
            case 2:
                uploadImage(imageUri,"guest2l");
                setGuestImg(guestImageTwo, imageUri.toString());
                label2.setVisibility(View.GONE);
                break;
            case 3:
                uploadImage(imageUri,"guest3l");
                setGuestImg(guestImageThree, imageUri.toString());
                label3.setVisibility(View.GONE);
                break;
            case 4:
                uploadImage(imageUri,"guest4l");
                setGuestImg(guestImageFour, imageUri.toString());
                label4.setVisibility(View.GONE);
                break;
            case 5:
                uploadImage(imageUri,"guest5l");
                setGuestImg(guestImageFive, imageUri.toString());
                label5.setVisibility(View.GONE);
                break;
            case 6:
                uploadImage(imageUri,"guest6l");
                setGuestImg(guestImageSix, imageUri.toString());
                label6.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Reads imageUri.getPath() as a file path, so it expects a file URI such as the cropper's
     * output. It resizes the image with 190 as the target, renames the result into the cache
     * directory under imageName, and uploads it on a new thread so the blocking putObject call
     * stays off the calling thread.
     */
    private void uploadImage(Uri imageUri,String imageName) {
        final File original = new File(imageUri.getPath());

        final File resizedImage = ImageUtils.getResizedImage(getActivity(), original, 190);

        final File renamedFile = FileUtils.renameFile(
            resizedImage, getActivity().getCacheDir().getAbsolutePath(), imageName);

        // The progress bar stays up until the completion, failure or exception path hides it.
        showProgressBarWithoutHide();
        Thread uploadImageThread = new Thread() {
            @Override public void run() {
                try {
                    // Each upload gets a fresh key made from a random uppercase UUID with a .png
                    // suffix, so uploading the same slot twice creates a new object. The slot name
                    // is not part of the key.
                    String imageId = "media-photo-" + UUID.randomUUID().toString().toUpperCase() + ".png";

                    PutObjectRequest request =
                        new PutObjectRequest("apsession", imageId, renamedFile);
                    // The upload reports its result only through this listener: a completed event
                    // records the URL and a failed event shows the error message.
                    request.setGeneralProgressListener(new ProgressListener() {
                        @Override public void progressChanged(ProgressEvent event) {
                            if (event.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                                hideProgressBar();
                                // Built from the same bucket and key given to PutObjectRequest, so
                                // it points at the object just written.
                                String imageUrl =
                                    "https://s3.amazonaws.com/apsession/" + imageId;
                                // The snackbar is anchored on guestImageOne for every slot; any
                                // view inside the layout is enough for an anchor.
                                Snackbar.make(guestImageOne, "Image uploaded successfully",
                                    Snackbar.LENGTH_SHORT).show();

                                    // imageName decides which EventReq image field gets the URL. A
                                    // name outside guest1l to guest6l would store nothing.
                                    switch(imageName){
                                        case "guest1l": EventReq.getEventReq().setGuestOneImage(imageUrl);
                                            break;
                                        case "guest2l": EventReq.getEventReq().setGuestTwoImage(imageUrl);
                                            break;
                                        case "guest3l": EventReq.getEventReq().setGuestThreeImage(imageUrl);
                                            break;
                                        case "guest4l": EventReq.getEventReq().setGuestFourImage(imageUrl);
                                            break;
                                        case "guest5l": EventReq.getEventReq().setGuestFiveImage(imageUrl);
                                            break;
                                        case "guest6l": EventReq.getEventReq().setGuestSixImage(imageUrl);
                                            break;
                                    }

                            } else if (event.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                                hideProgressBar();
                                Snackbar.make(guestImageOne, "Error uploading image. Please try again.",
                                    Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Blocks until the upload ends. An exception from the client or the file goes
                    // to the catch below, which hides the progress bar and shows the same error
                    // message.
                    AmazonUtil.getS3Client(getActivity()).putObject(request);
                } catch (Exception e) {
                    hideProgressBar();

                    Snackbar.make(guestImageOne, "Error uploading image. Please try again.",
                        Snackbar.LENGTH_SHORT).show();
                }
            }
        };
        uploadImageThread.start();
    }

    /**
     * Checks each name and each image on its own, so a guest can have a name without a photo or a
     * photo without a name. Any non-null image string, remote URL or local URI, is loaded into its
     * avatar and its placeholder label is hidden.
     */
    private void preUploadedGuest(){
        if(EventReq.getEventReq().getGuestOneName()!=null){
            etGuestOne.setText(EventReq.getEventReq().getGuestOneName());
        }
        if(EventReq.getEventReq().getGuestOneImage()!=null){
            Log.i(TAG,  "pre Upload Geust: " + EventReq.getEventReq().getGuestOneImage());

            setGuestImg(guestImageOne, EventReq.getEventReq().getGuestOneImage());
            label1.setVisibility(View.GONE);
        }
        if(EventReq.getEventReq().getGuestTwoName()!=null){
            etGuestTwo.setText(EventReq.getEventReq().getGuestTwoName());
        }
        if(EventReq.getEventReq().getGuestTwoImage()!=null){
            setGuestImg(guestImageTwo, EventReq.getEventReq().getGuestTwoImage());
            label2.setVisibility(View.GONE);
        }
        if(EventReq.getEventReq().getGuestThreeName()!=null){
            etGuestThree.setText(EventReq.getEventReq().getGuestThreeName());
        }
        if(EventReq.getEventReq().getGuestThreeImage()!=null){
            setGuestImg(guestImageThree, EventReq.getEventReq().getGuestThreeImage());
            label3.setVisibility(View.GONE);
        }
        if(EventReq.getEventReq().getGuestFourName()!=null){
            etGuestFour.setText(EventReq.getEventReq().getGuestFourName());
        }
        if(EventReq.getEventReq().getGuestFourImage()!=null){
            setGuestImg(guestImageFour, EventReq.getEventReq().getGuestFourImage());
            label4.setVisibility(View.GONE);
        }
        if(EventReq.getEventReq().getGuestFiveName()!=null){
            etGuestFive.setText(EventReq.getEventReq().getGuestFiveName());
        }
        if(EventReq.getEventReq().getGuestFiveImage()!=null){
            setGuestImg(guestImageFive, EventReq.getEventReq().getGuestFiveImage());
            label5.setVisibility(View.GONE);
        }
        if(EventReq.getEventReq().getGuestSixName()!=null){
            etGuestSix.setText(EventReq.getEventReq().getGuestSixName());
        }
        if(EventReq.getEventReq().getGuestSixImage()!=null){
            setGuestImg(guestImageSix, EventReq.getEventReq().getGuestSixImage());
            label6.setVisibility(View.GONE);
        }
    }
    /**
     * Loads through imageLoader as a bitmap. If loading fails, the view shows the app_img_loader
     * drawable. Both listener methods return false, so normal delivery goes on and the
     * SimpleTarget below receives the bitmap on success.
     */
    private void setGuestImg(ImageView guestImgView, String imageUrl) {
        imageLoader.bindImageAsBitmap(imageUrl, new RequestListener<Bitmap>() {
            @Override public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                boolean isFirstResource) {
                guestImgView.setImageResource(R.drawable.app_img_loader);
                return false;
            }

            @Override public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }, new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    guestImgView.setImageBitmap(resource);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
