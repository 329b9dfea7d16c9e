/*
 * Backs the home screen: fetches categories, changes the do-not-disturb setting and routes pushed
 * interactions to the view. It registers with MessageManager for "interaction" messages when built
 * and unregisters in onDestroy. Interest banners go straight to the view. Visitor interactions are
 * shown at once, or queued while a visitor animation runs, and the view drains the queue with
 * pollInteraction. Request callbacks check the response, then report success or error back through
 * HomeView.
 */
package com.base.home;

import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.controller.PaymentController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.HomeCategoryListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Disturb;
import com.app.model.protocol.bean.HomeCategory;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends CorePresenter implements DataListener {

    private HomeView view;
    private UserController userController;
    private PaymentController navController;
    private HomeController disturbController;
    private UserListP homeUserList;
    private List<String> urlSuffixes;
    private List<HomeCategory> categories;
    private UserListP visitorUserList;
    private UserListP interactionUserList;
    /**
     * FIFO queue of visitors that arrived during an animation; created on first use.
     */
    private List<InterAction> pendingInteractions;

    public HomePresenter(HomeView view) {
        this.view = view;
        this.userController = AppServices.getUserController();
        this.disturbController = AppServices.getGiftService();
        this.navController = AppServices.getHomeService();
        homeUserList = new UserListP();
        interactionUserList = new UserListP();
        visitorUserList = new UserListP();
        urlSuffixes = new ArrayList<>();
        categories = new ArrayList<>();
        MessageManager.getInstance().register(getClass(), "interaction", false, this);
    }

    public User getCurrentUser() {
        return userController.getCurrentUser();
    }

    /**
     * Shows a progress message only for OPEN or CLOSE. Any other value sends the request without
     * one, because messageId stays -1.
     */
    public void setDisturb(int disturb) {
        int messageId = -1;
        if (disturb == Disturb.OPEN) {
            messageId = R.string.disturb_open;
        } else if (disturb == Disturb.CLOSE) {
            messageId = R.string.disturb_close;
        }
        if (messageId > 0) {
            view.showProgress(messageId, false);
        }
        disturbController.requestDisturb(disturb, new RequestDataCallback<Disturb>() {
            @Override
            public void dataCallback(Disturb object) {
                handleDisturb(object);
            }

            public void handleDisturb(Disturb disturb) {
                // Progress is dismissed before the check so it ends on any response. Errors go to
                // showError, which in HomeFragment flips the switch.
                view.requestDataFinish();
                if (checkCallbackData(disturb, true)) {
                    if (disturb.getError() == 0) {
                        view.onDisturbChanged(disturb.getIs_disturb());
                    } else {
                        view.showError(disturb.getError_reason());
                    }
                }
            }
        });
    }

    public void loadCategories() {
        disturbController.requestCategories(new RequestDataCallback<HomeCategoryListP>() {
            @Override
            public void dataCallback(HomeCategoryListP object) {
                handleCategories(object);
            }

            public void handleCategories(HomeCategoryListP listP) {
                if (checkCallbackData(listP, true)) {
                    // On success the list is replaced, not merged. A null category list leaves it
                    // empty, and updateCategories is still called.
                    if (listP.isSuccess()) {
                        categories.clear();
                        if (listP.getCategories() != null)
                            categories.addAll(listP.getCategories());
                        view.updateCategories();
                    } else {
                        view.showToast(listP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Disturb values are saved per user, so each account keeps its own value; this needs a
     * non-null current user.
     */
    public String getDisturbKey() {
        return "users_disturb_status" + getCurrentUser().getId();
    }

    public List<HomeCategory> getCategories() {
        return categories;
    }

    public HomeCategory getCategory(int index) {
        return categories.get(index);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onMessageStatus(int mesStatus) {
    }

    /**
     * Only "interaction" messages are handled, and the first element of contents is taken as an
     * InterAction. Interactions that are neither banners nor visitors are dropped.
     */
    @Override
    public void dispatch(String purpose, List contents) {
        if (TextUtils.equals(purpose, "interaction")) {
            InterAction interaction = (InterAction) contents.get(0);
            if (interaction.isInterestBanner()) {
                view.showInterestBanner(interaction);
            } else if (interaction.isVisiter()) {
                handleInteraction(interaction);
            }
        }
    }

    /**
     * Queues the visitor while the view is still animating one; otherwise shows it at once.
     */
    private void handleInteraction(InterAction interaction) {
        if (pendingInteractions == null) {
            pendingInteractions = new ArrayList<>();
        }
        if (view.isVisitorAnimating()) {
            pendingInteractions.add(interaction);
        } else {
            view.showVisitor(interaction);
        }
    }

    /**
     * Handles a tapped visitor or interest banner: an error with an error_url opens that url
     * (checkCallbackData); without error the interaction's user profile is opened.
     */
    public void processInterAction(InterAction interaction, boolean showProgress) {
        if (checkCallbackData(interaction, showProgress) && !TextUtils.isEmpty(interaction.getUser_id())) {
            getFeedController().openUserDetail(interaction.getUser_id());
        }
    }

    /**
     * Removes and returns the oldest queued visitor, or null when none are waiting.
     */
    public InterAction pollInteraction() {
        if (pendingInteractions != null && pendingInteractions.size() > 0) {
            return pendingInteractions.remove(0);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(getClass());
    }
}
