package com.app.model.protocol;

import com.app.model.protocol.bean.Album;
import java.util.List;

/**
 * One page of the user's album entries.
 */
public class AlbumListP extends CoreListProtocol {
    /**
     * Null when the page carries no albums.
     */
    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }
}
