package com.base.giftstore;

import com.app.view.BaseView;

/**
 * 礼品商城基类
 */
public interface GiftStoreBaseView extends BaseView {
}
