/*
 * Uses the base video list adapter unchanged, except for the item layout, which comes from the
 * video module's item_video resource.
 */
package com.module.recommend;

import android.content.Context;

import com.base.recommend.VideoListAdapter;
import com.base.recommend.VideoListPresenter;

public class VideoRecommendAdapter extends VideoListAdapter {

    public VideoRecommendAdapter(Context context, VideoListPresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected int getItemLayout() {
        return com.module.video.R.layout.item_video;
    }
}
