/*
 * String keys and tags shared across the app: stored-setting keys, event names and a local
 * broadcast action, with no behaviour of their own.
 */
package com.app.model;

public class CoreConst {
    public static final String ANSEN = "lorin";
    public static final String SJ = "bram";
    public static final String SNN = "tessa";
    public static final String SZ = "odell";
    public static final String WS = "ws";

    public static final String SHOWED = "showed";
    public static final String CLICKED = "clicked";
    public static final String ARRIVED = "arrived";
    public static final String LOGIN = "login";
    public static final String SETTING = "setting";
    public static final String DISCARD_URLS = "discard_urls";
    public static final String NEW_ADD_URLS = "new_add_urls";
    public static final String CURRENT_URL = "current_url";
    public static final String CURRENT_URL_UPDATE_TIME = "current_url_update_time";
    public static final String LOCALE_LANGUAGE = "locale_language";
    /**
     * Same text as the "user_id" literal that BaseRuntimeData.setLoginStatus clears, so both name
     * one stored entry.
     */
    public static final String USER_ID = "user_id";
    public static final String NOTIFY_VIBRATOR = "notifyVibrator";
    public static final String NOTIFY_SOUND = "notifySound";
    public static final String CORE_LIB_DEBUG_KEY = "launcher_start_debug";


    /**
     * Action string for a notification broadcast; the sender and the receivers must use this exact
     * value.
     */
    public static final String BROADCAST_ACTION_NOTIFICATION = "action.notification";


}
