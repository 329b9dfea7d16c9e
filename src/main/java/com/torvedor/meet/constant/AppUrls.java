package com.torvedor.meet.constant;

import com.app.model.BaseSchemeConst;

/**
 * The app links ("app://...") this build opens itself (see UrlNavigator.routeUrl) and the ones
 * its lists put in a user's click_url.
 */
public class AppUrls {
    /** Profile of a user; takes ?user_id=. */
    public static final String USER_DETAIL = BaseSchemeConst.APP_USERS_PROFILE;
    /**
     * profileUrl, USER_LIST_URL and INTERNAL_URL are all the same link as USER_DETAIL, so changing
     * it changes every one of them.
     */
    public static final String profileUrl = USER_DETAIL;
    /** A user's click_url that opens the swipeable list of the users around it. */
    public static final String USER_LIST_URL = USER_DETAIL;
    /** A user's click_url handled inside the app (anchor pager or profile). */
    public static final String INTERNAL_URL = USER_DETAIL;
    /** Chat with a user; takes ?user_id=. */
    public static final String P2P_CHAT = "app://users/chat";
    /**
     * Another name for P2P_CHAT.
     */
    public static final String CHAT_URL = P2P_CHAT;
    /** The form that completes a new account's profile. */
    public static final String COMPLETE_PROFILE = BaseSchemeConst.APP_USER_COMPLETE_PROFILE;
    /**
     * Another name for COMPLETE_PROFILE.
     */
    public static final String PERFECT_INFO = COMPLETE_PROFILE;
    /** The profile editor; ?go_for_result=1 returns a result. */
    public static final String EDIT_INFO = "app://users/edit_info";
    /** The signed-in user's own posts. */
    public static final String MY_DYNAMIC = BaseSchemeConst.APP_USERS_FEEDS;
    /** Report a user; takes ?user_id= and ?go_for_result=1. */
    public static final String REPORT = "app://users/report";
    /** The web page screen. */
    public static final String WEB_PAGE = "app://web_page";
}
