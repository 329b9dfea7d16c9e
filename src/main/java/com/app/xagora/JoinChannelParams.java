package com.app.xagora;

/**
 * The join parameters of a sit-chat channel: the same fields as a call's AgoraJoinConfig.
 */
public class JoinChannelParams extends AgoraJoinConfig {
}
