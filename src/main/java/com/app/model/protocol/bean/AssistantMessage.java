package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One message of the assistant list.
 */
public class AssistantMessage extends CoreProtocol {

}
