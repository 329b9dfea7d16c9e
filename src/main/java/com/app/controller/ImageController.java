/*
 * Image loading into ImageView targets, by resource id or by URL, with an optional placeholder,
 * circular crop, and thumbnail or original size. It also covers bitmap downloads delivered to a
 * callback, preloading and cache clearing. loadImageInto takes a Glide CustomViewTarget, which
 * binds implementations to Glide for that call.
 */
package com.app.controller;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

public interface ImageController {
    void loadResourceImage(int resId, ImageView target, int placeholder);

    void loadImageInto(int resId, com.bumptech.glide.request.target.CustomViewTarget<ImageView, Bitmap> target);

    void loadImage(String url, ImageView target);

    void loadImagePlaceholder(String url, ImageView target, int placeholder);

    void loadImageWithCallback(String url, ImageView target, int placeholder, RequestDataCallback<Boolean> callback);

    /**
     * The callback here gets a Boolean, unlike the bitmap downloads below, which get the Bitmap.
     */
    void loadImageWithOptions(String url, ImageView target, int placeholder, boolean circle, boolean thumb, boolean original, RequestDataCallback<Boolean> callback);

    void loadImageCircle(String url, ImageView target, boolean circle);

    void downloadBitmap(String url, boolean circle, int placeholder, int smallSize, RequestDataCallback<Bitmap> callback);

    void downloadBitmapSimple(String url, boolean circle, RequestDataCallback<Bitmap> callback);

    void preloadImage(String url, ImageView target);

    void preloadImageSized(String url, ImageView target, int placeholder);

    void clearImageCache();
}
