package com.base.album;

import android.view.View;
import android.widget.ImageView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Album;
import com.app.presenter.ImagePresenter;

/**
 * Grid of the user's album: each photo with a delete button, then an add cell while the album
 * has room.
 */
public class AlbumBaseAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected AlbumPresenter presenter;
    protected ImagePresenter imageLoader;

    public AlbumBaseAdapter(AlbumPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_album;
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, final int position) {
        if (position < presenter.getAlbums().size()) {
            Album album = presenter.getAlbum(position);
            imageLoader.loadImage(album.getImage_url(), (ImageView) holder.getView(R.id.iv_image));
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
        } else {
            // A recycled photo cell shows the add icon, not its old photo.
            holder.setImageResource(R.id.iv_image, R.mipmap.icon_album_add);
            holder.setVisibility(R.id.iv_delete, View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteAlbum(position);
            }
        });
    }

    @Override
    public int getCount() {
        // One add cell after the photos until the album is full.
        if (presenter.getAlbums().size() >= presenter.getMaxCount()) {
            return presenter.getMaxCount();
        }
        return presenter.getAlbums().size() + 1;
    }
}
