/*
 * Supplies the monologue widget with its view and with the current user, read from the
 * UserController that is obtained from AppServices at construction.
 */
package com.base.editsubinfo.monologue;

import android.content.Intent;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

public class MonologuePresenter extends CorePresenter {

    private MonologueView view;
    private UserController userController;

    public MonologuePresenter(MonologueView view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return userController.getCurrentUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to CorePresenter without adding any handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
