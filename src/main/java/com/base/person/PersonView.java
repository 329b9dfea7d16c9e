package com.base.person;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.User;
import java.util.List;

/**
 * What the personal-page presenter reports to its fragment.
 */
public interface PersonView extends BaseView {

    /**
     * The profile of the user was (re)loaded; isSelf is true for the signed-in user.
     */
    void showUser(User user, boolean isSelf);

    /**
     * Binds the user's data to the page; isSelf means the same as in showUser.
     */
    void bindUser(User user, boolean isSelf);

    /**
     * Refreshes the online mark of the user with this id.
     */
    void refreshOnlineStatus(int userId);

    void showBanners(List<Banner> banners);

    void openAnchorMenu(int position);

    void openUserMenu(int position);

    /**
     * The chat-sound switch was saved.
     */
    void showSuccess();

    /**
     * Saving the chat-sound switch failed: the switch at position goes back.
     */
    void revertHiddenChatSound(boolean hidden, int position);
}
