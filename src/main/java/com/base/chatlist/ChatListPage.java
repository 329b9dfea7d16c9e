/*
 * Marker view contract that extends BaseView and adds no methods of its own.
 */
package com.base.chatlist;

import com.app.iview.BaseView;

public interface ChatListPage extends BaseView {
}
