/*
 * Presenter for the teenager password widget. It returns the widget as its view and forwards the
 * on or off teenager-mode flag to the user controller.
 */
package com.base.teenagers.pwd;

import com.app.iview.BaseView;
import com.app.controller.AppServices;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

public class TeenagersPasswordPresenter extends CorePresenter {
    private TeenagersPasswordWidgetView view;

    public TeenagersPasswordPresenter(TeenagersPasswordWidgetView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void updateTeenagersMode(boolean enabled) {
        // The flag is sent as the string "1" for on or "0" for off, with a plain
        // RequestDataCallback.
        AppServices.getUserController().setTeenagersMode(enabled ? "1" : "0", new RequestDataCallback<User>());
    }
}
