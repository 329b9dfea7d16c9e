/*
 * Starts the system content picker, optionally offered beside the camera, and turns its result
 * into LocalMedia entries. selectImage and selectVideo store the pick's settings in static pending
 * fields before launching, and getSelectResult reads the same fields later, so a result must be
 * read before another pick begins. Each picked Uri is given a mime type, checked against the
 * duration bounds if it is a video, copied or compressed into a new file under the cache's picked
 * folder, and described with its path, type and, for pictures, pixel size. preview opens a stored
 * entry in an external viewer.
 */
package com.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.app.model.RuntimeData;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking photos and videos through the system picker (and camera), and showing them.
 * <p>
 * The picker is started from the activity in front with a request code; the page's
 * onActivityResult passes the result Intent to getSelectResult, which copies each picked file into
 * the app's cache (so it can be uploaded as a plain file) and describes it as a LocalMedia: path,
 * mime type text, kind (PictureMimeType.ofImage / ofVideo), and for images width and height.
 * Request codes: 15 for images (REQUEST_IMAGE), 14 for videos (REQUEST_VIDEO) unless the caller
 * gives its own.
 */
public class PictureSelectUtil {
    public static final int REQUEST_IMAGE = 15;
    public static final int REQUEST_VIDEO = 14;

    /** Longest side of a picture after compression, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final String[] STILL_IMAGE_TYPES = {"image/jpeg", "image/png", "image/webp"};

    /** Settings of the pick in progress, applied when its result is read. */
    private static int pendingMaxCount = 1;
    private static boolean pendingCompress = false;
    /**
     * 0 or less means no lower bound, as for pendingMaxSeconds; only selectVideo sets them to
     * anything else.
     */
    private static int pendingMinSeconds = 0;
    private static int pendingMaxSeconds = 0;

    public static void selectImage(int maxCount, boolean showCamera, boolean compress) {
        selectImage(maxCount, showCamera, compress, false, REQUEST_IMAGE);
    }

    /**
     * Lets the user pick up to maxCount pictures (from the camera too when showCamera). compress
     * scales large pictures down to 1280 pixels on the longer side; includeGif also offers GIFs.
     */
    public static void selectImage(int maxCount, boolean showCamera, boolean compress, boolean includeGif, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (!includeGif) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, STILL_IMAGE_TYPES);
        }
        // Multiple selection is asked for only when more than one item may be kept; the count
        // itself is enforced in getSelectResult.
        if (maxCount > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent camera = showCamera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : null;
        // The settings replace those of the previous pick before launching, even if start then
        // finds no activity.
        setPending(maxCount, compress, 0, 0);
        start(pick, camera, requestCode);
    }

    /** One picture for the profile photo, camera offered, compressed. */
    public static void selectAvatar() {
        selectImage(1, true, true, false, REQUEST_IMAGE);
    }

    public static void selectVideo(int maxCount, boolean showCamera, int minSeconds, int recordSeconds, int maxSeconds) {
        selectVideo(maxCount, showCamera, minSeconds, recordSeconds, maxSeconds, REQUEST_VIDEO);
    }

    /**
     * Lets the user pick up to maxCount videos lasting minSeconds to maxSeconds (0 = no limit); with
     * showCamera a new one can be recorded, for at most recordSeconds.
     */
    public static void selectVideo(int maxCount, boolean showCamera, int minSeconds, int recordSeconds, int maxSeconds, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("video/*");
        if (maxCount > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent camera = null;
        if (showCamera) {
            camera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (recordSeconds > 0) {
                // EXTRA_DURATION_LIMIT is in seconds; with recordSeconds 0 no limit is asked of
                // the camera.
                camera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordSeconds);
            }
        }
        // Videos are never compressed; the duration bounds are checked per file in
        // durationAllowed.
        setPending(maxCount, false, minSeconds, maxSeconds);
        start(pick, camera, requestCode);
    }

    /**
     * The files picked, copied into the cache; empty when nothing usable was picked. Videos outside
     * the duration limits of the pick are left out, and at most the asked number is returned.
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Context context = RuntimeData.getInstance().getContext();
        if (data == null || context == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData and a single one usually in getData; both are read and
        // duplicates dropped, so a Uri found in both is handled once.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Math.max keeps at least one file when maxCount is 0 or less. Rejected files do not
            // count: with maxCount 3 and five picks whose second is a too-short video, the first,
            // third and fourth are returned.
            if (result.size() >= Math.max(1, pendingMaxCount)) {
                break;
            }
            LocalMedia media = fromUri(context, uri);
            if (media != null) {
                result.add(media);
            }
        }
        // This fallback runs only when no Uri came back at all.
        if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // camera without an output file: only a small picture comes back
            LocalMedia media = fromBitmap(context, (Bitmap) data.getExtras().get("data"));
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    /** Opens the item at index (a picture or a video, local or remote) in the system viewer. */
    public static void preview(int index, List<LocalMedia> medias) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || medias == null || index < 0 || index >= medias.size()) {
            return;
        }
        LocalMedia media = medias.get(index);
        String path = media.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        // Paths with a scheme, remote or content, are used as they are; plain file paths are
        // turned into a content Uri that another app can open.
        if (path.contains("://")) {
            uri = Uri.parse(path);
        } else {
            File file = new File(path);
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's configured paths, and a file Uri is then used instead.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Chooses by the kind set in describe, not by the stored mime text.
        intent.setDataAndType(uri, media.getMimeType() == PictureMimeType.ofVideo() ? "video/*" : "image/*");
        // Lets the viewer read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MLog.e("PictureSelectUtil", "no viewer for " + path);
        }
    }

    private static void setPending(int maxCount, boolean compress, int minSeconds, int maxSeconds) {
        pendingMaxCount = maxCount;
        pendingCompress = compress;
        pendingMinSeconds = minSeconds;
        pendingMaxSeconds = maxSeconds;
    }

    private static void start(Intent pick, Intent camera, int requestCode) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = pick;
        if (camera != null) {
            // The picker stays the chooser's main target and the camera is added as an extra
            // initial choice.
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            MLog.e("PictureSelectUtil", "no picker available");
        }
    }

    private static LocalMedia fromUri(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // The resolver's type comes first; otherwise the extension in the Uri text is mapped, so a
        // name ending ".MP4" is lowercased to mp4 and gives video/mp4.
        String mime = resolver.getType(uri);
        if (mime == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        // A mime type that stays unknown counts as a picture.
        boolean video = mime != null && mime.startsWith("video/");
        if (video && !durationAllowed(context, uri)) {
            return null;
        }
        File target = newCacheFile(extensionOf(mime, video));
        if (target == null) {
            return null;
        }
        // Compression is tried only for pictures of a pick that asked for it; when it fails, the
        // original bytes are copied instead.
        boolean compressed = !video && pendingCompress && compressCopy(resolver, uri, target);
        if (!compressed && !copy(resolver, uri, target)) {
            return null;
        }
        // compressCopy writes JPEG, so the recorded type follows it.
        if (compressed) {
            mime = "image/jpeg";
        }
        return describe(target, mime == null ? (video ? "video/mp4" : "image/jpeg") : mime, video);
    }

    private static LocalMedia fromBitmap(Context context, Bitmap bitmap) {
        File target = newCacheFile(".jpg");
        if (target == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return null;
        }
        return describe(target, "image/jpeg", false);
    }

    private static LocalMedia describe(File file, String mime, boolean video) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(mime);
        media.setMimeType(video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
        if (!video) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read to learn the size; no pixels are loaded, and a file that
            // cannot be decoded is clamped to 0 by 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            media.setWidth(Math.max(0, options.outWidth));
            media.setHeight(Math.max(0, options.outHeight));
        }
        return media;
    }

    private static boolean durationAllowed(Context context, Uri uri) {
        // With both bounds at 0 or less there are no limits and the file is not opened.
        if (pendingMinSeconds <= 0 && pendingMaxSeconds <= 0) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration that cannot be read, or a source that fails to open, lets the video
            // through.
            if (value == null) {
                return true;
            }
            // Milliseconds are truncated to whole seconds: 4999 ms counts as 4, so a minSeconds of
            // 5 rejects it.
            long seconds = Long.parseLong(value) / 1000;
            return (pendingMinSeconds <= 0 || seconds >= pendingMinSeconds)
                    && (pendingMaxSeconds <= 0 || seconds <= pendingMaxSeconds);
        } catch (Exception e) {
            return true;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean copy(ContentResolver resolver, Uri uri, File target) {
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            // openInputStream may return null; try-with-resources skips closing a null resource.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            MLog.e("PictureSelectUtil", "copy failed: " + e);
            return false;
        }
    }

    /** Writes the picture as JPEG, scaled down so its longer side is at most COMPRESS_MAX_SIDE. */
    private static boolean compressCopy(ContentResolver resolver, Uri uri, File target) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass reads only the bounds; the stream is opened again for the real decode
            // because decoding consumes it.
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            int sample = 1;
            // Finds the largest power-of-two sample that keeps the longer side at least
            // COMPRESS_MAX_SIDE: for 4000x3000, 4000/2 = 2000 sets sample 2, then 4000/4 = 1000
            // stops, so about 2000x1500 is decoded.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= COMPRESS_MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return false;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > COMPRESS_MAX_SIDE) {
                // Exact scale to the limit: 2000x1500 times 0.64 gives 1280x960. A picture already
                // within the limit, such as 1000x800, is kept as decoded.
                float scale = (float) COMPRESS_MAX_SIDE / longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                // createScaledBitmap may return the same bitmap, which must then not be recycled;
                // the rotation step below checks the same way.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            // Orientation is read from the original's EXIF and turned into pixels, because the
            // decoded bitmap ignores the tag and the JPEG written below would otherwise show
            // sideways.
            int rotation = rotationOf(resolver, uri);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            // Any exception makes fromUri fall back to a plain copy.
            return false;
        }
    }

    private static int rotationOf(ContentResolver resolver, Uri uri) {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            // Only the three rotation values map to degrees; mirrored orientations and a missing
            // tag give 0.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static String extensionOf(String mime, boolean video) {
        // The system map gives, for instance, png for image/png; when it has none, the defaults
        // below apply.
        String extension = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (TextUtils.isEmpty(extension)) {
            extension = video ? "mp4" : "jpg";
        }
        // Compressed pictures are written as JPEG, so their extension is jpg whatever the source
        // type.
        if (!video && pendingCompress) {
            extension = "jpg";
        }
        return "." + extension;
    }

    private static File newCacheFile(String extension) {
        // Without a cache path no file is made and the picked item is dropped.
        String cache = FileUtil.getCachePath();
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        File dir = new File(cache, "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The time plus a random number below 100000 keeps names apart when several files are made
        // within one millisecond.
        return new File(dir, "pick_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 100000) + extension);
    }
}
