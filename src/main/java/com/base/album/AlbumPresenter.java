package com.base.album;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Album;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own album: the photos on the server followed by the pictures picked on the phone and
 * not yet uploaded (these are the "selected" ones). save() uploads the picked pictures and adds
 * them to the album; a photo on the server is deleted from its delete button.
 */
public class AlbumPresenter extends CorePresenter {
    /**
     * Most photos an album holds.
     */
    public static final int MAX_COUNT = 9;

    private AlbumView view;
    private UserController userController;
    /**
     * Holds the server's photos first, then the pictures picked on the phone, which are marked
     * selected.
     */
    private List<Album> albums;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlbumPresenter(AlbumView view) {
        this.view = view;
        this.albums = new ArrayList<>();
        userController = AppServices.getUserController();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public Album getAlbum(int position) {
        return albums.get(position);
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    /**
     * The pictures picked on the phone and not uploaded yet.
     */
    public List<Album> getSelectedAlbums() {
        List<Album> selected = new ArrayList<>();
        for (Album album : albums) {
            if (album.isSelected()) {
                selected.add(album);
            }
        }
        return selected;
    }

    public void loadAlbums() {
        userController.requestAlbumList("", new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // The picked pictures that are not uploaded stay after the server's list.
                        List<Album> pending = getSelectedAlbums();
                        // The pending pictures are read before this clear. Swapping the two steps
                        // would lose them.
                        albums.clear();
                        if (p.getAlbums() != null) {
                            albums.addAll(p.getAlbums());
                        }
                        albums.addAll(pending);
                        view.onDataChanged(true);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Adds the pictures picked on the phone, as many as the album still holds.
     */
    public void addLocalImages(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            // Stops at MAX_COUNT in total. With 7 photos and 4 picks, only 2 picks are added and
            // the rest are dropped.
            if (albums.size() >= MAX_COUNT) {
                break;
            }
            // A cropped copy is used when there is one.
            String path = TextUtils.isEmpty(media.getCutPath()) ? media.getPath() : media.getCutPath();
            Album album = new Album(path);
            album.setSelected(true);
            albums.add(album);
        }
        view.onDataChanged(false);
    }

    /**
     * The cell after the last photo is the add cell.
     */
    public void onItemClick(int position) {
        if (position == albums.size()) {
            // Asks only for the room that is left: 6 photos allow 3 more picks.
            view.selectImages(MAX_COUNT - albums.size());
        } else {
            view.onItemPreview(position);
        }
    }

    /**
     * A picked picture is just dropped; a photo on the server is deleted there.
     */
    public void deleteAlbum(final int position) {
        if (position < 0 || position >= albums.size()) {
            return;
        }
        final Album album = albums.get(position);
        // Picked pictures, or entries with no id, exist only on the phone, so no request is sent.
        if (album.isSelected() || TextUtils.isEmpty(album.getId())) {
            albums.remove(position);
            view.onDataChanged(false);
            return;
        }
        view.showProgress();
        userController.requestVisit(album.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        // Removed by object rather than by position, since the list may have
                        // changed while the request ran.
                        albums.remove(album);
                        view.onDataChanged(false);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Uploads the picked pictures one by one and adds each to the album; then reloads the album.
     */
    public void save() {
        final List<Album> selected = getSelectedAlbums();
        if (selected.isEmpty()) {
            return;
        }
        view.showProgress(R.string.loading, false, true);
        // The uploads block, so they run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int uploaded = 0;
                for (Album album : selected) {
                    String url = AppServices.getHomeService().uploadFile(album.getImage_url());
                    if (TextUtils.isEmpty(url)) {
                        MLog.i("album", "upload failed: " + album.getImage_url());
                        // A failed upload is skipped. The picture stays selected, so a later save
                        // tries it again.
                        continue;
                    }
                    AlbumListP created = userController.getAlbumList(url);
                    if (created != null && created.isErrorNone()) {
                        // Only a picture the server accepted leaves the selected state.
                        album.setSelected(false);
                        uploaded++;
                    }
                }
                // One upload that succeeds counts as success. Failed pictures get no message of
                // their own.
                final boolean success = uploaded > 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestDataFinish();
                        if (success) {
                            // The uploaded pictures come back from the server with their ids.
                            albums.removeAll(getUploaded(selected));
                            view.onSaveSuccess();
                            // The reload keeps the pictures still selected, i.e. the failed ones,
                            // after the server's list.
                            loadAlbums();
                        } else {
                            view.showToast(R.string.upload_fail);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the pictures of this save that the upload thread marked as no longer selected.
     */
    private List<Album> getUploaded(List<Album> selected) {
        List<Album> uploaded = new ArrayList<>();
        for (Album album : selected) {
            if (!album.isSelected()) {
                uploaded.add(album);
            }
        }
        return uploaded;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
