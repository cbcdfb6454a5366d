// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo:android-image-cropper),
// written for this project; it holds only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the source image without showing a crop window: it takes the largest centred rectangle of
 * the requested aspect ratio (the whole image when the ratio is not fixed), turns it upright from
 * its EXIF orientation, writes it as a JPEG into the cache directory and finishes with RESULT_OK
 * and the file's URI. An image that cannot be read finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    /** Larger images are decoded at a power-of-two sample size, keeping the long side at least this. */
    private static final int DECODE_LONG_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            Bitmap image = decode(source);
            if (image == null) {
                throw new IOException("Cannot decode " + source);
            }
            int width = image.getWidth();
            int height = image.getHeight();
            if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
                int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
                if ((long) image.getWidth() * aspectY > (long) image.getHeight() * aspectX) {
                    width = Math.round((float) image.getHeight() * aspectX / aspectY);
                } else {
                    height = Math.round((float) image.getWidth() * aspectY / aspectX);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                    (image.getHeight() - height) / 2, width, height);

            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(output)));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A failed crop here finishes with RESULT_CANCELED and no intent, so getActivityResult
            // gives null; the library instead finishes with its own error result code and an
            // ActivityResult that carries the exception.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream stream = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(stream, null, options);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= DECODE_LONG_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream stream = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        int rotation;
        try (InputStream stream = getContentResolver().openInputStream(source)) {
            rotation = new ExifInterface(stream).getRotationDegrees();
        }
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
