/*
 * Image loading contract used by the screens: two ImageView binds, one by URL with a listener and
 * one by Uri, plus a URL-to-Bitmap load for callers that handle the image themselves.
 */
package com.obmeren.apsession.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads images into views or targets, so screens do not depend on the image library directly.
 */
public interface ImageLoader {

    void bindImage(ImageView imageView, String url, RequestListener<Drawable> listener);

    void bindImage(ImageView imageView, Uri uri);

    void bindImageAsBitmap(String url, RequestListener<Bitmap> listener, SimpleTarget<Bitmap> target);
}
