package com.torvedor.meet.presenter;

import com.app.iview.BaseView;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.view.WebPageView;

/**
 * Presenter of the web page screen; the page itself is run by its WebWidget.
 */
public class WebPresenter extends CorePresenter {
    /**
     * The view this presenter reports to, set once in the constructor.
     */
    private WebPageView view;

    public WebPresenter(WebPageView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
