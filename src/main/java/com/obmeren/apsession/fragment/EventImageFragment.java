/*
 * Lets the user pick, check, crop and preview a cover image and two flyer images for an event,
 * then upload the chosen files before closing the activity. Each slot's picker result passes a
 * minimum-size check, goes through a fixed-aspect crop, is resized into a named file in the cache
 * directory and is appended to a shared upload list. The shared field curr records which slot the
 * current pick and crop belong to, so the crop result is routed to the slot picked last. On the
 * action button, the list is uploaded one file at a time on a background queue, each stored URL is
 * written into the shared EventReq by file name, and the activity finishes with RESULT_OK.
 */
package com.obmeren.apsession.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.imageloader.ImageLoader;
import com.obmeren.apsession.utils.AmazonUtil;
import com.obmeren.apsession.utils.DispatchQueue;
import com.obmeren.apsession.utils.FileLog;
import com.obmeren.apsession.utils.FileUtils;
import com.obmeren.apsession.utils.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSink;
import okio.Okio;

public class EventImageFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "EventImageFragment";
    private FloatingActionButton fab;
    private static final int REQUEST_COVER_IMAGE = 126;
    private static final int REQUEST_FLYER1_IMAGE = 127;
    private static final int REQUEST_FLYER2_IMAGE = 128;
    /**
     * Cropped result URIs keyed by slot number: 0 for the cover, 1 and 2 for the flyers; written
     * in handleCrop.
     */
    SparseArray<Uri> imageMap;

    /**
     * URLs of images already set on the event, read from the fragment arguments; a null value
     * leaves that preview unloaded.
     */
    private String coverimage;
    private String flyer1;
    private String flyer2;

    private ImageLoader imageLoader;
    private ImageView imgCover;
    private ImageView imgFlyer2;
    private ImageView imgFlyer1;
    private Intent imagePickerIntent;
    private DispatchQueue uploadQueue;
    /**
     * Slot of the image being picked and cropped (0 cover, 1 first flyer, 2 second flyer); set in
     * onActivityResult before cropping and read again when the crop result arrives.
     */
    int curr = 0;
    /**
     * Files waiting for upload, in the order their crops finished; picking the same slot again
     * appends another entry, so every entry is uploaded in turn.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Position in fileList of the next file to upload; it only grows, whether an upload succeeds
     * or fails, and is never reset.
     */
    private int index = 0;

    public EventImageFragment() {
        // Required empty public constructor
    }

    enum ImageType {
        COVER, FLYER
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them all three URLs stay null and no existing image is
        // loaded.
        if (getArguments() != null) {
            coverimage = getArguments().getString("coverimage");
            flyer1 = getArguments().getString("flyer1");
            flyer2 = getArguments().getString("flyer2");
        }
        imageMap = new SparseArray<>();
        uploadQueue = new DispatchQueue("uploadProvider");
        // The application context keeps the loader independent of this activity's lifetime.
        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        setToolbarTitle("Add Event Images");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_addevent_image, container, false);
        fab = v.findViewById(R.id.fab);
        imgFlyer2 = v.findViewById(R.id.img_flyer2);
        imgFlyer1 = v.findViewById(R.id.img_flyer1);
        imgCover = v.findViewById(R.id.img_cover);
        // One picker intent is built per view and reused by all three pick methods, which differ
        // only in chooser title and request code.
        imagePickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagePickerIntent.setType("image/*");
        imagePickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both listener methods return false, which lets Glide go on with its normal handling and
        // set the result or error on the view.
        if (coverimage != null)
            imageLoader.bindImage(imgCover,coverimage,new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        if (flyer1 != null)
            imageLoader.bindImage(imgFlyer1,flyer1,new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        if (flyer2 != null)
            imageLoader.bindImage(imgFlyer2,flyer2,new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        // The view's width is only known after layout, so the height is set from it on the first
        // global layout; for a width of 1000 the height becomes 558.
        imgCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int width = imgCover.getWidth();
                float height = (float) width * 0.55825245F;
                layoutParams.width = width;
                layoutParams.height = (int) height;
                Log.e(TAG, "imgCover Dim:" + width + "*" + height);
                imgCover.setLayoutParams(layoutParams);
                // Removing the listener stops the new layout params from triggering this resize on
                // every later layout pass.
                imgCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        imgFlyer1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int width = imgFlyer1.getWidth();
                // Flyers are taller than wide: a width of 1000 gives a height of 1395.
                float height = (float) width * 1.3953488F;
                layoutParams.width = width;
                layoutParams.height = (int) height;
                Log.e(TAG, "Flyer1 Dim:" + width + "*" + height);
                imgFlyer1.setLayoutParams(layoutParams);
                imgFlyer1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        imgFlyer2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int width = imgFlyer2.getWidth();
                float height = (float) width * 1.3953488F;
                layoutParams.width = width;
                layoutParams.height = (int) height;
                Log.e(TAG, "Flyer2 Dim:" + width + "*" + height);
                imgFlyer2.setLayoutParams(layoutParams);
                imgFlyer2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        fab.setOnClickListener(this);
        imgCover.setOnClickListener(this);
        imgFlyer1.setOnClickListener(this);
        imgFlyer2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action button does not just close the screen; it starts the upload when files are
        // queued.
        switch (v.getId()) {
            case R.id.img_flyer2:
                pickFlyer2();
                break;
            case R.id.img_cover:
                pickCoverImage();
                break;
            case R.id.fab:
                popBack();
                break;
            case R.id.img_flyer1:
                pickFlyer1();
                break;
        }
    }


    /**
     * Runs either directly from popBack or from the upload listener once the last file has been
     * handled.
     */
    public void onUploadFinished() {
            hideProgressBar();
            Activity a = getActivity();
            // The fragment may have been detached while uploads ran; the result is set and the
            // activity finished only while it is still attached.
            if (a != null && isAdded()) {
                a.setResult(Activity.RESULT_OK, new Intent());
                a.finish();
            }
    }

    void pickCoverImage() {
        startActivityForResult(Intent.createChooser(imagePickerIntent,
                "Select Event Cover Image"), REQUEST_COVER_IMAGE);
    }

    void pickFlyer1() {
        startActivityForResult(Intent.createChooser(imagePickerIntent,
                "Select Event Flyer Image"), REQUEST_FLYER1_IMAGE);
    }

    void pickFlyer2() {
        startActivityForResult(Intent.createChooser(imagePickerIntent,
                "Select Event Flyer Image"), REQUEST_FLYER2_IMAGE);
    }

    private void popBack() {
        // With nothing picked, the activity finishes at once and no upload or progress bar is
        // started.
        if (fileList == null || fileList.isEmpty()) {
            onUploadFinished();
        } else {
            uploadImage();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and crops are ignored, so a slot keeps its previous image.
        if (resultCode == Activity.RESULT_OK) {
            Intent imageReturnedIntent;
            switch (requestCode) {
                case REQUEST_FLYER2_IMAGE:
                    // curr must be set here, before the crop starts, because the crop result
                    // carries no slot of its own.
                    curr = 2;
                    // A successful pick without data throws a NullPointerException here rather
                    // than continuing with a null URI.
                    imageReturnedIntent = Objects.requireNonNull(data);
                    Uri uri = imageReturnedIntent.getData();

                    // Images below the flyer minimum are rejected with a message before cropping;
                    // the Snackbar is anchored to the cover view for every slot.
                    if (checkImageDimensions(uri, ImageType.FLYER)) {
                        beginCrop(uri);
                    } else
                        Snackbar.make(imgCover, getString(R.string.err_flyer_size), Snackbar.LENGTH_LONG).show();
                    break;
                case REQUEST_FLYER1_IMAGE:
                    curr = 1;
                    imageReturnedIntent = Objects.requireNonNull(data);
                    uri = imageReturnedIntent.getData();

                    if (checkImageDimensions(uri, ImageType.FLYER)) {
                        beginCrop(uri);
                    } else
                        Snackbar.make(imgCover, getString(R.string.err_flyer_size), Snackbar.LENGTH_LONG).show();

                    break;
                case REQUEST_COVER_IMAGE:
                    curr = 0;
                    imageReturnedIntent = Objects.requireNonNull(data);
                    uri = imageReturnedIntent.getData();
                    if (checkImageDimensions(uri, ImageType.COVER)) {
                        beginCrop(uri);
                    } else
                        Snackbar.make(imgCover, getString(R.string.err_cover_size), Snackbar.LENGTH_LONG).show();
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // The crop result is applied to the slot in curr, that is, the slot picked
                    // most recently.
                    handleCrop(CropImage.getActivityResult(data).getUri());
                    break;
            }
        }
    }

    /**
     * A null source returns without opening the crop screen, so nothing is added to the upload
     * list.
     */
    private void beginCrop(Uri source) {
        if (source == null)
            return;
        // Example: for the cover (curr 0) the crop box is fixed at 16:9 with a minimum window of
        // 1030x575; for either flyer it is 4:5 with a minimum of 430x600.
        int aspectX = curr == 0 ? 16 : 4;
        int aspectY = curr == 0 ? 9 : 5;
        int minX = curr == 0 ? 1030 : 430;
        int minY = curr == 0 ? 575 : 600;
        // Starting with this fragment delivers the crop result to this fragment's onActivityResult
        // under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(source)
                .setAspectRatio(aspectX, aspectY)
                .setFixAspectRatio(true)
                .setMinCropWindowSize(minX, minY)
                .start(getContext(), this);
    }

    private void handleCrop(Uri result) {
        if (result == null) {
            return;
        }
        // These options are replaced in every branch below by a bounds-only decode of the resized
        // file.
        BitmapFactory.Options options = ImageUtils.getImageDimension(getActivity(), result);


        switch (curr) {
            case 0:
                // The cover is resized with a limit of 1030, the flyers below with 600.
                File resizeFile = ImageUtils.getResizedImage(getActivity(), new File(result.getPath()), 1030);
                options = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeFile fill in only the size fields without loading
                // pixels.
                options.inJustDecodeBounds = true;

                if (resizeFile != null) {
                    BitmapFactory.decodeFile(resizeFile.getAbsolutePath(), options);
                    // The cover file is renamed to "header"; uploadImage uses this exact name to
                    // decide which EventReq field gets the URL.
                    File newFile = FileUtils.renameFile(resizeFile, getActivity().getCacheDir().getAbsolutePath(), "header");
                    fileList.add(newFile);
                }
                // The map and preview are updated even when resizing returned null, in which case
                // the slot shows the image but nothing is queued for upload.
                imageMap.put(0, result);
                imageLoader.bindImage(imgCover, result);
                break;
            case 1:
                resizeFile = ImageUtils.getResizedImage(getActivity(), new File(result.getPath()), 600);
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                if (resizeFile != null) {
                    BitmapFactory.decodeFile(resizeFile.getAbsolutePath(), options);
                    // A fixed name means a second pick for this slot overwrites the same cache
                    // file, so both list entries point at one file.
                    File newFile = new File(getActivity().getCacheDir().getAbsolutePath(), "flyer1");
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(Okio.sink(newFile));
                        sink.writeAll(Okio.source(resizeFile));
                        // The file is added to the upload list only after the copy completes; on
                        // IOException it is skipped and only the stack trace is printed.
                        sink.close();
                        fileList.add(newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageMap.put(1, result);
                imageLoader.bindImage(imgFlyer1, result);
                break;
            case 2:
                resizeFile = ImageUtils.getResizedImage(getActivity(), new File(result.getPath()), 600);
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (resizeFile != null) {
                    BitmapFactory.decodeFile(resizeFile.getAbsolutePath(), options);
                    // The name "flyer2" is what uploadImage matches to store this file's URL in
                    // the second flyer field.
                    File newFile = new File(getActivity().getCacheDir().getAbsolutePath(), "flyer2");
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(Okio.sink(newFile));
                        sink.writeAll(Okio.source(resizeFile));
                        sink.close();
                        fileList.add(newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageMap.put(2, result);
                imageLoader.bindImage(imgFlyer2, result);
                break;
        }


    }

    /**
     * Reads only the bounds of the picked image and compares them with the slot's minimum size.
     */
    private boolean checkImageDimensions(Uri uri, ImageType type) {
        BitmapFactory.Options options = ImageUtils.getImageDimension(getActivity(), uri);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        if (type == ImageType.COVER) {
            // Both minimums are inclusive: a 1030x575 image passes, while 1000x600 fails because
            // its width is below 1030.
            return !(imageHeight < 575 || imageWidth < 1030);
        } else if (type == ImageType.FLYER) {
            // For flyers, 430x600 passes, while 800x599 fails on height alone.
            return !(imageHeight < 600 || imageWidth < 430);
        } else
            return false;

    }

    private void uploadImage() {
        // Uploads the queued files one by one; each finished upload posts the next one
        Runnable s3ImageUploadRunnable = new Runnable() {
            @Override
            public void run() {
                // An index past the end makes a run do nothing, so a stray extra post is harmless.
                if (index < fileList.size()) {
                    // putObject reports a failed upload twice, as the listener's FAILED event and
                    // as the exception it then throws; whichever comes first skips the file.
                    final AtomicBoolean failed = new AtomicBoolean();
                    try {
                        final File renamedFile = fileList.get(index);
                        FileLog.e("renamedFile", renamedFile.getName());
                        // Each upload gets a new random key, so re-uploading the same slot never
                        // reuses an earlier key.
                        final String fileName = "media-photo-" + UUID.randomUUID().toString().toUpperCase() + ".png";
                        // The file goes to the "apsession" bucket; the public URL built on
                        // completion depends on this bucket name and the same key.
                        final PutObjectRequest por =
                                new PutObjectRequest("apsession",
                                        fileName, renamedFile);
                        // Inside this lambda, this still refers to the enclosing Runnable, so
                        // posting it again processes the next file.
                        por.setGeneralProgressListener(event -> {
                            switch (event.getEventCode()) {
                                case ProgressEvent.COMPLETED_EVENT_CODE:
                                    final String url = "https://s3.amazonaws.com/apsession/" + fileName;
                                    // index is advanced before the next post so the following run
                                    // picks up the next file.
                                    index++;

                                    // Only the three known file names set an EventReq field; any
                                    // other name is uploaded but its URL is not kept.
                                    switch (renamedFile.getName()) {
                                        case "flyer1":
                                            EventReq.getEventReq().setFlyer1l(url);
                                            break;
                                        case "flyer2":
                                            EventReq.getEventReq().setFlyer2l(url);
                                            break;
                                        case "header":
                                            EventReq.getEventReq().setHflyer(url);
                                            break;
                                    }

                                    // The next upload is posted only after this one completes, so
                                    // uploads run strictly one after another.
                                    if (index < fileList.size())
                                        uploadQueue.postRunnable(this);
                                    else
                                        onUploadFinished();
                                    break;
                                case ProgressEvent.FAILED_EVENT_CODE:
                                    if (failed.getAndSet(true))
                                        break;
                                    index++;

                                    if (index < fileList.size())
                                        uploadQueue.postRunnable(this);
                                    else
                                        onUploadFinished();
                                    // A failure still advances to the next file, so the screen can
                                    // finish with some images not uploaded; the message is shown
                                    // only once per file because of the failed flag.
                                    Snackbar.make(imgFlyer2, "Error uploading image. Please try again.", Snackbar.LENGTH_SHORT).show();
                                    break;
                            }

                        });
                        // putObject is called on the upload queue's thread; progress events, and
                        // with them the next post, come from its listener.
                        AmazonUtil.getS3Client(getActivity()).putObject(por);

                    } catch (Exception e) {
                        if (failed.getAndSet(true))
                            return;
                        index++;

                        // This mirrors the FAILED branch so that either path moves the queue on
                        // exactly once.
                        if (index < fileList.size())
                            uploadQueue.postRunnable(this);
                        else
                            onUploadFinished();
                        Snackbar.make(imgFlyer2, "Error uploading image. Please try again.", Snackbar.LENGTH_SHORT).show();
                    }
                }


            }
        };
        // The progress bar stays up across all uploads and is hidden only in onUploadFinished.
        showProgressBarWithoutHide();
        uploadQueue.postRunnable(s3ImageUploadRunnable);
    }
}
