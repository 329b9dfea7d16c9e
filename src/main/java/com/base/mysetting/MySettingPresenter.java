/*
 * Logs the user out. logout shows a blocking progress and sends the user controller's logout
 * request. When the reply comes, it closes the progress and then either tells the view the logout
 * succeeded or shows the server's error reason.
 */
package com.base.mysetting;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.CorePresenter;

/**
 * Settings page: everything it opens goes through the router; it only talks to the server to log
 * out.
 */
public class MySettingPresenter extends CorePresenter {

    private MySettingView view;
    private UserController userController;

    public MySettingPresenter(MySettingView view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    public void logout() {
        view.showProgress(R.string.loading, false, true);
        userController.requestLogout(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.requestDataFinish();
                // requestDataFinish has already run, so the progress closes even when the reply
                // fails checkCallbackData. Only a reply that passes the check is read for its
                // error status.
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        view.onLogoutSuccess();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
