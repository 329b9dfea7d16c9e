package com.base.chatlist;

import com.app.view.BaseView;

public interface ChatListPage extends BaseView {
}
