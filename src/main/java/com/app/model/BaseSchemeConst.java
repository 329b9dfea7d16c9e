package com.app.model;

/**
 * 路由协议大全
 */
public class BaseSchemeConst {

    /**
     * 用户列表
     **/

    public static final String APP_USERS_RECOMMEND = "app://users/recommend";
    /**
     * The user-list variants share the users host and differ only in the last segment, so telling
     * them apart needs the full path.
     */
    public static final String APP_USERS_NEAR = "app://users/near";
    public static final String APP_USERS_NEWEST = "app://users/newest";
    public static final String APP_USERS_HOT = "app://users/hot";
    public static final String APP_USERS_RANKING = "app://users/ranking";
    public static final String APP_USERS_RADAR = "app://users/radar";
    public static final String APP_USERS_SHARE = "app://users/share";
    public static final String APP_USER_COMPLETE_PROFILE = "app://users/complete_profile";

    /**
     * 内容
     **/
    public static final String APP_USERS_FEEDS = "app://users/feeds";

    /**
     * 私信
     **/
    public static final String APP_USERS_DIALOG = "app://users/dialog";
    /**
     * The plural flashes and singular flash routes are separate and differ by one letter.
     */
    public static final String APP_DIALOGS_FLASHES = "app://dialogs/flashes";
    public static final String APP_DIALOGS_FLASH = "app://dialogs/flash";
    public static final String APP_DIALOGS_DETAIL = "app://dialogs/detail";
    /**
     * The path of this value is chats/send, under a different host from the dialogs routes above.
     */
    public static final String APP_CHAR_SEND = "app://chats/send";


    /**
     * 个人中心
     **/
    public static final String APP_USERS_PROPERTIES = "app://users/properties";
    /**
     * Listed with the personal-centre routes, though its host is soft_versions rather than users.
     */
    public static final String APP_SOFT_VERSIONS = "app://soft_versions/upgrades";
    public static final String APP_USERS_PROFILE = "app://users/profile";
    public static final String APP_USERS_BEAUTY_PROPERTIES = "app://users/beauty_properties";
    public static final String APP_USERS_SETTING = "app://users/setting";
    /**
     * This route and the one below have no path segment after the host.
     */
    public static final String APP_ONLINE_SERVICE = "app://online_service";
    public static final String APP_ADVISES = "app://advises";
    public static final String APP_USERS_SUPER_EXPOSURE = "app://users/super_exposure";
    /**
     * The product routes share the products host; the last segment picks vip, diamond or
     * chat_coin.
     */
    public static final String APP_PRODUCTS_VIP = "app://products/vip";
    public static final String APP_PRODUCTS_DIAMOND = "app://products/diamond";
    public static final String APP_PRODUCTS_CHAT_COIN = "app://products/chat_coin";


    //我的收益
    public static final String APP_USERS_DIAMOND_PROFIT = "app://users/diamond_profit";


    //注销账号
    public static String USERS_CANCELLATION = "app://users/cancellation";


    //免打扰
    public static final String APP_USERS_HIDDEN_CHAT_SOUND = "app://users/hidden_chat_sound";

    public static final String APP_ALBUMS = "app://albums";


    //主页
    public static final String APP_MAIN_HOME = "app://main/home";

    /**
     * Gift history uses the gifts host, as do the store and backpack routes below.
     */
    public static final String APP_GIFTS_HISTORIES = "app://gifts/histories";

    //礼物商城、我的背包
    public static final String APP_GIFTS_STORE = "app://gifts/store";
    public static final String APP_GIFTS_BACKPACK = "app://gifts/backpack";

    //通话记录、未接来电
    public static final String APP_DIALOGS_HISTORIES = "app://dialogs/histories";
    /**
     * The missed-call route shares the dialogs host with the call history above.
     */
    public static final String APP_DIALOGS_MISSED = "app://dialogs/missed";

    public static final String APP_INVITE = "app://invite";

    public static final String APP_FRIENDS_BLACKS = "app://friends/blacks";

    public static final String APP_OPEN_NOTICE = "app://open_notice";

    //实名认证
    public static final String APP_USERS_IDCARD_AUTH = "app://users/idcard_auth";

    //主播认证
    public static final String APP_USERS_ANCHOR_AUTH = "app://users/anchor_auth";

    //视频认证
    public static final String APP_USERS_VIDEO_AUTH = "app://users/video_auth";

    //手机绑定
    public static final String APP_USERS_MOBILE_AUTH = "app://users/mobile_auth";
}
