/*
 * Holds the state of one audio or video call dialog: call id, channel number and join token, the
 * action, mode and type strings, both users, and many display flags and URLs. Most members are
 * plain accessors. The derived methods compare the action, mode or type string with
 * TextUtils.equals, where a null field never matches. Two methods choose a user by comparing ids
 * with the current user from RuntimeData or BaseRuntimeData. Client-side flags such as
 * isMuteVideo, localIsMe and isReverseCall start with fixed defaults and change only through their
 * setters.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.protocol.CoreProtocol;

import java.util.List;

public class AgoraDialog extends CoreProtocol {
    private String id;// 通话id
    private String status; // 通话状态 calling 通话中 ，finished 已挂断，cancel取消，miss未接听，reject 已拒绝
    private String channel_no;// 频道号
    private String token; // 加入通道的 token
    private String action; // 视频/音频邀请动作 call 呼叫，accept 接受，close 主动关闭，timeout 超时
    private String fr_color;
    private String mode;// 1对1或多人 list 多人、full 1对1
    private String description;
    private String type; // 通话类型 audio audio_to_video video
    private String video_price_diamond_per_minute;
    private User receiver;
    private User sender;
    private String receiver_num; // 远程人数
    private boolean isMuteVideo = false;//是否显示mute界面
    /**
     * Starts as true, while the other client-side flags declared here start as false.
     */
    private boolean localIsMe = true;//是否显示我
    private boolean isReverseCall = false;//是否是逆呼小窗
    private String yellowImageUrl;//我们自己这边的头像相关tag：可能黄钻:8，也可能应该是皇冠tag:可用作起聊房的标题
    private boolean remoteYellow = false;//判断对方是否黄钻或皇冠:8
    private boolean isICall = false;// 判断是不是起聊房，起聊房的时候接口的action加的call是前端接口的数据结构，并不是真正的呼叫
    private boolean fromSitChat = false;//判断静待是否来自于起聊房消息列表
    private boolean isCloseSmallWindow = false;//监听小窗关闭状态
    private boolean isNarrowDialog = false;//用来判断是不是窄屏模式
    private boolean manual_close_dialog = false; //是否手动关闭过逆呼窗
    /**
     * Zero when unset, and it is stored exactly as given; no method in this class counts it down.
     */
    private int timeout;//倒计时秒数
    private String backend_mode;//双向呼叫后判断能否展现切屏按钮 list多人视频
    private String client_url;
    private List<RedirectUrl> guide_lists; // 使用声网频道左上角提示数据
    private String dialog_screenshot_url;// 对方窗口截图
    private boolean close_need_guide;//关闭时是否需要显示引导确定关闭
    private String close_guide_content;//引导关闭下的内容
    private String tip;//呼叫弹窗内容提示
    private String bg_type;//视频邀请背景类型 默认background 背景图  video 背景视频
    private String bg_url;//视频邀请背景url,当bg_type为background时是背景图url，为video时是视频url
    private String bg_video_image_url;//视频邀请背景视频首帧url
    private String close_after_tip;//视频邀请关闭后亲密度提示（可能为空）
    private List<FlashPrice> flash_levels;//“递进闪聊弹窗”（前端FE写死）可用的价格列表

    // vague：模糊化
    private int dialog_vague_status; // 视频通话界面是否模糊化
    /**
     * isOpenVideoVague reads dialog_vague_status, declared just above, and treats any nonzero
     * value as on.
     */
    private String vague_image_url; // 视频通话界面模糊化图片url

    public String getDialog_screenshot_url() {
        return dialog_screenshot_url;
    }

    public void setDialog_screenshot_url(String dialog_screenshot_url) {
        this.dialog_screenshot_url = dialog_screenshot_url;
    }

    public boolean isManual_close_dialog() {
        return manual_close_dialog;
    }

    public void setManual_close_dialog(boolean manual_close_dialog) {
        this.manual_close_dialog = manual_close_dialog;
    }

    /**
     * The getter and setter drop the "is" prefix of the field name, so they are isNarrowDialog and
     * setNarrowDialog.
     */
    public boolean isNarrowDialog() {
        return isNarrowDialog;
    }

    public String getClose_after_tip() {
        return close_after_tip;
    }

    public void setClose_after_tip(String close_after_tip) {
        this.close_after_tip = close_after_tip;
    }

    public void setNarrowDialog(boolean narrowDialog) {
        isNarrowDialog = narrowDialog;
    }

    public String getBackend_mode() {
        return backend_mode;
    }

    public void setBackend_mode(String backend_mode) {
        this.backend_mode = backend_mode;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    /**
     * title and body are declared here among the accessors but are ordinary fields; toString
     * leaves both out.
     */
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBg_type() {
        return bg_type;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getBg_video_image_url() {
        return bg_video_image_url;
    }

    public void setBg_video_image_url(String bg_video_image_url) {
        this.bg_video_image_url = bg_video_image_url;
    }

    public List<RedirectUrl> getGuide_lists() {
        return guide_lists;
    }

    public void setGuide_lists(List<RedirectUrl> guide_lists) {
        this.guide_lists = guide_lists;
    }

    /**
     * Chooses the user by action alone. When action is exactly "call" it returns the sender, and
     * for any other action, including null, it returns the receiver. For example, action "accept"
     * gives the receiver. Unlike getShowUser it never looks at the current user's id.
     */
    public User getUser() {
        if (TextUtils.equals(getAction(), "call")) {
            return getSender();
        } else {
            return receiver;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideo_price_diamond_per_minute() {
        return video_price_diamond_per_minute;
    }

    public void setVideo_price_diamond_per_minute(String video_price_diamond_per_minute) {
        this.video_price_diamond_per_minute = video_price_diamond_per_minute;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getReceiver_num() {
        return receiver_num;
    }

    public void setReceiver_num(String receiver_num) {
        this.receiver_num = receiver_num;
    }

    /**
     * Each of these six predicates checks the action field, not status. TextUtils.equals returns
     * false when action is null, so with no action set all six return false.
     */
    public boolean isAccept() {
        return TextUtils.equals("accept", action);
    }

    public boolean isCall() {
        return TextUtils.equals("call", action);
    }

    public boolean isClose() {
        return TextUtils.equals("close", action);
    }

    public boolean isCancel() {
        return TextUtils.equals("cancel", action);
    }

    public boolean isTimeout() {
        return TextUtils.equals("timeout", action);
    }

    public boolean isReject() {
        return TextUtils.equals("reject", action);
    }

    /**
     * Only the exact strings "list" and "full" match. A null or any other mode makes both isList
     * and isFull return false.
     */
    public boolean isList() {
        return TextUtils.equals(mode, "list");
    }

    public boolean isFull() {
        return TextUtils.equals(mode, "full");
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public boolean isLocalIsMe() {
        return localIsMe;
    }

    public void setLocalIsMe(boolean localIsMe) {
        this.localIsMe = localIsMe;
    }

    public boolean isRemoteYellow() {
        return remoteYellow;
    }

    public void setRemoteYellow(boolean remoteYellow) {
        this.remoteYellow = remoteYellow;
    }

    public String getYellowImageUrl() {
        return yellowImageUrl;
    }

    public void setYellowImageUrl(String yellowImageUrl) {
        this.yellowImageUrl = yellowImageUrl;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns the other party of the call. If the sender's id equals the current user id from
     * RuntimeData, it returns the receiver, otherwise the sender. For example, sender id "5" with
     * current user "5" gives the receiver, and with current user "7" it gives the sender. The
     * sender's id is read without a null check, so the sender must be set before this is called.
     */
    public User getShowUser() {
        String userId = RuntimeData.getInstance().getUserId();
        if (TextUtils.equals(sender.getId(), userId)) {
            return receiver;
        } else {
            return sender;
        }
    }

    public boolean isCloseSmallWindow() {
        return isCloseSmallWindow;
    }

    public void setCloseSmallWindow(boolean closeSmallWindow) {
        isCloseSmallWindow = closeSmallWindow;
    }

    @Override
    public String toString() {
        // Builds a debug string from some of the fields: id, manual_close_dialog, status, channel,
        // token, action, fr_color, mode, description, price, both users, receiver_num,
        // isMuteVideo, localIsMe and type. The background, guide, vague and flash fields are left
        // out.
        return "AgoraDialog{" +
                "id='" + id + '\'' +
                ", manual_close_dialog='" + manual_close_dialog + '\'' +
                ", status='" + status + '\'' +
                ", channel_no='" + channel_no + '\'' +
                ", token='" + token + '\'' +
                ", action='" + action + '\'' +
                ", fr_color='" + fr_color + '\'' +
                ", mode='" + mode + '\'' +
                ", description='" + description + '\'' +
                ", video_price_diamond_per_minute='" + video_price_diamond_per_minute + '\'' +
                ", receiver=" + receiver +
                ", sender=" + sender +
                ", receiver_num='" + receiver_num + '\'' +
                ", isMuteVideo=" + isMuteVideo +
                ", localIsMe=" + localIsMe +
                ", type=" + type +
                '}';
    }

    /**
     * Returns true when the current user from BaseRuntimeData has the same id as the sender or the
     * receiver. A null sender or receiver is skipped rather than matched, so with both null the
     * result is false. BaseRuntimeData must already hold a user, because its id is read without a
     * check.
     */
    public boolean isBelongToMe() {
        User user = BaseRuntimeData.getInstance().getUser();
        return (getSender() != null && TextUtils.equals(getSender().getId(), user.getId())) ||
                (getReceiver() != null && TextUtils.equals(getReceiver().getId(), user.getId()));
    }

    public boolean isReverseCall() {
        return isReverseCall;
    }

    public void setReverseCall(boolean reverseCall) {
        isReverseCall = reverseCall;
    }

    public boolean isICall() {
        return isICall;
    }

    public void setICall(boolean ICall) {
        isICall = ICall;
    }

    public String getFr_color() {
        return fr_color;
    }

    public void setFr_color(String fr_color) {
        this.fr_color = fr_color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isClose_need_guide() {
        return close_need_guide;
    }

    public void setClose_need_guide(boolean close_need_guide) {
        this.close_need_guide = close_need_guide;
    }

    public String getClose_guide_content() {
        return close_guide_content;
    }

    public void setClose_guide_content(String close_guide_content) {
        this.close_guide_content = close_guide_content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<FlashPrice> getFlash_levels() {
        return flash_levels;
    }

    public void setFlash_levels(List<FlashPrice> flash_levels) {
        this.flash_levels = flash_levels;
    }

    /**
     * Matches only the exact type "audio". The values "audio_to_video", "video" and null all give
     * false.
     */
    public boolean isAudio() {
        return TextUtils.equals(type, "audio");
    }

    /**
     * Creates a new VideoForm on every call from bg_url and bg_video_image_url, so each caller
     * gets its own object built from the values the fields hold at that moment.
     */
    public VideoForm getVideoForm() {
        return new VideoForm(getBg_url(), getBg_video_image_url());
    }

    public boolean isFromSitChat() {
        return fromSitChat;
    }

    public void setFromSitChat(boolean fromSitChat) {
        this.fromSitChat = fromSitChat;
    }

    public int getDialog_vague_status() {
        return dialog_vague_status;
    }

    public void setDialog_vague_status(int dialog_vague_status) {
        this.dialog_vague_status = dialog_vague_status;
    }

    public String getVague_image_url() {
        return vague_image_url;
    }

    public void setVague_image_url(String vague_image_url) {
        this.vague_image_url = vague_image_url;
    }

    /**
     * For example, status 1 gives true, and so does any negative value. Status 0, which is also
     * the default when the value was never set, gives false.
     */
    public boolean isOpenVideoVague() {
        return dialog_vague_status != 0;
    }
}
