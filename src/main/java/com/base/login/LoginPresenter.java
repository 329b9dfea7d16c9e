/*
 * Links the login view to UserController: getUser reads the current user, and loadUser requests
 * the user's profile. The response is checked first. An error code of zero resets MessageManager
 * and passes the user to view.onUserLoaded, and any other code shows the error reason as a toast.
 */
package com.base.login;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.message.MessageManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

public class LoginPresenter extends CorePresenter {

    private UserController userController;
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
        // Fetched once at construction and used by both getUser and loadUser.
        userController = AppServices.getUserController();
    }

    public User getUser() {
        return userController.getCurrentUser();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadUser() {
        userController.requestMyProfile(new RequestDataCallback() {

            @Override
            public void dataCallback(Object object) {
                // The result is cast to User without a check, so this request must deliver a User.
                handleResponse((User) object);
            }

            public void handleResponse(User object) {
                // Runs first, so the view learns the request has ended even when checkCallbackData
                // rejects the data and the method returns early.
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.getError_code() == 0) {
                    // Message state is reset only on success, before the view handles the loaded
                    // user.
                    MessageManager.getInstance().onReset();
                    view.onUserLoaded(object);
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        });
    }
}
