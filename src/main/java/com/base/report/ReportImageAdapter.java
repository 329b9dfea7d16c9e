/*
 * Fills the report screen's four-column image grid straight from the presenter's selected-media
 * list, adding a trailing add cell while the list is below the cap. Each cell is sized to a
 * quarter of the screen width less a 29 dp margin. Taps on a cell go to presenter.onItemClick and
 * taps on its delete icon to presenter.removeImage, and both call back into the view, which
 * refreshes this adapter. The adapter keeps no copy of the data, so its count and contents always
 * follow the presenter's list.
 */
package com.base.report;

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
import com.luck.picture.lib.entity.LocalMedia;

public class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.ImageViewHolder> {

    private ReportPresenter presenter;
    private LayoutInflater inflater;
    private ImagePresenter imageLoader;

    public ReportImageAdapter(Context context, ReportPresenter presenter) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_report, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        MLog.i("rowan", "position:" + position + " size:" + presenter.getSelectedMedia().size());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // If dpToPx(29) gives 87 px on a 1080 px wide screen, each side is 993 / 4 = 248 px after
        // integer division.
        params.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(29.0F)) / 4;
        params.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(29.0F)) / 4;
        holder.itemView.setLayoutParams(params);

        // The slot after the last image is the "add" button
        if (position == presenter.getSelectedMedia().size()) {
            // Clears any bitmap left from a recycled image cell before the add icon is set;
            // INVISIBLE keeps the delete icon's space so every cell keeps the same layout.
            holder.image.setImageBitmap(null);
            holder.image.setImageResource(R.mipmap.icon_report_add);
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            LocalMedia media = presenter.getMedia(position);
            // An empty path skips loading for that cell.
            if (!TextUtils.isEmpty(media.getPath())) {
                imageLoader.loadImageNoCache(media.getPath(), holder.image);
            }
        }
        // The position is captured at bind time; presenter.onItemClick hands it to onImageClick,
        // where the add cell's index equals the list size.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a cap of 4: 0 images give 1 cell (just the add cell), 3 give 4 (three images plus
        // add), and 4 give 4 with no add cell.
        return presenter.getSelectedMedia().size() >= presenter.getMaxImageCount() ? presenter.getMaxImageCount() : presenter.getSelectedMedia().size() + 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Both views come from item_report; the delete icon is hidden on the add cell.
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
