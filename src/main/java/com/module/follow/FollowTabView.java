/*
 * View contract for the follow tab: receives the user whose counts are shown.
 */
package com.module.follow;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;

public interface FollowTabView extends BaseView {

    void showCounts(User user);

}
