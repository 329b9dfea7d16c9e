package com.module.follow;

import com.app.f.BaseView;
import com.app.model.protocol.bean.User;

public interface FollowTabView extends BaseView {

    void showCounts(User user);

}
