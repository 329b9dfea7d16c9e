/*
 * The user's album screen: a three-column grid fed by the album presenter, a save button and the
 * picture picker. The widget asks the presenter to load on creation, passes picker results to it
 * and sends the save tap to it. The presenter calls back through the album view methods, and each
 * data change refreshes the grid and the save button. The presenter is created lazily in
 * getPresenter and holds the list the grid shows.
 */
package com.base.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.ActivityResultHandler;
import com.app.model.protocol.bean.Album;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvedor.meet.dialog.PicSourceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * My album: a grid of the photos with an add cell; picked pictures are uploaded with the save
 * button.
 */
public class MyAlbumBaseWidget extends BaseWidget implements AlbumView, ActivityResultHandler {

    protected AlbumPresenter presenter;
    protected RecyclerView recyclerView;
    private AlbumBaseAdapter baseAdapter;

    public MyAlbumBaseWidget(Context context) {
        super(context);
    }

    public MyAlbumBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlbumBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.my_album_widget);
        initRecyclerView();
    }

    /**
     * Sets up the grid; this base uses three columns and the base adapter.
     */
    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(baseAdapter = new AlbumBaseAdapter(presenter));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The progress shown here ends when the load callback calls requestDataFinish.
        showProgress();
        presenter.loadAlbums();
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_save, saveClickListener);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter's save also returns on an empty selection, but only this check tells
            // the user why nothing happened.
            if (presenter.getSelectedAlbums().isEmpty()) {
                showToast(R.string.please_select_min_one_image);
                return;
            }
            presenter.save();
        }
    };

    @Override
    public void onDataChanged(boolean refresh) {
        if (baseAdapter != null) {
            baseAdapter.notifyDataChanged();
        }
        View saveView = findViewById(R.id.tv_save);
        if (saveView != null) {
            // The save button is marked selected only while picked pictures are waiting to be
            // uploaded.
            saveView.setSelected(!presenter.getSelectedAlbums().isEmpty());
        }
    }

    @Override
    public void selectImages(final int maxCount) {
        // maxCount is the room left in the album: with 6 photos the add cell asks for 9 - 6 = 3;
        // at 0 no dialog opens.
        if (maxCount > 0) {
            new PicSourceDialog(getContext(), new PicSourceDialog.PicSourceListener() {
                @Override
                public void onCameraClick() {
                    PictureSelectUtil.selectImage(1, true, true);
                }

                @Override
                public void onAlbumClick() {
                    PictureSelectUtil.selectImage(maxCount, false, true);
                }
            }).show();
        }
    }

    @Override
    public void onItemPreview(int position) {
        // Every album entry is previewed, uploaded or picked, so the position matches the
        // presenter's list.
        List<LocalMedia> medias = new ArrayList<>();
        for (Album album : presenter.getAlbums()) {
            LocalMedia media = new LocalMedia();
            media.setPath(album.getImage_url());
            medias.add(media);
        }
        PictureSelectUtil.preview(position, medias);
    }

    @Override
    public void onSaveSuccess() {
        showToast(R.string.upload_success);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results and cancelled picks are ignored; addLocalImages stops adding once the
        // album holds MAX_COUNT.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureSelectUtil.REQUEST_IMAGE) {
            return;
        }
        presenter.addLocalImages(PictureSelectUtil.getSelectResult(data));
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AlbumPresenter(this);
        }
        return presenter;
    }
}
