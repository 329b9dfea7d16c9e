package com.torvedor.meet.presenter;

import com.app.iview.BaseView;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.iview.AnchorOfflineView;

/**
 * Presenter of the "anchor went offline" dialog: the dialog only needs the router, the feature
 * switches and the build variant, which CorePresenter gives.
 */
public class AnchorOfflinePresenter extends CorePresenter {
    private AnchorOfflineView view;

    public AnchorOfflinePresenter(AnchorOfflineView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        // The view given at construction; this presenter never replaces it.
        return view;
    }
}
