/*
 * Crops a centred square from the source, a little smaller than its short side, and paints it
 * through a BitmapShader as a filled circle on a bitmap taken from Glide's pool. It then strokes
 * the ring just inside that circle's edge. equals, hashCode and updateDiskCacheKey all read the
 * same two values, border width in pixels and colour, so Glide's memory and disk caches keep
 * results with different rings apart.
 */
package com.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a centred circle and draws a ring of the given
 * width (dp) and colour (ARGB) around it.
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {
    private static final String ID = "com.app.widget.GlideCircleTransformWithBorder";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final float borderWidth;
    private final int borderColor;
    private final Paint borderPaint;

    public GlideCircleTransformWithBorder(Context context, int borderWidthDp, int borderColor) {
        // Converted with the system display density, not the context's: 2 dp at density 3.0 gives
        // 6 px.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidthDp;
        this.borderColor = borderColor;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Short side minus half the ring width, truncated; a 300x200 image with a 6 px ring gives
        // 200 - 3 = 197. Images too small for that fall back to the full short side.
        int size = (int) (Math.min(toTransform.getWidth(), toTransform.getHeight()) - borderWidth / 2);
        if (size <= 0) {
            size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }
        // Centres the crop; in the example x = (300 - 197) / 2 = 51 and y = (200 - 197) / 2 = 1.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pixels outside the circle are never drawn, so the result needs alpha for those
        // corners to stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap: r = 98.5 with a 6 px ring draws from 92.5 to 98.5.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        // createBitmap can hand back the source itself when the crop covers all of it, and the
        // source is not this method's to recycle.
        if (squared != toTransform) {
            squared.recycle();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransformWithBorder)) {
            return false;
        }
        GlideCircleTransformWithBorder other = (GlideCircleTransformWithBorder) o;
        // Must match hashCode and updateDiskCacheKey; a new setting needs adding to all three.
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + Float.floatToIntBits(borderWidth) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: four for the float width, then four for the int colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
