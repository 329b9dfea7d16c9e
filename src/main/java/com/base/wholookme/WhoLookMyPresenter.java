/*
 * Holds the visitor list and the "visitor" ability for the screen. refresh resets the paging state
 * and loads through cacheUsers, and loadMore loads the next page the same way unless the last one
 * was reached. Both share userListCallback. It clears the accumulated list only for a refresh,
 * keeps the response as the new paging state, appends its users and tells the view whether the
 * list is empty. Abilities come from a separate request and are cached in ability.
 */
package com.base.wholookme;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Abilities;
import com.app.model.protocol.bean.Ability;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class WhoLookMyPresenter extends CorePresenter {
    
    private WhoLookMyView view;
    /**
     * Paging state for the next request; a null users field marks a pending refresh.
     */
    private UserListP userList;
    private UserController userController;
    /**
     * Accumulated list read by the adapter; it is cleared only when a refresh response arrives.
     */
    private List<User> users;
    private Ability ability;
    
    public WhoLookMyPresenter(WhoLookMyView view) {
        this.view = view;
        userList = new UserListP();
        users = new ArrayList<>();
        userController = AppServices.getUserController();
    }
    
    public void refresh() {
        // Nulling the users field tells the callback to clear the accumulated list before
        // appending.
        userList.setUsers(null);
        userController.cacheUsers(userList, userListCallback);
    }
    
    public void loadMore() {
        // On the last page no request is sent and the loading indicator ends after a short delay,
        // with no toast.
        if (userList.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            // The last response object is the request state, so paging continues from where it
            // stopped.
            userController.cacheUsers(userList, userListCallback);
        }
    }
    
    public void loadAbilities() {
        userController.requestAbilities("", "visitor", new RequestDataCallback<Abilities>() {
            
            @Override
            public void dataCallback(Abilities data) {
                handleAbilities(data);
            }
            
            public void handleAbilities(Abilities data) {
                // Error 0 stores the visitor ability and notifies the view; any other code shows
                // the server's reason. ability stays null until a success.
                if (checkCallbackData(data, true)) {
                    if (data.getError() == 0) {
                        ability = data.getVisitor();
                        view.getUserAbilitiesSuccess();
                    } else {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }
    
    public void finishLoadingDelayed() {
        // A no-argument Handler uses the calling thread's Looper, so call this on a looper thread.
        // The view is told to finish after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }
    
    public User getCurrentUser() {
        return userController.getCurrentUser();
    }

    public void onItemClick(int pos) {
        view.onItemClick(pos);
    }
    
    public List<User> getUsers() {
        return users;
    }
    
    public User getUser(int pos) {
        // Out-of-range positions return null; for example, pos 3 with 3 users gives null.
        if (pos < 0 || pos >= users.size()) {
            return null;
        }
        return users.get(pos);
    }
    
    public Ability getAbilities(){
        return ability;
    }
    
    @Override
    public BaseView getView() {
        return view;
    }
    
    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP data) {
            handleUsers(data);
        }
        
        public void handleUsers(UserListP data) {
            // The loading indicator ends first, whatever the response holds.
            view.requestDataFinish();
            if (checkCallbackData(data, true)) {
                if (data.getError() == 0) {
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    userList = data;
                    // Users are appended only when the strategy flag authShowVisitorNum is set;
                    // otherwise the list stays empty and the view shows its empty state.
                    if (data.getUsers() != null && getStrategy().authShowVisitorNum) {
                        users.addAll(data.getUsers());
                    }
                    view.updateEmptyState(users.isEmpty());
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        }
    };
}
