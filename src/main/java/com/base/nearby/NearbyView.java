package com.base.nearby;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.Banner;
import java.util.List;

/**
 * What the nearby presenter reports to its list (widget or fragment).
 */
public interface NearbyView extends BaseView {

    /**
     * A page of nearby users arrived; isShowOpenLocation asks for the "turn on location" prompt
     * with locationContent as its text.
     */
    void onDataLoaded(boolean isEmpty, boolean isShowOpenLocation, String locationContent);

    /**
     * Called with the banners to show with the list.
     */
    void onBannerLoaded(List<Banner> banners);

    void onFollow(int position);

    void onSayHi(int position);
}
