package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Reason sent when something (a dialog, a call) is closed by the server.
 */
public class Close extends CoreProtocol {

}
