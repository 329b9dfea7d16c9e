/*
 * Loads the personal_tag option list through UserController and saves the chosen tags back,
 * reporting to the widget through TagView2. Both requests reply via RequestDataCallback. A reply
 * is used only when checkCallbackData accepts it, and an error code other than OK is shown as a
 * toast with its reason.
 */
package com.base.editsubinfo.tag;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.base.editinfo.R;

import java.util.List;

public class TagPresenter extends CorePresenter {

    private TagView2 view;
    private UserController userController;

    public TagPresenter(TagView2 view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    public void loadPersonalTags() {
        userController.requestUserOptions("personal_tag", new RequestDataCallback<UserOptionListP>() {
            @Override
            public void dataCallback(UserOptionListP p) {
                onPersonalTagsLoaded(p);
            }

            public void onPersonalTagsLoaded(UserOptionListP p) {
                // Called before any validation, so the widget hears that the request ended even
                // for a rejected or failed response.
                view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.getError() == p.OK) {
                        view.showTags(p.getList());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void saveTags(List<String> tags) {
        if (null != tags && tags.size() > 0) {
            // Enforces the four-tag maximum even if the layout allowed more; zero or null tags
            // fall through to the else branch.
            if (tags.size() > 4) {
                view.showToast(R.string.max_four_tag);
                return;
            }
            // Joins the tags with a trailing comma, so [a, b] becomes a,b, and that string is sent
            // as the request value.
            String value = "";
            for (String tag : tags) {
                value += tag + ",";
            }
            userController.requestUserByNickname(value, new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User user) {
                    onTagsSaved(user);
                }

                public void onTagsSaved(User user) {
                    if (checkCallbackData(user, true)) {
                        if (user.getError() == user.OK) {
                            // On success the returned personal tags are stored in BaseRuntimeData
                            // before the widget finishes.
                            BaseRuntimeData.getInstance().setPersonalTags(user.getPersonal_tags());
                            view.finishSelection();
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }

                }
            });
        } else {
            view.showToast(R.string.please_select_min_one_tag);
        }
    }

    public User getUser() {
        return userController.getCurrentUser();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
