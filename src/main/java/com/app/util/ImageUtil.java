package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Image file helpers.
 */
public class ImageUtil {
    /** Largest side of an image bubble in the chat, in dp. */
    private static final int MAX_SIDE_DP = 160;
    /** Smallest side of an image bubble in the chat, in dp. */
    private static final int MIN_SIDE_DP = 60;

    /** Decodes a local image file; null when it cannot be decoded. */
    public static Bitmap loadFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Pixel size of a local image as "widthXheight", e.g. "1080X1920", read without decoding the
     * pixels; "" when the file is not a readable image.
     */
    public static String getBitmapSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag only outWidth and outHeight are filled and no pixels are decoded. An
        // unreadable file leaves them at -1, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return "";
        }
        return options.outWidth + "X" + options.outHeight;
    }

    /**
     * Display size {width, height} in pixels for an image of the given size: scaled so its longer
     * side is at most MAX_SIDE_DP, keeping the ratio, and neither side below MIN_SIDE_DP.
     */
    public static int[] getPicFixWidtAndHeight(int width, int height) {
        int max = ScreenUtil.dpToPx(MAX_SIDE_DP);
        int min = ScreenUtil.dpToPx(MIN_SIDE_DP);
        // An unknown size is shown as a square at the largest size.
        if (width <= 0 || height <= 0) {
            return new int[]{max, max};
        }
        // The scale is capped at 1, so small images are not enlarged. If 160 dp is 480 px,
        // 1080x1920 becomes 270x480. The clamp can break the ratio: 1000x100 gives 480x48, and the
        // height is then raised to min.
        float scale = Math.min(1f, (float) max / Math.max(width, height));
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        w = Math.max(min, Math.min(max, w));
        h = Math.max(min, Math.min(max, h));
        return new int[]{w, h};
    }
}
