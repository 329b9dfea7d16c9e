package com.module.chat;

import com.base.chat.ChatBaseView;

/**
 * 聊天界面
 */

public interface ChatCallback extends ChatBaseView {

}
