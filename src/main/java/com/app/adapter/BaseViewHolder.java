package com.app.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;

/**
 * RecyclerView holder that caches the child views it looks up and offers one-line setters by
 * view id. Setters for ids missing from the item layout do nothing.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only hits are cached. A lookup for an id missing from the layout repeats findViewById every
     * time.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private ImagePresenter imagePresenter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with this id, or null when the item has none; the result is cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // Unchecked cast: an id that names a view of another type throws ClassCastException where
        // the result is assigned. The TextView setters need TextView ids.
        return (T) view;
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    /**
     * Adapter position of this holder, or RecyclerView.NO_POSITION (-1) while it is not bound.
     */
    @SuppressWarnings("deprecation")
    public int getItemPosition() {
        // Callers that index a list with this, e.g. in a click listener, must check for
        // NO_POSITION first.
        return getAdapterPosition();
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
     * Shows the number itself; use setTextRes for a string resource.
     */
    public BaseViewHolder setText(int viewId, int number) {
        // An int argument resolves to this overload, so 520 shows as "520" and is not read as a
        // string resource.
        return setText(viewId, String.valueOf(number));
    }

    public BaseViewHolder setTextRes(int viewId, int stringRes) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(stringRes);
        }
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    /**
     * @param unit a TypedValue.COMPLEX_UNIT_* constant
     */
    public BaseViewHolder setTextSize(int viewId, int unit, float size) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextSize(unit, size);
        }
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE also frees the view's space; use setVisibility with INVISIBLE to keep it.
        return setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int drawableRes) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(drawableRes);
        }
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Loads the url into the ImageView, showing placeholder while loading and when the url is
     * empty.
     */
    public BaseViewHolder loadImage(int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        if (view != null) {
            // The placeholder is passed per call; the presenter's own constructor value is not
            // used for it here.
            getImagePresenter().loadImage(url, view, placeholder);
        }
        return this;
    }

    public BaseViewHolder displayImage(int viewId, String url, int placeholder) {
        return loadImage(viewId, url, placeholder);
    }

    public BaseViewHolder setImage(int viewId, String url, int placeholder) {
        return loadImage(viewId, url, placeholder);
    }

    /**
     * Like loadImage, but the picture is cropped to a circle.
     */
    public BaseViewHolder displayImageCircle(int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        if (view != null) {
            getImagePresenter().loadImageCircle(url, view, placeholder);
        }
        return this;
    }

    public BaseViewHolder loadAvatar(int viewId, String url, int placeholder) {
        return displayImageCircle(viewId, url, placeholder);
    }

    public BaseViewHolder loadAvatarImage(int viewId, String url, int placeholder) {
        return displayImageCircle(viewId, url, placeholder);
    }

    /**
     * One presenter per holder, created on first image load; holders that never load images never
     * create one.
     */
    private ImagePresenter getImagePresenter() {
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return imagePresenter;
    }
}
