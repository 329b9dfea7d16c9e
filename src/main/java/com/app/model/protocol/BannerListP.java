package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;
import java.util.List;

/**
 * Banners for a page; the list is null when the response carries none.
 */
public class BannerListP extends CoreListProtocol {
    /**
     * Null, not an empty list, when the response has none; check before iterating.
     */
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
