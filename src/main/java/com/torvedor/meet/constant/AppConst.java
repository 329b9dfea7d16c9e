package com.torvedor.meet.constant;

/**
 * Link constants of the recommendation lists.
 */
public class AppConst {
    /** A user's click_url that opens the pager of the list's users. */
    public static final String USER_DETAIL_URL = AppUrls.USER_DETAIL;
}
