/*
 * Supplies images for Html-parsed text in a TextView. For each image source it returns a
 * placeholder at once and fills it in when the download finishes. getDrawable hands back a
 * DelegatingDrawable, which draws nothing until onBitmap gives it a scaled BitmapDrawable. Setting
 * the text again afterwards redraws the TextView with the image in place.
 */
package com.app.widget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.app.controller.BaseServices;
import com.app.model.net.RequestDataCallback;
import com.app.util.ScreenUtil;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;

    public HtmlImageGetter(TextView textView, Context context) {
        this.context = context;
        this.textView = textView;
    }


    @Override
    public Drawable getDrawable(String source) {
        // The download finishes asynchronously, so the returned placeholder is empty at first and
        // takes the real drawable later.
        final DelegatingDrawable delegatingDrawable = new DelegatingDrawable();
        BaseServices.getImageService().downloadBitmapSimple(source, false, new RequestDataCallback() {
            @Override
            public void dataCallback(Object obj) {
                   // The callback object is cast to Bitmap, so the image service must deliver a
                   // Bitmap or null here.
                   onBitmap((Bitmap) obj);
         }

        public void onBitmap(Bitmap bitmap) {
            // A null bitmap leaves the placeholder empty, so nothing is drawn for that image.
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                int averageWidth = ScreenUtil.dpToPx(11);
                int averageHeight = ScreenUtil.dpToPx(10);
                int offset = 10;
                int averageMarginLeft = 10;
                // The image is drawn 11dp by 10dp, shifted 10px right and 10px up from the
                // placeholder's origin.
                drawable.setBounds(averageMarginLeft, -offset, averageWidth + averageMarginLeft, averageHeight - offset);
                int top = 0;
                // The placeholder is 2px shorter than the image, and its top is at 0. Its bounds
                // set the space the text layout keeps for the image.
                averageHeight -= 2;
                delegatingDrawable.setDrawable(drawable);
                delegatingDrawable.setBounds(averageMarginLeft, top, averageWidth + averageMarginLeft, averageHeight);//此处设置高和宽
                textView.invalidate();
                // Setting the same text again makes the TextView lay it out anew, so the span
                // takes up the placeholder's new bounds.
                textView.setText(textView.getText());//设置后重新加载imagegetter
            }
        }
    });

        return delegatingDrawable;
}

    /**
     * Bitmap-less wrapper. Each draw goes to the drawable set later, and before that it draws
     * nothing.
     */
    private class DelegatingDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
