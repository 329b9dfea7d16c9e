// Stand-in for the AndroidImageSlider library: only the members this app calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One slide of a SliderLayout: an image URL, how to scale it, the position the caller gave it,
 * the URL to open on a tap, and the tap listener.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private String imageUrl;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private OnSliderClickListener onSliderClickListener;
    private int position;
    private String clickUrl;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.imageUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setClickUrl(String url) {
        this.clickUrl = url;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public Context getContext() {
        return context;
    }

    /** The view shown for this slide in the pager. */
    public abstract View getView();

    /** Loads the image into the given view and sends taps on the whole slide to the listener. */
    protected void bindEventAndShow(View slideView, ImageView target) {
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        target.setScaleType(scaleType);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads with Glide; the AndroidImageSlider library's slides load their images with
            // Picasso.
            Glide.with(context.getApplicationContext()).load(imageUrl).into(target);
        }
    }
}
