package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Real-name (identity) verification state pushed in a message.
 */
public class UserIdentifyAuth extends CoreProtocol {

}
