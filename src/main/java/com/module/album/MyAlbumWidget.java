/*
 * My-album screen on top of the base widget. It has a three-column grid bound to AlbumAdapter and
 * a save button that checks the selection before calling presenter.save. A data-change hook
 * re-binds the grid once it exists.
 */
package com.module.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Album;
import com.base.album.MyAlbumBaseWidget;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.List;

/**
 * 我的相册
 */
public class MyAlbumWidget extends MyAlbumBaseWidget {

    private AlbumAdapter adapter;

    /**
     * Save-button handler. It ignores other view ids and silently returns when there are more than
     * five albums and none selected. It then drops fast repeat clicks, and otherwise saves or
     * shows a select-at-least-one toast.
     */
    private View.OnClickListener saveClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()== com.base.album.R.id.tv_save){
                // E.g. six albums with none selected returns here with no toast; three albums with
                // none selected falls through to the toast below.
                if(presenter.getAlbums()!=null&&presenter.getAlbums().size()>5){
                    if(presenter.getSelectedAlbums().size()<1){
                        return;
                    }
                }
                // When DoubleUtils.isFastDoubleClick() returns true the click is dropped before anything is saved.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                List<Album> selectMedias = presenter.getSelectedAlbums();
                if (null != selectMedias && selectMedias.size() > 0) {
                    presenter.save();
                } else {
                    showToast(R.string.please_select_min_one_image);
                }
            }
        }
    };

    public MyAlbumWidget(Context context) {
        super(context);
    }

    public MyAlbumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initRecyclerView() {
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        // Three columns pair with AlbumAdapter's width/3 cell size.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter=new AlbumAdapter(presenter));
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_save).setOnClickListener(saveClickListener);
    }

    @Override
    public void onDataChanged(boolean refresh) {
        super.onDataChanged(refresh);
        // adapter is only set in initRecyclerView, so a data change reported earlier skips the
        // re-bind.
        if(adapter!=null){
            adapter.notifyDataChanged();
        }
    }
}
