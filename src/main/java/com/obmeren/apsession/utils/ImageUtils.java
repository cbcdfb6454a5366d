/*
 * Image helpers that work through a Context. They read an image's pixel size from a content URI
 * without decoding the image, shrink an image file with the Resizer library, and map a content URI
 * to a MediaStore file path.
 */
package com.obmeren.apsession.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.echodev.resizer.Resizer;

public class ImageUtils {
    public static BitmapFactory.Options getImageDimension(Context context, Uri selectedImageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds fills outWidth, outHeight and outMimeType without allocating a
        // bitmap. If the URI cannot be opened, the options come back unfilled.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImageUri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return options;
    }

    public static File getResizedImage(Context context, File imageFile, int maxDimension) {
        try {
            // maxDimension is passed as the target length, and the output is compressed at quality
            // 80. An IOException gives null.
            return new Resizer(context)
                    .setTargetLength(maxDimension)
                    .setSourceImage(imageFile)
                    .setQuality(80)  // Set compression quality to 80 (between 0-100)
                    .getResizedFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) return null;
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // Reads the DATA column of the first row; the finally block closes the cursor on every
            // path.
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
