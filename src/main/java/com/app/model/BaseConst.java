/*
 * Holds the fixed strings the client uses to talk to its server: an API version label, one
 * broadcast action name, and many relative request paths grouped roughly by resource, such as
 * chats, friends, users, feeds, gifts, dialogs and products. Every member is a public static final
 * String set to a literal, so the class keeps no state, needs no instance and requires no call
 * order. Most paths begin with /api/, a smaller group with /m/ and one with /upload/. None
 * includes a scheme or host, so whatever sends a request has to join it to a base address. Because
 * each field is a compile-time constant, javac copies its value into every class that reads it, so
 * a changed path only reaches code that is recompiled.
 */
package com.app.model;

/**
 * Used only through its static fields; nothing here reads or writes instance data, so creating an
 * object of this class gives nothing the static fields don't already give.
 */
public class BaseConst {

    /**
     * Held as text rather than a number, so compare it with equals instead of parsing; for example
     * "2.0" and "2.00" are different strings even though both parse to the same double.
     */
    public static final String API_VERSION = "2.0";

    /**
     * Unlike every other field, this is a dot-separated name and not a URL path, so it must not be
     * joined to a base address. Code that sends it and code that matches on it need the identical
     * string.
     */
    public static final String BROADCAST_ACTION_NOTIFICATION = "action.notification";

    /**
     * Each path is written out in full, with no shared prefix constant, so moving a resource means
     * editing every affected literal one by one. This create path sits under a ws segment, apart
     * from the chats group below.
     */
    public static final String API_WS_CREATE = "/api/ws/create";
    /**
     * All chats paths share /api/chats/ and differ only in the last segment; batch and
     * batch_histories differ by a suffix alone, so a mistyped suffix still compiles and silently
     * targets another endpoint.
     */
    public static final String API_CHATS_CREATE               = "/api/chats/create";                 // 发送聊天文字、图片、语音、视频
    public static final String API_CHATS_READ_RECEIPT         = "/api/chats/read_receipt";           // 发送已读回执
    public static final String API_CHATS_BATCH                = "/api/chats/batch";                  // 获取一段时间内有更新的聊天对象
    public static final String API_CHATS_BATCH_HISTORIES      = "/api/chats/batch_histories";        // 批量获取聊天记录

    public static final String API_CHATS_SERVICE  = "/api/chats/service";              // 获取客服列表
    public static final String API_CHATS_INPUT_STATUS  = "/api/chats/input_status";              // 发送正在输入状态
    public static final String API_CHATS_REPORT = "/api/chats/report";              // 聊天举报
    public static final String API_CHATS_PAYMENT = "/api/chats/payment";              // 付费聊天
    /**
     * The name ends in MENU but the path segment is the plural menus; the server sees only the
     * literal value.
     */
    public static final String API_CHATS_MENU  = "/api/chats/menus";              // 获取聊天菜单
    public static final String API_CHATS_RING = "/api/chats/ring";              // 铃声
    public static final String API_CHATS_RECALL      = "/api/chats/recall";                  // 消息撤回
    public static final String API_CHATS_DELETE      = "/api/chats/delete";                  // 删除聊天对象


    /**
     * API_ASSISTANT_MESSAGES, the list path, is a leading substring of every verb path in this
     * group (rank, update, delete, can_add, create), so a comparison by prefix rather than by
     * equals cannot tell them apart.
     */
    public static final String API_ASSISTANT_MESSAGES_RANK    = "/api/assistant_messages/rank";             // 快捷消息排序
    public static final String API_ASSISTANT_MESSAGES_UPDATE  = "/api/assistant_messages/update";           // 修改快捷消息
    public static final String API_ASSISTANT_MESSAGES_DELETE  = "/api/assistant_messages/delete";           // 删除快捷消息
    public static final String API_ASSISTANT_MESSAGES_CAN_ADD = "/api/assistant_messages/can_add";          // 判断是否允许添加快捷消息
    public static final String API_ASSISTANT_MESSAGES_CREATE  = "/api/assistant_messages/create";           // 添加快捷消息
    public static final String API_ASSISTANT_MESSAGES  = "/api/assistant_messages";           // 快捷消息列表

    /**
     * Fast messages are a separate resource from the assistant messages above: they have their own
     * create, delete and list paths, but no rank, update or can_add counterpart.
     */
    public static final String API_FAST_MESSAGES_CREATE   = "/api/fast_messages/create";            // 添加常用语
    public static final String API_FAST_MESSAGES_DELETE   = "/api/fast_messages/delete";            // 删除常用语
    public static final String API_FAST_MESSAGES          = "/api/fast_messages";                   // 常用语列表
    public static final String API_APP_MENUS_CATEGORIES   = "/api/app_menus/categories";           // APP菜单
    public static final String API_APP_MENUS               = "/api/app_menus";                      // APP菜单列表
    public static final String API_APP_MENUS_SEARCH_MENUS = "/api/app_menus/search_menus";         // 菜单搜索

    /**
     * The black and blacks paths below differ only by a trailing s, as do the plain friends list
     * and each verb path by prefix; choosing the wrong constant still compiles and reaches the
     * other endpoint.
     */
    public static final String API_FRIENDS                   = "/api/friends";          // 好友列表
    public static final String API_FRIENDS_BLACK             = "/api/friends/black";    // 拉黑
    public static final String API_FRIENDS_UNBLACK           = "/api/friends/unblack";  // 取消拉黑
    public static final String API_FRIENDS_BLACKS            = "/api/friends/blacks";   // 我的黑名单
    public static final String API_FRIENDS_COMPLAIN          = "/api/friends/complain"; // 投诉用户
    public static final String API_FRIENDS_FOLLOW            = "/api/friends/follow";   // 关注
    public static final String API_FRIENDS_UNFOLLOW          = "/api/friends/unfollow"; // 取消关注
    public static final String API_FRIENDS_REMARK            = "/api/friends/remark";   // 好友备注

    /**
     * The friend group paths carry no trailing comments; create, delete and join_group all share
     * the /api/friend_groups/ prefix with the list path on the next lines.
     */
    public static final String API_FRIEND_GROUPS_CREATE = "/api/friend_groups/create";
    public static final String API_FRIEND_GROUPS_DELETE = "/api/friend_groups/delete";
    public static final String API_FRIEND_GROUPS_JOIN_GROUP    = "/api/friend_groups/join_group";
    public static final String API_FRIEND_GROUPS    = "/api/friend_groups";          // 好友分组列表


    /**
     * Names in the users area mix USER_ and USERS_ prefixes, yet both map to /api/users/.
     * API_USER_COMPLAIN and API_USERS_REPORT are two distinct paths even though their comments
     * read alike.
     */
    public static final String API_USER_PRICE            = "/api/users/price";           // 设置价格
    public static final String API_USER_CONTACT          = "/api/users/contact";         // 设置联系方式
    public static final String API_USER_COMPLAIN         = "/api/users/complain";        // 举报
    public static final String API_USERS_CANCELLATION = "/api/users/cancellation";
    public static final String API_USERS_REPORT = "/api/users/report";             // 举报
    public static final String API_USER_OPTIONS = "/api/users/options";             //  账号偏好设置选项
    public static final String API_USER_PROPERTIES = "/api/users/properties";            //  扩展信息设置选项
    public static final String API_USER_LOGOUT   = "/api/users/logout";          // 用户退出登录
    public static final String API_USER_LOGIN    = "/api/users/login";          // 用户登录
    public static final String API_USER_REGISTER = "/api/users/register";       // 用户注册
    public static final String API_USER_SEND_AUTH_CODE    = "/api/users/send_auth_code";// 发送短信验证码
    public static final String API_USER_BIND_MOBILE     = "/api/users/bind_mobile"; // 提交手机验证
    /**
     * The constant name ends in CID but the path's last segment is push_token; only the path
     * reaches the server.
     */
    public static final String API_USER_BIND_PUSH_CID = "/api/users/push_token";       // 绑定推送CID
    public static final String API_USER_UPDATE        = "/api/users/update";       // 更新个人信息
    public static final String API_USER_UPDATE_PROPERTIES = "/api/users/update_properties";       // 更新扩展个人信息

    public static final String API_DIALOGS_DETAIL = "/api/dialogs/detail"; // 获取对话信息
    public static final String API_USER_VISITORS   = "/api/users/visitors"; // 访客列表
    /**
     * Starting here, several API_USER_ constants point at /api/user_search/ rather than
     * /api/users/, while API_USER_SEARCH on the next line stays under /api/users/. The name prefix
     * is therefore no reliable guide to the resource segment.
     */
    public static final String API_USER_NEWEST     = "/api/user_search/newest";              // 新注册的用户
    public static final String API_USER_SEARCH     = "/api/users/search";            // 用户搜索
    public static final String API_USER_SEARCH_NEW = "/api/user_search/new";         // 新用户搜索（区分来电、语音、文字）
    public static final String API_USER_HOT        = "/api/user_search/hot";               // 热门用户搜索
    public static final String API_USER_NEAR       = "/api/users/near";              // 附近用户
    public static final String API_USER_RADAR      = "/api/users/radar";

    /*   动态   */
    public static final String API_FEEDS_NEWEST    = "/api/feeds/newest";           // 最新动态列表
    public static final String API_FEEDS_LIKE      = "/api/feeds/like";             // 点赞动态
    public static final String API_FEEDS_PLAY      = "/api/feeds/play";             // 动态播放
    public static final String API_FEEDS_UNLIKE    = "/api/feeds/unlike";           // 取消点赞
    public static final String API_FEEDS_INDEX     = "/api/feeds/index"; // 获取单个用户feeds动态
    public static final String API_FEEDS_DELETE    = "/api/feeds/delete"; // 删除动态
    /**
     * /api/feeds/new is a leading substring of /api/feeds/newest above, so prefix matching cannot
     * separate the unread count from the list.
     */
    public static final String API_FEEDS_NEW       = "/api/feeds/new"; //  获取用户未阅读的动态数量
    public static final String API_FEEDS_CREATE    = "/api/feeds/create";           // 发布动态
    /**
     * API_FEED_COMMENTS and API_FEED_COMMENT differ only by a trailing s. Both use the singular
     * FEED_ in their names but resolve under /api/feeds/.
     */
    public static final String API_FEED_COMMENTS    = "/api/feeds/comments";           // 动态查看评论列表
    public static final String API_FEED_COMMENT = "/api/feeds/comment";           // 动态评论

    public static final String API_FEEDS_PRIVATE = "/api/feeds/private";  // 查看私密动态

    public static final String API_FEEDS_PAYMENT = "/api/feeds/payment"; // 付费查看动态

    /**
     * The name mentions NUM but the path ends in see; like the comment constants above, it lives
     * under /api/feeds/ despite the singular FEED_ prefix.
     */
    public static final String API_FEED_SEE_NUM     = "/api/feeds/see";   // 获取动态总数
    public static final String API_FEED_SHOW      = "/api/feeds/show"; // 动态查看权限

    /**
     * Orders and payments use separate top-level segments, so creating an order and reporting a
     * payment go to different resources.
     */
    public static final String API_ORDERS_CREATE     = "/api/orders/create";   //  创建订单
    public static final String API_PAYMENTS_REPORT   = "/api/payments/report";


    public static final String API_ICOMETS = "/api/icomets";
    /**
     * The wait_dialogs paths form their own resource, distinct from /api/dialogs/ further down;
     * close and report here are different endpoints from API_DIALOGS_CLOSE and API_DIALOGS_REPORT.
     */
    public static final String API_WAIT_DIALOGS_CREATE      = "/api/wait_dialogs/create";          // 等待聊天用户申请
    public static final String API_WAIT_DIALOGS_USER_LIST      = "/api/wait_dialogs/user_list";          // 等待聊天用户列表
    public static final String API_WAIT_DIALOGS_CALL        = "/api/wait_dialogs/call";            // 等待聊天
    public static final String API_WAIT_DIALOGS_CLOSE       = "/api/wait_dialogs/close";           // 用户取消等待
    public static final String API_WAIT_DIALOGS_REPORT      = "/api/wait_dialogs/report";          // 文字聊天举报
    public static final String API_WAIT_DIALOGS_RING        = "/api/wait_dialogs/ring";

    public static final String API_ADVISES_CREATE    = "/api/advises/create";         // 发表意见建议
    public static final String API_USER_AUTH_VERSION       = "/api/users/auth_version";             // 获取当前用户实名认证版本
    public static final String API_USER_ONLINE         = "/api/users/online";                   // 更新用户在线状态
    public static final String API_USER_ABILITIES         = "/api/users/abilities";

    public static final String API_USER_DISTURB = "/api/users/disturb";

    /**
     * API_USER_WITHDRAW is a leading substring of API_USER_WITHDRAW_HISTORIES, and
     * API_CAN_WITHDRAW drops the USER_ prefix though it still sits under /api/users/.
     */
    public static final String API_USER_WITHDRAW  = "/api/users/withdraw";            // 用户提现
    public static final String API_USER_WITHDRAW_HISTORIES  = "/api/users/withdraw_histories";            // 用户提现流水
    public static final String API_CAN_WITHDRAW  = "/api/users/can_withdraw";            // 是否可以提现
    public static final String API_USER_BALANCES  = "/api/users/balances";

    public static final String API_USER_DIAMOND_PROFIT = "/api/users/diamond_profit";
    public static final String API_USER_DIAMOND_PROFIT_HISTORIES = "/api/users/diamond_profit_histories";
    /**
     * Resolves under /api/user_search/, like the other search-style API_USER_ constants, not under
     * /api/users/.
     */
    public static final String API_USER_RECOMMEND = "/api/user_search/recommend";
    public static final String API_COMMODITIES       = "/api/commodities";                    // 获取商品列表
    public static final String API_COMMODITIES_BUY       = "/api/commodities/buy";                    // 购买道具

    public static final String API_RED_PACKETS_OPEN = "/api/red_packets/open";    // 打开红包
    public static final String API_RED_PACKETS_DETAIL = "/api/red_packets/detail";    // 查看红包id详情

    /*---礼物---*/
    public static final String API_GIFTS           = "/api/gifts";
    /**
     * API_GIFTS is a leading substring of each gift path below. Sending a gift uses /api/gifts/,
     * while the similar-looking props send and props list use /api/props/.
     */
    public static final String API_GIFTS_DETAIL  = "/api/gifts/detail";   /*详情*/
    public static final String API_GIFTS_ASK  = "/api/gifts/ask";   /*索要*/
    public static final String API_GIFTS_BATCH_ASK  = "/api/gifts/batch_ask";   /*批量索要*/
    public static final String API_GIFTS_SEND = "/api/gifts/send";    // 赠送礼物
    public static final String API_PROPS_SEND = "/api/props/send";    // 赠送道具

    public static final String API_PROPS       = "/api/props";            // 获取我的道具
    public static final String API_GIFTS_HISTORIES  = "/api/gifts/histories";    // 收礼、送礼列表

    public static final String API_DEVICES_REPORT = "/api/devices/report"; // 设备上报
    public static final String API_CLIENT_CONFIG = "api/client/config"; // 获取参数配置
    /**
     * These /api/products/ paths have /m/products/ counterparts further down (vip, diamond, chat
     * coin). The two prefixes are separate endpoints, so swapping a constant for its twin changes
     * the target.
     */
    public static final String API_PRODUCTS_CHAT_COIN = "/api/products/chat_coin";    // 付费聊天（计费点）
    public static final String API_PRODUCTS_VIP    = "/api/products/vip";             // 会员充值商品列表
    public static final String API_PRODUCTS_DIAMOND    = "/api/products/diamond";             // 充值红钻商品列表


    public static final String API_PROVINCES = "/api/provinces";    // 获取省/市
    public static final String API_DIALOGS_CLICK       = "/api/dialogs/click";              // 点击上报
    /**
     * This is the only path under /upload/ rather than /api/ or /m/, so it cannot be built by
     * appending a suffix to an api prefix.
     */
    public static final String UPLOAD_PREPARE      = "/upload/prepare";  // 文件上传

    public static final String API_USER_RESET_PASSWORD       = "/api/users/reset_password";// 重置密码

    /**
     * The album list path is a leading substring of the create and delete paths.
     */
    public static final String API_ALBUMS_CREATE = "/api/albums/create"; //添加相册
    public static final String API_ALBUMS_DELETE = "/api/albums/delete"; //删除相册
    public static final String API_ALBUMS = "/api/albums"; //获取相册列表

    public static final String API_BANNERS = "/api/banners";

    public static final String API_PRODUCT_CHANNELS_ABOUT = "/api/product_channels/about"; //关于我们
    public static final String API_PRODUCT_CHANNELS_SHARE_INFO = "/api/product_channels/share_info"; //分享信息
    public static final String API_USER_CHAT_BALANCE = "/api/users/chat_balance"; //聊天币分钟数
    public static final String API_USER_PROFILE = "/api/users/profile"; //获取用户信息
    public static final String API_USER_CLIENT_STATUS = "/api/users/client_status";
    public static final String API_USER_FEEDS = "/api/users/feeds"; //我的动态
    public static final String API_USER_VIDEOS = "/api/users/videos";
    public static final String API_USERS_GIFTS = "/api/users/gifts";
    public static final String API_USER_MY_VISITORS = "/api/users/my_visitors"; //我的访客
    public static final String API_USER_FREE_DIALOG = "/api/user_search/free_dialog"; //空闲在线 已设置好的聊天时间 在搜索页面展示以判定在线状态
    public static final String API_USER_FIND_FREE_DIALOG = "/api/user_search/find_free_dialog"; //空闲在线实时查询 在聊天页面判定在线状态
    public static final String API_USER_CONTACT_AUTH = "/api/users/contact_auth"; //上传通讯录
    public static final String API_USER_GUIDE_REPORT = "/api/users/guide_report"; //通关任务的数量报告
    public static final String API_USER_GUIDE_LIST = "/api/users/guide_list"; //通关列表
    public static final String API_USER_RANKING = "/api/users/ranking"; //用户排名
    public static final String API_USER_GIFT_RANK = "/api/users/gift_rank"; //用户的礼物排名
    public static final String API_USER_ID_CARD = "/api/users/id_card"; //实人认证

    /**
     * Uses its own top-level segment, user_wait_videos, not /api/users/, despite the API_USER_
     * prefix; the delete and create paths extend it.
     */
    public static final String API_USER_WAIT_VIDEOS = "/api/user_wait_videos";            // 视频列表
    public static final String API_USER_WAIT_VIDEOS_DELETE = "/api/user_wait_videos/delete";            // 删除视频
    public static final String API_USER_WAIT_VIDEOS_CREATE = "/api/user_wait_videos/create";            // 添加视频

    /**
     * Another API_USER_ constant that resolves under /api/user_search/.
     */
    public static final String API_USER_SEARCH_VIDEO = "/api/user_search/video";            // 搜索视频

    public static final String API_USER_ANCHOR_AUTH = "/api/users/anchor_auth";            // 主播认证
    public static final String API_USER_VIDEO_AUTH = "/api/users/video_auth";            // 视频认证
    public static final String API_USER_ONE_CLICK_LOGIN = "/api/users/one_click_login";            // 一键登录
    public static final String API_USER_THIRD_AUTH = "/api/users/third_auth";            // 第三方登录
    public static final String API_USERS_FISHES = "/api/users/fishes";            // 小鱼API
    public static final String API_USERS_SUPER_EXPOSURE = "/api/users/super_exposure"; //个人超级曝光
    /**
     * The name stops at SOFT_VERSIONS but the path adds an upgrade segment; the next constant
     * shares the same /api/soft_versions/ prefix with a different suffix.
     */
    public static final String API_SOFT_VERSIONS = "/api/soft_versions/upgrade"; //软件更新
    public static final String API_SOFT_VERSIONS_ANCHOR_SET_OPTIONS = "/api/soft_versions/anchor_set_options";
    public static final String API_DEVICES_ACTIVE = "/api/devices/active"; //设备激活
    public static final String API_FISHES_REPORT = "/api/fishes/report"; //小鱼上报

    public static final String API_PRODUCT_CHANNELS_NOTICE = "/api/product_channels/notice";

    public static final String API_PERFORMS_SEND = "/api/performs/send";

    /**
     * The /m/ paths start here. API_PRODUCTS_VIP and M_PRODUCTS_VIP differ only in their first
     * segment, and so do the two diamond constants.
     */
    public static final String M_PRODUCTS_VIP = "/m/products/vip";             // 会员充值商品列表
    public static final String M_PRODUCTS_DIAMOND = "/m/products/diamond";             // 红钻充值商品列表
    public static final String M_INTIMACY_GUIDE = "/m/intimacy/guide";             // 亲密度排行规则

    public static final String M_PRODUCTS_TEL_BILLD = "/m/products/tel_billd";             // 信用流水
    public static final String M_PRODUCT_CHANNELS_ASSISTANT_MESSAGES = "/m/product_channels/assistant_messages";

    public static final String M_PRODUCTS_CHAT_COIN = "/m/products/CHAT_COIN";    // 付费聊天（计费点）

    public static final String M_USERS_COMPLAIN = "/m/users/complain";

    public static final String M_USERS_LEVEL = "/m/users/level";

    /**
     * The name says SERVICE, but the path ends in agree; callers using this constant get the agree
     * path.
     */
    public static final String M_PRODUCT_CHANNELS_SERVICE = "/m/product_channels/agree";

    /**
     * Named under USERS, yet the path sits in /m/product_channels/, next to the agree path above.
     */
    public static final String M_USERS_PRIVACY = "/m/product_channels/privacy";

    /**
     * The dialogs paths from here on carry almost no comments. Close, report and comment here are
     * separate from the wait_dialogs and chats endpoints of the same names.
     */
    public static final String API_DIALOGS_CLOSE = "/api/dialogs/close";
    public static final String API_DIALOGS_FLASHES =  "/api/dialogs/flashes";
    public static final String API_DIALOGS_HISTORIES =  "/api/dialogs/histories";
    public static final String API_DIALOGS_CALL =  "/api/dialogs/call";
    public static final String API_DIALOGS_SPEED_DATING =  "/api/dialogs/speed_dating";
    public static final String API_INTIMACIES_INDEX       = "/api/intimacies/index";  // 在房间内亲密度
    public static final String API_INTIMACIES_RANK       = "/api/intimacies/rank";
    public static final String API_INTIMACIES_KICK       = "/api/intimacies/kick";
    public static final String API_DIALOGS_CHANNEL_STATUS       = "/api/dialogs/channel_status";
    /**
     * Pairs with API_USERS_CANCELLATION above: same last two segments, but under /m/ instead of
     * /api/, so the two are distinct endpoints.
     */
    public static final String M_USERS_CANCELLATION       = "/m/users/cancellation";
    public static final String API_DIALOGS_COMMENT_OPTIONS       = "/api/dialogs/comment_options";
    public static final String API_DIALOGS_COMMENT       = "/api/dialogs/comment";
    public static final String API_DIALOGS_REPORT       = "/api/dialogs/report";
    public static final String API_DIALOGS_REJECTED       = "/api/dialogs/rejected";
    public static final String API_DIALOGS_INVITE       = "/api/dialogs/invite";
    public static final String API_DIALOGS_RESPONSE       = "/api/dialogs/response";
    /**
     * The doubled spaces between modifiers have no effect; this is the same kind of public static
     * final String as the rest.
     */
    public  static  final String API_USER_RANDOM_NICKNAME = "/api/users/random_nickname";
    public static final String API_PRODUCTS_CLOSE        = "/api/products/close";
    /**
     * API_DIALOGS_FLASH is a leading substring of both API_DIALOGS_FLASH_CALL and
     * API_DIALOGS_FLASHES, so the three endpoints can only be told apart by exact comparison.
     */
    public static final String API_DIALOGS_FLASH_CALL = "/api/dialogs/flash_call";
    public static final String API_DIALOGS_FLASH = "/api/dialogs/flash";
    /**
     * API_PERFORMS_SET is a leading substring of API_PERFORMS_SET_LIST, and API_PERFORMS_SEND is
     * declared earlier in the class, so the performs paths are not all in one place.
     */
    public static final String API_PERFORMS_INDEX = "/api/performs/index";
    public static final String API_PERFORMS_SET_LIST = "/api/performs/set_list";
    public static final String API_PERFORMS_SET = "/api/performs/set";

}
