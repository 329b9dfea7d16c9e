/*
 * Runs the contact-reveal request for a UserDetailView and reports back through it. requestContact
 * shows progress and sends the user id, contact type and period through the user controller. On
 * reply it always ends the progress before checking the data, and only a result that passes
 * checkCallbackData reaches showResult.
 */
package com.base.album;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

public class UserDetailPresenter extends CorePresenter {

    private UserDetailView view;
    private UserController userController;

    public UserDetailPresenter(UserDetailView view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void requestContact(String userId, String contactType, String period) {
        view.showProgress();
        userController.loginByOpenId(userId, contactType, period, new RequestDataCallback() {
            @Override
            public void dataCallback(Object o) {
                onResult((User) o);
            }

            public void onResult(User result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.showResult(result);
            }
        });
    }

}
