package com.base.userdynamic;

import com.app.iview.BaseView;

/**
 * 动态详情
 */
public interface UserDynamicView extends BaseView {

    /**
     * 显示关注数量
     */
    void showFollowerCount(int count);

    /**
     * 显示关注者数量
     */
    void showUserCount(int count);

    /**
     * 显示动态数量
     */
    void showDynamicCount(int count);

    /**
     * 显示或隐藏更多
     */
    void setMoreVisible(boolean visible);
}
