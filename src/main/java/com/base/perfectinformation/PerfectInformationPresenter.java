package com.base.perfectinformation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.base.login.R;

/**
 * Completes the profile of a new account: the avatar (a local picture, uploaded first), the
 * nickname and the sex are sent to the profile api.
 */
public class PerfectInformationPresenter extends CorePresenter {

    private PerfectInformationView view;
    private UserController userController;
    /**
     * Local path of the picked avatar. When it is empty or null, the profile is saved without one.
     */
    private String avatarPath;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PerfectInformationPresenter(PerfectInformationView view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    /**
     * True for the builds whose sex buttons sit in one radio group, so checking one unchecks the
     * other by itself.
     */
    public boolean isVariantApp() {
        return isTmyhApp() || isLhjyApp();
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Saves the nickname and the sex of the current user (set by the widget), with the avatar if
     * one was picked.
     */
    public void save(final String nickname) {
        // An empty nickname stops here, before any upload.
        if (TextUtils.isEmpty(nickname)) {
            view.showToast(R.string.please_input_nickname);
            return;
        }
        // Every path after this closes the progress, either in the upload failure branch or in the
        // request callback.
        view.showProgress(R.string.loading, false, true);
        if (TextUtils.isEmpty(avatarPath)) {
            update(nickname, "");
            return;
        }
        // The upload blocks, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String avatarUrl = AppServices.getHomeService().uploadFile(avatarPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty url means the upload failed, and the profile is then not saved.
                        if (TextUtils.isEmpty(avatarUrl)) {
                            view.requestDataFinish();
                            view.showToast(R.string.upload_fail);
                            return;
                        }
                        update(nickname, avatarUrl);
                    }
                });
            }
        }).start();
    }

    private void update(String nickname, String avatarUrl) {
        // Sent as text, e.g. "1" or "0", taken from the current user as the widget last set it.
        String sex = String.valueOf(getCurrentUser().getSex());
        // Fields this form does not set go as empty strings.
        userController.registerUserExtended(sex, nickname, "", avatarUrl, "", "", "", "", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    if (user.isErrorNone()) {
                        view.onProfileSaved();
                    } else {
                        view.showToast(user.getError_reason());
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
