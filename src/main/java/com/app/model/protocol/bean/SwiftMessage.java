package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A quick reply text.
 */
public class SwiftMessage extends CoreProtocol {

}
