/*
 * Glide-backed ImageLoader: each call starts a new Glide request from the stored context. It loads
 * a URL or a Uri straight into an ImageView, or decodes a URL to a Bitmap for a caller's target.
 * When a listener is given, Glide reports success or failure to it before the target receives the
 * image.
 */
package com.obmeren.apsession.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideImageLoader implements ImageLoader {

    private final Context context;

    /**
     * Loads are tied to this context's lifecycle; pass the application context for loads that
     * should outlive a screen.
     */
    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void bindImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        Glide.with(context)
                .load(url)
                .listener(listener)
                .into(imageView);
    }

    @Override
    public void bindImage(ImageView imageView, Uri uri) {
        // This overload takes no listener, so a failed load goes unreported to the caller.
        Glide.with(context)
                .load(uri)
                .into(imageView);
    }

    @Override
    public void bindImageAsBitmap(String url, RequestListener<Bitmap> listener, SimpleTarget<Bitmap> target) {
        // asBitmap before load makes the request decode to a Bitmap instead of a Drawable,
        // matching the SimpleTarget<Bitmap>.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(listener)
                .into(target);
    }
}
