/*
 * Binds a list of Album entries into a horizontal strip of image cells, sizing each cell from the
 * screen width and the total item count. Each bound cell loads its image and shows or hides the
 * VIP and private badges from adapter-wide settings. Image taps go to the one registered listener.
 * The setters for type, private-tag hiding and the listener change state that is read at bind
 * time, so they take effect only on cells bound afterwards.
 */
package com.base.album;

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
import com.base.userdetail.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private Context context;
    private List<Album> albums;
    /**
     * Opaque value handed back unchanged in every click callback; the adapter never reads it
     * otherwise.
     */
    private int source;
    private String type;
    private OnAlbumClickListener listener;
    private ImagePresenter imageLoader;
    /**
     * Defaults to true, so the private badge stays hidden until setHidePrivateTag(false) is
     * called.
     */
    private boolean hidePrivateTag = true;

    public AlbumAdapter(Context context, List<Album> albums, int source) {
        this.context = context;
        this.albums = albums;
        this.source = source;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int albumType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_dynamic_album, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        final Album album = albums.get(position);
        // Cell size depends only on how many albums there are, not on position. On a 1080 px wide
        // screen, one album gives 432 x 565 px (2160*207/790 is 565 after integer division).
        // Assuming dpToPx(30) is 90, four albums give 495 x 542 px per cell, and any other count
        // gives 330 x 461 px.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (albums.size() == 1) {
            lp.width = ScreenUtil.getWidthPixels() * 2 / 5;
            lp.height = ScreenUtil.getWidthPixels() * 2 * 207 / 790;
        } else if (albums.size() == 4) {
            lp.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) / 2;
            lp.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) * 153 / 279;
        } else {
            lp.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) / 3;
            lp.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) * 130 / 279;
        }
        holder.itemView.setLayoutParams(lp);
        imageLoader.loadImageRes(album.getImage_url(), holder.image, R.mipmap.icon_home_default);

        // The VIP badge is shown only when type equals "vip"; a null type hides it.
        holder.vipTag.setVisibility("vip".equals(type) ? View.VISIBLE : View.GONE);
        holder.privateTag.setVisibility(hidePrivateTag ? View.GONE : View.VISIBLE);
        // 设置事件监听
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set; position is the index captured when
                // this cell was bound.
                if (listener != null) {
                    listener.onAlbumClick(source, position, hidePrivateTag, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView vipTag;
        private TextView privateTag;

        public AlbumViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            vipTag = (ImageView) view.findViewById(R.id.iv_vip_tag);
            privateTag = (TextView) view.findViewById(R.id.tv_privite_tag);
        }
    }

    /**
     * 处理点击事件
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(int source, int position, boolean hidePrivateTag, String type);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void setHidePrivateTag(boolean hidePrivateTag) {
        this.hidePrivateTag = hidePrivateTag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
