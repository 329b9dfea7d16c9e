/*
 * Minimal presenter for the nickname widget that holds the view for getView and fetches a
 * UserController from AppServices at construction.
 */
package com.base.editsubinfo.nickname;

import android.content.Intent;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.presenter.CorePresenter;

public class NickNamePresenter extends CorePresenter {

    private UserController userController;
    private NickNameView view;

    public NickNamePresenter(NickNameView view) {
        this.view = view;
        if (userController == null) {
            userController = AppServices.getUserController();
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go straight to CorePresenter with no extra handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
