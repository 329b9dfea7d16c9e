package com.torvedor.meet.config;

import com.torvedor.meet.constant.AppUrls;

/**
 * Link constants of the nearby list.
 */
public class AppConstants {
    /** A user's click_url that opens the swipeable list of the users around it. */
    public static final String USER_LIST_URL = AppUrls.USER_LIST_URL;
}
