// Stand-in for the GiftLibrary library: only the members this app calls.
package org.dync.giftlibrary.widget;

import android.text.TextUtils;

/**
 * One received gift as GiftControl shows it: the gift, who sent it to whom, and how many.
 * The chained setters return this model.
 */
public class GiftModel {
    private String giftId;
    private String giftName;
    private String giftPic;
    private int giftCount = 1;
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private int defaultAvatar;
    private long sendGiftTime;
    private String currentUserId;
    private boolean currentUserAnchor;
    private String receiveUserId;
    private String receiveUserName;
    private String receiveUserPic;
    private String pushType;
    private String svgaUrl;
    private String desc;
    private boolean combo;
    private int num;
    private int highlight;

    public GiftModel setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public String getGiftId() {
        return giftId;
    }

    public GiftModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public GiftModel setGiftPic(String giftPic) {
        this.giftPic = giftPic;
        return this;
    }

    public String getGiftPic() {
        return giftPic;
    }

    /** How many this send adds to the shown count when no number was set with setNum. */
    public GiftModel setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public GiftModel setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public GiftModel setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
        return this;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public GiftModel setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
        return this;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    /** Drawable shown while the sender's avatar loads or when it has none. */
    public GiftModel setDefaultAvatar(int defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
        return this;
    }

    public int getDefaultAvatar() {
        return defaultAvatar;
    }

    public GiftModel setSendGiftTime(long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
        return this;
    }

    /** Id of the user of this app, used to tell whether the gift was sent or received by them. */
    public GiftModel setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
        return this;
    }

    public GiftModel setCurrentUserAnchor(boolean currentUserAnchor) {
        this.currentUserAnchor = currentUserAnchor;
        return this;
    }

    public GiftModel setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
        return this;
    }

    public GiftModel setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
        return this;
    }

    public GiftModel setReceiveUserPic(String receiveUserPic) {
        this.receiveUserPic = receiveUserPic;
        return this;
    }

    public GiftModel setPushType(String pushType) {
        this.pushType = pushType;
        return this;
    }

    public GiftModel setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
        return this;
    }

    public GiftModel setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    /** When true, this gift adds to the count of the same gift from the same sender on screen. */
    public GiftModel setCombo(boolean combo) {
        this.combo = combo;
        return this;
    }

    public boolean isCombo() {
        return combo;
    }

    /** Number of gifts in this send, shown as "xN". */
    public void setNum(int num) {
        this.num = num;
    }

    /** Count this send shows: its number, or the gift count when no number was set. */
    public int getShowCount() {
        return num > 0 ? num : giftCount;
    }

    /** Non-zero draws the gift on a highlighted background. */
    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public int getHighlight() {
        return highlight;
    }

    public boolean isSentByMe() {
        return !TextUtils.isEmpty(currentUserId) && TextUtils.equals(currentUserId, sendUserId);
    }

    public boolean isReceivedByMe() {
        return !TextUtils.isEmpty(currentUserId) && TextUtils.equals(currentUserId, receiveUserId);
    }
}
