/*
 * Holds a user profile: identity, looks, contact handles and their statuses, anchor and auth data,
 * balances and levels, social counts, privacy flags, call settings, prices and media urls, plus
 * lists of balance items, albums, gifts and menus. Most members only store and return values. The
 * derived methods each read a few fields: isAnchor reads user_type; isAudio, isTextAnchor and
 * getCallType read anchor_type; isVideoCover reads cover_type; getShowName reads nickname and uid;
 * and getPersonalTagList splits personal_tags. A second constructor builds a partial user from a
 * local chat record and fills five fields only.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.protocol.CoreProtocol;
import java.util.ArrayList;
import java.util.List;

/**
 * A user profile as the server sends it; also the signed-in user kept by BaseRuntimeData.
 */
public class User extends CoreProtocol {
    /**
     * A string id. The chat-record constructor fills it, while uid below stays null there.
     */
    private String id;
    /**
     * A second identifier, separate from id; getShowName falls back to it when nickname is empty.
     */
    private String uid;
    /**
     * Read by getShowName; null and "" both count as empty there, but a nickname of spaces does
     * not.
     */
    private String nickname;
    private String avatar_url;
    /**
     * Copied as is by the chat-record constructor; no method here interprets the code.
     */
    private int sex;
    /**
     * Kept as text, unlike sex; the chat-record constructor turns the record's age into a string
     * with String.valueOf.
     */
    private String age;
    /**
     * Profile values from here down to income are strings, so empty or non-numeric text passes
     * through unchanged.
     */
    private String height;
    private String marriage;
    private String occupation;
    private String income;
    /**
     * A second text beside income; no method keeps the two in step.
     */
    private String income_text;
    private String monologue;
    /**
     * A comma-separated string; getPersonalTagList splits a copy of it into a list and never
     * changes this field.
     */
    private String personal_tags;
    /**
     * Province and city each come as an id plus a name; nothing here checks that an id matches its
     * name.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    /**
     * Text, not a number; no method computes or converts it.
     */
    private String distance;
    /**
     * Each contact handle from here (mobile, qq, weixin) comes as a value, a display text and an
     * int status, and the three are set independently.
     */
    private String mobile;
    private String mobile_text;
    private int mobile_status;
    private String qq;
    private String qq_text;
    private int qq_status;
    private String weixin;
    private String weixin_text;
    private int weixin_status;
    private String weixin_nickname;
    /**
     * Separate from mobile; nothing here compares the two.
     */
    private String authed_mobile;
    /**
     * The vip flag and vip_expire_at are stored apart; isVip returns the flag alone and does not
     * look at the expiry value.
     */
    private boolean vip;
    private long vip_expire_at;
    /** 1: anchor */
    private int user_type;
    /** "video", "audio" or "text" */
    private String anchor_type;
    /**
     * Three separate int auth codes; no method in this class reads them.
     */
    private int anchor_auth;
    private int video_auth;
    private int idcard_auth;
    /**
     * An int limit held as received; nothing here checks the albums list against it.
     */
    private int max_album_num;
    /**
     * Kept as text while diamond_level and the level fields are ints, so callers parse it before
     * arithmetic.
     */
    private String diamond;
    private int diamond_level;
    private int level;
    private int level_icon_number;
    private int charm;
    private int fortune;
    private int rank_value;
    /**
     * Value and display text held side by side; neither setter updates the other.
     */
    private String intimacy;
    private String intimacy_text;
    /**
     * Counts from here to visitor_num are ints that start at 0 on a new instance and change only
     * through their setters.
     */
    private int feed_num;
    private int video_feed_num;
    private int follow_num;
    private int follower_num;
    private int visitor_num;
    /**
     * A long that starts at 0; nothing here converts or formats it.
     */
    private long follow_at;
    /**
     * Relation and news flags down to new_visitor; each defaults to false on a new instance.
     */
    private boolean following;
    private boolean blacking;
    private boolean new_follower;
    private boolean new_visitor;
    /**
     * The hidden_ flags each cover one item and are independent of one another; a new instance has
     * all of them false.
     */
    private boolean hidden_chat_sound;
    private boolean hidden_cp;
    private boolean hidden_dialog_video;
    private boolean hidden_gift;
    private boolean hidden_level;
    private boolean hidden_rank;
    /**
     * Read through isIs_paid, since the boolean getter puts is in front of the field name.
     */
    private boolean is_paid;
    private boolean is_show_call_btn;
    /**
     * The code and its text come separately; no method maps one to the other.
     */
    private int online_status;
    private String online_status_text;
    /**
     * Int codes, not booleans, from here to small_window_status; a new instance reads 0 for each.
     */
    private int only_vip_chat;
    private int dialog_video_status;
    private int wait_video_status;
    private int small_window_status;
    /**
     * Two int values held as received; nothing here scales or checks them.
     */
    private int call_guide_time;
    private int call_guide_delay_time;
    /**
     * Price and text are separate fields. Only the video price has a raw value here; the dialog
     * price comes as text alone.
     */
    private String video_price_diamond_per_minute;
    private String video_price_diamond_per_minute_text;
    private String dialog_price_diamond_per_minute_text;
    /**
     * Coin prices kept as strings, so callers parse them before any arithmetic.
     */
    private String chat_price_chat_coin;
    private String visitor_chat_coin;
    /**
     * Read by isVideoCover, which matches only the exact string "video".
     */
    private String cover_type;
    /**
     * Two cover urls plus video_url; none of them is checked or derived from another here.
     */
    private String cover_url;
    private String cover_preview_url;
    private String video_url;
    private String chat_bg_url;
    private String click_url;
    /**
     * Free text, stored and returned without checks.
     */
    private String next_step;
    private String reason;
    /**
     * The four lists stay null until set, and each setter keeps the caller's list rather than a
     * copy.
     */
    private List<UserItem> balances;
    private List<Album> albums;
    private List<Gift> user_gifts;
    private List<AppMenu> menus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * May return null, for instance on a User built from a chat record, since that constructor
     * never sets uid.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * Returns 0 on a new instance until setSex runs.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Returns the string form; for a User built from a chat record it is String.valueOf of that
     * record's age.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome_text() {
        return income_text;
    }

    public void setIncome_text(String income_text) {
        this.income_text = income_text;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getPersonal_tags() {
        return personal_tags;
    }

    /**
     * Replaces the whole tag string; the next getPersonalTagList call splits the new value.
     */
    public void setPersonal_tags(String personal_tags) {
        this.personal_tags = personal_tags;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_text() {
        return mobile_text;
    }

    public void setMobile_text(String mobile_text) {
        this.mobile_text = mobile_text;
    }

    public int getMobile_status() {
        return mobile_status;
    }

    public void setMobile_status(int mobile_status) {
        this.mobile_status = mobile_status;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq_text() {
        return qq_text;
    }

    public void setQq_text(String qq_text) {
        this.qq_text = qq_text;
    }

    public int getQq_status() {
        return qq_status;
    }

    public void setQq_status(int qq_status) {
        this.qq_status = qq_status;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixin_text() {
        return weixin_text;
    }

    public void setWeixin_text(String weixin_text) {
        this.weixin_text = weixin_text;
    }

    public int getWeixin_status() {
        return weixin_status;
    }

    public void setWeixin_status(int weixin_status) {
        this.weixin_status = weixin_status;
    }

    public String getWeixin_nickname() {
        return weixin_nickname;
    }

    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }

    public String getAuthed_mobile() {
        return authed_mobile;
    }

    public void setAuthed_mobile(String authed_mobile) {
        this.authed_mobile = authed_mobile;
    }

    /**
     * Reports the flag only. Whatever vip_expire_at holds, only this flag decides the answer.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getVip_expire_at() {
        return vip_expire_at;
    }

    public void setVip_expire_at(long vip_expire_at) {
        this.vip_expire_at = vip_expire_at;
    }

    public int getUser_type() {
        return user_type;
    }

    /**
     * Setting this to or away from 1 flips what isAnchor returns.
     */
    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getAnchor_type() {
        return anchor_type;
    }

    /**
     * Changes what isAudio, isTextAnchor and getCallType return.
     */
    public void setAnchor_type(String anchor_type) {
        this.anchor_type = anchor_type;
    }

    public int getAnchor_auth() {
        return anchor_auth;
    }

    public void setAnchor_auth(int anchor_auth) {
        this.anchor_auth = anchor_auth;
    }

    public int getVideo_auth() {
        return video_auth;
    }

    public void setVideo_auth(int video_auth) {
        this.video_auth = video_auth;
    }

    public int getIdcard_auth() {
        return idcard_auth;
    }

    public void setIdcard_auth(int idcard_auth) {
        this.idcard_auth = idcard_auth;
    }

    public int getMax_album_num() {
        return max_album_num;
    }

    public void setMax_album_num(int max_album_num) {
        this.max_album_num = max_album_num;
    }

    /**
     * Returns the raw text; no parsing or default is applied.
     */
    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getDiamond_level() {
        return diamond_level;
    }

    public void setDiamond_level(int diamond_level) {
        this.diamond_level = diamond_level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel_icon_number() {
        return level_icon_number;
    }

    public void setLevel_icon_number(int level_icon_number) {
        this.level_icon_number = level_icon_number;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getFortune() {
        return fortune;
    }

    public void setFortune(int fortune) {
        this.fortune = fortune;
    }

    public int getRank_value() {
        return rank_value;
    }

    public void setRank_value(int rank_value) {
        this.rank_value = rank_value;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public void setIntimacy_text(String intimacy_text) {
        this.intimacy_text = intimacy_text;
    }

    public int getFeed_num() {
        return feed_num;
    }

    public void setFeed_num(int feed_num) {
        this.feed_num = feed_num;
    }

    public int getVideo_feed_num() {
        return video_feed_num;
    }

    public void setVideo_feed_num(int video_feed_num) {
        this.video_feed_num = video_feed_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getFollower_num() {
        return follower_num;
    }

    public void setFollower_num(int follower_num) {
        this.follower_num = follower_num;
    }

    public int getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(int visitor_num) {
        this.visitor_num = visitor_num;
    }

    public long getFollow_at() {
        return follow_at;
    }

    public void setFollow_at(long follow_at) {
        this.follow_at = follow_at;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public boolean isNew_follower() {
        return new_follower;
    }

    public void setNew_follower(boolean new_follower) {
        this.new_follower = new_follower;
    }

    public boolean isNew_visitor() {
        return new_visitor;
    }

    public void setNew_visitor(boolean new_visitor) {
        this.new_visitor = new_visitor;
    }

    public boolean isHidden_chat_sound() {
        return hidden_chat_sound;
    }

    public void setHidden_chat_sound(boolean hidden_chat_sound) {
        this.hidden_chat_sound = hidden_chat_sound;
    }

    public boolean isHidden_cp() {
        return hidden_cp;
    }

    public void setHidden_cp(boolean hidden_cp) {
        this.hidden_cp = hidden_cp;
    }

    public boolean isHidden_dialog_video() {
        return hidden_dialog_video;
    }

    public void setHidden_dialog_video(boolean hidden_dialog_video) {
        this.hidden_dialog_video = hidden_dialog_video;
    }

    public boolean isHidden_gift() {
        return hidden_gift;
    }

    public void setHidden_gift(boolean hidden_gift) {
        this.hidden_gift = hidden_gift;
    }

    public boolean isHidden_level() {
        return hidden_level;
    }

    public void setHidden_level(boolean hidden_level) {
        this.hidden_level = hidden_level;
    }

    public boolean isHidden_rank() {
        return hidden_rank;
    }

    public void setHidden_rank(boolean hidden_rank) {
        this.hidden_rank = hidden_rank;
    }

    /**
     * Named isIs_paid because the boolean getter adds is to the field name is_paid; under the
     * JavaBeans naming pattern, renaming one without the other breaks the property-name match.
     */
    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public boolean isIs_show_call_btn() {
        return is_show_call_btn;
    }

    public void setIs_show_call_btn(boolean is_show_call_btn) {
        this.is_show_call_btn = is_show_call_btn;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getOnline_status_text() {
        return online_status_text;
    }

    public void setOnline_status_text(String online_status_text) {
        this.online_status_text = online_status_text;
    }

    public int getOnly_vip_chat() {
        return only_vip_chat;
    }

    public void setOnly_vip_chat(int only_vip_chat) {
        this.only_vip_chat = only_vip_chat;
    }

    public int getDialog_video_status() {
        return dialog_video_status;
    }

    public void setDialog_video_status(int dialog_video_status) {
        this.dialog_video_status = dialog_video_status;
    }

    public int getWait_video_status() {
        return wait_video_status;
    }

    public void setWait_video_status(int wait_video_status) {
        this.wait_video_status = wait_video_status;
    }

    public int getSmall_window_status() {
        return small_window_status;
    }

    public void setSmall_window_status(int small_window_status) {
        this.small_window_status = small_window_status;
    }

    public int getCall_guide_time() {
        return call_guide_time;
    }

    public void setCall_guide_time(int call_guide_time) {
        this.call_guide_time = call_guide_time;
    }

    public int getCall_guide_delay_time() {
        return call_guide_delay_time;
    }

    public void setCall_guide_delay_time(int call_guide_delay_time) {
        this.call_guide_delay_time = call_guide_delay_time;
    }

    public String getVideo_price_diamond_per_minute() {
        return video_price_diamond_per_minute;
    }

    public void setVideo_price_diamond_per_minute(String video_price_diamond_per_minute) {
        this.video_price_diamond_per_minute = video_price_diamond_per_minute;
    }

    public String getVideo_price_diamond_per_minute_text() {
        return video_price_diamond_per_minute_text;
    }

    public void setVideo_price_diamond_per_minute_text(String video_price_diamond_per_minute_text) {
        this.video_price_diamond_per_minute_text = video_price_diamond_per_minute_text;
    }

    public String getDialog_price_diamond_per_minute_text() {
        return dialog_price_diamond_per_minute_text;
    }

    public void setDialog_price_diamond_per_minute_text(String dialog_price_diamond_per_minute_text) {
        this.dialog_price_diamond_per_minute_text = dialog_price_diamond_per_minute_text;
    }

    public String getChat_price_chat_coin() {
        return chat_price_chat_coin;
    }

    public void setChat_price_chat_coin(String chat_price_chat_coin) {
        this.chat_price_chat_coin = chat_price_chat_coin;
    }

    public String getVisitor_chat_coin() {
        return visitor_chat_coin;
    }

    public void setVisitor_chat_coin(String visitor_chat_coin) {
        this.visitor_chat_coin = visitor_chat_coin;
    }

    public String getCover_type() {
        return cover_type;
    }

    /**
     * Changes the answer of isVideoCover.
     */
    public void setCover_type(String cover_type) {
        this.cover_type = cover_type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_preview_url() {
        return cover_preview_url;
    }

    public void setCover_preview_url(String cover_preview_url) {
        this.cover_preview_url = cover_preview_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getChat_bg_url() {
        return chat_bg_url;
    }

    public void setChat_bg_url(String chat_bg_url) {
        this.chat_bg_url = chat_bg_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the stored list itself, so edits through the result change this User's list; null
     * when never set.
     */
    public List<UserItem> getBalances() {
        return balances;
    }

    /**
     * Stores the list reference without copying it.
     */
    public void setBalances(List<UserItem> balances) {
        this.balances = balances;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<Gift> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<AppMenu> menus) {
        this.menus = menus;
    }

    /** error_code of a successful answer, as some callers name it. */
    public static final int SUCCESS = 0;
    /**
     * Same value as SUCCESS; a check against either constant matches the same code.
     */
    public static final int OK = 0;

    /**
     * Leaves every field at its default: null for strings and lists, 0 for numbers and false for
     * flags.
     */
    public User() {
    }

    /**
     * A user known only from the local chat database (id, nickname, avatar, age and sex).
     */
    public User(ChatUserDM chatUser) {
        // String.valueOf turns the record's id into text. Fields other than these five keep their
        // defaults, so uid stays null and getShowName returns null when the record has no
        // nickname. A null chatUser throws NullPointerException at this first call.
        this.id = String.valueOf(chatUser.getId());
        this.nickname = chatUser.getNickname();
        this.avatar_url = chatUser.getAvatar_url();
        // Age becomes text the same way; for example, an age value of 25 gives "25".
        this.age = String.valueOf(chatUser.getAge());
        this.sex = chatUser.getSex();
    }

    public boolean isAnchor() {
        // Only the exact value 1 counts; 0, 2 or any other code gives false.
        return user_type == 1;
    }

    public boolean isAudio() {
        // Case-sensitive and null-safe: "Audio" or a null anchor_type both give false.
        return "audio".equals(anchor_type);
    }

    /**
     * Independent of isAnchor; anchor_type "text" returns true here even when user_type is not 1.
     */
    public boolean isTextAnchor() {
        return "text".equals(anchor_type);
    }

    /**
     * "audio" for a voice anchor, "video" otherwise.
     */
    public String getCallType() {
        // Everything but "audio" maps to "video", including "text", null and unknown types, so a
        // text anchor also gets "video".
        return isAudio() ? "audio" : "video";
    }

    public boolean isVideoCover() {
        // Exact match on cover_type; null or any other string gives false.
        return "video".equals(cover_type);
    }

    /**
     * The nickname, or the uid when there is no nickname.
     */
    public String getShowName() {
        // TextUtils.isEmpty is true for null and "". So nickname "Ann" returns "Ann", nickname ""
        // with uid "88" returns "88", and a nickname of spaces is returned as is. When both are
        // empty the result is uid itself, which may be null.
        return TextUtils.isEmpty(nickname) ? uid : nickname;
    }

    /**
     * personal_tags split at commas, empty entries left out; never null.
     */
    public List<String> getPersonalTagList() {
        // A new list on each call, so callers may change it without touching personal_tags.
        List<String> tags = new ArrayList<>();
        // Null or "" returns the empty list at once, which keeps split from running on null.
        if (TextUtils.isEmpty(personal_tags)) return tags;
        // split(",") drops trailing empty pieces, so "a,b," gives "a" and "b". Inner empties, as
        // in "a,,b", still appear and are filtered below.
        for (String tag : personal_tags.split(",")) {
            // Each piece is trimmed before the empty test and before it is added, so " a , ,b "
            // gives "a" and "b". Duplicates such as "a,a" are kept twice, and order follows the
            // string.
            if (!TextUtils.isEmpty(tag.trim())) tags.add(tag.trim());
        }
        return tags;
    }
}
