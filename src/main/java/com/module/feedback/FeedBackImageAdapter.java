/*
 * Feeds a grid of feedback images held by the presenter. The cells are the picked images plus,
 * while the image count is below the presenter's maximum, one trailing add cell. Every cell is
 * sized as a square from the screen width. A tap on any cell, including the add cell, goes to
 * presenter.onItemClick with its position. A tap on the delete icon removes that image from the
 * presenter and redraws the whole grid.
 */
package com.module.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.base.feedback.FeedBackPresenter;
import com.luck.picture.lib.entity.LocalMedia;

public class FeedBackImageAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private FeedBackPresenter presenter;
    /**
     * Loads the picked images, with the mipmap icon_home_default given to it as the default image.
     */
    private ImagePresenter imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createImageHolder produces every holder.
        bindImageItem((ImageViewHolder) holder, position);
    }

    public FeedBackImageAdapter(Context context, FeedBackPresenter presenter) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_album, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    public void bindImageItem(final ImageViewHolder holder, final int position) {
        MLog.i("tobin", "position:" + position + " size:" + presenter.getImages().size());
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Each cell is a square whose side is the screen width minus 29dp, divided by 4 with
        // integer division. For example, a 1080px screen at density 3 gives (1080 - 87) / 4 =
        // 248px.
        layoutParams.width = (ScreenUtil.getWidthPixels() - ScreenUtil
                .dpToPx(29)) / 4;
        layoutParams.height = (ScreenUtil.getWidthPixels() - ScreenUtil
                .dpToPx(29)) / 4;
        holder.itemView.setLayoutParams(layoutParams);
        // A position equal to the image count is the add cell. It exists only when getItemCount
        // added a slot, and it shows just the add icon.
        if (position == presenter.getImages().size()) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            holder.addIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
            LocalMedia media = presenter.getImage(position);
            // A media item with an empty path is not passed to the image loader.
            if (!TextUtils.isEmpty(media.getPath())) {
                imageLoader.loadImage(media.getPath(), holder.imageView);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. Every cell reports it, and the presenter
                // decides whether the tap means pick or view.
                presenter.onItemClick(position);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a removal the positions shift, so the whole list is rebound, which
                // rebuilds every captured position.
                presenter.removeImage(position);
                FeedBackImageAdapter.this.notifyDataSetChanged();
            }
        });
    }

    // One extra slot for the add button until the image limit is reached
    @Override
    public int getItemCount() {
        // With a maximum of 4, three images give 4 cells (3 plus the add cell), and four images
        // give 4 cells with no add cell. A count above the maximum still shows only the maximum
        // number of cells.
        if (presenter.getImages().size() >= presenter.getMaxCount()) {
            return presenter.getMaxCount();
        }
        return presenter.getImages().size() + 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView addIcon;
        private ImageView deleteIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_image_add);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
