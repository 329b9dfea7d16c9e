package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Customer service chat entry.
 */
public class ChatService extends CoreProtocol {

}
