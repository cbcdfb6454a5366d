// Stand-in for the Resizer library (me.echodev.resizer, JitPack com.github.hkk595:Resizer), written
// for this project; it holds only the members the app calls.
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image so its longer side is the target length, keeping the aspect ratio, and saves it
 * as a JPEG under the source file's name in the cache folder "resized".
 */
public class Resizer {
    private final Context context;
    /**
     * Both targetLength and quality start at 0 in this stub, so if they are never set the image is
     * scaled to 1×1 pixel and saved at quality 0; the library defaults them to 1080 and 80.
     */
    private int targetLength;
    private File sourceImage;
    private int quality;

    public Resizer(Context context) {
        this.context = context;
    }

    public Resizer setTargetLength(int targetLength) {
        this.targetLength = targetLength;
        return this;
    }

    public Resizer setSourceImage(File sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    /**
     * JPEG quality from 0 to 100.
     */
    public Resizer setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * Throws IOException when the source cannot be decoded or the output cannot be written.
     */
    public File getResizedFile() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(sourceImage.getAbsolutePath());
        if (source == null) {
            throw new IOException("Cannot decode " + sourceImage);
        }
        float scale = (float) targetLength / Math.max(source.getWidth(), source.getHeight());
        Bitmap resized = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        File dir = new File(context.getCacheDir(), "resized");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File output = new File(dir, sourceImage.getName());
        try (FileOutputStream stream = new FileOutputStream(output)) {
            resized.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return output;
    }
}
