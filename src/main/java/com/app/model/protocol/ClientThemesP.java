package com.app.model.protocol;

/**
 * Client theme settings sent by the server.
 */
public class ClientThemesP extends CoreProtocol {

}
