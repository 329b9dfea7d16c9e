/*
 * Loads the follow, fan and visitor counts for FollowTabView and updates the shared new-follower
 * and new-visitor flags. loadFollowData calls the user controller, casts the reply to User and
 * passes it back to the view.
 */
package com.module.follow;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

public class FollowTabPresenter extends CorePresenter {
    private FollowTabView view;
    private UserController dataManager;

    public FollowTabPresenter(FollowTabView view) {
        this.view = view;
        dataManager = AppServices.getUserController();
    }


    public void loadFollowData() {

        // The request is made through loginByPassword with two empty strings, and the reply object
        // is treated as a User.
        dataManager.loginByPassword("", "", new RequestDataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleFollowResult((User) o);
            }

            public void handleFollowResult(User user) {
                // Called before any check so the refresh spinner stops even when the reply is
                // rejected.
                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    // With error 0 and menus present, the counts are shown; with error 0 and no
                    // menus, error_reason is shown as a toast. A nonzero error gets no handling
                    // here beyond checkCallbackData.
                    if (user.getError() == 0) {
                        if (user.getMenus() != null) {
                            view.showCounts(user);
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }
                }
            }

        });

    }

    /**
     * Writes into the BaseRuntimeData singleton, so the change is seen by every reader of that
     * flag.
     */
    public void markNewFollower(boolean show) {
        BaseRuntimeData.getInstance().setNewFollower(show);
    }

    public void markNewVisitor(boolean show) {
        BaseRuntimeData.getInstance().setNewVisitor(show);
    }

    @Override
    public BaseView getView() {
        return view;
    }

}
