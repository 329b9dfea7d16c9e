/*
 * Asks the user to turn on notifications in a dialog that back presses and outside taps cannot
 * close. The illustration is loaded as a bitmap through the image service into a custom Glide view
 * target. One button only closes the dialog, and the other closes it and opens the app's settings
 * through AppUtil.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.controller.BaseServices;
import com.app.dialog.BaseDialog;
import com.app.util.AppUtil;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvedor.meet.R;

/**
 * 开启通知弹窗
 */
public class OpenNoticeDialog extends BaseDialog {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With back presses and outside taps disabled, these two buttons are the only ways to
            // close the dialog.
            if (view.getId() == R.id.iv_close) {
                OpenNoticeDialog.this.dismiss();
            } else if (view.getId() == R.id.tv_ok) {
                OpenNoticeDialog.this.dismiss();
                AppUtil.openSetting(getContext());
            }
        }
    };

    public OpenNoticeDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public OpenNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_open_notice);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        final ImageView imageView = findViewById(R.id.iv_img);
        // Layouts without iv_img skip the image load.
        if (imageView != null) {
            // The target acts only on a ready bitmap, setting it on the view; a failed load or a
            // cleared resource leaves the view as it was.
            BaseServices.getImageService().loadImageInto(R.mipmap.icon_dialog_open_notice_thumb, new CustomViewTarget<ImageView, Bitmap>(imageView) {

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }
            });
        }

        findViewById(R.id.tv_ok).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);

    }

}
