/*
 * Runs a full-screen one-to-one audio or video call on top of VideoChatManager. It builds the
 * ringing screen and the peer's profile from an AgoraDialog, asks for permissions before joining,
 * places the local and remote SurfaceViews in a big and a small container once connected, and
 * tears everything down on hang-up. Call-state changes from the presenter (updateDialog,
 * onCallAccepted, onReverseCall, onClose) all go through changeState, while engine events arrive
 * through onAgoraStatus. The static CallDialogCache presenter is read in the constructor, so it
 * must be non-null before construction. doHangUp runs its teardown once, guarded by hungUp, then
 * leaves the channel or dismisses and nulls views and listeners.
 */
package com.app.calldialog.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.calldialog.CallDialogManager;
import com.app.calldialog.R;
import com.app.calldialog.iview.CallCallback;
import com.app.calldialog.presenter.CallDialogCache;
import com.app.controller.AppServices;
import com.app.controller.BaseServices;
import com.app.dialog.NeedAuthDialog;
import com.app.dialog.TeaseDialog;
import com.app.iview.GiftViewCallback;
import com.app.iview.PresenterView;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TeaseListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Tease;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;
import com.app.player.BasePlayerDialog;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.thread.ThreadPoolManager;
import com.app.util.AppUtil;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.MobileUtil;
import com.app.util.SPManager;
import com.app.util.ScreenUtil;
import com.app.util.SoundManager;
import com.app.util.TimeUtil;
import com.app.util.Util;
import com.app.widget.views.GiftView;
import com.app.widget.views.TeaseView;
import com.app.xagora.AgoraEventListener;
import com.app.xagora.AgoraJoinConfig;
import com.app.xagoravideo.VideoChatManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.luck.picture.lib.tools.DoubleUtils;
import com.yhao.floatwindow.FloatActivity;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.PermissionUtil;

import io.agora.rtc.mediaio.AgoraSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音视频弹窗
 */
public class VideoChatDialog extends BasePlayerDialog implements CallCallback, GiftViewCallback, PresenterView, AgoraEventListener {


    /**
     * Static, so one presenter outlives each dialog: getPresenter creates it once and afterwards
     * only rebinds the view, and dismiss unbinds it by setting the view to null.
     */
    public static CallDialogCache presenter = null;
    /**
     * Set in setupCallState by comparing the sender id with the current user's id; it decides
     * whether the peer is the receiver or the sender and whether rejectCall sends a hang-up
     * request or a "reject" reply.
     */
    public boolean isCaller = false;//自己是否为主叫
    public Activity activity;
    /**
     * Two-second one-shot timer restarted on every show(); when it fires while the dialog is still
     * showing and not hung up, it asks the presenter to re-check this dialog.
     */
    public CountDownTimer showCheckTimer;
    /**
     * Set once the peer joins (status 3) or once the engine is found already joined; it controls
     * whether dismiss reports endCall and whether handleManualHangup can apply.
     */
    public boolean channelJoined = false;
    /**
     * Set only inside doHangUp and never cleared; handleCallAction, joinChannel, the show timer
     * and handleBackgroundSwitch check it so nothing restarts after hang-up.
     */
    public boolean hungUp = false;
    /**
     * Loaded from the per-user preference key (user id + "open_camera", default false = camera on)
     * and changed by toggleMute/toggleCamera, but onAgoraStatus 22 and 23 overwrite it with the
     * peer's camera state.
     */
    public boolean cameraOff = false;//是否关闭摄像头
    /**
     * Makes dismiss run its cleanup only once.
     */
    public boolean dismissed = false;
    private View rootView;//根布局
    private RelativeLayout bigVideoContainer;//大窗视频布局
    private RelativeLayout smallVideoContainer;//小窗视频布局
    /**
     * True means the remote video sits in the big container and the local preview in the small
     * one; arrangeVideoViews forces it to false for anchors.
     */
    private boolean localIsMe = true;//本地视频是否在小窗
    /**
     * Created in onHostPaused while still ringing; polls every 100 ms for 5 s and dismisses the
     * dialog if another activity is current and the app is not in the foreground.
     */
    private CountDownTimer activityCheckTimer;
    private ImageView yellowBigView;//大窗黄牌图片
    private ImageView yellowSmallView;//小窗黄牌图片
    private boolean hasYellowImage = false;//是否有黄牌
    private String yellowImageUrl;//黄牌图片地址
    private RelativeLayout rootLayout;//最外层布局
    private LinearLayout giftParent;//飘礼物的控件
    private ImageView coverSmallView;//小窗遮盖图
    private ImageView videoFuzzyView;//封面模糊图
    private ImageView smallAvatarView;//小窗头像
    private TextView timeoutText;//倒计时文本
    /**
     * Message code for the one-second countdown ticks handled by timeoutHandler.
     */
    private final int timeoutWhat = 1001;
    /**
     * Seconds counted by timeoutHandler while ringing; stopTimeout resets it to 0.
     */
    private int elapsedSeconds;//已经过去的时间
    private TextView bigCloseText;//视频关闭大窗文本
    private View smallCloseButton;//小窗关闭摄像头提示
    private ImageView hangUpButton;//挂断按钮
    private ImageView narrowButton;//收起按钮
    private SVGAImageView answerButton;//接听按钮
    private View closeButton;//关闭按钮
    private View cameraSettingButton;//相机设置

    /**
     * Set by rejectCall and closeDialog; it stops the "peer left" handling in onAgoraStatus 4 and
     * keeps handleManualHangup from applying.
     */
    private boolean localHangUp = false;//是否是本地挂断
    private RelativeLayout waitUserLayout;//传统待接通
    private ImageView waitAvatarView;//传统待接通头像
    private TextView waitNicknameText;//传统待接通昵称
    private TextView uidText;//传统待接通用户ID

    /**
     * Set when a hang-up request or reply has already been sent; while it is true, doHangUp does
     * not send another requestHangUp.
     */
    private boolean timedOut = false;

    private RelativeLayout userLayout;//对方信息
    private ImageView avatarView;//对方头像
    private TextView nicknameText;//对方昵称
    private TextView cityText;//对方城市
    private TextView chatStatusText;//通话状态
    private TextView diamondsPerMinuteText;//钻石每分钟
    private ImageView followButton;//关注按钮
    private ImageView vipMarkView;//VIP标识
    private ImageView diamondsStarView;//对方财富等级图标
    private ImageView levelView;//等级背景
    private TextView levelText;//等级
    private ImageView beautyButton;//美颜按钮

    private View callLayout;//接听布局
    private View functionLayout;//功能按钮布局
    private ImageView anchorNarrowButton;//主播的收起按钮
    private ImageView showTeaseButton; //主播展示撩一下按钮
    private TeaseView teaseView;//tease界面
    private List<TeaseDialog> teaseDialogs;//tease集合
    private SVGAImageView giftSvgaView; //送礼svga
    private SVGAImageView teaseSvgaView;//tease表演svga
    private View guideLayout;//引导布局
    private SVGAImageView giftGuideSvgaView;//发礼物引导
    private TextView durationText;//通话时长
    private TextView tipText;//连接状态

    private GiftView giftView;//礼物布局
    private TextView insufficientText;//余额不足文本
    private View switchCameraButton;//切换摄像头
    private View muteButton;//关闭摄像头按钮
    private AgoraDialog agoraDialog;//当前通话对象
    private CallDialogListener listener;//关闭监听
    private User peerUser;
    /**
     * Set from onTeaseList when the list has at least one perform; status 3 uses it to decide
     * whether to reveal the tease button.
     */
    private boolean hasTeasePerform;//是否包含tease
    /**
     * True while a tease animation or TeaseDialog is on screen; the presenter reads it through
     * isTeasePlaying, and onTeaseFinished clears it before pulling the next queued tease.
     */
    private boolean teasePlaying;//是否正在tease表演
    private ImageView userBgImage;//背景图片
    /**
     * Time the app was seen in the background by handleBackgroundSwitch; 0 means no background
     * period is being tracked.
     */
    private long backgroundTime = 0;//切到后台的时间
    private SurfaceView localSurfaceView;
    private SurfaceView remoteSurfaceView;
    /**
     * Ticks once a second while the engine is not joined. Example with a timeout of 30: ticks 1 to
     * 29 show 29 down to 1 and reschedule, and tick 30 sends a timeout hang-up, sets timedOut so
     * doHangUp does not send a second request, and hangs up. Once the engine is joined a tick
     * returns without rescheduling, which ends the countdown.
     */
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == timeoutWhat) {
                if (VideoChatManager.getInstance().isJoined()) {
                    return;
                }
                elapsedSeconds++;
                if (elapsedSeconds == agoraDialog.getTimeout()) {
                    MLog.r("本地 call timeout:" + agoraDialog.getId());
                    presenter.requestHangUp(agoraDialog.getId(), true);
                    timedOut = true;
                    hangUp();
                } else {
                    timeoutText.setText(getContext().getString(R.string.call_dialog_timeout_cal,
                            String.valueOf(agoraDialog.getTimeout() - elapsedSeconds)));
                    timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, 1000);
                }
            }
        }
    };

    /**
     * Holds the confirm dialog for an anchor rejecting an incoming call or for the close guide, so
     * doHangUp can dismiss it if it is still showing.
     */
    private NeedAuthDialog confirmDialog = null;

    /**
     * Uses the base_dialog theme.
     */
    public VideoChatDialog(Activity activity, AgoraDialog agoraDialog, CallDialogListener listener) {
        this(activity, R.style.base_dialog, agoraDialog, listener);
    }

    /**
     * Builds the whole screen eagerly: window sizing, view lookups, click wiring, call-state UI,
     * gift view and tease loading. The order matters because setupCallState and the gift setup
     * touch views bound earlier.
     */
    public VideoChatDialog(Activity activity, int themeResId, AgoraDialog agoraDialog, CallDialogListener listener) {
        super(activity, themeResId);
        this.agoraDialog = agoraDialog;
        this.activity = activity;

        this.listener = listener;
        // Inflated with a null root; the full-screen size comes from the window attributes set
        // just below.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_call_dialog, null);
        setContentView(rootView);
        Window window = getWindow();

        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        params.dimAmount = 0f;
        window.setAttributes(params);
        // Back presses and outside taps cannot close the call; every exit goes through the hang-up
        // or close paths.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The camera preference is stored per user, so each account keeps its own default; false
        // (camera on) is used when nothing is stored.
        cameraOff = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
        //** 获取布局控件
        localIsMe = this.agoraDialog.isLocalIsMe();
        chatStatusText = rootView.findViewById(R.id.tv_chat_status);//通话状态
        smallCloseButton = rootView.findViewById(R.id.iv_small_close);
        bigCloseText = rootView.findViewById(R.id.tv_big_close);
        rootLayout = rootView.findViewById(R.id.rl_root);//根布局
        giftParent = rootView.findViewById(R.id.ll_gift_parent);
        bigVideoContainer = rootView.findViewById(R.id.big_video_view_container);
        smallVideoContainer = rootView.findViewById(R.id.small_video_view_container);
        // The small video container and the yellow, cover and fuzzy overlays all get one fifth of
        // the screen in each direction so they line up exactly; on a 1080x2340 screen that is
        // 216x468 px.
        RelativeLayout.LayoutParams sl = (RelativeLayout.LayoutParams) smallVideoContainer.getLayoutParams();
        sl.width = ScreenUtil.getWidthPixels() / 5;
        sl.height = ScreenUtil.getHeightPixels() / 5;
        smallVideoContainer.setLayoutParams(sl);
        smallVideoContainer.setOnClickListener(clickListener);
        yellowBigView = rootView.findViewById(R.id.iv_yellow_big);
        yellowSmallView = rootView.findViewById(R.id.iv_yellow_small);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) yellowSmallView.getLayoutParams();
        lp4.width = ScreenUtil.getWidthPixels() / 5;
        lp4.height = ScreenUtil.getHeightPixels() / 5;
        yellowSmallView.setLayoutParams(lp4);
        coverSmallView = rootView.findViewById(R.id.iv_cover_small);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) coverSmallView.getLayoutParams();
        lp5.width = ScreenUtil.getWidthPixels() / 5;
        lp5.height = ScreenUtil.getHeightPixels() / 5;
        coverSmallView.setLayoutParams(lp5);
        videoFuzzyView = rootView.findViewById(R.id.iv_video_fuzzy);
        // The fuzzy view is optional in the layout, so it is only sized when present.
        if (videoFuzzyView != null) {
            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) videoFuzzyView.getLayoutParams();
            lp6.width = ScreenUtil.getWidthPixels() / 5;
            lp6.height = ScreenUtil.getHeightPixels() / 5;
            videoFuzzyView.setLayoutParams(lp6);
        }
        smallAvatarView = rootView.findViewById(R.id.iv_small_avatar);
        timeoutText = rootView.findViewById(R.id.tv_timeout);
        hangUpButton = rootView.findViewById(R.id.iv_hang_up);
        hangUpButton.setOnClickListener(clickListener);
        narrowButton = rootView.findViewById(R.id.iv_dialog_narrow);
        narrowButton.setOnClickListener(clickListener);
        answerButton = rootView.findViewById(R.id.svga_answer);
        closeButton = rootView.findViewById(R.id.iv_dialog_close);
        closeButton.setOnClickListener(clickListener);
        cameraSettingButton = rootView.findViewById(R.id.iv_camera_localsetting);
        cameraSettingButton.setOnClickListener(clickListener);
        waitUserLayout = rootView.findViewById(R.id.rl_wait_user);
        waitAvatarView = rootView.findViewById(R.id.iv_wait_avatar);
        waitNicknameText = rootView.findViewById(R.id.tv_wait_nickname);
        uidText = rootView.findViewById(R.id.tv_uid);
        userLayout = rootView.findViewById(R.id.rl_user);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        cityText = rootView.findViewById(R.id.tv_city);
        diamondsPerMinuteText = rootView.findViewById(R.id.tv_diamonds_minute);
        followButton = rootView.findViewById(R.id.iv_follow);
        followButton.setOnClickListener(clickListener);
        vipMarkView = rootView.findViewById(R.id.iv_vipmark);
        diamondsStarView = rootView.findViewById(R.id.iv_diamonds_star);
        levelView = rootView.findViewById(R.id.iv_level);
        levelText = rootView.findViewById(R.id.tv_level);
        beautyButton = rootView.findViewById(R.id.iv_beauty);
        beautyButton.setOnClickListener(clickListener);

        //主播
        callLayout = rootView.findViewById(R.id.ll_call);
        functionLayout = rootView.findViewById(R.id.rl_function);
        anchorNarrowButton = rootView.findViewById(R.id.iv_anchor_narrow);
        // The anchor narrow button and the tease button may be absent from the layout, so their
        // listeners are attached only when found.
        if (anchorNarrowButton != null) {
            anchorNarrowButton.setOnClickListener(clickListener);
        }
        showTeaseButton = rootView.findViewById(R.id.iv_show_tease);
        if (showTeaseButton != null) showTeaseButton.setOnClickListener(clickListener);
        //发送礼物svga
        giftSvgaView = rootView.findViewById(R.id.svga_gift);
        giftSvgaView.setOnClickListener(clickListener);
        guideLayout = rootView.findViewById(R.id.rl_guide);
        giftGuideSvgaView = rootView.findViewById(R.id.svga_gift_guide);
        durationText = rootView.findViewById(R.id.tv_duration);
        durationText.setText("00:00");
        tipText = rootView.findViewById(R.id.tv_tip);

        //**** 获取控件结束

        insufficientText = findViewById(R.id.tv_diamonds_insufficient);
        answerButton.setOnClickListener(clickListener);
        switchCameraButton = rootView.findViewById(R.id.iv_switch_camera);
        switchCameraButton.setOnClickListener(clickListener);
        muteButton = rootView.findViewById(R.id.iv_mute);
        // The mute button's selected state starts from the stored camera preference.
        muteButton.setSelected(cameraOff);

        muteButton.setOnClickListener(clickListener);
        //设置主呼和被呼的UI布局
        setupCallState();

        //礼物布局
        giftView = rootView.findViewById(R.id.gift_view);
        // The gift view receives 1 for an anchor and 0 otherwise, and the presenter's gift target.
        giftView.setup(activity, this, presenter.getGiftTarget(), presenter.getCurrentUser().isAnchor() ? 1 : 0, 2, false);

        teaseView = rootView.findViewById(R.id.tease_view);
        teaseSvgaView = rootView.findViewById(R.id.svga_tease);

        // Only non-anchors load the tease list; the result comes back through onTeaseList.
        if (!presenter.getCurrentUser().isAnchor()) {
            presenter.loadTeaseList();
        }

        MLog.i("rowan", "当前类型:" + this.agoraDialog.getType());

        // When the engine is already in a channel, as when the dialog is reopened from the float
        // window, gift data loads here because showConnectedUi may not run again.
        if (VideoChatManager.getInstance().isJoined()) {
            if (giftView != null) {
                giftView.loadData();
            }
        }
    }

    /**
     * Sets up the pre-connect screen from agoraDialog: caller or callee controls, the peer
     * profile, the background, level styling and price. It then either goes straight to connected
     * (action "accept") or starts the preview, ring and answer animation. It runs from the
     * constructor and again from changeState when the action returns to a call.
     */
    private void setupCallState() {
        if (agoraDialog == null) {
            return;
        }
        MLog.r("VideoChatDialog()" + agoraDialog.getId());
        //** 根据用户属性设置该页面
        isCaller = TextUtils.equals(agoraDialog.getSender().getId(), presenter.getCurrentUser().getId());
        // The caller never sees the answer button; a non-anchor caller on a video call gets the
        // camera setting button to toggle the preview before connecting.
        if (isCaller) {
            answerButton.setVisibility(View.GONE);
            hangUpButton.setVisibility(View.VISIBLE);//挂断
            if (presenter.getCurrentUser().isAnchor()) {
                cameraSettingButton.setVisibility(View.GONE);
            } else {
                if (agoraDialog.isAudio()) {
                    cameraSettingButton.setVisibility(View.GONE);
                } else {
                    cameraSettingButton.setVisibility(View.VISIBLE);
                }
            }
            //** 对方主动连接时候的状态
            if (agoraDialog.isReverseCall()) {//反向接听
                // In a reverse call the other side creates the connection, so the caller waits for
                // that instead of an accept.
                chatStatusText.setText(R.string.wait_other_create_connect);
            } else if (presenter.getCurrentUser().isAnchor()) {
                chatStatusText.setText(R.string.wait_other_party_accept);
            } else {
                //先显示主播正在准备，15s后仍在显示则切换文案
                chatStatusText.setText(R.string.anchor_is_preparing);
                // The text changes after 15 s; the runnable is not cancelled, so the isShowing
                // check keeps it from touching a dismissed dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            chatStatusText.setText(R.string.anchor_is_primp);
                        }
                    }
                }, 15 * 1000);
            }

            chatStatusText.setVisibility(View.VISIBLE);
            //** 被叫的状态
            peerUser = agoraDialog.getReceiver();
        } else {
            // The callee sees answer and hang-up, no status line, and a countdown that hangs up
            // after the dialog's timeout.
            answerButton.setVisibility(View.VISIBLE);//接听
            cameraSettingButton.setVisibility(View.GONE);
            hangUpButton.setVisibility(View.VISIBLE);
            chatStatusText.setVisibility(View.GONE);
            startTimeoutCountdown();//开始计时
            //** 主叫的状态
            peerUser = agoraDialog.getSender();
        }
        // Without a peer user no profile, permission or ring steps run.
        if (peerUser == null) {
            return;
        }
        presenter.loadPeerInfo(peerUser.getId());
        MLog.i("rowan", "是否有背景图:" + agoraDialog.getBg_url());
        // A bg_url enables a background. When bg_type is "video", a player is attached and the
        // still image switches to the video's preview image, which is hidden as soon as playback
        // reaches the playing state.
        if (!TextUtils.isEmpty(agoraDialog.getBg_url())) {
            userBgImage = rootView.findViewById(R.id.iv_thumb);
            String imageUrl = agoraDialog.getBg_url();
            //判断背景类型
            MLog.i("rowan", "背景类型:" + agoraDialog.getBg_type());
            if (TextUtils.equals(agoraDialog.getBg_type(), "video")) {
                imageUrl = agoraDialog.getBg_video_image_url();
                ViewGroup playerContainer = rootView.findViewById(R.id.player_container);
                MLog.i("rowan", "视频播放url:" + agoraDialog.getVideoForm().url);
                this.attachRemoteView(playerContainer, agoraDialog.getVideoForm());
                videoPlayer.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {

                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        if (playState == VideoView.STATE_PLAYING && userBgImage != null) {
                            userBgImage.setVisibility(View.GONE);
                        }
                    }
                });

            }
            MLog.i("thumb", imageUrl);
            imagePresenter.loadImage(imageUrl, userBgImage, R.mipmap.bg_call_dialog);
        }
        // Draws a colored ring behind the avatar when the dialog carries a frame color.
        setColorBorder(avatarView, agoraDialog.getFr_color());
        uidText.setText(getContext().getString(R.string.call_dialog_uid, peerUser.getUid()));
        if (peerUser.isVip()) {
            vipMarkView.setVisibility(View.VISIBLE);
        }//VIP标识
        AppUtil.showWeathLevelImage(diamondsStarView, peerUser.getDiamond_level());
        //等级
        levelText.setText(activity.getString(R.string.charm_or_fortune_level, peerUser.getLevel() + " "));
        // The level style is chosen by presenter flavor checks in this order and the first match
        // wins; only the last two branches also style the level background image view.
        if (presenter.isLhjy() || presenter.isLhjyLike()) {
            AppUtil.showLevelBackgroundByLhjy(levelText, peerUser.getLevel());
        } else if (presenter.isIconLevelStyle()) {
            AppUtil.showLevelBackgroundByIconNum(levelText, peerUser.getLevel_icon_number());
        } else if (presenter.isMqjy()) {
            AppUtil.setLevelMqjyByHome(levelText, peerUser.getLevel());
        } else if (presenter.isPlainLevelStyle() || presenter.isSimpleLevelStyle()) {
            AppUtil.showLevelBackground(levelText, peerUser.getLevel(), false);
        } else if (presenter.isIconLevelWithImage()) {
            AppUtil.showLevelBackgroundByIconNum(levelView, levelText, peerUser.getLevel_icon_number());
        } else {
            AppUtil.showLevelBackground(levelView, levelText, peerUser.getLevel());
        }
        // A peer with a hidden level hides both the level image and the level text, whatever style
        // was applied above.
        if (peerUser.isHidden_level()) {
            if (levelView != null) {
                levelView.setVisibility(View.GONE);
            }
            if (levelText != null) {
                levelText.setVisibility(View.GONE);
            }
        }
        // A text anchor never gets the follow button; others see it only while not following the
        // peer.
        if (presenter.getCurrentUser().isTextAnchor()) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(peerUser.isFollowing() ? View.GONE : View.VISIBLE);//关注状态
        }

        //头像
        imagePresenter.loadImageRes(peerUser.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(peerUser.getSex()));
        imagePresenter.loadImageRes(peerUser.getAvatar_url(), waitAvatarView, AppUtil.getDefaultAvatar(peerUser.getSex()));

        nicknameText.setText(peerUser.getShowName());
        waitNicknameText.setText(peerUser.getShowName());
        //每分钟价格
        if (peerUser.getSex() == 0 && !presenter.isPriceHidden()) {
            // A price shows only for a peer of sex 0 when prices are not hidden. Audio calls
            // prefer the audio price text and fall back to the video price text, and the selected
            // state carries the audio flag for styling. Example: an audio call with an empty audio
            // price but video price "20/min" shows "20/min" selected.
            if (!TextUtils.isEmpty(peerUser.getDialog_price_diamond_per_minute_text()) && agoraDialog.isAudio()) {
                diamondsPerMinuteText.setText(peerUser.getDialog_price_diamond_per_minute_text());
                diamondsPerMinuteText.setSelected(agoraDialog.isAudio());
                diamondsPerMinuteText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(peerUser.getVideo_price_diamond_per_minute_text())) {
                diamondsPerMinuteText.setText(peerUser.getVideo_price_diamond_per_minute_text());
                diamondsPerMinuteText.setSelected(agoraDialog.isAudio());
                diamondsPerMinuteText.setVisibility(View.VISIBLE);
            } else {
                diamondsPerMinuteText.setVisibility(View.GONE);
            }
        } else {
            diamondsPerMinuteText.setVisibility(View.GONE);
        }
        //显示城市
        if (!TextUtils.isEmpty(peerUser.getCity_name())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(peerUser.getCity_name());
        } else {
            cityText.setVisibility(View.GONE);
        }
        // An action already at "accept", as when reopening after narrowing, skips ringing and
        // requests permission with 122, which shows the local preview and the connected UI.
        if (TextUtils.equals(agoraDialog.getAction(), "accept")) {
            presenter.stopRing();
            requestPermissionThen(122);
            if (tipText != null) {
                tipText.setVisibility(View.GONE);
            }
            // Restores the small-window cover the user had turned on before narrowing.
            if (agoraDialog.isCloseSmallWindow()) {
                coverSmallView.setVisibility(View.VISIBLE);
            }
        } else {
            // A waiting caller requests permission with 121, which only starts the local preview.
            if (isCaller) {
                requestPermissionThen(121);
            }

            // The answer animation matches the call type; it only loads when the answer button is
            // visible, which is the callee's case.
            if (answerButton.getVisibility() == View.VISIBLE) {//按通话类型加载接听动画
                String svgaName = agoraDialog.isAudio() ? "video_dialog_answer_audio.svga" : "video_dialog_answer.svga";
                answerButton.loadUrlWithDelays(svgaName);
            }
            if (!presenter.getCurrentUser().isHidden_chat_sound()) {
                presenter.playRing();//开启响铃
            }
            if (!TextUtils.isEmpty(agoraDialog.getTip())) {
                if (tipText != null) {
                    tipText.setText(agoraDialog.getTip());
                    tipText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Initializes the engine with the configured app id and the anchor flag and registers this
     * dialog as its event listener.
     */
    private void joinAgora() {
        int anchor = presenter.getCurrentUser().isAnchor() ? 1 : 0;
        VideoChatManager.getInstance().init(RuntimeData.getInstance().getAppConfig().agoraId, anchor, this);
        // Without the beauty pipeline the presenter's resolution and frame rate are applied here.
        if (!AppServices.getControllerRegistry().isBeautyEnabled()) {
            VideoChatManager.getInstance().setVideoConfig(presenter.getVideoWidth(), presenter.getVideoHeight(), presenter.getVideoFrameRate());
        }
    }

    /**
     * A timeout of 0 disables the countdown entirely; otherwise the full value shows at once and
     * the first tick comes one second later.
     */
    private void startTimeoutCountdown() {
        if (agoraDialog.getTimeout() == 0) {
            return;
        }
        timeoutText.setVisibility(View.VISIBLE);
        timeoutText.setText(getContext().getString(R.string.call_dialog_timeout_cal,
                String.valueOf(agoraDialog.getTimeout())));
        timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, 1000);
    }

    /**
     * Removes every pending message on the handler, which ends the countdown, then hides the label
     * and resets the counter for a possible restart.
     */
    private void stopTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutText.setVisibility(View.INVISIBLE);
        elapsedSeconds = 0;
    }

    /**
     * Shows the pre-connect preview for video calls only; once the engine is joined the connected
     * layout owns the surfaces, so it returns.
     */
    private void showLocalVideo() {
        if (agoraDialog.isAudio()) {
            return;
        }
        // User ids are parsed as int for the engine, so they must be numeric strings.
        String uid = presenter.getCurrentUser().getId();
        if (VideoChatManager.getInstance().isJoined()) {
            return;
        }
        if (localSurfaceView == null) {
            createLocalSurface();
        }
        // The preview goes at index 2 of the small container, the same slot arrangeVideoViews and
        // switchLocalRemote clear.
        if (localSurfaceView.getParent() == null) {
            smallVideoContainer.addView(localSurfaceView, 2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        smallVideoContainer.setVisibility(View.VISIBLE);
        // Anchors are never muted here because isLocalVideoMuted ignores cameraOff for them.
        boolean muted = isLocalVideoMuted();
        if (AppServices.getControllerRegistry().isBeautyEnabled()) {
            presenter.getBeautyManager().setupVideo((AgoraSurfaceView) localSurfaceView, Integer.parseInt(uid), muted, null, -1, 4);
        } else {
            VideoChatManager.getInstance().setupLocalVideo(localSurfaceView, Integer.parseInt(presenter.getCurrentUser().getId()), muted);
        }
        //刷新预览
        refreshLocalPreview();
    }

    /**
     * 请求悬浮窗权限，成功后切换成小窗
     */
    private void requestFloatPermission() {
        // Uses the app-wide context so the float window can outlive this dialog.
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        // With overlay permission the float window shows at once; otherwise FloatActivity asks,
        // and a refusal destroys any float window with the call tag.
        if (PermissionUtil.hasPermission(context)) {
            showFloatWindow();
        } else {
            FloatActivity.request(context, new PermissionListener() {
                @Override
                public void onSuccess() {
                    MLog.r("rowan", "请求悬浮窗权限成功");
                    showFloatWindow();
                }

                @Override
                public void onFail() {
                    MLog.r("rowan", "请求悬浮窗权限失败");
                    FloatWindow.destroy("floatwindow_call_dialog_tag");
                }
            });
        }
    }

    /**
     * 显示悬浮小窗并隐藏当前弹窗
     */
    protected void showFloatWindow() {
        // Builds the floating mini call view and hides this dialog while keeping the call running.
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        View floatView = LayoutInflater.from(context).inflate(R.layout.layout_float_anchor, null);
        ImageView floatCloseView = floatView.findViewById(R.id.iv_close);
        ImageView floatAvatarView = floatView.findViewById(R.id.iv_avatar);
        ImageView floatFuzzyView = floatView.findViewById(R.id.iv_float_video_fuzzy);
        ImageView floatCoverView = floatView.findViewById(R.id.iv_float_cover_small);
        // The float view mirrors the small-window cover so a covered video stays covered.
        if (coverSmallView != null && coverSmallView.getVisibility() == View.VISIBLE) {
            floatCoverView.setVisibility(View.VISIBLE);
        }
        // The remote surface moves into the float container at index 1, leaving this dialog's
        // containers without it.
        attachRemoteSurface((RelativeLayout) floatView.findViewById(R.id.rl_floatvideo_container), 1);
        floatView.setOnClickListener(floatClickListener);
        floatCloseView.setOnClickListener(floatClickListener);
        if (agoraDialog.isOpenVideoVague() && floatFuzzyView != null && presenter.getCurrentUser().isAnchor()) {
            floatFuzzyView.setVisibility(View.VISIBLE);
            imagePresenter.loadImage(agoraDialog.getVague_image_url(), floatFuzzyView, R.mipmap.icon_video_smallcover_bg);
        }
        MLog.r("rowan", "开始显示悬浮窗");
        // The window takes 25% of the screen width and 32% of its height, starts at 75% across and
        // 28% down, and also shows over the desktop.
        FloatWindow.with(context).setView(floatView).setWidth(0, 0.25F).setHeight(0, 0.32F).setX(0, 0.75F).setY(0, 0.28F).setMoveType(3, 0, 10)
                .setMoveStyle(500L, new BounceInterpolator()).setDesktopShow(true).setTag("floatwindow_call_dialog_tag").build();
        // Calling super.dismiss skips this class's dismiss override, so dismissed stays false,
        // endCall is not reported and the presenter keeps this view; the engine listener is
        // detached by hand instead.
        super.dismiss();
        VideoChatManager.getInstance().setListener((AgoraEventListener) null);
    }

    /**
     * 把对方视频移到指定容器的指定位置
     */
    protected void attachRemoteSurface(ViewGroup group, int index) {
        // Clears whatever view holds the target index, then moves the remote surface there.
        View childAt = group.getChildAt(index);
        if (childAt != null) {
            group.removeView(childAt);
        }
        if (remoteSurfaceView == null) {
            createRemoteSurface();
        }
        // A view can have only one parent, so the surface is detached from its previous container
        // first; addView would throw IllegalStateException otherwise.
        ViewGroup parent = (ViewGroup) remoteSurfaceView.getParent();
        if (parent != null) {
            parent.removeView(remoteSurfaceView);
        }
        group.addView(remoteSurfaceView, index, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        remoteSurfaceView.setZOrderMediaOverlay(true);
    }

    //悬浮窗点击事件
    private View.OnClickListener floatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The float close button destroys the window and rejects or hangs up like the
            // in-dialog hang-up.
            if (v.getId() == R.id.iv_close) {
                FloatWindow.destroy("floatwindow_call_dialog_tag");
                rejectCall();
                return;
            }
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            if (currentActivity == null) {
                return;
            }
            Context context = RuntimeData.getInstance().getContext();
            if (context == null) {
                return;
            }
            MLog.i("rowan",
                    "isRunningForeground:" + AppUtil.isRunningForeground(context) + " activity:" + currentActivity);
            // In the foreground a tap restores the call: it destroys the float window, marks the
            // dialog as narrowed, puts the remote surface back in the small container and reopens
            // it through CallDialogManager; in the background it only brings the app to the front.
            if (AppUtil.isRunningForeground(context)) {
                FloatWindow.destroy("floatwindow_call_dialog_tag");
                agoraDialog.setNarrowDialog(true);
                attachRemoteSurface(smallVideoContainer, 2);
                CallDialogManager.getInstance().showCall(agoraDialog);
            } else {
                AppUtil.setTopApp(context, true);
            }
        }
    };

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // Taps on the small video are ignored while the call is still ringing (isCall) or when
            // there is no dialog.
            if (smallVideoContainer != null && id == smallVideoContainer.getId()
                    && (agoraDialog == null || agoraDialog.isCall())) {
                return;
            }
            // Double taps inside the DoubleUtils window are rejected with a toast.
            if (DoubleUtils.isFastDoubleClick()) {
                showToast(R.string.operate_too_fast);
                return;
            }

            if (id == hangUpButton.getId()) {//挂断
                // An anchor who is the callee must confirm before rejecting; every other case
                // rejects or hangs up at once.
                if (presenter.getCurrentUser().isAnchor() && !presenter.getCurrentUser().getId().equals(agoraDialog.getSender().getId())) {
                    confirmDialog = new NeedAuthDialog(activity, activity.getString(R.string.video_chat_confirm_hangup));
                    confirmDialog.setListener(new NeedAuthDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            MLog.r("点了确认拒接");
                            rejectCall();
                        }

                        @Override
                        public void onCancel() {
                            MLog.r("取消了拒接弹窗");
                        }
                    });
                    confirmDialog.show();
                } else {
                    // An empty current id is treated as "" so the comparison never calls equals on
                    // null; this branch only decides which log line is written.
                    String selfId = presenter.getCurrentUser().getId();
                    if ((TextUtils.isEmpty(selfId) ? "" : selfId).equals(agoraDialog.getSender().getId())) {
                        MLog.r("自己挂机了");
                    } else {
                        MLog.r("点了拒接按钮");
                    }
                    rejectCall();

                }

            } else if ((answerButton != null && id == answerButton.getId())
                    || id == R.id.svga_answer) {//接听
                MLog.r("点了接听按钮");

                // Answering is blocked with a toast when stopRing returns false, camera permission
                // is granted, strict checking applies, and the checker reports the camera
                // unusable.
                if (!presenter.stopRing() && pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)
                        && MobileUtil.needStrictChecker()
                        && !com.app.permission.PermissionChecker.getInstance().isUsable(activity, Manifest.permission.CAMERA)) {
                    MLog.r("没有相机权限");

                    showToast(R.string.videochat_camera_isused);
                    return;
                }
                // The balance counts only when it is digits-only and above zero: "12" is enough,
                // while "0", "1.5" (rejected by isDigitsOnly) and null are not.
                String diamond = presenter.getCurrentUser().getDiamond();
                MLog.i("diamond", diamond);
                boolean enough = false;
                if (diamond != null && TextUtils.isDigitsOnly(diamond)) {
                    try {
                        enough = Double.valueOf(diamond) > 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A non-anchor without balance replies "accept" straight away without the
                // permission step; every other case answers through permission code 123. The
                // button stays disabled until requestDataFinish re-enables it.
                if (!presenter.getCurrentUser().isAnchor() && !enough) {
                    answerButton.setEnabled(false);
                    presenter.replyCall(agoraDialog.getId(), "accept");//同意
                } else {
                    requestPermissionThen(123);
                }

            } else if (id == closeButton.getId()) {//关闭
                MLog.r("点了关闭按钮");
                // When the dialog asks for a close guide and the activity is usable, the user
                // confirms with the guide text first; otherwise it closes directly.
                if (agoraDialog != null && agoraDialog.isClose_need_guide() && Util.isActivityUseable(activity)) {
                    //** 需要关闭引导时先弹窗确认
                    confirmDialog = new NeedAuthDialog(activity, agoraDialog.getClose_guide_content());
                    confirmDialog.setListener(new NeedAuthDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            MLog.r("确认了关闭弹窗");
                            closeDialog();
                        }

                        @Override
                        public void onCancel() {
                            MLog.r("取消了关闭弹窗");
                        }
                    });
                    confirmDialog.show();
                } else {
                    MLog.r("没有弹窗直接关闭");
                    closeDialog();
                }
            } else if (id == switchCameraButton.getId()) {//切换摄像头
                MLog.r("点了切换摄像头");
                // Flips a shared flag on CallDialogManager alongside the camera switch.
                CallDialogManager.getInstance().enabled = !CallDialogManager.getInstance().enabled;
                VideoChatManager.getInstance().switchCamera();

            } else if (id == muteButton.getId()) {//关闭/打开摄像头
                toggleMute();

            } else if (id == cameraSettingButton.getId()) {//摄像头设置
                toggleCamera();
            } else if (giftSvgaView != null && id == giftSvgaView.getId()) {//送礼物
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    guideLayout.setVisibility(View.GONE);
                }
                showGiftPanel();
            } else if (showTeaseButton != null && id == showTeaseButton.getId()) {//撩一下
                showTeasePanel();
            } else if ((narrowButton != null && id == narrowButton.getId())
                    || (anchorNarrowButton != null && id == anchorNarrowButton.getId())) {//收起
                MLog.r("点了收起按钮，切换成小窗");
                requestFloatPermission();
            } else if (followButton != null && id == followButton.getId()) {//关注
                presenter.follow();
            } else if (coverSmallView != null && id == coverSmallView.getId()) {
                //切换小窗遮盖
                toggleSmallWindow();
            } else if (smallVideoContainer != null && id == smallVideoContainer.getId()) {
                // Anchors toggle the cover over the small window; everyone else swaps the big and
                // small videos.
                if (presenter.getCurrentUser().isAnchor()) {
                    toggleSmallWindow();
                } else {
                    //点击切换
                    switchLocalRemote();
                }
            } else if (id == beautyButton.getId()) {
                // The beauty options dialog is created once and reused; doHangUp dismisses it and
                // clears the reference.
                if (beautyDialog == null) {
                    beautyDialog = new BeautyOptionsDialog(getContext());
                }
                beautyDialog.show();
            }
        }
    };


    /**
     * Lazily created beauty options dialog.
     */
    private BeautyOptionsDialog beautyDialog;

    /**
     * The request code also serves as the action to run once permission is granted; denial does
     * nothing, so the screen stays as it was.
     */
    private void requestPermissionThen(int requestCall) {
        PermissionManager.getInstance().request(requestCall, new PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode) {
                handleCallAction(requestCall);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        });

    }

    /**
     * 处理联网动作
     */
    private void handleCallAction(int action) {
        // Runs the step matching a permission code after the plugin and engine are ready. Nothing
        // runs after hang-up.
        if (hungUp) {//已经挂过了不打通后面的流程
            return;
        }
        // When the plugin cannot load yet, this call stops and the callback re-enters with the
        // same action once a plugin arrives, unless the call was hung up in between.
        if (!PluginLoader.getInstance().canLoadPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB plugin) {
                if (hungUp) {
                    return;
                }
                if (plugin != null) {
                    handleCallAction(action);
                }
            }
        })) {
            return;
        }
        // If the engine is already in a channel, the connected controls show and this dialog takes
        // back the engine listener; otherwise the engine is initialized now.
        if (VideoChatManager.getInstance().isJoined()) {
            channelJoined = true;//加入通道
            hangUpButton.setVisibility(View.VISIBLE);
            //** 已经接通，显示挂断和缩小
            MLog.i("rowan", "permissonStrictCheck ivDialogClose");
            closeButton.setVisibility(View.VISIBLE);
            narrowButton.setVisibility(View.VISIBLE);
            VideoChatManager.getInstance().setListener(this);
        } else {
            //初始化声网
            joinAgora();
        }
        // 123 answers (reply "accept"), 124 follows the peer's accept through changeState unless
        // the dialog is closed, 122 shows the preview and the connected UI, and 121 only starts
        // the caller's preview.
        synchronized (this) {
            if (action == 123//接听
            ) {
                answerButton.setEnabled(false);//接通按钮失效
                presenter.replyCall(agoraDialog.getId(), "accept");//接听
            } else if (action == 124
            ) {
                synchronized (agoraDialog) {
                    if (!agoraDialog.isClose()) {
                        changeState();
                    }
                }
            } else if (action == 122//已接通
            ) {
                showLocalVideo();
                //切换成连接界面
                showConnectedUi();
            } else if (action == 121//主叫等待
            ) {
                showLocalVideo();
            }
        }
    }

    /**
     * The caller, or anyone already in the channel, sends a hang-up request and marks it local; a
     * ringing callee replies "reject" instead.
     */
    private void rejectCall() {
        if (isCaller || VideoChatManager.getInstance().isJoined()) {
            localHangUp = true;
            presenter.requestHangUp(agoraDialog.getId(), false);
        } else {
            //为被叫
            presenter.replyCall(agoraDialog.getId(), "reject");
        }

        // timedOut stops doHangUp from sending a second hang-up request after the one above.
        timedOut = true;
        hangUp();
    }

    /**
     * Notifies the listener, then always sends a hang-up request whatever the call state.
     */
    private void closeDialog() {
        if (listener != null) {
            listener.onCallClosed();
        }
        localHangUp = true;
        presenter.requestHangUp(agoraDialog.getId(), false);

        timedOut = true;
        hangUp();
    }

    /**
     * In-call camera toggle: flips cameraOff, records it on the dialog, persists it, updates the
     * overlays and mutes or unmutes the outgoing stream.
     */
    private void toggleMute() {
        cameraOff = !cameraOff;
        if (agoraDialog != null) {
            agoraDialog.setMuteVideo(cameraOff);
        }
        if (muteButton != null) {
            muteButton.setSelected(cameraOff);
        }
        // Saving under the same key the constructor reads makes the choice the default for this
        // user's next call.
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", cameraOff);
        refreshCameraOff();
        VideoChatManager.getInstance().muteLocalVideo(cameraOff);
        MLog.i("rowan", "是否静音:" + muteButton.isSelected());
    }

    /**
     * 切换接通前本地预览的摄像头开关
     */
    private void toggleCamera() {
        // Pre-connect toggle: it re-reads the stored value before flipping so it follows the
        // persisted state; the stream is not muted here, because joinChannel later passes
        // cameraOff as muteVideo.
        cameraOff = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
        cameraOff = !cameraOff;
        refreshLocalPreview();
        MLog.i("rowan", "预览是否静音:" + cameraSettingButton.isSelected());
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", cameraOff);
    }

    /**
     * 显示最顶部ui
     */
    private void showTopUi() {
        // Shows the duration and close button and hides the waiting status line.
        MLog.i("rowan", "changeTopUI");
        durationText.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        chatStatusText.setVisibility(View.GONE);
    }

    /**
     * 显示连接上以后的ui
     */
    private void showConnectedUi() {
        // Switches the screen to the connected state. Countdown, ring, vibration and call sound
        // stop first, then controls and gift entry are set by role, and the background player is
        // released. Audio calls join the channel directly, while video calls go through
        // setupVideoViews, which binds the surfaces and joins.
        if (cameraOff) {
            MLog.r("默认关闭摄像头 ");
        } else {
            MLog.r("默认开启摄像头 ");
        }

        stopTimeout();
        presenter.stopRing();
        presenter.stopVibrate();
        presenter.stopCallSound();
        showTopUi();
        callLayout.setVisibility(View.INVISIBLE);//接听按钮布局

        giftSvgaView.setVisibility(View.VISIBLE);//礼物图标

        // Anchors of sex 0 get the "ask gift" animation and possibly the anchor narrow button;
        // everyone else gets the function buttons and the "send gift" animation.
        if (presenter.getCurrentUser().isAnchor() && presenter.getCurrentUser().getSex() == 0) {
            if (agoraDialog != null) {
                //对方小窗状态为1时显示主播的收起按钮
                User user = agoraDialog.getReceiver();
                // The narrow button depends on small_window_status of the receiver, or of the
                // sender when this side is the caller; a status of 1 shows it.
                if (isCaller) {
                    user = agoraDialog.getSender();
                }
                if (user != null && user.getSmall_window_status() == 1) {
                    anchorNarrowButton.setVisibility(View.VISIBLE);
                }
            }
            giftSvgaView.loadUrlWithDelays("ask_gift.svga");
        } else {
            functionLayout.setVisibility(View.VISIBLE);//功能按钮布局
            giftSvgaView.loadUrlWithDelays("send_gift.svga");
        }
        // The background video player is released and replaced by the static background, with the
        // still image shown again.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.bg_call_dialog);
            if (userBgImage != null) {
                userBgImage.setVisibility(View.VISIBLE);
            }
        }
        if (agoraDialog.isAudio()) {
            joinChannel();
        } else {
            setupVideoViews();
        }

        // Audio calls hide every video surface and the camera controls; video calls show the small
        // container and camera controls.
        if (agoraDialog.isAudio()) {
            smallVideoContainer.setVisibility(View.INVISIBLE);
            if (localSurfaceView != null) {
                localSurfaceView.setVisibility(View.INVISIBLE);
            }
            if (remoteSurfaceView != null) {
                remoteSurfaceView.setVisibility(View.INVISIBLE);
            }
            switchCameraButton.setVisibility(View.GONE);//切换摄像头
            muteButton.setVisibility(View.GONE);//关闭摄像头
        } else {
            smallVideoContainer.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);//切换摄像头
            muteButton.setVisibility(View.VISIBLE);//关闭摄像头
        }
        if (tipText != null) {
            tipText.setVisibility(View.INVISIBLE);
        }

        //接通后设置模糊封面
        if (agoraDialog.isOpenVideoVague()) {
            // With vague video enabled, a blurred cover image is shown over the small window.
            if (videoFuzzyView != null) {
                videoFuzzyView.setVisibility(View.VISIBLE);
                imagePresenter.loadImage(agoraDialog.getVague_image_url(), videoFuzzyView, R.mipmap.icon_video_smallcover_bg);
            }
        }

        // Gift data loads once the call is up so the panel is ready when opened.
        if (giftView != null) {
            giftView.loadData();
        }
    }


    /**
     * Binds local and remote surfaces and joins the channel. It has two paths depending on whether
     * the preview already created the local surface.
     */
    private void setupVideoViews() {
        //设置控件
        String uid = presenter.getCurrentUser().getId();
        // Both ids are parsed as int for the engine, so they must be numeric.
        String peerUid = peerUser.getId();
        if (remoteSurfaceView == null) {
            createRemoteSurface();
        }
        MLog.i("setVideoSurfaceView");
        // First-time path: create, place, refresh, then bind both views. With beauty enabled the
        // beauty manager binds them and the join waits for status 33 in onAgoraStatus; without it
        // the engine binds them and joins here.
        if (localSurfaceView == null) {
            //1 创建视图
            createLocalSurface();
            //2 排列
            arrangeVideoViews();
            //3 刷新状态
            refreshVideoState();
            boolean muted = isLocalVideoMuted();

            if (AppServices.getControllerRegistry().isBeautyEnabled()) {
                //美颜设置
                MLog.r("setFaceunityPreview");
                presenter.getBeautyManager().setupVideo((AgoraSurfaceView) localSurfaceView, Integer.parseInt(uid), muted, remoteSurfaceView, Integer.parseInt(peerUid), 3);
            } else {
                MLog.i("setVideoSurfaceView222");
                VideoChatManager.getInstance().setupVideo(localSurfaceView, Integer.parseInt(uid), muted, remoteSurfaceView, Integer.parseInt(peerUid), 3);
                joinChannel();
            }
        } else {
            // The preview already exists, so only placement, the mute flag and the remote binding
            // are refreshed before joining.
            MLog.i("setVideoSurfaceView 333");
            arrangeVideoViews();
            //3 刷新状态
            refreshVideoState();
            boolean muted = isLocalVideoMuted();
            VideoChatManager.getInstance().muteLocalVideo(muted);
            VideoChatManager.getInstance().setupRemoteVideo(remoteSurfaceView, Integer.parseInt(peerUid));

            joinChannel();
        }

    }

    /**
     * Places the remote and local surfaces into the big container at index 1 and the small one at
     * index 2, after removing whatever held those slots. The view in the small container gets
     * setZOrderMediaOverlay(true) so it draws above the big one.
     */
    private void arrangeVideoViews() {
        // 主播固定本地视频在大窗
        if (presenter.getCurrentUser().isAnchor()) {
            agoraDialog.setLocalIsMe(false);
            localIsMe = agoraDialog.isLocalIsMe();
        }
        // Clearing these indices first keeps the same surface from being added twice and avoids a
        // second parent.
        if (bigVideoContainer.getChildAt(1) != null) {
            bigVideoContainer.removeViewAt(1);
        }
        if (smallVideoContainer.getChildAt(2) != null) {
            smallVideoContainer.removeViewAt(2);
        }
        if (localIsMe) {
            bigVideoContainer.addView(remoteSurfaceView, 1, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            smallVideoContainer.addView(localSurfaceView, 2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            remoteSurfaceView.setZOrderMediaOverlay(false);
            localSurfaceView.setZOrderMediaOverlay(true);
        } else {
            bigVideoContainer.addView(localSurfaceView, 1, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            smallVideoContainer.addView(remoteSurfaceView, 2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            localSurfaceView.setZOrderMediaOverlay(false);
            remoteSurfaceView.setZOrderMediaOverlay(true);
        }
    }

    // 主播从不关闭本地视频，其他用户按摄像头开关
    private boolean isLocalVideoMuted() {
        // Used when binding or re-binding video so an anchor's stored camera preference does not
        // mute their stream.
        return !presenter.getCurrentUser().isAnchor() ? cameraOff : false;
    }

    /**
     * The beauty pipeline supplies its own surface type when enabled; otherwise the engine creates
     * a plain one.
     */
    private void createLocalSurface() {
        if (AppServices.getControllerRegistry().isBeautyEnabled()) {
            localSurfaceView = presenter.getBeautyManager().createSurfaceView();
        } else {
            localSurfaceView = VideoChatManager.getInstance().createSurfaceView();
        }
        if (localSurfaceView != null) {
            // The view is tagged with the numeric user id, so ids must parse as int.
            localSurfaceView.setTag(Integer.parseInt(presenter.getCurrentUser().getId()));
        }
        MLog.i("createLocalSurfaceview:" + localSurfaceView);
    }

    /**
     * Creates the remote surface from the engine and tags it with the peer's numeric id.
     */
    private void createRemoteSurface() {
        remoteSurfaceView = VideoChatManager.getInstance().createSurfaceView();//声网
        if (remoteSurfaceView != null) {
            remoteSurfaceView.setTag(Integer.parseInt(peerUser.getId()));
        }
    }

    /**
     * Creates the shared presenter once and rebinds it to this view afterwards; a fresh
     * ImagePresenter is made on every call.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CallDialogCache(this);
        } else {
            presenter.setView(this);
        }
        imagePresenter = new ImagePresenter(-1);
        return presenter;
    }

    /**
     * Plays queued teases one after another: each finish pulls the next from the presenter, and
     * when the queue is empty the tease animation view is hidden.
     */
    private void onTeaseFinished() {
        teasePlaying = false;
        Tease tease = presenter.pollTease();
        if (tease != null) {
            showTease(tease);
        } else {
            if (teaseSvgaView != null && teaseSvgaView.getVisibility() == View.VISIBLE) {
                teaseSvgaView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示tease动画
     *
     * @param tease
     */
    @Override
    public void showTease(Tease tease) {
        MLog.i("rowan", "showTease tease:" + tease);
        // A tease for a different dialog clears the whole queue and is dropped.
        if (presenter.isOtherDialog(tease.getDialog_id())) {
            presenter.getTeaseQueue().clear();
            return;
        }
        // Anchors see each tease in its own TeaseDialog; other users see a single-loop animation
        // in the tease view.
        if (presenter.getCurrentUser().isAnchor()) {
            //主播弹窗展示
            showTeaseDialog(tease);
        } else {
            if (teaseSvgaView != null) {
                teaseSvgaView.setLoops(1);
                teaseSvgaView.setCallback(teaseAnimCallback);
                // Load callback type 0 means the animation started; any other type counts as
                // finished, so a failed load also moves to the next tease.
                teaseSvgaView.loadUrl(tease.getSvga_url(), new CustomerCallback() {
                    @Override
                    public void customerCallback(int type) {
                        if (type == 0) {
                            teasePlaying = true;
                        } else {
                            onTeaseFinished();
                        }
                    }
                });
            }
        }
    }

    /**
     * Every TeaseDialog is kept in a list so doHangUp can dismiss any still showing.
     */
    private void showTeaseDialog(Tease tease) {
        teasePlaying = true;
        TeaseDialog teaseDialog = new TeaseDialog(activity, tease);
        if (teaseDialogs == null) {
            teaseDialogs = new ArrayList<>();
        }
        teaseDialogs.add(teaseDialog);
        teaseDialog.setListener(new TeaseDialog.TeaseListener() {
            @Override
            public void onFinish() {
                onTeaseFinished();
            }
        });
        teaseDialog.show();
    }

    @Override
    public boolean isTeasePlaying() {
        return teasePlaying;
    }

    /**
     * The animation finishing pulls the next queued tease.
     */
    private com.opensource.svgaplayer.SVGACallback teaseAnimCallback = new com.opensource.svgaplayer.SVGACallback() {
        @Override
        public void onFinished() {
            MLog.i("mira", "tease动画播放完成");
            onTeaseFinished();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int i, double v) {

        }
    };

    /**
     * Toggles the cover over the small video and records the state on the dialog, which
     * setupCallState and showFloatWindow read to restore it.
     */
    private void toggleSmallWindow() {
        if (coverSmallView.getVisibility() != View.VISIBLE) {//遮盖小窗
            coverSmallView.setVisibility(View.VISIBLE);
            agoraDialog.setCloseSmallWindow(true);
        } else {
            coverSmallView.setVisibility(View.GONE);
            agoraDialog.setCloseSmallWindow(false);
        }
    }

    /**
     * Swaps which video is big and which is small, keeping the dialog's flag in step, then
     * refreshes the camera-off overlays and yellow image.
     */
    private void switchLocalRemote() {
        localIsMe = !localIsMe;
        if (agoraDialog != null) {
            agoraDialog.setLocalIsMe(localIsMe);
        }
        // Surfaces are appended to the end of the containers here, unlike the fixed indices used
        // in arrangeVideoViews.
        if (bigVideoContainer.getChildAt(1) != null) {
            bigVideoContainer.removeViewAt(1);
        }
        if (smallVideoContainer.getChildAt(2) != null) {
            smallVideoContainer.removeViewAt(2);
        }
        // The surface in the small container gets the media-overlay z-order so it draws over the
        // big one.
        if (localIsMe) {
            if (remoteSurfaceView != null) {
                bigVideoContainer.addView(remoteSurfaceView);
                remoteSurfaceView.setZOrderMediaOverlay(false);
            }
            if (localSurfaceView != null) {
                smallVideoContainer.addView(localSurfaceView);
                localSurfaceView.setZOrderMediaOverlay(true);
            }
        } else {
            if (localSurfaceView != null) {
                bigVideoContainer.addView(localSurfaceView);
                localSurfaceView.setZOrderMediaOverlay(false);
            }
            if (remoteSurfaceView != null) {
                smallVideoContainer.addView(remoteSurfaceView);
                remoteSurfaceView.setZOrderMediaOverlay(true);
            }
        }
        refreshVideoState();
    }

    /**
     * Sets the camera-off overlays from cameraOff, localIsMe and the role, then the yellow image.
     * For anchors it treats cameraOff as the peer's state and hides the remote surface; for others
     * it treats it as their own state and hides the local surface.
     */
    private void refreshVideoState() {
        muteButton.setSelected(cameraOff);
        if (cameraOff) {
            // Without a current user the overlays cannot be chosen, so the yellow image refresh is
            // skipped too.
            if (presenter.getCurrentUser() == null) {
                return;
            }
            //关闭摄像头
            if (presenter.getCurrentUser().isAnchor()) {
                //** 主播状态
                if (localIsMe) {
                    smallCloseButton.setVisibility(View.INVISIBLE);
                    bigCloseText.setVisibility(View.VISIBLE);
                    bigCloseText.setText(getContext().getString(R.string.opposite_side_close_camera));
                } else {
                    if (TextUtils.isEmpty(peerUser.getAvatar_url())) {
                        smallAvatarView.setImageResource(AppUtil.getDefaultAvatar(peerUser.getSex()));
                    } else {
                        imagePresenter.loadImage(peerUser.getAvatar_url(), smallAvatarView);
                    }
                    smallCloseButton.setVisibility(View.VISIBLE);
                    bigCloseText.setVisibility(View.INVISIBLE);
                }
                if (remoteSurfaceView != null) {
                    remoteSurfaceView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (localIsMe) {
                    smallCloseButton.setVisibility(View.VISIBLE);
                    bigCloseText.setVisibility(View.INVISIBLE);
                    //** 你自己关摄像头
                    if (TextUtils.isEmpty(presenter.getCurrentUser().getAvatar_url())) {
                        smallAvatarView.setImageResource(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
                    } else {
                        imagePresenter.loadImage(presenter.getCurrentUser().getAvatar_url(), smallAvatarView);
                    }
                } else {
                    smallCloseButton.setVisibility(View.INVISIBLE);
                    bigCloseText.setVisibility(View.VISIBLE);
                    bigCloseText.setText(getContext().getString(R.string.you_close_camera));
                }
                if (localSurfaceView != null) {
                    localSurfaceView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Camera on: both overlays are hidden and both surfaces shown.
            smallCloseButton.setVisibility(View.INVISIBLE);
            bigCloseText.setVisibility(View.INVISIBLE);
            MLog.i("rowan", "localSurfaceView:" + localSurfaceView);
            if (localSurfaceView != null) {
                localSurfaceView.setVisibility(View.VISIBLE);
            }
            if (remoteSurfaceView != null) {
                remoteSurfaceView.setVisibility(View.VISIBLE);
            }
        }
        refreshYellowImage();
    }

    /**
     * The yellow image follows the remote video: the big overlay when localIsMe, otherwise the
     * small one; without a notice both stay hidden.
     */
    public void refreshYellowImage() {
        if (hasYellowImage) {
            if (localIsMe) {
                yellowSmallView.setVisibility(View.GONE);
                yellowBigView.setVisibility(View.VISIBLE);
                imagePresenter.loadImage(yellowImageUrl, yellowBigView);
            } else {
                yellowSmallView.setVisibility(View.VISIBLE);
                yellowBigView.setVisibility(View.GONE);
                imagePresenter.loadImage(yellowImageUrl, yellowSmallView);
            }

        } else {
            yellowBigView.setVisibility(View.GONE);
            yellowSmallView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the peer's camera events (status 22 and 23), where cameraOff now holds the peer's
     * state. The remote surface is hidden or shown and the matching overlay is chosen by layout
     * and role.
     */
    private void showCameraClosedState() {
        if (userBgImage != null) {
            userBgImage.setImageResource(R.mipmap.bg_call_dialog);
        }
        if (remoteSurfaceView != null) {
            remoteSurfaceView.setVisibility(cameraOff ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
            if (presenter.getCurrentUser().isAnchor()) {
                if (cameraOff) {
                    bigCloseText.setVisibility(View.VISIBLE);
                    bigCloseText.setText(getContext().getString(R.string.opposite_side_close_camera));
                } else {
                    bigCloseText.setVisibility(View.INVISIBLE);
                }
            } else {
                if (cameraOff) {
                    if (TextUtils.isEmpty(peerUser.getAvatar_url())) {
                        smallAvatarView.setImageResource(AppUtil.getDefaultAvatar(peerUser.getSex()));
                        //默认头像
                    } else {
                        imagePresenter.loadImage(peerUser.getAvatar_url(), smallAvatarView);
                    }
                    smallCloseButton.setVisibility(View.VISIBLE);
                } else {
                    smallCloseButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (presenter.getCurrentUser().isAnchor()) {
                if (cameraOff) {
                    if (TextUtils.isEmpty(peerUser.getAvatar_url())) {
                        smallAvatarView.setImageResource(AppUtil.getDefaultAvatar(peerUser.getSex()));
                    } else {
                        imagePresenter.loadImage(peerUser.getAvatar_url(), smallAvatarView);
                    }
                    smallCloseButton.setVisibility(View.VISIBLE);
                } else {
                    smallCloseButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (cameraOff) {
                    bigCloseText.setVisibility(View.VISIBLE);
                    bigCloseText.setText(getContext().getString(R.string.opposite_side_close_camera));
                } else {
                    bigCloseText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Reflects the user's own camera state: hides the local surface, then shows the user's avatar
     * in the small window or the "you closed the camera" text in the big window, depending on
     * where the local video sits.
     */
    private void refreshCameraOff() {
        if (userBgImage != null) {
            userBgImage.setImageResource(R.mipmap.bg_call_dialog);
        }
        if (localSurfaceView != null) {
            localSurfaceView.setVisibility(cameraOff ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
            if (cameraOff) {
                if (TextUtils.isEmpty(presenter.getCurrentUser().getAvatar_url())) {
                    smallAvatarView.setImageResource(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
                    //默认头像
                } else {
                    imagePresenter.loadImage(presenter.getCurrentUser().getAvatar_url(), smallAvatarView);
                }
            }
            smallCloseButton.setVisibility(cameraOff ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (cameraOff) {
                bigCloseText.setText(getContext().getString(R.string.you_close_camera));
            }
            bigCloseText.setVisibility(cameraOff ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Updates the pre-connect preview for video calls: local surface visibility, the avatar
     * overlay when the preview sits in the small window, and the camera setting button's selected
     * state.
     */
    private void refreshLocalPreview() {
        if (agoraDialog.isAudio()) {
            return;
        }

        if (localSurfaceView != null) {
            localSurfaceView.setVisibility(cameraOff ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
            if (cameraOff) {
                if (TextUtils.isEmpty(presenter.getCurrentUser().getAvatar_url())) {
                    smallAvatarView.setImageResource(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
                    //默认头像
                } else {
                    imagePresenter.loadImage(presenter.getCurrentUser().getAvatar_url(), smallAvatarView);
                }
            }
            smallCloseButton.setVisibility(cameraOff ? View.VISIBLE : View.INVISIBLE);
        }
        cameraSettingButton.setSelected(cameraOff);
    }

    @Override
    public void onFollowSuccess() {
        //** 关注成功直接隐藏
        followButton.setVisibility(View.GONE);
        // Flips the follow flag, then writes the peer back into whichever dialog slot it came from
        // so reopening shows the new state.
        peerUser.setFollowing(!peerUser.isFollowing());
        if (isCaller) {
            agoraDialog.setReceiver(peerUser);
        } else {
            agoraDialog.setSender(peerUser);
        }
    }

    public LinearLayout getGiftParent() {
        return giftParent;
    }

    /**
     * Acts on agoraDialog's action in a fixed order: accept connects, close removes and hangs up,
     * cancel and reject toast and hang up, call rebuilds the ringing screen, and timeout toasts
     * and hangs up. Any other action does nothing.
     */
    private synchronized void changeState() {
        //改变通话状态
        MLog.r("rowan", "changeState action:" + agoraDialog.getAction());
        // The accept branch runs whether the action came from the server or from onCallAccepted.
        if (agoraDialog.isAccept()) {
            //建立视频通话/连接通话
            showConnectedUi();
        } else if (agoraDialog.isClose()) {
            presenter.removeDialog(agoraDialog.getId());
            hangUp();
        } else if (agoraDialog.isCancel()) {
            showToast(agoraDialog.getDescription());
            hangUp();
        } else if (TextUtils.equals(agoraDialog.getAction(), "reject")) {
            //对方拒绝
            showToast(agoraDialog.getDescription());
            hangUp();
        } else if (agoraDialog.isCall()) {
            stopTimeout();
            setupCallState();
        } else if (TextUtils.equals(agoraDialog.getAction(), "timeout")) {
            showToast(R.string.call_timeout);
            MLog.r("超时对方未接听,ws 下发timeout后关闭 ");
            hangUp();
        }
    }

    /**
     * Joins the channel from the dialog's channel number, token and type; it does nothing after
     * hang-up.
     */
    public void joinChannel() {
        if (hungUp) {//已经关闭了不加入频道
            return;
        }
        MLog.r("joinChannel:" + agoraDialog.getChannel_no());
        // An engine already in a channel counts as joined, so calling this again returns early.
        if (VideoChatManager.getInstance().isJoined()) {
            channelJoined = true;
            MLog.r("already connected:" + agoraDialog.getChannel_no());
            return;
        }

        channelJoined = false;
        AgoraJoinConfig agoraJoinConfig = new AgoraJoinConfig();
        agoraJoinConfig.channelNo = agoraDialog.getChannel_no();
        // The uid comes from the user controller's current user and must be a numeric string.
        agoraJoinConfig.uid = Integer.valueOf(AppServices.getUserController().getCurrentUser().getId());
        agoraJoinConfig.token = agoraDialog.getToken();
        agoraJoinConfig.type = agoraDialog.getType();
        agoraJoinConfig.muteVideo = cameraOff;
        VideoChatManager.getInstance().joinChannel(agoraJoinConfig);
    }

    /**
     * The presenter is told first, then the engine leaves; the engine's status 35 later dismisses
     * the dialog.
     */
    public void leaveChannel() {
        MLog.r("leaveChannel");
        presenter.onLeaveChannel();
        VideoChatManager.getInstance().leaveChannel();
    }


    /**
     * Formats elapsed seconds through TimeUtil for the duration label.
     */
    @Override
    public void updateDuration(int elapsedSeconds) {
        String duration = TimeUtil.getDuration(elapsedSeconds);
        durationText.setText(duration);
    }

    /**
     * Plays the gift guide animation once and shows its layout when playback starts (callback type
     * 0).
     */
    @Override
    public void showGiftGuide() {
        if (giftGuideSvgaView == null) {
            return;
        }
        giftGuideSvgaView.setLoops(1);
        giftGuideSvgaView.loadUrlWithDelays("send_gift_guide.svga", new CustomerCallback() {
            @Override
            public void customerCallback(int type) {
                if (type == 0) {
                    guideLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Not clearing after stop keeps the last frame on screen until the callback hides the
        // layout.
        giftGuideSvgaView.setClearsAfterStop(false);
        giftGuideSvgaView.setCallback(giftGuideCallback);
    }

    private com.opensource.svgaplayer.SVGACallback giftGuideCallback = new com.opensource.svgaplayer.SVGACallback() {
        @Override
        public void onFinished() {
            MLog.i("rowan", "播放完成");

            // The guide layout stays 10 s after the animation ends; the null check covers a dialog
            // already torn down.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (guideLayout != null) {
                        guideLayout.setVisibility(View.GONE);
                    }
                }
            }, 10000);

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int i, double v) {

        }
    };

    /**
     * 收到黄牌提示，对方被判定时显示黄牌图片
     */
    @Override
    public void onYellowNotice() {
        // Only a notice about the peer shows the yellow image and is recorded on the dialog so it
        // survives reopening.
        if (TextUtils.equals(presenter.getYellowNotice().getUser_id(), peerUser.getId())) {
            hasYellowImage = true;
            yellowImageUrl = presenter.getYellowNotice().getImage_url();
            agoraDialog.setRemoteYellow(true);
            agoraDialog.setYellowImageUrl(yellowImageUrl);
            refreshYellowImage();
        }


        // The notice text is shown when it concerns either the peer or the current user.
        if (TextUtils.equals(presenter.getYellowNotice().getUser_id(), peerUser.getId())
                || TextUtils.equals(presenter.getYellowNotice().getUser_id(), presenter.getCurrentUser().getId())) {
            showToast(presenter.getYellowNotice().getContent());
        }

    }

    /**
     * Applies a pushed dialog update only when it is for the same id, both actions are non-empty,
     * the action changed, and the new action is not a call. Example: current "call", incoming
     * "accept" with the same id replaces the dialog and connects; a repeated "accept" is ignored.
     */
    public synchronized void updateDialog(AgoraDialog dialog) {
        MLog.r("new", "new action:" + dialog.getAction() + " id:" + dialog.getId());
        MLog.r("old", "old action:" + agoraDialog.getAction() + " id:" + agoraDialog.getId());

        if (!TextUtils.equals(agoraDialog.getId(), dialog.getId())) {
            return;
        }
        if (TextUtils.isEmpty(agoraDialog.getAction()) || TextUtils.isEmpty(dialog.getAction())) {
            return;
        }
        if (TextUtils.equals(agoraDialog.getAction(), dialog.getAction())) {
            return;
        }
        else if (dialog.isCall()) {
            return;
        }
        agoraDialog = dialog;
        changeState();
    }

    /**
     * Hangs up only when the current dialog is flagged for manual close and the ids match; the
     * flag is first copied from the incoming dialog.
     */
    public synchronized void cancelDialog(AgoraDialog dialog) {
        if (agoraDialog == null) {
            return;
        }

        if (TextUtils.equals(agoraDialog.getId(), dialog.getId())) {
            if (agoraDialog.isManual_close_dialog()) {
                agoraDialog.setManual_close_dialog(dialog.isManual_close_dialog());

                presenter.removeDialog(dialog.getId());
                hangUp();
            }
        }
    }

    /**
     * Each show restarts the two-second check timer instead of creating another.
     */
    @Override
    public synchronized void show() {
        MLog.r("show()");
        super.show();
        if (showCheckTimer == null) {
            showCheckTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (isShowing() && !hungUp) {
                        //** 如果还在等待
                        presenter.checkDialog(agoraDialog, false);
                    }
                }
            };
        } else {
            showCheckTimer.cancel();
        }
        showCheckTimer.start();
        MLog.r("showEnd");
    }

    /**
     * Detaches this dialog from the engine and presenter; a second call returns early.
     */
    @Override
    public synchronized void dismiss() {
        MLog.r("dismiss(" + agoraDialog.getId() + ")");
        if (dismissed) {
            MLog.r("dismissEnd(hasFinish " + agoraDialog.getId() + ")");
            return;
        }
        if (activityCheckTimer != null) {
            activityCheckTimer.cancel();
        }
        if (showCheckTimer != null) {
            showCheckTimer.cancel();
        }
        if (isShowing()) {
            super.dismiss();
        }
        // Engine events stop reaching this dialog once it is dismissed.
        VideoChatManager.getInstance().setListener((AgoraEventListener) null);
        // endCall is reported only when the peer had joined.
        if (channelJoined) {
            AppServices.getControllerRegistry().endCall(presenter.getCurrentUser().getSex(), agoraDialog.getId());
        }
        channelJoined = false;
        dismissed = true;
        presenter.setView((CallCallback) null);
        MLog.r("dismissEnd(" + agoraDialog.getId() + ")");
        MLog.i("kael", "is_sitchat_showing " + CallDialogManager.getInstance().canShowDialog);
        // When CallDialogManager allows another dialog, an EventBus event with value 110 is
        // posted.
        if (CallDialogManager.getInstance().canShowDialog) {
            EventBus.getDefault().post(110);
        }
    }

    /**
     * When a manual close applies, the dialog stays up with screenshots and only the channel is
     * left; otherwise the teardown runs on the main thread, posted there if needed.
     */
    public synchronized void hangUp() {
        if (handleManualHangup()) {
            leaveChannel();
            return;
        }
        if (Util.isMainThread()) {
            doHangUp();
        } else {
            ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    doHangUp();
                }
            });
        }
    }

    /**
     * Ends the call once: it sends the hang-up unless one was already sent, releases beauty,
     * reports logs and the call end, leaves or dismisses, then dismisses sub-dialogs and nulls
     * views and listeners.
     */
    public void doHangUp() {
        MLog.i("rowan", "localSurfaceView:" + localSurfaceView);
        synchronized (this) {

            if (hungUp) {
                return;
            }

            // An open confirm dialog would otherwise stay on screen after the call ends.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            //** 挂断逻辑
            hungUp = true;
            // timedOut is true after timeouts, rejects and closes that already sent their own
            // request, so only other causes notify here.
            if (!timedOut && agoraDialog != null) {
                //** 通知对方挂断
                presenter.requestHangUp(agoraDialog.getId(), false);
            }
            // This dialog takes back the engine listener, which showFloatWindow cleared, so the
            // leave event (status 35) can still dismiss it.
            VideoChatManager.getInstance().setListener(this);
            stopTimeout();
            MLog.r("hangUp");
            if (presenter.getBeautyManager() != null) {
                //** 释放引擎
                presenter.getBeautyManager().release();
            }

            // Reports need a dialog id; the manual-close case also posts a close_free_dialog event
            // with the id.
            if (agoraDialog != null && !TextUtils.isEmpty(agoraDialog.getId())) {
                MLog.r("reportAgoraLog start");
                presenter.reportAgoraLog(agoraDialog.getId(), agoraDialog.getUser().getId(), agoraDialog.getChannel_no());
                MLog.r("reportAgoraLog end");
                presenter.reportCallEnd(agoraDialog.getId(), agoraDialog.getUser().getId(), agoraDialog.getChannel_no());
                if(agoraDialog.isManual_close_dialog()){
                    AppServices.getHomeService().postEvent("close_free_dialog", agoraDialog.getId(), null);

                }
            }

            presenter.stopCallSound();
            // A joined call lets the presenter end the call; an unjoined one shows the dialog's
            // close tip if it has one.
            if (VideoChatManager.getInstance().isJoined()) {
                presenter.onCallEnd();
            } else {
                if (agoraDialog != null && !TextUtils.isEmpty(agoraDialog.getClose_after_tip())) {
                    showToast(agoraDialog.getClose_after_tip());
                }
            }

            //离开频道
            if (VideoChatManager.getInstance().isJoined() || localSurfaceView != null) {
                //** 已经加入频道过，走离开业务
                leaveChannel();
            } else {
                // Once joined, or once a preview surface exists, leaveChannel runs and dismissal
                // comes through status 35; if nothing was started, the dialog is dismissed
                // directly.
                dismiss();
            }
            SoundManager.getInstance().resetLevel();
            // After the presenter is told, waitForHangUp blocks until the beauty engine reports
            // released.
            presenter.onHangUp();

            //等待美颜引擎释放
            waitForHangUp();

            // Timeouts and rejects of a normal call show the reason and any guide; reverse calls
            // never do.
            if (agoraDialog != null && !agoraDialog.isReverseCall() && (agoraDialog.isTimeout() || agoraDialog.isReject())) {
                showTimeoutReason();
            }

            // Open gift and tease panels are closed; the tease view is also released and dropped.
            if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
                giftView.hide();
            }
            if (teaseView != null && teaseView.getVisibility() == View.VISIBLE) {
                teaseView.hide();
                teaseView.release();
                teaseView = null;
            }
            if (listener != null) {
                listener.onCallClosed();
            }
            if (beautyDialog != null) {
                beautyDialog.dismiss();
                beautyDialog = null;
            }
            // Any TeaseDialog still showing is dismissed.
            if (teaseDialogs != null) {
                for (TeaseDialog dialog : teaseDialogs) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            // Containers are emptied and nulled with the surfaces, so code that runs later must
            // null-check them.
            if (bigVideoContainer != null) {
                bigVideoContainer.removeAllViews();
                bigVideoContainer = null;
            }
            if (smallVideoContainer != null) {
                smallVideoContainer.removeAllViews();
                smallVideoContainer = null;
            }
            localSurfaceView = null;
            remoteSurfaceView = null;

            activity = null;
            if (giftView != null) {
                giftView.release();
                giftView = null;
            }
            if (avatarView != null) {
                avatarView = null;
            }
            if (waitAvatarView != null) {
                waitAvatarView = null;
            }
            // Marks the camera as no longer in use app-wide.
            BaseServices.getAppController().putState("camera_is_used", false);


            // The engine stores the last camera state under "video".
            VideoChatManager.getInstance().saveMediaState("video", cameraOff);
            if (listener != null) {
                listener.onCallDestroyed();
            }
            listener = null;
            giftSvgaView = null;
            giftGuideSvgaView = null;
            answerButton = null;
            teaseSvgaView = null;
        }
    }


    /**
     * Shows the reason a non-anchor's call ended without connecting. When guide entries exist, the
     * first is filled with the receiver's name, avatar and sex and passed to the presenter with
     * the flash levels.
     */
    private void showTimeoutReason() {
        if (presenter.getCurrentUser().isAnchor() || agoraDialog.isReverseCall()) {
            return;
        }
        if (agoraDialog.getGuide_lists() != null && agoraDialog.getGuide_lists().size() > 0) {
            agoraDialog.getGuide_lists().get(0).setNickname(agoraDialog.getReceiver().getShowName());
            agoraDialog.getGuide_lists().get(0).setIvAvatar(agoraDialog.getReceiver().getAvatar_url());
            agoraDialog.getGuide_lists().get(0).setSex(agoraDialog.getReceiver().getSex());

            presenter.showGuide(agoraDialog.getFlash_levels(), agoraDialog.getGuide_lists());
        }
        showToast(agoraDialog.getError_reason());

    }

    /**
     * The peer accepted: the action becomes "accept", the new token and channel are copied, and
     * permission code 124 leads to changeState.
     */
    @Override
    public void onCallAccepted(AgoraDialog dialog) {
        agoraDialog.setAction("accept");
        agoraDialog.setToken(dialog.getToken());
        agoraDialog.setChannel_no(dialog.getChannel_no());
        requestPermissionThen(124);
    }

    @Override
    public void onReverseCall(AgoraDialog dialog) {
        // A closed dialog ignores reverse calls.
        synchronized (agoraDialog) {
            if (agoraDialog.isClose()) {
                return;
            }
            if (!TextUtils.isEmpty(dialog.getAction())) {
                agoraDialog.setAction(dialog.getAction());
            }
            agoraDialog.setToken(dialog.getToken());
            agoraDialog.setChannel_no(dialog.getChannel_no());
            //** 交换发送和接受者
            User receiver = agoraDialog.getReceiver();
            // Sender and receiver swap so the other side is now the caller, and the reverse flag
            // changes the waiting text and suppresses the timeout reason.
            agoraDialog.setReceiver(agoraDialog.getSender());
            agoraDialog.setSender(receiver);
            agoraDialog.setReverseCall(true);
            changeState();
        }
    }

    /**
     * Forces the action to "close" so changeState removes the dialog and hangs up.
     */
    @Override
    public synchronized void onClose() {
        synchronized (agoraDialog) {
            agoraDialog.setAction("close");
            changeState();
        }
    }

    /**
     * Re-enables the answer button disabled while a reply was pending.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (this.answerButton != null) {
            answerButton.setEnabled(true);//恢复接听按钮
        }
    }

    /**
     * A failed join toasts and hangs up.
     */
    @Override
    public void onJoinChannelFail() {
        MLog.r("joinChannelFail:" + agoraDialog.getChannel_no());
        showToast(R.string.call_join_channel_fail);
        hangUp();
    }

    /**
     * With hide true the status line disappears and the text goes to a toast; otherwise the line
     * shows the text.
     */
    private void showStatus(String status, boolean hide) {
        chatStatusText.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (hide) {
            showToast(status);
        } else {
            chatStatusText.setText(status);
        }
    }

    private void showStatusRes(int res, boolean hide) {
        showStatus(getContext().getResources().getString(res), hide);
    }

    /**
     * Turns engine status codes into UI changes and call-flow steps; unlisted codes are ignored.
     */
    @Override
    public void onAgoraStatus(int status, int uid, String reason) {
        MLog.i("agora:", "status:" + status + " uid:" + uid + " reason:" + reason);
        switch (status) {
            // -1 is logged, and toasted only in debug builds.
            case -1: {
                String error = "声网出错了:" + status + " reason:" + reason;
                if (MLog.debug) {
                    showToast(error);
                }
                MLog.r(error);
                break;
            }
            case 1://我加入中
                MLog.r("我加入中");
                showStatusRes(R.string.call_connecting, false);
                break;
            case 2://我已加入
                MLog.r("我已加入");
                //提示等待其他人连接
                showStatusRes(R.string.waiting_other_party_join, false);
                // If the dialog closed while joining, it hangs up; otherwise the join is reported.
                if (agoraDialog.isClose()) {
                    hangUp();
                } else {

                    //上报加入的视频通话channel
                    presenter.reportJoin(agoraDialog.getId(), presenter.getCurrentUser().getId(), agoraDialog.getChannel_no());
                }
                break;
            // The peer joined: the call counts as joined, the status line is hidden with a toast,
            // call sound stops, and the join and charging start are reported.
            case 3:
                MLog.r("对方加入");
                channelJoined = true;
                showStatusRes(R.string.call_voice_begin, true);
                presenter.stopCallSound();

                //上报双方加入的视频
                presenter.reportJoin(agoraDialog.getId(), String.valueOf(uid), agoraDialog.getChannel_no());
                presenter.startCharge(agoraDialog.getId());
                // The tease button appears here when teases exist and the engine is joined.
                if (VideoChatManager.getInstance().isJoined() && hasTeasePerform) {
                    showTeaseButtonIfReady();
                }
                break;
            case 4:
                MLog.r("对方离线");
                presenter.reportLeave(agoraDialog.getId(), String.valueOf(uid), agoraDialog.getChannel_no());
                // A leave the user did not start marks the call in the presenter cache, reports
                // reason "timeout" when reason is "1" and "passive" otherwise, then hangs up
                // without sending another request.
                if (!localHangUp) {
                    showToast(R.string.call_user_leave);
                    presenter.getCache().put("videoCallId" + agoraDialog.getId(), true);
                    //reason 为 1 时按超时上报，否则按被动挂断上报
                    String value;
                    if (reason.equals("1")) {
                        value = "timeout";
                    } else {
                        value = "passive";
                    }
                    presenter.reportLeaveReason(agoraDialog.getId(), value);
                    timedOut = true;
                    hangUp();

                }
                break;
            //建立连接
            case 11:
                showStatusRes(R.string.call_connecting, false);
                break;
            //已经连接
            case 12:
                MLog.r("已连");
                showStatusRes(R.string.call_connected, true);
                break;

            //重连中
            case 13:
                MLog.r("重连");
                showStatusRes(R.string.call_reconnecting, false);
                break;
            //连接失败
            case 14:
                MLog.r("连接失败");
                showToast(R.string.call_connect_fail);
                hangUp();
                break;
            //操作失败
            case 15:
                MLog.r("操作失败");
                showToast(R.string.call_operate_fail);
                break;
            case 21:
                MLog.r(Const.ANSEN, "界面收到视频第一帧");
                break;
            // For status 22 and 23 cameraOff takes the peer's camera state and the remote overlays
            // follow; audio calls ignore both.
            case 22: // 对方关闭摄像头
                MLog.r("对方关闭摄像头");
                if (!agoraDialog.isAudio()) {
                    cameraOff = true;
                    showCameraClosedState();
                }
                break;
            case 23: // 对方打开摄像头
                MLog.r("对方打开摄像头");
                if (!agoraDialog.isAudio()) {
                    cameraOff = false;
                    showCameraClosedState();
                }
                break;
            case 24:
                int reason_value = Integer.valueOf(reason);
                // Reason 3 rejoins when the dialog is open and beauty is off; with beauty on it
                // rejoins only audio calls. Reason 4 asks the beauty manager to reconnect.
                if (reason_value == 3) {
                    if (!agoraDialog.isClose() && !AppServices.getControllerRegistry().isBeautyEnabled()) {
                        joinChannel();
                    } else {
                        if (!agoraDialog.isClose() && agoraDialog.isAudio()) {
                            joinChannel();
                        }
                    }
                } else if (reason_value == 4) {
                    if (presenter.getBeautyManager() != null) {
                        // 重连
                        presenter.getBeautyManager().reconnect();
                    }
                }
                break;
            // Shows a weak-network warning and then falls through to case 25, which rejoins.
            case 32://网络质量，提示后继续重新加入频道
                showStatus("当前网络不佳,可能影响通话", false);
            case 25:
                joinChannel();
                break;
            //警告
            case 29:
                MLog.r("警告:" + status + " reason:" + reason + " uid:" + uid);
                break;
            //加入频道警告
            case 30:
                MLog.r("加入频道警告:" + reason);
                showStatusRes(R.string.call_join_channel_warn, false);
                break;
            case 33:
                MLog.r("mira", "美颜sdk处理视频第一帧完成");
                int f_reason = Integer.valueOf(reason);
                // The beauty pipeline's first frame with reason 3 joins the channel once the
                // dialog is accepted; this is the join the beauty path in setupVideoViews waits
                // for.
                if (f_reason == 3) {
                    if (!agoraDialog.isClose() && agoraDialog.isAccept()) {
                        joinChannel();
                    }
                }
                break;
            case 35:
                MLog.r("我离开了频道");
                // The leave is complete, so the dialog is dismissed unless the manual-close screen
                // is meant to stay up.
                if (!handleManualHangup()) {
                    dismiss();
                }

                break;
            case 36://摄像头初始化
            case 37://摄像头初始化
                MLog.r("摄像头初始化:" + reason);
                User user = presenter.getCurrentUser();
                // A camera-open failure toasts only for anchors; both codes then show hang-up and
                // narrow, and close as well for the callee.
                if (status == 37 && user != null && user.isAnchor()) {//打开摄像头失败
                    showToast("相机打开失败，请重启app，如果还出现请重启手机");
                }
                hangUpButton.setVisibility(View.VISIBLE);
                narrowButton.setVisibility(View.VISIBLE);
                if (!isCaller) {
                    closeButton.setVisibility(View.VISIBLE);
                }
                break;
            //网络质量
            case 38:
                // Each quality report also runs the background and float-window camera recovery.
                handleBackgroundSwitch();
                // uid 0 is this device and any other uid is the peer; "bad" shows a warning, and
                // otherwise the status line is hidden once joined or goes back to the waiting
                // text.
                if (uid == 0) {
                    if (reason.equals("bad")) {
                        //** 网络报警
                        showStatus("当前网络较差,可能影响通话", false);
                    } else {
                        if (channelJoined) {
                            showStatus("", true);
                        } else {
                            showStatusRes(R.string.waiting_other_party_join,
                                    false);
                        }
                    }
                } else {
                    if (reason.equals("bad")) {
                        //** 网络报警
                        showStatus("对方网络较差,可能影响通话", false);
                    } else {
                        if (channelJoined) {
                            showStatus("", true);
                        } else {
                            showStatusRes(R.string.waiting_other_party_join,
                                    false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理从后台或小窗切回时的摄像头恢复
     */
    private void handleBackgroundSwitch() {
        // Reopens the camera after the app returns from the background or the float window. Audio
        // calls and hung-up calls skip it.
        if (agoraDialog != null && agoraDialog.isAudio()) {
            return;
        }

        if (hungUp) {
            return;
        }

        // With beauty, the manager refreshes the camera unless live streaming is active.
        if (presenter.getBeautyManager() != null) {
            if (!AppServices.getControllerRegistry().isLiveStreaming()) {
                presenter.getBeautyManager().refreshCamera(true);
            }
        } else {
            // The first report while in the background records the time; the first report after
            // returning measures the gap.
            if (backgroundTime == 0 && RuntimeData.getInstance().isBack()) {
                backgroundTime = System.currentTimeMillis();
            }
            if (backgroundTime > 0 && !RuntimeData.getInstance().isBack()) {
                long elapsed = System.currentTimeMillis() - backgroundTime;
                backgroundTime = 0;
                agoraDialog.setNarrowDialog(false);
                // A gap over 1500 ms with the camera on switches the camera twice with 100 ms
                // between, ending on the original camera. Example: back after 2000 ms gives 2000 >
                // 1500, so it switches.
                if (elapsed > 1500 && !cameraOff && !AppServices.getControllerRegistry().isLiveStreaming()) {
                    MLog.e("tobin", "后台切换进来的 ");
                    try {
                        VideoChatManager.getInstance().switchCamera();
                        Thread.sleep(100);
                        VideoChatManager.getInstance().switchCamera();
                    } catch (Exception e) {
                    }
                }
            }
            // Handles a return from the float window with no background period; the branch above
            // clears narrowDialog first, so both never run in the same report.
            if (!cameraOff && agoraDialog.isNarrowDialog() && backgroundTime == 0
                    && !AppServices.getControllerRegistry().isLiveStreaming()) {
                agoraDialog.setNarrowDialog(false);
                backgroundTime = 0;
                MLog.e("tobin", "小窗进来的 ");
                VideoChatManager.getInstance().switchCamera();
                VideoChatManager.getInstance().switchCamera();
            }
        }
    }

    @Override
    public void onHostPaused() {
        super.onHostPaused();
        // Only a ringing dialog starts the foreground watch; a connected call keeps running when
        // the host pauses.
        if (isShowing() && agoraDialog.isCall()) {
            //呼叫中离开当前页面时关闭弹窗
            if (activityCheckTimer == null) {
                activityCheckTimer = new CountDownTimer(5000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick dismisses only when this dialog's activity is no longer current
                        // and the app is in the background.
                        if (activity != RuntimeData.getInstance().getCurrentActivity()
                                && !BaseServices.getAppController().getAppStatus().isForeground()) {
                            cancel();
                            VideoChatDialog.this.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
            } else {
                activityCheckTimer.cancel();
            }
            activityCheckTimer.start();
        }
    }

    /**
     * Reloads gift data and slides the panel up; skipped when the activity is unusable.
     */
    private void showGiftPanel() {
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (giftView != null) {
            giftView.loadData();
            giftView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_dialog_enter);
            giftView.startAnimation(animation);
        }
    }

    /**
     * Slides the tease panel up when it still exists and the activity is usable.
     */
    private void showTeasePanel() {
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (teaseView != null) {
            teaseView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_dialog_enter);
            teaseView.startAnimation(animation);
        }
    }

    /**
     * Forwards a diamond status to the gift view.
     */
    @Override
    public void updateDiamond(int status) {
        if (giftView != null) {
            giftView.showData(status);
        }
    }

    /**
     * The gift view updates after a send, and a returned balance is applied everywhere through
     * updateDiamonds.
     */
    @Override
    public void onGiftSent(Gift gift) {
        if (giftView != null) {
            giftView.updateDiamonds(gift);
        }
        if (gift != null && !TextUtils.isEmpty(gift.getDiamond())) {
            updateDiamonds(gift.getDiamond());
        }
    }

    /**
     * Forwards the prop gift update to the gift view.
     */
    @Override
    public void onPropGiftSent(Gift gift) {
        if (giftView != null) {
            giftView.onGiftUpdated(gift);
        }
    }

    /**
     * Tells the gift view to hide after a counted gift was sent.
     */
    @Override
    public void onGiftWithCountSent(Gift gift) {
        if (giftView != null) {
            giftView.hideAfterGift(gift);
        }
    }

    /**
     * The tease view updates after a send, and a returned balance is applied like a gift's.
     */
    @Override
    public void onTeaseSent(Tease tease) {
        if (teaseView != null) {
            teaseView.onTeaseSent(tease);
        }
        if (tease != null && !TextUtils.isEmpty(tease.getDiamond())) {
            updateDiamonds(tease.getDiamond());
        }
    }

    @Override
    public void onTeaseList(TeaseListP teaseList) {
        // Any perform in the list enables the tease button.
        hasTeasePerform = teaseList.getPerforms().size() > 0;
        // The button shows now only if the engine is joined and the app code is not "lhjy";
        // otherwise status 3 may show it later.
        if (hasTeasePerform && VideoChatManager.getInstance().isJoined()
                && !TextUtils.equals(BaseRuntimeData.getInstance().getAppConfig().xCode, "lhjy")) {
            showTeaseButtonIfReady();
        }
        if (teaseView != null && Util.isActivityUseable(activity)) {
            teaseView.setup(activity, teaseList, this, agoraDialog.getId(), presenter.getGiftTarget());
        }
    }

    /**
     * Audio calls never show the tease button; its icon loads only when it turns visible.
     */
    private void showTeaseButtonIfReady() {
        if (showTeaseButton != null && !agoraDialog.isAudio()) {
            if (showTeaseButton.getVisibility() != View.VISIBLE) {
                imagePresenter.loadLocalImage(R.mipmap.icon_show_tease, showTeaseButton);
            }
            showTeaseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new balance hides the insufficient-balance tip and is pushed to the gift view, the tease
     * view and the current user.
     */
    @Override
    public void updateDiamonds(String diamonds) {
        insufficientText.setVisibility(View.GONE);
        if (giftView != null) {
            giftView.setDiamonds(diamonds);
        }
        if (teaseView != null) {
            teaseView.setDiamonds(diamonds);
        }
        // Keeps the user's balance in step, which the answer check in clickListener reads.
        presenter.getCurrentUser().setDiamond(diamonds);
    }

    /**
     * Renders the content as clickable HTML, with LinkMovementMethod so its links respond to taps.
     */
    public void showInsufficientTip(String content) {
        MLog.i("rowan", "内容:" + content);
        if (insufficientText != null) {
            insufficientText.setVisibility(View.VISIBLE);
            insufficientText.setText(AppUtil.getClickableHtml(content));
            insufficientText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    /**
     * Builds an oval GradientDrawable filled with the given color.
     */
    public static GradientDrawable createGradient(int color, int strokeWidth, int strokeColor, float corner) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    /**
     * Draws a colored ring around the avatar: a filled oval background behind the image, with 2 dp
     * padding on each side leaving the ring visible. An empty color leaves the avatar as it is.
     */
    public void setColorBorder(ImageView imageView, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives a red
        // ring, and an unparsable string throws IllegalArgumentException.
        GradientDrawable drawable = createGradient(
                Color.parseColor(color), 0, 0, 0.0f);

        int dip2px = Util.dip2px(2);
        imageView.setPadding(dip2px, dip2px, dip2px, dip2px);
        imageView.setBackground(drawable);
    }

    /**
     * Blocks the calling thread, checking every 500 ms, until the beauty manager reports released;
     * it returns at once when there is no beauty manager.
     */
    private void waitForHangUp() {
        if (presenter != null && presenter.getBeautyManager() != null) {
            //等待美颜引擎释放完成
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (presenter.getBeautyManager().isReleased()) {
                    break;
                }
            }
        }

    }

    /**
     * Shows a progress indicator while the accept is processed.
     */
    @Override
    public void showAcceptProgress() {
        showProgress(R.string.video_chat_accetp_wait, false, false);
    }

    /**
     * 处理手动关闭
     *
     * @return 是否需要处理手动关闭
     */
    private boolean handleManualHangup() {
        // Decides whether hang-up keeps the dialog up with still images. That needs a non-anchor
        // caller whose hang-up was not local, a peer that joined, and a dialog flagged for manual
        // close. Anything else returns false and the normal teardown runs.
        MLog.e("tobin", "needMaleManualHangup");
        if (agoraDialog == null) {
            MLog.e("tobin", "needMaleManualHangup 1");
            return false;
        }
        if (presenter.getCurrentUser().isAnchor()) {
            MLog.e("tobin", "needMaleManualHangup 2");
            return false;
        }
        if (!isCaller) {
            MLog.e("tobin", "needMaleManualHangup 3");
            return false;
        }
        if (localHangUp) {
            MLog.e("tobin", "needMaleManualHangup 4");
            return false;
        }
        if (!channelJoined) {
            return false;
        }
        if (agoraDialog.isManual_close_dialog()) {
            MLog.e("tobin", "needMaleManualHangup 5");
            // The big window uses the dialog screenshot, or the receiver's avatar when there is
            // none, and the small window uses the sender's avatar.
            String localStream = agoraDialog.getDialog_screenshot_url();
            if (TextUtils.isEmpty(localStream)) {
                localStream = agoraDialog.getReceiver().getAvatar_url();
            }
            String maleStream = agoraDialog.getSender().getAvatar_url();
            if (localSurfaceView != null) {
                localSurfaceView.setVisibility(View.GONE);
            }

            if (remoteSurfaceView != null) {
                remoteSurfaceView.setVisibility(View.GONE);
            }
            // The surfaces are hidden and the containers show still images; narrow, switch camera
            // and mute stop reacting to taps.
            loadScreenshot(bigVideoContainer, localStream);
            loadScreenshot(smallVideoContainer, maleStream);
            if (narrowButton != null) {
                narrowButton.setClickable(false);
            }

            if (switchCameraButton != null) {
                switchCameraButton.setClickable(false);
            }

            if (muteButton != null) {
                muteButton.setClickable(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the image asynchronously and sets it as the view's background; a null view or empty
     * URL loads nothing.
     */
    private void loadScreenshot(final View target, String stream) {
        if (target != null && !TextUtils.isEmpty(stream)) {
            imagePresenter.loadBitmap(stream, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    setScreenshot(object);
                }

                public void setScreenshot(Bitmap bitmap) {
                    // The container stops taking taps once it shows the still image.
                    target.setBackground(new BitmapDrawable(bitmap));
                    target.setClickable(false);
                }
            });
        }
    }

    /**
     * Required by PresenterView.
     */
    @Override
    public void onIdle() {

    }


    /**
     * Callbacks to the dialog's owner: closeDialog and doHangUp call onCallClosed, and only
     * doHangUp calls onCallDestroyed, at the end of the teardown.
     */
    public interface CallDialogListener {
        void onCallDestroyed();

        void onCallClosed();
    }
}
