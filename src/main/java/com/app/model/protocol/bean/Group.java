package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A friend group.
 */
public class Group extends CoreProtocol {

}
