package com.base.giftlist;

import com.app.iview.BaseView;

/**
 * 送出的礼物列表的View接口
 */
public interface GiftListView extends BaseView {
    /**
     * 显示或隐藏空视图。
     */
    void showEmptyView(boolean isShow);

    /**
     * 相应私信的点击事件
     */
    void onPrivateMessageClick(int position);

    /**
     * 单击。
     */
    void onItemClick(int position);
}
