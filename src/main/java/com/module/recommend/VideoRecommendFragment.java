/*
 * Plugs VideoRecommendAdapter into the base video fragment over its presenter and plays a named
 * SVGA guide animation; page hiding only defers to the base class.
 */
package com.module.recommend;

import com.base.recommend.VideoFragment;

public class VideoRecommendFragment extends VideoFragment {

    @Override
    protected void initAdapter() {
        recyclerView.setAdapter(adapter = new VideoRecommendAdapter(getActivity(), presenter));

    }

    @Override
    protected void showGuideAnimation() {
        tipSvga.startPlay("usertransition_guide.svga");
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
    }
}
