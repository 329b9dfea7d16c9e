package com.base.aboutme;

import com.app.iview.BaseView;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;

/**
 * What the about-us presenter reports to its widget.
 */
public interface AboutMeView extends BaseView {

    /**
     * The newest version on the server.
     */
    void showUpdate(UpdateP update);

    /**
     * The product information (service phone and so on).
     */
    void showProductChannels(ProductChannels channels);
}
