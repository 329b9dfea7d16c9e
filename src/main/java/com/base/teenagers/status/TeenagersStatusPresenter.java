/*
 * Presenter for the teenager status widget. It only holds the widget as its view; the widget uses
 * the inherited feed controller to open screens.
 */
package com.base.teenagers.status;

import com.app.iview.BaseView;
import com.app.presenter.CorePresenter;

public class TeenagersStatusPresenter extends CorePresenter {
    private TeenagersStatusWidgetView view;

    public TeenagersStatusPresenter(TeenagersStatusWidgetView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
