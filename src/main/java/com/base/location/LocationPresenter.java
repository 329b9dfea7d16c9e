/*
 * Presenter for the location widget that stores its LocationView and returns it from getView; it
 * adds no behavior of its own.
 */
package com.base.location;

import com.app.presenter.CorePresenter;
import com.app.iview.BaseView;

public class LocationPresenter extends CorePresenter {

    private LocationView view;

    public LocationPresenter(LocationView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

}
