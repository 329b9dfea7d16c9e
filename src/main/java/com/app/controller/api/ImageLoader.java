/*
 * Wraps Glide, through GlideHelperKt and GlideRequestBuilder, to load images into ImageViews or
 * deliver Bitmaps to callbacks. One shared instance holds the Context set by init and a static
 * placeholder drawable id set by withPlaceholder. Until init supplies a Context, the loading
 * methods return early, and some of them first report false or null to their callback.
 * loadImageWithOptions is the main path for URLs: the placeholder, sized and circle helpers
 * delegate to it with different flags. It uses those flags to choose a file or remote source, the
 * disk cache strategy and the transformations. Other methods handle resource ids, local files or
 * content URIs, Bitmap downloads, and clearing the disk cache on a background thread.
 */
package com.app.controller.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.ImageController;
import com.app.model.net.RequestDataCallback;
import com.app.presenter.GlideHelperKt;
import com.app.presenter.GlideRequestBuilder;
import com.app.widget.GlideCircleTransformWithBorder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageLoader implements ImageController {

    /**
     * Stored by init and only read back through getCachePath. None of the loads here use it.
     */
    private String cachePath;
    private static ImageLoader instance = null;
    /**
     * Kept from the first init call that passes a non-null Context, and later calls cannot replace
     * it. Every Glide request here is built from it.
     */
    private Context context = null;
    /**
     * Static and shared by all callers. Each withPlaceholder call overwrites it, so the most
     * recent call decides the default for later loads. getDefault resets it to -1, which
     * loadImageWithOptions treats as no placeholder.
     */
    private static int placeholderResId = -1;

    /**
     * Synchronized on the class, as getDefault is, so creating the instance through these two
     * methods cannot produce two instances.
     */
    public static synchronized ImageLoader withPlaceholder(int resId) {
        if (instance == null)
            instance = new ImageLoader();
        placeholderResId = resId;
        return instance;
    }

    public static synchronized ImageLoader getDefault() {
        return withPlaceholder(-1);
    }

    /**
     * Must run before any load. The cache path is replaced on every call, but the Context is set
     * only while it is still null.
     */
    public void init(Context context, String imageCachePath) {
        this.cachePath = imageCachePath;
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void loadImagePlaceholder(String url, ImageView view, int placeholder) {
        // A null view is dropped here before delegating.
        if (view == null)
            return;
        // The third argument is a drawable id, in preloadImageSized as well.
        loadImageWithOptions(url, view, placeholder, true, true, false, null);
    }

    @Override
    public void preloadImageSized(String url, ImageView iv, int size) {
        // Passes size through as placeholderSize, with cropCircle off and rounded corners on.
        loadImageWithOptions(url, iv, size, true, false, true, null);
    }

    @Override
    public void loadImageInto(int imageResourceId, CustomViewTarget<ImageView, Bitmap> view) {
        if (context == null) {
            return;
        }
        // Decodes the resource as a Bitmap into a custom target, so the target itself decides how
        // to show it.
        GlideHelperKt.getGlideRequestManager(context).asBitmap().load(imageResourceId).into(view);
    }

    @Override
    public void loadImageCircle(String url, ImageView view, boolean fitCenter) {
        // fitCenter is forwarded as given, and in loadImageWithOptions that choice also sets the
        // caching mode. cropCircle is always true, and -1 keeps the shared placeholder.
        loadImageWithOptions(url, view, -1, fitCenter, true, false, null);
    }


    @Override
    public void loadImageWithOptions(String _url, ImageView view, int placeholderSize, boolean fitCenter, boolean cropCircle, boolean roundedCorners, final RequestDataCallback<Boolean> callback) {
        // fillSize starts as the shared placeholder and is replaced only by a positive
        // placeholderSize. For example, with placeholderResId 7, a placeholderSize of 0 or -1
        // leaves it at 7, while 12 makes it 12.
        int fillSize = placeholderResId;
        if (placeholderSize != -1) {
            if (placeholderSize > 0) {
                fillSize = placeholderSize;
            }
        }
        if (context == null) {
            return;
        }
        String url = _url;
        // A null or empty url returns before anything is set, so the view keeps whatever image it
        // already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(url) && fillSize != -1) {
            view.setImageResource(fillSize);
            return;
        }

        GlideRequestBuilder<Drawable> rb;
        if (url.startsWith("file://video")) {
            url = url.replace("file://video", "");
            // The same drawable id serves as fallback (setOverrideWidth sets Glide's fallback),
            // error image and placeholder.
            rb = GlideHelperKt.getGlideRequestManager(context).load(Uri.fromFile(new File(url))).setOverrideWidth(fillSize).setErrorId(fillSize).setPlaceholderId(fillSize);
        } else {
            rb = GlideHelperKt.getGlideRequestManager(context).load(url).setOverrideWidth(fillSize).setErrorId(fillSize).setPlaceholderId(fillSize);
        }
        // Both listener methods report the outcome and return false, so Glide still completes its
        // normal handling and updates the target.
        if (callback != null) {
            rb.addRequestListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.dataCallback(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.dataCallback(true);
                    return false;
                }
            });
        }
        // fitCenter scaling is applied unless isWebp matches the url, whatever the fitCenter
        // argument says.
        if (!isWebp(url)) {
            rb.fitCenter();
        }
        // The fitCenter argument chooses caching. true passes false to setIsCacheable and keeps
        // DATA disk caching of the fetched source. false passes true to setIsCacheable and sets
        // the disk strategy to NONE.
        rb.setIsCacheable(!fitCenter);

        com.bumptech.glide.load.engine.DiskCacheStrategy dstCa = com.bumptech.glide.load.engine.DiskCacheStrategy.DATA;
        if (!fitCenter)
            dstCa = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
        rb.setDiskCacheStrategy(dstCa);
        // cropCircle only adds optionalCenterCrop; no circle transform is applied in this method.
        if (cropCircle)
            rb.optionalCenterCrop();

        // Rounded corners use a fixed radius of 15 pixels, applied through applyOptions after the
        // other settings.
        if (roundedCorners) {
            rb.applyOptions(RequestOptions.bitmapTransform(new RoundedCorners(15)));
        }
        rb.into(view);
    }


    @Override
    public void loadImageWithCallback(String url, ImageView view, final int cacheSize, final RequestDataCallback<Boolean> callback) {
        // When there is no Context, the callback, which may be null here, is told false. The
        // request caches on disk with DiskCacheStrategy.ALL.
        if (context == null) {
            if (callback != null) {
                callback.dataCallback(false);
            }
            return;
        }
        // Uses the shared placeholder for fallback, error and placeholder; cacheSize goes to the
        // transformation, not to the cache.
        GlideHelperKt.getGlideRequestManager(context).load(url).setOverrideWidth(placeholderResId).setErrorId(placeholderResId).setPlaceholderId(placeholderResId).addRequestListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.dataCallback(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.dataCallback(true);
                }
                return false;
            }
        }).fitCenter().setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).setTransformation(new RoundedCorners(cacheSize))
                .into(view);
    }

    @Override
    public void downloadBitmapSimple(String url, boolean fitCenter, final RequestDataCallback<Bitmap> callback) {
        // callback must not be null: both the no-Context path and onLoadFailed call it directly.
        if (context == null) {
            callback.dataCallback(null);
            return;
        }
        GlideRequestBuilder<Bitmap> rb = GlideHelperKt.getGlideRequestManager(context).asBitmap().load(url);
        // Here fitCenter selects center crop, not fit-center scaling.
        if (fitCenter)
            rb.optionalCenterCrop();

        // SimpleTarget receives the decoded Bitmap instead of drawing into a view, and a failure
        // delivers null.
        rb.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.dataCallback(null);
            }
        });

    }

    @Override
    public void downloadBitmap(String url, boolean cropCircle, int strokeWidth, int strokeColor, final RequestDataCallback<Bitmap> callback) {
        // Without a Context the callback receives null. The border transformation is only added
        // when strokeWidth is positive, and strokeColor must be a color resource id.
        if (context == null) {
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        GlideRequestBuilder<Bitmap> rb = GlideHelperKt.getGlideRequestManager(context).asBitmap().load(url);
        if (strokeWidth > 0) {
            // getColor turns the color resource into the color value used for the border.
            rb.setTransformation(new GlideCircleTransformWithBorder(context, strokeWidth, context.getResources().getColor(strokeColor)));
        }
        rb.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // callback must be non-null when a load fails, because it is called here without
                // the check used on success.
                callback.dataCallback(null);
            }
        });

    }

    @Override
    public void loadResourceImage(int resourceId, ImageView view, int type) {
        if (context == null) {
            return;
        }
        // type selects the decoder. 2 loads an animated GIF, 1 goes through loadImageInto and sets
        // the bitmap manually, and any other value loads a plain Drawable.
        if (type == 2) {
            GlideHelperKt.getGlideRequestManager(context).asGif().load(resourceId).into(view);
        } else if (type == 1) {
            loadImageInto(resourceId, new CustomViewTarget<ImageView, Bitmap>(view) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // view is the captured parameter. Failure and clearing are ignored, so a
                    // failed load leaves the earlier image in place.
                    view.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }
            });

        } else {
            GlideHelperKt.getGlideRequestManager(context).load(resourceId).into(view);
        }
    }

    @Override
    public void clearImageCache() {
        // Glide requires clearDiskCache to run off the main thread, hence the new Thread. The
        // memory cache is not cleared here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                GlideHelperKt.getGlide(context).clearDiskCache();
            }
        }).start();

    }

    @Override
    public void loadImage(String url, ImageView view) {
        if (context == null) {
            return;
        }
        // url is always treated as a local file path, and the image is center-cropped.
        GlideHelperKt.getGlideRequestManager(context).load(new File(url))
                .optionalCenterCrop().into(view);
    }

    @Override
    public void preloadImage(String url, ImageView view) {
        if (context == null || view == null)
            return;
        if (url == null) {
            GlideHelperKt.getGlideRequestManager(context).load(placeholderResId).into(view);
        } else if (isContentUri(url)) {
            GlideHelperKt.getGlideRequestManager(context).load(Uri.parse(url)).into(view);
        } else {
            GlideHelperKt.getGlideRequestManager(context).load(new File(url)).into(view);
        }

    }

    private boolean isContentUri(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        return url.startsWith("content://");
    }


    public String getCachePath() {
        return cachePath;
    }


    /**
     * Matches .webp anywhere in the url, as in a.webp?x=1, or a trailing !webp. A null or empty
     * url gives false.
     */
    private boolean isWebp(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.contains(".webp") || url.endsWith("!webp"))
            return true;
        return false;
    }

}
