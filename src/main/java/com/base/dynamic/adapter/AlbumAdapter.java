/*
 * Shows a dynamic's images as a grid of cells in a RecyclerView, sizing each cell by how many
 * albums there are and marking it with VIP and private tags. The tag state and the click listener
 * live in adapter fields that binding and clicks read. Each cover click reports the fixed
 * dynamicId together with the cell's position.
 */
package com.base.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Album;
import com.app.presenter.ImagePresenter;
import com.app.util.ScreenUtil;
import com.base.userdynamic.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private List<Album> albums;
    private Context context;
    private ImagePresenter imageLoader;
    /**
     * Set once in the constructor and passed unchanged with every click.
     */
    private int dynamicId;
    private AlbumClickListener listener;
    /**
     * Starts true, so the private tag stays GONE until setPrivateHidden(false) is called and the
     * rows are bound again.
     */
    private boolean privateHidden = true;
    private String type;

    public AlbumAdapter(Context context, List<Album> albums, int dynamicId) {
        this.context = context;
        this.albums = albums;
        this.dynamicId = dynamicId;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        bindAlbumView(holder, position);
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_dynamic_album, parent, false);
        return new AlbumViewHolder(view);
    }

    public void bindAlbumView(AlbumViewHolder holder, final int position) {
        Album album = albums.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

        // Adjust layout based on the number of albums
        if (albums.size() == 1) {
            // Worked example at a 1080px screen width: the width is 1080*2/5 = 432 and the height
            // is 2160*207/790 = 565 after integer division.
            params.width = ScreenUtil.getWidthPixels() * 2 / 5;
            params.height = ScreenUtil.getWidthPixels() * 2 * 207 / 790;
        } else if (albums.size() == 4) {
            // Four albums give two columns, and 30dp is taken off the screen width first: at
            // 1080px with 30dp = 90px, the cell is 990/2 = 495 wide and 990*153/279 = 542 high.
            params.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30.0F)) / 2;
            params.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30.0F)) * 153 / 279;
        } else {
            // Every count other than 1 and 4, including 2, 3 and more than 4, uses three columns
            // of the same reduced width.
            params.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30.0F)) / 3;
            params.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30.0F)) * 130 / 279;
        }
        // Setting the params back makes the view lay itself out again with the new size.
        holder.itemView.setLayoutParams(params);

        // Load the album image
        imageLoader.loadImageCircle(album.getImage_url(), holder.cover, R.mipmap.icon_home_default);

        // Show VIP tag if the type is "vip"
        holder.vipTag.setVisibility("vip".equals(type) ? View.VISIBLE : View.GONE);

        // Show private tag if not hidden
        holder.privateTag.setVisibility(privateHidden ? View.GONE : View.VISIBLE);

        // Set click listener on cover image
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks, while position was fixed when the row was bound.
                if (listener != null) {
                    listener.onAlbumClick(dynamicId, position, privateHidden, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setOnAlbumClickListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is notified here, so rows already on screen keep their old private tag until they
     * are bound again.
     */
    public void setPrivateHidden(boolean privateHidden) {
        this.privateHidden = privateHidden;
    }

    /**
     * Only the exact string "vip" shows the VIP tag, and as with setPrivateHidden, visible rows
     * change only on their next bind.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Looks up the cover image and the two tag views once for each inflated item.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private ImageView vipTag;
        private TextView privateTag;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_image);
            vipTag = (ImageView) itemView.findViewById(R.id.iv_vip_tag);
            privateTag = (TextView) itemView.findViewById(R.id.tv_privite_tag);
        }
    }

    public interface AlbumClickListener {
        void onAlbumClick(int dynamicId, int albumIndex, boolean privateHidden, String type);
    }
}
