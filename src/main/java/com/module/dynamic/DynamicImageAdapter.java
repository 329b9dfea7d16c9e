/*
 * Image grid adapter for one dynamic; it passes the albums and the item's list position unchanged
 * to AlbumAdapter.
 */
package com.module.dynamic;

import android.content.Context;

import com.app.model.protocol.bean.Album;
import com.base.dynamic.adapter.AlbumAdapter;

import java.util.List;

public class DynamicImageAdapter extends AlbumAdapter {


    public DynamicImageAdapter(Context context, List<Album> albums, int position) {
        super(context, albums, position);
    }
}
