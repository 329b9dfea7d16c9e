package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One message of a batch send.
 */
public class BatchMessage extends CoreProtocol {

}
