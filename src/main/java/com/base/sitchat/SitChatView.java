/*
 * Extends BaseView with the callbacks that a sit-chat screen must implement, covering sit-chat and
 * Agora dialogs, call state, warnings, the timer, list refresh, diamonds, unread counts, dialog
 * visibility, position and care toggling.
 */
package com.base.sitchat;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.SitChatDialog;

public interface SitChatView extends BaseView {

    void showSitChat(SitChatDialog dialog);

    void onCallRejected();

    void onCallConnected();

    void onCallEnded();

    void onWarningClosed();

    void showTimer(int time);

    void removeSitChat(SitChatDialog dialog);

    void onCallWarning(String e);

    void refreshList();

    void updateDiamonds(String msg);

    void showAgoraDialog(AgoraDialog dialog);

    void updateAgoraDialog(AgoraDialog dialog);

    void onAccepted(AgoraDialog dialog);

    void setPosition(int position);

    void showUnreadCount(int count);

    void setDialogVisible(int showCount, boolean isVisible);

    void onCareToggle();

}
