package com.base.giftstore;

import com.app.iview.BaseView;

/**
 * 礼品商城基类
 */
public interface GiftStoreBaseView extends BaseView {
}
