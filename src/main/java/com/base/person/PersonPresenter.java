/*
 * Drives the personal page: it loads the current user's menus, banners and online status through
 * the app controllers and reports each result to a PersonView. menus is filled by loadUserInfo and
 * read by the adapter through getMenus and getMenu; menuItems is a fixed local list built only for
 * anchor users. The constructor registers for "chat" messages and onDestroy unregisters them, so
 * while the presenter lives a VIP-opening chat message reloads the banners. Each network callback
 * first passes through checkCallbackData, then branches on the response's error code to either
 * update the view or toast the server's reason.
 */
package com.base.person;

import android.content.Context;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.SPManager;
import com.torvedor.meet.bean.UserMenuItem;

import java.util.ArrayList;
import java.util.List;

public class PersonPresenter extends CorePresenter implements DataListener {

    protected PersonView view;
    protected UserController userController;
    private HomeController bannerController;

    private boolean pending = false;
    private List<User> users;
    private UpdateP updateInfo;
    private UserListP userListRequest;
    private List<UserMenuItem> menuItems;
    protected List<AppMenu> menus;

    /**
     * 构造函数，会有许多controller初始化信息
     */
    public PersonPresenter(PersonView view) {
        this.view = view;
        userController = AppServices.getUserController();
        bannerController = AppServices.getHomeController();
        // Runs before menus and users are created, which works because buildMenuItems only touches
        // menuItems and the current user.
        refreshMenuItems();
        userListRequest = new UserListP();
        userListRequest.setUsers(null);
        users = new ArrayList<>();
        menus = new ArrayList<>();
        // Registers under this class with the id "chat", which dispatch filters on; onDestroy
        // unregisters by the same class so messages stop after the screen is gone.
        MessageManager.getInstance().register(getClass(), "chat", true, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(getClass());
    }

    public void refreshMenuItems() {
        User user = getCurrentUser();
        // Non-anchor users get no list here: menuItems stays null and getMenuItem returns null for
        // them.
        if (user.isAnchor()) {
            buildMenuItems();
        }
    }

    private void buildMenuItems() {
        // Created once, then cleared on each rebuild, so repeated refreshes replace the twelve
        // entries instead of appending to them.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.clear();

        Context context = RuntimeData.getInstance().getContext();
        User user = getCurrentUser();
        // Prices are formatted into the strings from the user's current values, so they are only
        // as fresh as the last refreshMenuItems call; the first flag is true only when online
        // status equals 4.
        menuItems.add(new UserMenuItem(301, context.getString(R.string.video), R.mipmap.icon_video_price, context.getString(R.string.diamonds_minute, user.getVideo_price_diamond_per_minute()), user.getOnline_status() == 4, true,true));
        menuItems.add(new UserMenuItem(302, context.getString(R.string.chat), R.mipmap.icon_chat_price, context.getString(R.string.chat_coin_strip, user.getChat_price_chat_coin()), false, false,false));
        menuItems.add(new UserMenuItem(303, context.getString(R.string.my_wallet), R.mipmap.icon_my_wallet, "", false, true,true));
        menuItems.add(new UserMenuItem(102, context.getString(R.string.my_gift), R.mipmap.icon_my_gift, "", false, false,true));
        menuItems.add(new UserMenuItem(304, context.getString(R.string.anchor_setting), R.mipmap.icon_anchor_setting, "", false, false,true));
        menuItems.add(new UserMenuItem(305, context.getString(R.string.beauty_setting), R.mipmap.icon_beauty_setting, "", false, false,false));
        menuItems.add(new UserMenuItem(101, context.getString(R.string.my_level), R.mipmap.icon_my_level, "", false, true,true));
        menuItems.add(new UserMenuItem(103, context.getString(R.string.my_album), R.mipmap.icon_my_album, "", false, false,true));
        menuItems.add(new UserMenuItem(104, context.getString(R.string.my_dynamic), R.mipmap.icon_my_dynamic, "", false, false,true));
        menuItems.add(new UserMenuItem(105, context.getString(R.string.real_name_authentication), R.mipmap.icon_real_name_authentication, "", false, false,true));
        menuItems.add(new UserMenuItem(107, context.getString(R.string.feed_back), R.mipmap.icon_feed_back, "", false, false,false));
        menuItems.add(new UserMenuItem(106, context.getString(R.string.setting), R.mipmap.icon_setting, "", false, true,false));
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // The progress indicator is closed by requestDataFinish only when checkCallbackData
        // accepts the response.
        view.showProgress();
        userController.loginByPassword("", "", new RequestDataCallback<User>(false, true) {
            @Override
            public void dataCallback(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                if (checkCallbackData(user, true)) {
                    view.requestDataFinish();
                    if (user.getError() == 0) {
                        // A successful response without menus keeps the previous list instead of
                        // clearing it.
                        if (user.getMenus() != null) {
                            menus.clear();
                            menus.addAll(user.getMenus());
                        }
                        view.showUser(user, true);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }


    public void updateOnlineStatus(final int userId) {
        userController.requestUserById(userId,new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                if (checkCallbackData(user, true)) {
                    if (user.getError() == 0) {
                        // Only the online status is copied into the cached current user; the rest
                        // of the fetched user is not kept.
                        getCurrentUser().setOnline_status(user.getOnline_status());
                        view.refreshOnlineStatus(userId);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    public void loadBanners() {

        // Called both from the page and from dispatch when a VIP-opening chat message arrives.
        bannerController.requestBannersByType("profile", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP banners) {
                handleBanners(banners);
            }

            public void handleBanners(BannerListP banners) {
                if (checkCallbackData(banners, true)) {
                    if (banners.getError() == 0) {
                        view.showBanners(banners.getBanners());
                    } else {
                        view.showToast(banners.getError_reason());
                    }
                }
            }
        });

    }

    public boolean isPending() {
        return pending;
    }

    public String getVersionName() {
        // Returns an empty string while no update info is held.
        return updateInfo == null ? "" : updateInfo.version_name;
    }

    public void setNewFollower2(boolean newFollower) {
        BaseRuntimeData.getInstance().setNewFollower(newFollower);
    }

    public void setNewVisitor2(boolean newVisitor) {
        BaseRuntimeData.getInstance().setNewVisitor(newVisitor);
    }

    public void markVipCenterClicked() {
        // The key joins the user id with a fixed suffix, so each account on the device keeps its
        // own flag; for user id 42 the key is "42vip_center_click".
        SPManager.getInstance().putBoolean(getCurrentUser().getId()+"vip_center_click", true);
    }

    public User getCurrentUser() {
        return userController.getCurrentUser();
    }

    public UserMenuItem getMenuItem(int pos) {
        if (menuItems == null) {
            return null;
        }
        // There is no bounds check: pos must be below the twelve items built for anchors.
        return menuItems.get(pos);
    }

    public List<UserMenuItem> getMenuItems() {
        return menuItems;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public AppMenu getMenu(int pos){
        // pos must be a valid index into menus, which holds nothing until loadUserInfo succeeds.
        return menus.get(pos);
    }

    public void onMenuClick(int pos) {
        User user = getCurrentUser();
        // The same position is passed to a different view method depending on the anchor flag, and
        // the view decides what that position means.
        if (user.isAnchor()) {
            view.openAnchorMenu(pos);
        } else {
            view.openUserMenu(pos);
        }
    }

    /**
     * 消息通知入口方法
     *
     * @param id      注册消息时指定的id
     * @param message 具体的消息体
     */
    @Override
    public void dispatch(String id, List message) {
        // A null batch is ignored.
        if (message == null) {
            return;
        }
        if ("chat".equals(id)) {
            // Every message in a "chat" batch is cast to ChatMsgDM, so that channel must carry
            // only this type; a batch with two VIP-opening messages triggers two banner loads.
            for (Object obj : message) {
                ChatMsgDM chatMsgDM = (ChatMsgDM) obj;
                if (chatMsgDM.isOpenVip()) {
                    loadBanners();
                }
            }
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onMessageStatus(int position) {
    }

    public void setHiddenChatSound(final boolean hidden, final int position) {
        // Sends "1" to hide and "0" to show; on success only a notice is shown and the cached user
        // is not updated here.
        userController.requestUserInfo(hidden ? "1" : "0", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                if (checkCallbackData(user, true)) {
                    if (user.isErrorNone()) {
                        // 成功

                        view.showSuccess();
                    } else {
                        // 失败
                        view.revertHiddenChatSound(hidden, position);
                    }
                } else {
                    // A response rejected by checkCallbackData also hands back the requested value
                    // and row so the view can flip the switch back.
                    view.revertHiddenChatSound(hidden, position);
                }
            }

        });

    }
}
