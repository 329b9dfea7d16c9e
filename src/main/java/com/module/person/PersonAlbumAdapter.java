/*
 * Shows a user's album as square thumbnails, with an "add" tile after the last photo. Item count
 * and contents come from the host presenter: buildMenuItems().size() is the photo count, getAlbum
 * gives each photo, and getSpanCount caps the number of cells. Each cell shows a review badge
 * based on the photo's auth state. A tap on any cell, including the add tile, passes its position
 * to host.onPersonOptionClick.
 */
package com.module.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Album;
import com.app.presenter.ImagePresenter;
import com.app.util.ScreenUtil;

public class PersonAlbumAdapter extends RecyclerView.Adapter {

    /**
     * This supplies the photo count, each album entry and the click handling.
     */
    protected PersonPresenter host;
    protected LayoutInflater inflater;
    protected ImagePresenter imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // The cast holds because createAlbumHolder builds every holder.
        bindAlbum((AlbumViewHolder) holders, position);
    }

    public PersonAlbumAdapter(Context cxt, PersonPresenter host) {
        this.inflater = LayoutInflater.from(cxt);
        this.host = host;
        // Images load with icon_home_default as the placeholder.
        this.imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    public void bindAlbum(AlbumViewHolder holder, final int position) {
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Each cell is a square whose side is a third of the screen width less 50dp. For example,
        // 1080px at density 3 gives (1080-150)/3=310px.
        lp.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(50)) / 3;
        lp.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(50)) / 3;
        holder.itemView.setLayoutParams(lp);

        // The position equal to the photo count is the add tile. Its bitmap is cleared so a
        // recycled view does not keep an old photo.
        if (position == host.buildMenuItems().size()) {
            holder.image.setImageBitmap(null);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.reviewBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.addIcon.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);

            final Album album = host.getAlbum(position);
            // Remote URLs go through the cached loader. Any other path is loaded without the
            // cache.
            if(album.getImage_url().startsWith("http://")||album.getImage_url().startsWith("https://")){
                imageLoader.loadImage(album.getImage_url(), holder.image);
            }else{
                imageLoader.loadImageNoCache(album.getImage_url(), holder.image);
            }
            // file_auth 0 shows the in-review badge and 1 hides it. 2 leaves the badge as it was,
            // and any other value hides it.
            if (album.getFile_auth() == 0) {
                holder.reviewBadge.setVisibility(View.VISIBLE);
            } else if (album.getFile_auth() == 1) {
                holder.reviewBadge.setVisibility(View.INVISIBLE);
            } else if (album.getFile_auth() != 2) {
                holder.reviewBadge.setVisibility(View.INVISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw adapter position is passed on, so the add tile reports an index equal to
                // the photo count.
                host.onPersonOptionClick(position);
            }
        });
    }

    public AlbumViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_person_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is capped at the span count. With span 3, two photos give 3 cells (2 plus
        // add). Three or more photos give 3 cells with no add tile, since no position then equals
        // the photo count.
        if(host.buildMenuItems().size() >= host.getSpanCount()){
            return host.getSpanCount();
        }
        return host.buildMenuItems().size() + 1;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public ImageView addIcon;
        public ImageView reviewBadge;
        public ImageView image;
        public ImageView deleteButton;

        public AlbumViewHolder(View v) {
            super(v);
            // The cell's views are looked up once here and reused on every bind.
            addIcon = (ImageView) v.findViewById(R.id.iv_image_add);
            image = (ImageView) v.findViewById(R.id.iv_image);
            reviewBadge = (ImageView) v.findViewById(R.id.iv_image_in_review);
            deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
        }
    }
}
