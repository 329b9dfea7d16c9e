/*
 * Fetches two things for the about-us page: the product information through the home service, and
 * the newest version from the soft-versions address. Each successful reply is passed to the view.
 * The version reply is also kept, so that a later tap can read its download address through
 * getUpdate.
 */
package com.base.aboutme;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.BaseConst;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.presenter.CorePresenter;

/**
 * Loads what the about-us page shows: the product information and the newest version.
 */
public class AboutMePresenter extends CorePresenter {

    private AboutMeView view;
    private UpdateP update;

    public AboutMePresenter(AboutMeView view) {
        this.view = view;
    }

    public void loadProductChannels() {
        AppServices.getHomeService().requestChannels(new RequestDataCallback<ProductChannels>() {
            @Override
            public void dataCallback(ProductChannels channels) {
                if (checkCallbackData(channels, false)) {
                    if (channels.isErrorNone()) {
                        view.showProductChannels(channels);
                    } else {
                        view.showToast(channels.getError_reason());
                    }
                }
            }
        });
    }

    public void checkUpdate() {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_SOFT_VERSIONS);
        HTTPCaller.Instance().get(UpdateP.class, url, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // Stored before the view is told, so getUpdate already returns this reply
                        // while showUpdate is running.
                        update = p;
                        view.showUpdate(p);
                    }
                }
            }
        });
    }

    /**
     * The last version reply, or null before it arrived.
     */
    public UpdateP getUpdate() {
        return update;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
