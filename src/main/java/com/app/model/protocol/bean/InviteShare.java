package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One way to share an invitation.
 */
public class InviteShare extends CoreProtocol {

}
