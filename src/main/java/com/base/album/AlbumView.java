package com.base.album;

import com.app.iview.BaseView;

/**
 * What the my-album presenter reports to its widget.
 */
public interface AlbumView extends BaseView {

    /**
     * The album list changed; refresh is true when it was reloaded from the server.
     */
    void onDataChanged(boolean refresh);

    /**
     * The add cell was tapped: pictures are to be picked.
     */
    void selectImages(int maxCount);

    /**
     * A photo cell was tapped. The position indexes the album list and is never the add cell.
     */
    void onItemPreview(int position);

    /**
     * The picked pictures were uploaded.
     */
    void onSaveSuccess();
}
