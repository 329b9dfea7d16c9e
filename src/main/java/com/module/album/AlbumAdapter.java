/*
 * Album grid adapter. Every cell is a square a third of the screen width after 19 dp, and the cell
 * just past the last album shows the add icon instead of an image.
 */
package com.module.album;

import android.view.View;
import android.view.ViewGroup;

import com.app.adapter.BaseViewHolder;
import com.app.util.ScreenUtil;
import com.base.album.AlbumBaseAdapter;
import com.base.album.AlbumPresenter;

/**
 * 相册
 */
public class AlbumAdapter extends AlbumBaseAdapter {



    public AlbumAdapter(AlbumPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder,position);

        ViewGroup.LayoutParams layoutParams =  holder.itemView.getLayoutParams();
        // E.g. 1080 px wide with 19 dp = 57 px: (1080 - 57)/3 = 341 px, since integer division
        // drops the remainder.
        layoutParams.width=(ScreenUtil.getWidthPixels()- ScreenUtil.dpToPx(19))/3;
        layoutParams.height=(ScreenUtil.getWidthPixels()- ScreenUtil.dpToPx(19))/3;
        holder.itemView.setLayoutParams(layoutParams);

        if(position==presenter.getAlbums().size()){
            holder.setVisibility(R.id.iv_image_add,View.VISIBLE);
            holder.setVisibility(R.id.iv_image, View.GONE);
        }else{
            holder.setVisibility(R.id.iv_image_add, View.GONE);
            holder.setVisibility(R.id.iv_image, View.VISIBLE);
        }
    }
}
