package com.app.model.protocol;

/**
 * Answer of requests that only report success or an error, with an optional message.
 */
public class GeneralResultP extends CoreProtocol {

}
