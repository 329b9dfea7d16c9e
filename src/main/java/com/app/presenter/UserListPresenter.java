package com.app.presenter;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.iview.FreeCallView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the free-call lucky draw: it loads a page of candidates from the server and, for
 * the drawn one, asks the server for the free call and starts it.
 */
public class UserListPresenter extends CorePresenter {
    private FreeCallView view;
    private UserListP userList;
    private final List<User> users = new ArrayList<>();

    public UserListPresenter(FreeCallView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Loads the next page of candidates, num of them (may be empty for the server's count); the
     * view then draws their avatars. A failed load keeps the candidates already loaded.
     */
    public void loadCandidates(String num) {
        // userList is null until the first successful load, and after that it is the last page the
        // server returned.
        AppServices.getGiftService().loadUserListByKey(userList, num, new RequestDataCallback<UserListP>(false, false, this) {
            @Override
            public void dataCallback(UserListP result) {
                if (!checkCallbackData(result, false) || !result.isErrorNone() || result.getUsers() == null) {
                    return;
                }
                // Only an answer with no error and with a user list replaces userList. The
                // candidates are replaced, not appended.
                userList = result;
                users.clear();
                users.addAll(result.getUsers());
                view.refreshAvatars(true);
            }
        });
    }

    /**
     * This is the live list, cleared and refilled by each successful load.
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * The candidate at index, or null outside the list.
     */
    public User getUserAt(int index) {
        if (index < 0 || index >= users.size()) {
            return null;
        }
        return users.get(index);
    }

    /**
     * Asks the server for a free call with the drawn user and, when it agrees, closes the draw and
     * calls the user the server answered with.
     */
    public void loadUserDetail(User user) {
        if (user == null) {
            return;
        }
        view.showProgress();
        AppServices.getGiftService().requestUser(user.getId(), new RequestDataCallback<User>(false, true, this) {
            @Override
            public void dataCallback(User result) {
                // Called first on every answer, so the progress ends whether the call goes ahead
                // or not.
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    view.onRequestFailed();
                    return;
                }
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    view.onRequestFailed();
                    return;
                }
                AppServices.getControllerRegistry().closeFreeCallDialog();
                // Calls the id from the server's answer, which is not necessarily the drawn user's
                // id.
                AppServices.getControllerRegistry().startCall(result.getId(), "free_dialog");
            }
        });
    }
}
