/*
 * Extends the base person presenter with an album list and a second reference to the callback
 * typed as PersonCallback, so it can call bindUser, onPhotoRemoved and onUserSelected.
 * loadUserInfo fetches the current user and, for an error-free reply, replaces the shared menus
 * and the albums before handing the user to bindUser with isSelf true. bindWeixin sends WeChat
 * credentials and on success copies only the weixin nickname onto the current user. Replies with
 * an error code show error_reason as a toast, and both paths first pass the reply through
 * checkCallbackData.
 */
package com.module.person;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class PersonPresenter extends com.base.person.PersonPresenter {

    /**
     * The same object handed to the base constructor, kept with the narrower type.
     */
    protected PersonCallback view2;

    private List<Album> albums;

    public PersonPresenter(PersonCallback callback) {
        super(callback);
        this.view2 = callback;
        this.albums = new ArrayList<>();
    }

    /**
     * Returns the album list itself, so callers see later refills.
     */
    public List<Album> buildMenuItems() {
        return albums;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current albums.
     */
    public Album getAlbum(int position) {
        return albums.get(position);
    }

    public void onPersonOptionClick(int selectedIndex) {
        // The index is passed on unchanged; the fragment's onPhotoRemoved does not use it.
        view2.onPhotoRemoved(selectedIndex);
    }

    @Override
    public void loadUserInfo() {
        userController.loadUser("", "", new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleUser((User) object);
            }

            public void handleUser(User user) {
                if (checkCallbackData(user, true)) {
                    if (user.getError() == 0) {
                        // Menus and albums are replaced together and only when the reply carries
                        // menus, so a reply with menus must also carry a non-null album list for
                        // addAll.
                        if (null != user.getMenus()) {
                            menus.clear();
                            menus.addAll(user.getMenus());
                            albums.clear();
                            albums.addAll(user.getAlbums());
                        }
                        // Called even when menus were absent, so the header still refreshes with
                        // the old lists.
                        view2.bindUser(user, true);
                    } else {
                        view2.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    public void bindWeixin(String access_token_weixin, String appid, String openid_weixin){
        userController.loadWeixinUser("","","",
                "weixin",access_token_weixin,appid,openid_weixin, new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        handleUser((User) object);
                    }

                    public void handleUser(User user) {
                        if (checkCallbackData(user, true)) {
                            if (user.getError() == 0) {
                                // The stored nickname is what interceptMenu checks to decide the
                                // account is already bound.
                                getCurrentUser().setWeixin_nickname(user.getWeixin_nickname());
                                view2.onUserSelected(user);
                            } else {
                                view2.showToast(user.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Matches the three-column grid the fragment sets for albums in the auth version.
     */
    public int getSpanCount() {
        return 3;
    }
}
