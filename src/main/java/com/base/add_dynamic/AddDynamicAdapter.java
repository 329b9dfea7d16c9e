/*
 * Grid adapter that draws the photos and videos held in the presenter's selection list. While the
 * list is below the presenter's maximum, one extra add tile follows the media. Cell taps and
 * delete taps are passed back to the presenter with the cell position.
 */
package com.base.add_dynamic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.base.adddynamic.R;
import com.luck.picture.lib.entity.LocalMedia;

public class AddDynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected AddDynamicPresenter widget;
    protected ImagePresenter imageLoader;

    public AddDynamicAdapter(AddDynamicPresenter widget) {
        this.widget = widget;
        imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_add_dynamic;
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        MLog.i("ansen", "position:"+position+" size:"+widget.getSelectList().size());
        // The cell one past the last media item is the add tile; e.g. with 3 items, position 3
        // gets the add icon and no delete or play marker.
        if(position == widget.getSelectList().size()){
            // Clears a bitmap left over from a reused media cell before the add icon is set.
            holder.setImageBitmap(R.id.iv_image, (Bitmap)null);
            holder.setImageResource(R.id.iv_image, R.mipmap.icon_album_add);
            holder.setVisibility(R.id.iv_delete, View.INVISIBLE);
            holder.setVisibility(R.id.iv_play,View.GONE);
        }else{
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
            // Media cells with an empty path skip loading and keep whatever image the holder
            // already had.
            LocalMedia media = widget.getMedia(position);
            if(!TextUtils.isEmpty(media.getPath())){
                imageLoader.loadImage(media.getPath(), (ImageView) holder.getView(R.id.iv_image));
            }
            if(media.getMimeType()== com.luck.picture.lib.config.PictureMimeType.ofVideo()){
                holder.setVisibility(R.id.iv_play,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.iv_play,View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widget.onItemClick(position);
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widget.onItemDelete(position);
            }
        });
    }

    @Override
    public int getCount() {
        // Once the list reaches the maximum, no add tile is counted; e.g. with a max of 9, nine
        // items give 9 cells, while three items give 4.
        if (widget.getSelectList().size() >= widget.getMaxCount()) {
            return widget.getMaxCount();
        }
        return widget.getSelectList().size()+1;
    }
}
