package com.base.chat;

import android.view.View;

import com.app.iview.BaseView;
import com.app.model.form.VideoForm;
import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.bean.Balance;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.torvedor.meet.bean.ChatMenuItem;

import java.util.List;

/**
 * What the chat presenter asks of the chat widget: the message list (positions are those of the
 * presenter's messages), the users, the gift panel and the loading state.
 */
public interface ChatActionView extends BaseView {

    // ---- message list ----------------------------------------------------------------------------

    /**
     * itemCount messages were inserted at positionStart (older messages loaded above).
     */
    void updateRange(int positionStart, int itemCount);

    /**
     * The messages changed; isHideMenu also scrolls to the newest one.
     */
    void setLoadingState(boolean loading, boolean isHideMenu);

    /**
     * The messages changed; the list follows the newest one when it was at the bottom.
     */
    void setLoading(boolean loading);

    /**
     * Like the other row calls below, the position indexes the presenter's message list.
     */
    void removeAt(int position);

    void refreshList();

    void scrollToBottom();

    void clearList();

    void appendChat(Chat chat);

    void hideAt(int index);

    void showEmptyAt(int index);

    void showFailureAt(int position);

    void showTypeAt(int position);

    void showGiftAt(int position);

    void highlightAt(int position);

    void showViewAt(int pos, View view);

    /**
     * Loads the page titled title for the message at position.
     */
    void loadPage(int position, String title);

    void showEmptyView();

    void showLoading();

    void hideLoading();

    void onChatReset();

    // ---- users and content -------------------------------------------------------------------------

    void showUser(User user);

    void showUserDetail(User user);

    void showChat(Chat chat);

    void showRedPacket(RedPacket redPacketInfo, int position);

    void showInterAction(InterAction interAction);

    void showGuide(GuideShowP guideShowP);

    void showChatGuide();

    void hideChatGuide();

    void showVideoForm(VideoForm form);

    void showBalance(Balance balance);

    /**
     * The abilities of the user in this chat arrived.
     */
    void getUserAbilitiesSuccess();

    /**
     * The functions of the input's "more" panel; null or empty for the built-in ones.
     */
    List<ChatMenuItem> loadItems(ChatPresenter presenter);
}
