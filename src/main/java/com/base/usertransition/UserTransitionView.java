/*
 * Callbacks the user-transition presenter uses to drive its widget: refresh after data changes,
 * pause playback, close the page, and open chat, the profile or an invitation for a position.
 */
package com.base.usertransition;

public interface UserTransitionView extends UserTransitionBaseView{

    void setEmptyState(boolean isEmpty);

    void pausePlayer();

    void closePage();

    void openChat(int position);

    void showUserProfile(int position);

    void startImmediateInvitation(int position);
}
