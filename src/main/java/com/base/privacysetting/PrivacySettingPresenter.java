/*
 * Turns each privacy switch change into a server request and keeps the cached current user in
 * step. Every setter sends "1" for on and "0" for off through a different UserController request
 * method. Its callback casts the reply to User and stops if checkCallbackData rejects it. On error
 * code 0 it copies the matching flag from the reply into the controller's current user. The view
 * is used only for toasts.
 */
package com.base.privacysetting;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

public class PrivacySettingPresenter extends CorePresenter {

    private PrivacySettingView view;
    private UserController userController;

    public PrivacySettingPresenter(PrivacySettingView view) {
        this.view = view;
        // The field has not been set yet at this point, so the controller is always taken from
        // AppServices.
        if (userController == null) {
            userController = AppServices.getUserController();
        }
    }

    public void setHiddenDialogVideo(boolean checked) {
        // The reply's own flag, not the requested value, is written to the user, so the cache
        // follows what the server reports. On a non-zero error code only the error reason is
        // toasted.
        userController.requestUserByPhone(checked ? "1" : "0",
                new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        onUserResult((User) object);
                    }

                    public void onUserResult(User user) {
                        if (!checkCallbackData(user, true)) {
                            return;
                        }
                        if (user.getError() == 0) {
                            getUser().setHidden_dialog_video(user.isHidden_dialog_video());
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }
                }
        );
    }

    public void setHiddenGift(boolean checked) {
        userController.requestUserByName(checked ? "1" : "0",
                new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        onUserResult((User) object);
                    }

                    public void onUserResult(User user) {
                        if (!checkCallbackData(user, true)) {
                            return;
                        }
                        // Unlike the video and rank setters, this one toasts the error reason
                        // before checking the code, so the toast appears on success too.
                        view.showToast(user.getError_reason());
                        if (user.getError() == 0) {
                            getUser().setHidden_gift(user.isHidden_gift());
                        }
                    }
                }
        );
    }

    public void setHiddenRank(boolean checked) {
        userController.requestUserProfile(checked ? "1" : "0",
                new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        onUserResult((User) object);
                    }

                    public void onUserResult(User user) {
                        if (!checkCallbackData(user, true)) {
                            return;
                        }
                        if (user.getError() == 0) {
                            getUser().setHidden_rank(user.isHidden_rank());
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }
                }
        );
    }

    public void setHiddenCp(boolean checked) {

        userController.requestUserDetail(checked ? "1" : "0",
                new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object data) {
                        onUserResult((User) data);
                    }

                    public void onUserResult(User data) {
                        if (!checkCallbackData(data, true)) {
                            return;
                        }
                        // As with the gift setter, the reason is toasted whether or not the
                        // request succeeded.
                        view.showToast(data.getError_reason());
                        if (data.getError() == 0) {
                            getUser().setHidden_cp(data.isHidden_cp());
                        }
                    }
                }
        );
    }
    /**
     * Reads the controller's current user on every call; the widget seeds its switches from it,
     * and the callbacks above write to it.
     */
    public User getUser() {
        return userController.getCurrentUser();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
