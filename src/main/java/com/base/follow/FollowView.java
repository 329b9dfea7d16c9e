/*
 * Callbacks FollowPresenter uses to update a follow list screen.
 */
package com.base.follow;

import com.app.iview.BaseView;

public interface FollowView extends BaseView {

    void followUser(int i);

    void refreshItem(int i);

    void showEmpty(boolean z);

    void unfollowUser(int i);
}
