/*
 * Abstract base widget for a one-to-one chat screen. It binds the header, message list, input bar,
 * gift panel and tip views, sends user actions to a ChatPresenter, and the presenter calls back
 * through the view methods (showUser, showChat, setLoading, showRedPacket and others) to refresh
 * the screen. The presenter is only created by getPresenter, so every use of the presenter field
 * relies on that method having run. Media sending runs from a picker or the camera into
 * onActivityResult, keyed by the request code given to the picker, and on to a presenter send
 * method. Audio playback shares playingPosition between playAudio, the download callbacks and
 * playNextAudio, so that unplayed received clips play one after another.
 */
package com.base.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput;
import com.braletia.chatinput.voice.VoiceHelper;
import com.braletia.chatinput.voice.VoiceListener;
import com.app.activity.BaseWidget;
import com.app.calldialog.CallDialogManager;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.ContactDialog;
import com.app.dialog.PayConfirmDialog;
import com.app.dialog.RedPacketDialog;
import com.app.dialog.RedPacketInfoDialog;
import com.app.dialog.WxContactDialog;
import com.app.iview.ActivityResultHandler;
import com.app.iview.BaseView;
import com.app.iview.GiftViewCallback;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionChecker;
import com.app.permission.PermissionManager;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.bean.Ability;
import com.app.model.protocol.bean.AskGift;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Balance;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuideShow;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserOnline;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;
import com.app.presenter.BasePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.AppUtil;
import com.app.util.Const;
import com.app.util.FileUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.ScreenUtil;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.widget.views.GiftView;
import com.app.xagoravideo.VideoChatManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.torvedor.meet.bean.ActionSheetItem;
import com.torvedor.meet.bean.ChatMenuItem;
import com.torvedor.meet.dialog.AskGiftDialog;
import com.torvedor.meet.dialog.CategoryDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ChatBaseWidget extends BaseWidget implements ActivityResultHandler, GiftViewCallback, ChatActionView {

    /**
     * Header and function-row buttons. callButton is null-checked wherever it is used, so a layout
     * may leave it out.
     */
    protected ImageView cameraButton, callButton, pictureButton, closeTipButton;
    protected View p2pChatTipLayout;
    private TextView qqView, weixinView, mobileView;
    protected TextView cpValueView;
    /**
     * Absolute path of the temporary photo file. captureImage sets it and the request-909 branch
     * of onActivityResult reads it, so a result for 909 depends on captureImage having run first
     * in this widget.
     */
    private String cameraFilePath;
    private PullRefreshLayout refreshLayout;
    //Search type
    private String findType;
    /**
     * Read once in onAfterCreate from controller temp data. When non-empty in the auth version,
     * setTitle shows it in place of every other title.
     */
    private String assistantTitle;

    /**
     * Created only inside the plugin-loaded callback in onAfterCreate. Until then it is null, and
     * only setLoadingState and setLoading check for that.
     */
    protected P2PChatAdapter chatAdapter;
    protected ChatInputMoreAdapter chatInputAdapter;
    protected ChatPresenter presenter;
    /**
     * Created lazily by the first playAudio call, with audioPlayListener, and released in
     * onDestroy.
     */
    protected VoiceHelper voiceHelper;
    protected TextView p2pChatTipView, diamondsView, openVipView;
    private GiftView giftView;
    protected View topInfoLayout = null;

    protected ChatInput chatInput;
    protected RecyclerView recyclerView;
    /**
     * Kept so that scrollToBottom2, showGiftAt, highlightAt and playNextAudio can look up row
     * views by adapter position.
     */
    private LinearLayoutManager layoutManager;
    protected SVGAImageView videoSvga, guideSvga, svgaView;
    protected GridView moreGridView;

    protected TextView distanceView;
    protected ImageView giftIcon, vipIcon, weathStarIcon;
    protected TextView rightButtonView;
    protected View functionLayout, cpValueLayout;
    /**
     * Time in whole seconds of the last "text" typing notification, used by onTextChange to send
     * at most one notification every 5 seconds.
     */
    protected long lastInputTime;
    /**
     * When true, onCreateContent hides the fixed function rows and lets ChatInput show its bottom
     * panel, and onAfterCreate attaches the "more" grid adapter. When false, the fixed rows stay
     * visible and the grid gets no adapter.
     */
    protected boolean functionVisible = true;
    protected ImageView rightImageView = null;
    protected ImageView leftImageView = null;
    protected TextView centerTitleView = null;
    protected View rightView = null;

    /**
     * Host view that can finish the screen and play videos. It is only set by setWidgetView when
     * the view is a ChatBaseView.
     */
    private ChatBaseView widgetView;

    /**
     * Used only for the interaction-title restore timer. showInterAction and onDestroy clear
     * everything queued on it.
     */
    private Handler handler = new Handler();

    /**
     * One PayConfirmDialog reused by showConfirmDialog and loadPage. Each call resets its type,
     * content and text, so payDialogListener branches on the type of the most recent show.
     * setShowCheckBox(false) is applied only when showConfirmDialog is the method that creates it.
     */
    private PayConfirmDialog dialog;
    /**
     * Adapter position of the audio clip being played or downloaded for playback, or -1 when no
     * sequence is active. playNextAudio resumes from here, and highlightAt only replays a finished
     * download when it still matches.
     */
    private int playingPosition = -1;
    /**
     * Maps a tapped grid cell to an action through the type string of presenter.getFunctionItems()
     * at the same index, so the adapter and the presenter list must share the same order. Unknown
     * types do nothing. For "video_call" the target user decides the call kind: an audio user gets
     * startAudioCall, anyone else gets startVideoCall, and a null target user does nothing.
     */
    private AdapterView.OnItemClickListener moreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String type = presenter.getFunctionItems().get(position).getType();
            if (type.equals("image")) {
                onImageClick();
            } else if (type.equals("camera")) {
                onCameraClick();
            } else if (type.equals("video_call")) {
                if (presenter.getTargetUser() == null) {
                    return;
                }
                if (presenter.getTargetUser().isAudio()) {
                    startAudioCall();
                } else {
                    startVideoCall();
                }
            } else if (type.equals("private_img")) {
                selectPrivateImage();
            } else if (type.equals("private_video")) {
                selectPrivateVideo();
            } else if (type.equals("audio_call")) {
                startAudioCall();
            } else if (type.equals("finger")) {
                onFingerClick();
            } else if (type.equals("dice")) {
                onDiceClick();
            } else if (type.equals("gift")) {
                showGiftPanel();
            }
        }
    };
    /**
     * Registered on the root view in addViewAction. Only a shrinking bottom edge scrolls the list;
     * a root view that grows or keeps its size leaves the scroll position alone.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v.getId() == R.id.rootview) {
                // The root view shrank (keyboard shown): keep the last message visible
                if (oldBottom != -1 && oldBottom > bottom) {
                    scrollToBottom2();
                }
            }
        }
    };

    /**
     * interceptViewClick runs first so a subclass can take over any click. The
     * setOnClickListener(v) hook at the end runs for every click, whether intercepted or not. The
     * call button, video animation and chat-call icon all call startCall("") with an empty type,
     * which makes the presenter choose the call kind.
     */
    protected ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (!interceptViewClick(v)) {
                if (v.getId() == R.id.view_top_left) {
                    finish();
                } else if (v.getId() == R.id.view_top_right) {
                    onTopRightClick();
                } else if (v.getId() == R.id.iv_image) {
                    onImageClick();
                } else if (v.getId() == R.id.iv_call || v.getId() == R.id.video_svga || v.getId() == R.id.iv_chat_call) {
                    //视频聊天
                    startCall("");
                } else if (v.getId() == R.id.iv_camera) {
                    onCameraClick();
                } else if (v.getId() == R.id.tv_p2p_chat_tip) {
                    presenter.getFeedController().openReport(presenter.getTargetUser());
                } else if (v.getId() == R.id.iv_close_chat_tip) {
                    presenter.setCloseChatTipDismissed();
                    setVisibility(p2pChatTipLayout, View.GONE);
                } else if (v.getId() == R.id.tv_find_weixin) {
                    requestContactInfo("weixin");
                } else if (v.getId() == R.id.tv_find_qq) {
                    requestContactInfo("qq");
                } else if (v.getId() == R.id.tv_find_mobile) {
                    requestContactInfo("mobile");
                } else if (v.getId() == R.id.tv_open_vip) {
                    presenter.getController().getView().openWebPage("/m/products/vip", true);
                } else if (v.getId() == R.id.svga || v.getId() == R.id.iv_gift) {
                    showGiftPanel();
                }
            }
            // Subclass hook called after every click, including clicks that interceptViewClick
            // consumed.
            setOnClickListener(v);
        }
    };

    /**
     * Confirm handler for the shared PayConfirmDialog. When the "no tip" box is checked, the
     * matching dismissal flag is saved in the presenter, so the next time the same action skips
     * the dialog. The picker modes 15, 21 and 22 come back as request codes in onActivityResult.
     * The dialog position is used only by the two unlock branches.
     */
    private PayConfirmDialog.PayCallback payDialogListener = new PayConfirmDialog.PayCallback() {
        @Override
        public void onComfirmClick(String type, int position) {
            if ("pay_send_image".equals(type)) {
                //发图消息
                if (dialog.isNoTipChecked()) {
                    presenter.setSendImageTipDismissed();
                }
                selectImage(15);
            } else if ("pay_send_photo".equals(type)) {
                //拍照
                if (dialog.isNoTipChecked()) {
                    presenter.setSendImageTipDismissed();
                }
                requestCameraPermission();

            } else if ("pay_private_image".equals(type)) {
                //查看私照
                if (dialog.isNoTipChecked()) {
                    presenter.setSeeImageTipDismissed();
                }
                // false as the second argument, whereas showViewAt passes whether the see-image
                // tip is still active when it unlocks directly.
                presenter.unlockMedia(position, false);
            } else if ("pay_private_video".equals(type)) {
                if (dialog.isNoTipChecked()) {
                    presenter.setSeeVideoTipDismissed();
                }
                presenter.unlockMedia(position, false);
            } else if ("send_private_image".equals(type)) {
                //发私照消息
                if (dialog.isNoTipChecked()) {
                    presenter.setSendPrivateImageTipDismissed();
                }
                selectImage(21);
            } else if ("send_private_video".equals(type)) {
                if (dialog.isNoTipChecked()) {
                    presenter.setSendPrivateVideoTipDismissed();
                }
                selectVideo(22);
            }
        }

        @Override
        public void onCancelClick(String type) {
        }
    };
    private WxContactDialog wxContactDialog = null;

    /**
     * All three constructors only defer to BaseWidget. The presenter is created later by
     * getPresenter, not here.
     */
    public ChatBaseWidget(Context context) {
        super(context);
    }

    public ChatBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates the chat layout and caches view references. Optional views such as the call button,
     * close-tip button and gift icon may be null when a layout leaves them out, which is why later
     * code checks them.
     */
    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.chat_widget);

        rightImageView = (ImageView) findViewById(R.id.iv_top_right);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        leftImageView = (ImageView) findViewById(R.id.iv_top_left);
        centerTitleView = (TextView) findViewById(R.id.txt_top_center);
        rightView = (View) findViewById(R.id.view_top_right);
        giftView = (GiftView) findViewById(R.id.gift_view);
        p2pChatTipView = (TextView) findViewById(R.id.tv_p2p_chat_tip);
        closeTipButton = (ImageView) findViewById(R.id.iv_close_chat_tip);
        p2pChatTipLayout = (View) findViewById(R.id.ll_p2p_chat_tip);
        topInfoLayout = (View) findViewById(R.id.ll_top_info);
        diamondsView = (TextView) findViewById(R.id.tv_diamonds);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        weathStarIcon = (ImageView) findViewById(R.id.iv_weath_star);
        openVipView = (TextView) findViewById(R.id.tv_open_vip);
        giftIcon = (ImageView) findViewById(R.id.iv_gift);

        chatInput = (ChatInput) findViewById(R.id.chat_input);
        pictureButton = (ImageView) findViewById(R.id.iv_image);
        callButton = (ImageView) findViewById(R.id.iv_call);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        functionLayout = (View) findViewById(R.id.ll_function);
        cpValueLayout = (View) findViewById(R.id.rl_cp_value);
        cpValueView = (TextView) findViewById(R.id.tv_cp_value);
        rightButtonView = (TextView) findViewById(R.id.btn_top_right);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        // Load-more is turned off, so the pull gesture only triggers onRefresh, which loads older
        // messages through refreshListener.
        refreshLayout.setLoadMoreEnable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        // The layout manager is kept in a field because the scroll and row-lookup helpers call it
        // directly, not through the RecyclerView.
        recyclerView.setLayoutManager(layoutManager);
        moreGridView = (GridView) findViewById(R.id.gridview_more);
        svgaView = (SVGAImageView) findViewById(R.id.svga);
        guideSvga = (SVGAImageView) findViewById(R.id.svga_guide);
        videoSvga = (SVGAImageView) findViewById(R.id.video_svga);

        // When functionVisible is true, the fixed rows are hidden and their actions move into the
        // ChatInput bottom panel backed by moreGridView.
        if (functionVisible) {
            setVisibility(R.id.rl_function, View.GONE);
            setVisibility(R.id.ll_function, View.GONE);
            if (chatInput != null) {
                chatInput.setShowBottom(true);
            }
        } else {
            setVisibility(R.id.ll_function, View.VISIBLE);
            setVisibility(R.id.rl_function, View.VISIBLE);
        }
    }

    /**
     * Runs after the views exist and the presenter is set up. The order of steps matters: the
     * assistant title is read before any setTitle call, an empty user id finishes the screen
     * before the presenter gets the id, and the system or assistant check runs only after
     * setChatUserId.
     */
    @Override
    protected void onAfterCreate() {
        assistantTitle = (String) presenter.getController().getTempData("ASSISTANT_TITLE", true);

        String user_id = getParamStr();
        // An empty or null parameter means there is nobody to chat with, so the screen closes and
        // nothing else is initialised.
        if (TextUtils.isEmpty(user_id)) {
            widgetView.finish();
            return;
        }

        presenter.setChatUserId(user_id);
        // System and assistant chats get a reduced screen from applyRestrictedLayout, and none of
        // the gift, call, tip or typing setup below runs for them.
        if (presenter.isSystemChat() || presenter.isAssistantChat()) {
            applyRestrictedLayout();
        } else {
            // The fourth argument is 1 when the current user is an anchor and 0 otherwise.
            giftView.setup(getContext(), this, user_id, presenter.getCurrentUser().isAnchor() ? 1 : 0, 1, false);

            View root = findViewById(R.id.rootview);
            // Casts the host activity to AppCompatActivity, so this widget must be hosted by one
            // or this line throws ClassCastException.
            chatInput.listenKeyboardHeight((androidx.appcompat.app.AppCompatActivity) getActivity(), root);
            setupChatInput();
            if (!presenter.getStrategy().showAuthVideo) {
                setVisibility(R.id.iv_call, View.GONE);
                setVisibility(R.id.video_svga, View.GONE);
            } else {
                setVisibility(R.id.iv_call, View.VISIBLE);
            }
            if (presenter.isAuthVersion()) {
                setVisibility(R.id.ll_top_info, View.GONE);
            } else {
                setVisibility(R.id.ll_top_info, View.VISIBLE);
            }

            // Compact auth builds hide the gift icon. Otherwise it is shown only when the strategy
            // flag showAuthGift is set; when that flag is off, the icon keeps the visibility it
            // has in the layout.
            if (presenter.isCompactVersion() && presenter.isAuthVersion() && giftIcon != null) {
                setVisibility(giftIcon, View.GONE);
            } else {
                if (presenter.getStrategy().showAuthGift) {
                    if (giftIcon != null) {
                        setVisibility(giftIcon, View.VISIBLE);
                    }
                }
            }

            // Lite, simple and compact builds hide all three animations. This does not stop
            // loadGuide below, which still runs whenever showAuthGift is set; showGuide then
            // filters out lite and simple builds only.
            if (presenter.isLiteVersion() || presenter.isSimpleVersion() || presenter.isCompactVersion()) {
                setVisibility(guideSvga, View.GONE);
                setVisibility(svgaView, View.GONE);
                setVisibility(R.id.video_svga, View.GONE);
            }
            if (!presenter.getStrategy().showAuthGift) {
                setVisibility(guideSvga, View.GONE);
                setVisibility(svgaView, View.GONE);
                setVisibility(R.id.video_svga, View.GONE);
            } else {
                presenter.loadGuide();
            }
            // While the tip has not been closed, abilities are requested; getUserAbilitiesSuccess
            // later replaces this local text with the server tip. Until then, the last three
            // characters of the string resource become a report link. For example, a 20-character
            // tip gets the span over offsets 17 to 20. The resource must have at least three
            // characters, or setSpan gets a negative start and throws.
            if (!presenter.isCloseChatTipDismissed()) {
                presenter.loadAbilities();
                setVisibility(p2pChatTipView, View.VISIBLE);
                String tip = getString(R.string.p2p_chat_tip);
                SpannableString spannableString = new SpannableString(tip);
                ChatTipSpan chatTipSpan = new ChatTipSpan(getContext());
                spannableString.setSpan(chatTipSpan, spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                p2pChatTipView.setText(spannableString);
                // LinkMovementMethod is needed so that taps on the ClickableSpan reach its
                // onClick; without it the text shows as plain and cannot be clicked.
                p2pChatTipView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                setVisibility(p2pChatTipLayout, View.GONE);
            }
            // An "open" temp value of "gift" means the caller asked for the gift panel straight
            // away.
            String open = (String) presenter.getController().getTempData("open", true);
            //直接选择礼物
            if (TextUtils.equals(open, "gift")) {
                showGiftPanel();
            }

            // INVISIBLE keeps the layout space of the intimacy view, whereas showUser and
            // applyRestrictedLayout use GONE, which removes it.
            if (cpValueLayout != null) {
                if (presenter.getStrategy().showCpData) {
                    setVisibility(cpValueLayout, View.VISIBLE);
                } else {
                    setVisibility(cpValueLayout, View.INVISIBLE);
                }
            }

            if (presenter.getStrategy().chat_newest_dynamic) {
                presenter.loadNewestDynamic();
            }
        }

        // This runs for system and assistant chats too, whenever the grid exists and
        // functionVisible is set.
        if (moreGridView != null && functionVisible) {
            chatInputAdapter = getChatInputAdapter();
            moreGridView.setAdapter(chatInputAdapter);
            moreGridView.setOnItemClickListener(moreItemClickListener);
        }

        // The message list is only built once the default plugin has loaded. Until then
        // chatAdapter stays null and no messages are requested.
        PluginLoader.getInstance().loadDefaultPlugin(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                initChat((PluginB) object);
            }

            public void initChat(PluginB plugin) {

                // A new adapter is made on each plugin callback, and loadMessages runs only after
                // the adapter is attached, so the first data notification has an adapter to reach.
                chatAdapter = new P2PChatAdapter(getContext(), presenter);
                recyclerView.setAdapter(chatAdapter);

                User chatUser = presenter.getChatUser();
                if (chatUser != null) {
                    setTitle(chatUser.getShowName());
                }

                presenter.loadMessages();
            }
        });
    }

    /**
     * Subclass hook that supplies the adapter for the "more" grid. The default is backed by the
     * same presenter.
     */
    protected ChatInputMoreAdapter getChatInputAdapter() {
        return new ChatInputMoreAdapter(getContext(), presenter);
    }

    /**
     * Sets up voice recording to use the app cache directory. It is called only for normal chats,
     * from onAfterCreate.
     */
    public void setupChatInput() {
        chatInput.initVoiceButton(getActivity(), FileUtil.getCachePath());
    }

    /**
     * Views that are not a ChatBaseView are ignored entirely, including the super call, which
     * leaves widgetView null for finish, onKeyDown and video playback.
     */
    @Override
    public void setWidgetView(BaseView baseView) {
        if (baseView != null && baseView instanceof ChatBaseView) {
            super.setWidgetView(baseView);
            this.widgetView = (ChatBaseView) baseView;
        }
    }

    /**
     * Each time the screen comes back, a read receipt is sent and the user profile is reloaded;
     * showUser then repaints the header from that data.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.sendReadReceipt();
        presenter.loadUserInfo();
    }

    /**
     * In the auth version, a non-empty assistantTitle replaces any title passed in, including
     * interaction text from showInterActionTitle. For example, setTitle("Anna") shows the
     * assistant title in such a build.
     */
    protected void setTitle(String title) {
        String titleText = title;
        if (presenter.isAuthVersion() && !TextUtils.isEmpty(assistantTitle)) {
            titleText = assistantTitle;
        }
        centerTitleView.setText(titleText);
    }

    protected void setRightPic(int res) {
        if (rightImageView != null) {
            rightImageView.setImageResource(res);
        }
    }

    @Override
    public void showVideoForm(VideoForm form) {
        widgetView.showVideoForm(form);
    }

    /**
     * Wires listeners to the views bound in onCreateContent. The call button, close-tip button,
     * video animation and gift icon are null-checked; the other views are expected to exist in the
     * layout.
     */
    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
        pictureButton.setOnClickListener(clickListener);
        if (callButton != null) {
            callButton.setOnClickListener(clickListener);
        }
        cameraButton.setOnClickListener(clickListener);

        setViewOnClick(R.id.iv_chat_call, clickListener);

        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        findViewById(R.id.view_top_right).setOnClickListener(clickListener);
        p2pChatTipView.setOnClickListener(clickListener);
        if (closeTipButton != null) {
            closeTipButton.setOnClickListener(clickListener);
        }
        openVipView.setOnClickListener(clickListener);
        svgaView.setOnClickListener(clickListener);
        if (videoSvga != null) {
            videoSvga.setOnClickListener(clickListener);
        }
        // This listener drives the keyboard-shown scroll in layoutChangeListener.
        findViewById(R.id.rootview).addOnLayoutChangeListener(layoutChangeListener);

        if (giftIcon != null) {
            giftIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * Subclasses override this hook to change the header's right-button action; the default opens
     * the action sheet.
     */
    protected void onTopRightClick() {
        showMoreMenu();
    }

    /**
     * Gating shared by the media actions. With no ability data, the picker opens at once. When
     * checkCallbackData rejects the ability, nothing happens here. For a guided ability and a
     * non-anchor user, a confirm dialog shows the server reason unless the send-image tip was
     * dismissed. Mode 15 is matched in onActivityResult and leads to presenter.sendMedia.
     */
    protected void onImageClick() {
        presenter.sendInputStarted("image");
        if (presenter.getAbilities() == null || presenter.getAbilities().getImage() == null) {
            selectImage(15);
        } else {
            if (presenter.checkCallbackData(presenter.getAbilities().getImage(), false)) {
                if (presenter.getAbilities().getImage().isIs_guide() && !presenter.getCurrentUser().isAnchor()) {
                    if (presenter.isSendImageTipDismissed()) {
                        selectImage(15);
                    } else {
                        showConfirmDialog("pay_send_image", presenter.getAbilities().getImage().getError_reason());
                    }
                } else {
                    selectImage(15);
                }
            }
        }
    }

    /**
     * Same gating as onImageClick, but the guide dialog applies to anchors, not non-anchors, and
     * it has its own dismissal flag. Mode 21 comes back to onActivityResult, which calls
     * sendMediaItems with true.
     */
    private void selectPrivateImage() {
        presenter.sendInputStarted("private_image");
        if (presenter.getAbilities() == null || presenter.getAbilities().getPrivate_image() == null) {
            selectImage(21);
        } else {
            if (presenter.checkCallbackData(presenter.getAbilities().getPrivate_image(), false)) {
                if (presenter.getAbilities().getPrivate_image().isIs_guide() && presenter.getCurrentUser().isAnchor()) {
                    if (presenter.isSendPrivateImageTipDismissed()) {
                        selectImage(21);
                    } else {
                        showConfirmDialog("send_private_image", presenter.getAbilities().getPrivate_image().getError_reason());
                    }
                } else {
                    selectImage(21);
                }
            }
        }
    }

    /**
     * Video counterpart of selectPrivateImage. The dialog type send_private_video and picker mode
     * 22 lead to presenter.sendVideoMedia in onActivityResult.
     */
    public void selectPrivateVideo() {
        presenter.sendInputStarted("private_video");
        if (presenter.getAbilities() == null || presenter.getAbilities().getPrivate_video() == null) {
            selectVideo(22);
        } else {
            if (presenter.checkCallbackData(presenter.getAbilities().getPrivate_video(), false)) {
                if (presenter.getAbilities().getPrivate_video().isIs_guide() && presenter.getCurrentUser().isAnchor()) {
                    if (presenter.isSendPrivateVideoTipDismissed()) {
                        selectVideo(22);
                    } else {
                        showConfirmDialog("send_private_video", presenter.getAbilities().getPrivate_video().getError_reason());
                    }
                } else {
                    selectVideo(22);
                }
            }
        }
    }

    /**
     * An ability whose error code is -1 blocks sending; a toast with the reason appears only when
     * the ability is guided. In every path that sends, DoubleUtils drops a second tap that comes
     * too soon, so one quick double tap sends a single message.
     */
    protected void onFingerClick() {
        if (presenter.getAbilities() == null || presenter.getAbilities().getFinger() == null) {
            if (!DoubleUtils.isFastDoubleClick()) sendFingerMessage();
        } else {
            if (presenter.checkCallbackData(presenter.getAbilities().getFinger(), false)) {
                // The null check repeats the test above; by this point getFinger() is known to be
                // non-null.
                if (presenter.getAbilities().getFinger() != null && presenter.getAbilities().getFinger().getError_code() == -1) {
                    if (presenter.getAbilities().getFinger().isIs_guide()) {
                        showToast(presenter.getAbilities().getFinger().getError_reason());
                    }
                } else {
                    if (!DoubleUtils.isFastDoubleClick()) sendFingerMessage();
                }
            }
        }
    }

    /**
     * Same flow as onFingerClick, applied to the dice ability and the dice message type.
     */
    protected void onDiceClick() {
        if (presenter.getAbilities() == null || presenter.getAbilities().getDice() == null) {
            if (!DoubleUtils.isFastDoubleClick()) sendDiceMessage();
        } else {
            if (presenter.checkCallbackData(presenter.getAbilities().getDice(), false)) {
                if (presenter.getAbilities().getDice() != null && presenter.getAbilities().getDice().getError_code() == -1) {
                    if (presenter.getAbilities().getDice().isIs_guide()) {
                        showToast(presenter.getAbilities().getDice().getError_reason());
                    }
                } else {
                    if (!DoubleUtils.isFastDoubleClick()) sendDiceMessage();
                }
            }
        }
    }

    /**
     * An active call shows a toast and stops here, before the permission request. An empty type
     * makes the presenter pick the call kind through startCall(); a non-empty one uses
     * startCallWithType.
     */
    protected void startCall(String type) {
        if (CallDialogManager.getInstance().checkBusyAndToast(this)) {
            return;
        }
        if (!DoubleUtils.isFastDoubleClick()) requestCallPermission(type);
    }

    protected void startVideoCall() {
        startCall("video");
    }

    protected void startAudioCall() {
        startCall("audio");
    }

    /**
     * Checks for a busy call first, then uses the photo ability. It shares the send-image
     * dismissal flag with onImageClick, so dismissing either dialog skips both.
     */
    protected void onCameraClick() {
        if (CallDialogManager.getInstance().checkBusyAndToast(this)) {
            return;
        }
        if (presenter.getAbilities() == null || presenter.getAbilities().getPhoto() == null) {
            requestCameraPermission();
        } else {
            if (presenter.checkCallbackData(presenter.getAbilities().getPhoto(), false)) {
                if (presenter.getAbilities().getPhoto().isIs_guide() && !presenter.getCurrentUser().isAnchor()) {
                    if (presenter.isSendImageTipDismissed()) {
                        requestCameraPermission();
                    } else {
                        showConfirmDialog("pay_send_photo", presenter.getAbilities().getPhoto().getError_reason());
                    }
                } else {
                    requestCameraPermission();
                }
            }
        }
    }

    private void sendFingerMessage() {
        // The number is the message type handed to presenter.sendByType; dice uses its own type
        // below.
        presenter.sendByType(17);
    }

    private void sendDiceMessage() {
        presenter.sendByType(18);
    }

    /**
     * Does nothing once the activity is no longer usable. Cancel is hidden and the confirm button
     * reads "got it", so confirming is the only way to trigger payDialogListener, which branches
     * on the type set here.
     */
    public void showConfirmDialog(final String type, String content) {
        if (!Util.isActivityUseable(mActivity)) return;

        if (dialog == null) {
            dialog = new PayConfirmDialog(getContext(), type, payDialogListener);
            dialog.setShowCheckBox(false);
        }
        dialog.setContent(content);
        dialog.setConfirmText(getString(R.string.got_it));
        dialog.setType(type);
        dialog.setShowCancel(false);
        dialog.show();
    }

    /**
     * Defaults to pay_private_image when a message is neither a private image nor a private video.
     * The position is stored on the dialog so the confirm branch unlocks the right message. show()
     * is wrapped in try/catch, so a failure to show is only printed.
     */
    @Override
    public void loadPage(int position, String title) {
        if (!Util.isActivityUseable(mActivity)) return;

        ChatMsgDM message = presenter.getMessage(position);
        String type = "pay_private_image";
        if (message.isPrivateImage()) {
            type = "pay_private_image";
        } else if (message.isPrivateVideo()) {
            type = "pay_private_video";
        }
        if (dialog == null) {
            dialog = new PayConfirmDialog(getContext(), type, payDialogListener);
        }
        dialog.setContent(title);
        dialog.setPosition(position);
        dialog.setConfirmText(getString(R.string.pay_find));
        dialog.setConfirmTextColor(R.color.confirm_button_color);
        dialog.setType(type);
        dialog.setShowCancel(false);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Images and private images open the full-screen image preview at this message. Private videos
     * go to the host's video player. Other message kinds do nothing.
     */
    @Override
    public void showTypeAt(int position) {
        ChatMsgDM chatMsg = presenter.getMessage(position);
        if (chatMsg.isImage() || chatMsg.isPrivateImage()) {
            previewImages(position);
        } else if (chatMsg.isPrivateVideo()) {
            widgetView.showVideoForm(chatMsg.getVideo().getVideoForm());
        }
    }

    /**
     * All input panels and the keyboard are hidden first so they do not overlap the gift panel.
     * Gift data reloads on every open, and a "gift" typing notification is sent after the slide-in
     * animation starts. Without a gift view, nothing happens, not even the input hiding being
     * followed by a notification.
     */
    public void showGiftPanel() {
        if (chatInput != null) {
            chatInput.hideAllInputs();
        }
        if (giftView != null) {
            giftView.loadData();
            setVisibility(giftView, View.VISIBLE);
            Animation bottom = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.bottom_dialog_enter);
            giftView.startAnimation(bottom);
            presenter.sendInputStarted("gift");
        }
    }

    private DialogInterface.OnDismissListener giftDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            presenter.sendInputStopped("gift");
        }
    };

    /**
     * Requests the target user's contact info of the given type.
     */
    protected void requestContactInfo(String userType) {
        // findType must be stored before the request, because showUserDetail reads it when the
        // answer arrives to choose between mobile, QQ and WeChat. The empty second argument marks
        // a first request; dismissConfirm repeats it with "1".
        this.findType = userType;
        presenter.refreshUser(userType, "");
    }

    @Override
    public void updateRange(int positionStart, int itemCount) {
        chatAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setLoadingState(boolean loading, boolean isHideMenu) {
        MLog.i("ChatWidget", "ChatBaseWidget dataChanged");
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (isHideMenu) {
            scrollToBottom2();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (isAtBottom()) {
            scrollToBottom2();
        }
    }

    @Override
    public void removeAt(int position) {
        chatAdapter.notifyItemRemoved(position);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void scrollToBottom() {
    }

    /**
     * Above Android M (API 23), the camera app gets a content URI from FileProvider, using the
     * authority "<package>.provider", which must match a provider declared by the app. On M and
     * below, a plain file URI is used. For example, on API 24 the FileProvider branch runs.
     */
    private Uri getImageUri(File cameraFile) {
        String authority = getContext().getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(getContext(), authority, cameraFile);
        } else {
            return Uri.fromFile(cameraFile);
        }
    }


    /**
     * Pulling down loads older messages; requestDataFinish stops the spinner when the request
     * ends.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadMoreMessages();
        }

        @Override
        public void onLoading() {

        }
    };

    /**
     * Opens the video picker.
     */
    private void selectVideo(int mode) {
        // mode is passed through as the request code that onActivityResult matches, 22 for private
        // videos.
        PictureSelectUtil.selectVideo(1, false,
                3, 16, 30, mode);
    }

    /**
     * Opens the image picker.
     */
    protected void selectImage(int mode) {
        // mode is the request code onActivityResult matches: 15 for normal images and 21 for
        // private images.
        PictureSelectUtil.selectImage(1, false, false, true, mode);
    }

    /**
     * Repaints the header and per-user controls from the loaded profile. Only the title is updated
     * for system and assistant chats. onUserUpdated runs last so a subclass sees the finished
     * state.
     */
    @Override
    public void showUser(User user) {
        if (!Util.isActivityUseable(getActivity())) return;

        setTitle(user.getShowName());

        if (!presenter.isSystemChat() && !presenter.isAssistantChat()) {
            if (!TextUtils.isEmpty(user.getDistance()) && distanceView != null) {
                setVisibility(distanceView, View.VISIBLE);
                distanceView.setText(user.getDistance());
            }

            MLog.i("ChatWidget", "用户类型:" + user.getUser_type() + " 是否主播:" + user.isAnchor() + " 审核版本:" + presenter.isAuthVersion());
            // The info bar, contact buttons and chat-call icon appear only when the target is an
            // anchor and this is not the auth version.
            if (user.isAnchor() && !presenter.isAuthVersion()) {
                MLog.i("ChatWidget", "显示");
                setVisibility(topInfoLayout, View.VISIBLE);
                showContactButtons(user);
                setVisibility(R.id.iv_chat_call, View.VISIBLE);
            } else {
                MLog.i("ChatWidget", "隐藏");
                setVisibility(topInfoLayout, View.GONE);
                setVisibility(R.id.iv_chat_call, View.GONE);
            }
            showRightMore(user);

            if (user.isVip() && presenter.getStrategy().show_vip) {
                setVisibility(vipIcon, View.VISIBLE);
            } else {
                setVisibility(vipIcon, View.GONE);
            }

            if (weathStarIcon != null) {
                AppUtil.showWeathLevelImage(weathStarIcon, user.getDiamond_level());
            }

            // A target that accepts chat only from VIPs, when the current user is not a VIP, swaps
            // the input bar for the open-VIP prompt.
            if (user.getOnly_vip_chat() == 1 && !presenter.getCurrentUser().isVip()) {
                setVisibility(R.id.tv_open_vip, View.VISIBLE);
                setVisibility(chatInput, View.GONE);
            } else {
                setVisibility(R.id.tv_open_vip, View.GONE);
                setVisibility(chatInput, View.VISIBLE);
            }

            // Anchors and text anchors play the ask-gift animation with no visibility check. Other
            // users play the send-gift animation only if the view is still visible, which
            // onAfterCreate may have ruled out.
            if (presenter.getCurrentUser().isAnchor() || presenter.getCurrentUser().isTextAnchor()) {
                svgaView.playAsset("ask_gift.svga");
            } else {
                if (svgaView != null) {
                    if (svgaView.getVisibility() == View.VISIBLE) {
                        svgaView.playAsset("send_gift.svga");
                    }
                }
            }
            if (videoSvga != null && presenter.getStrategy().showAuthVideo) {
                //音频ICON
                if (user.isAudio()) {
                    videoSvga.playAsset("chat_audio_call.svga");
                } else {
                    videoSvga.playAsset("video_call.svga");
                }
            }

            if (cpValueLayout != null && cpValueView != null) {
                // This reads the presenter's target user, not the user argument, so the intimacy
                // text comes from whatever the presenter holds.
                if (presenter.getStrategy().showCpData && !TextUtils.isEmpty(presenter.getTargetUser().getIntimacy_text())) {
                    cpValueLayout.setVisibility(View.VISIBLE);
                    cpValueView.setText(presenter.getTargetUser().getIntimacy_text());
                } else {
                    cpValueLayout.setVisibility(View.GONE);
                }
            }

            if (callButton != null) {
                callButton.setImageResource(user.isAudio() ? R.mipmap.icon_chat_audio : R.mipmap.icon_chat_call);
            }

            // The audio/video icon choice mirrors the call button above, so both show the same
            // kind of call.
            setImageResource((ImageView) findViewById(R.id.iv_chat_call), user.isAudio() ? R.mipmap.icon_chat_widget_audio_call : R.mipmap.icon_chat_widget_call);

            // An empty visitor coin value leaves the current coin label as it is.
            if (!TextUtils.isEmpty(user.getVisitor_chat_coin())) {
                setChatCoin(user.getVisitor_chat_coin());
            }
            onUserUpdated();
        }
    }

    /**
     * Subclass hook called at the end of showUser for normal chats; the default does nothing.
     */
    protected void onUserUpdated() {
    }

    protected void setOnClickListener(View v) {
    }

    /**
     * Subclasses can override this to change or hide the header's right button; the default shows
     * the more-menu icon.
     */
    protected void showRightMore(User user) {
        setImageResource(rightImageView, R.mipmap.icon_chat_right_more);
        setVisibility(rightImageView, View.VISIBLE);
        setVisibility(rightView, View.VISIBLE);
    }

    /**
     * Each contact type with status 1 shows its button, wires it to clickListener and shows its
     * divider; the WeChat divider also needs the show_chat_coin flag. This method only ever sets
     * VISIBLE, so a button shown once stays shown after later profile updates. Views are looked up
     * on demand, so the fields stay null until their status is 1.
     */
    private void showContactButtons(User user) {
        if (user.getQq_status() == 1) {
            qqView = (TextView) findViewById(R.id.tv_find_qq);
            setVisibility(qqView, View.VISIBLE);
            qqView.setOnClickListener(clickListener);
            setVisibility(findViewById(R.id.view_line_qq), user.getQq_status() == 1 ? View.VISIBLE : View.GONE);
        }
        if (user.getWeixin_status() == 1) {
            weixinView = (TextView) findViewById(R.id.tv_find_weixin);
            setVisibility(weixinView, View.VISIBLE);
            weixinView.setOnClickListener(clickListener);
            if (presenter.getStrategy().show_chat_coin) {
                setVisibility(findViewById(R.id.view_line_weixin), user.getWeixin_status() == 1 ? View.VISIBLE : View.GONE);
            }
        }
        if (user.getMobile_status() == 1) {
            mobileView = (TextView) findViewById(R.id.tv_find_mobile);
            setVisibility(mobileView, View.VISIBLE);
            mobileView.setOnClickListener(clickListener);
            setVisibility(findViewById(R.id.view_line_mobile), user.getMobile_status() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The text is the string resource, a colon, then the coin value. Highlighting starts at offset
     * 3 and runs to the end, which falls right after the colon only when the label is two
     * characters long. For example, a two-character label with coin "120" gives a six-character
     * text whose last three characters are colored.
     */
    public void setChatCoin(String coin) {
        if (presenter.isSystemChat() || presenter.isAssistantChat()) {
            return;
        }
        if (presenter.getStrategy().show_chat_coin) {
            diamondsView.setVisibility(View.VISIBLE);
            String chatText = getString(R.string.chat_coin) + ":" + coin;
            SpannableString spannableString = new SpannableString(chatText);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p2pchat_top_info_diamonds_highlight)), 3, chatText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            diamondsView.setText(spannableString);
        } else {
            diamondsView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the diamond balance to the gift panel. Nothing changes for assistant or system
     * chats.
     */
    private void setDiamonds(String diamonds) {
        if (presenter.isAssistantChat() || presenter.isSystemChat()) {
            return;
        }
        if (giftView != null) {
            giftView.setDiamonds(diamonds);
        }
    }

    @Override
    public void clearList() {
        if (chatInput != null) {
            chatInput.setContent("");
        }
    }

    /**
     * Balance objects may be absent, and each one updates only its own display: chat coins go to
     * the header label and diamonds go to the gift panel.
     */
    @Override
    public void showChat(Chat chat) {
        if (presenter.isAssistantChat()) {
            return;
        }
        if (chat.getBalance() != null) {
            setChatCoin(chat.getBalance().getAmount());
        }
        if (chat.getDiamond() != null) {
            setDiamonds(chat.getDiamond().getAmount());
        }
    }

    /**
     * Handles a tap on a message, depending on its kind. Audio plays only when its row view is
     * passed and no call is active. Private media opens directly for the sender or after payment;
     * otherwise unlockMedia runs, with a flag that is true while the matching see-tip has not been
     * dismissed. The sender id is compared as a string with the current user id. A recall tip puts
     * its text back in the input with the cursor at the end.
     */
    @Override
    public void showViewAt(int pos, View view) {
        ChatMsgDM chatMsg = presenter.getMessage(pos);
        if (chatMsg.isAudio()) {
            if (view != null) {
                if (CallDialogManager.getInstance().checkBusyAndToast(this)) {
                    return;
                }
                playAudio(pos, view);
            }
        } else if (chatMsg.isImage()) {
            previewImages(pos);
        } else if (chatMsg.isPrivateImage()) {
            if (presenter.getTargetUser() == null || presenter.getCurrentUser() == null) return;
            if (chatMsg.hasPaid() ||
                    TextUtils.equals("" + chatMsg.getSender_id(), presenter.getCurrentUser().getId())) {
                previewImages(pos);
            } else {
                presenter.unlockMedia(pos, !presenter.isSeeImageTipDismissed());
            }
        } else if (chatMsg.isPrivateVideo()) {
            if (presenter.getTargetUser() == null || presenter.getCurrentUser() == null) return;
            if (VideoChatManager.getInstance().isCalling()) {
                showToast(R.string.video_chat_in_dialoging);
                return;
            }
            if (chatMsg.hasPaid() ||
                    TextUtils.equals("" + chatMsg.getSender_id(), presenter.getCurrentUser().getId())) {
                if (!TextUtils.isEmpty(chatMsg.getVideo().getVideo_url())) {
                    widgetView.showVideoForm(chatMsg.getVideo().getVideoForm());
                }
            } else {
                presenter.unlockMedia(pos, !presenter.isSeeVideoTipDismissed());
            }
        } else if (chatMsg.isDialogTip()) {
            startVideoCall();
        } else if (chatMsg.isDialogAudioTip()) {
            startAudioCall();
        } else if (chatMsg.isAskGift()) {
            // Requests sent by this user open nothing; only received gift requests show the
            // dialog.
            if (!chatMsg.isSelfSend()) {
                showAskGiftDialog(chatMsg);
            }
        } else if (chatMsg.isTip() && chatMsg.getAction().equals("recall")) {
            if (chatInput != null) {
                chatInput.setContent(chatMsg.getRecallTextContent());
                chatInput.moveCursorToEnd();
                chatInput.showTextInput();
            }
        } else if (chatMsg.isRedPacketChat()) {
            presenter.openRedPacket(pos);
        }
    }

    /**
     * A message without ask-gift data opens nothing; otherwise a new dialog is built from the
     * message each time.
     */
    private void showAskGiftDialog(ChatMsgDM chatMsgDM) {
        if (chatMsgDM.getAskGift() != null) {
            AskGift askGift = new AskGift(chatMsgDM);
            AskGiftDialog dialog = new AskGiftDialog(getActivity(), askGift);
            dialog.show();
        }
    }

    /**
     * Position of the red packet most recently passed to showRedPacket. The open listener reads
     * this field when it fires, so it reflects the latest call, not the call that created the
     * dialog.
     */
    private int redPacketPosition;

    @Override
    public void showRedPacket(RedPacket redPacketInfo, int position) {
        this.redPacketPosition = position;
        // The position is stored even when the status is not 1, but only status 1 opens the
        // dialog.
        if (redPacketInfo.getStatus() != 1) {
            return;
        }
        RedPacketDialog redPacketDialog = new RedPacketDialog(getContext(), redPacketInfo, new RedPacketDialog.RedPacketListener() {
            @Override
            public void onOpened(RedPacket redPacket) {
                // The opened packet is written back at the stored position before the info dialog
                // appears.
                presenter.updateRedPacket(redPacket, redPacketPosition);
                RedPacketInfoDialog infoDialog = new RedPacketInfoDialog(getContext(), redPacket, new RedPacketInfoDialog.ChatListener() {
                    @Override
                    public void onChat() {
                        // After the info dialog's chat action, the text input opens after a 200 ms
                        // delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatInput.showTextInput();
                            }
                        }, 200L);
                    }
                });
                infoDialog.show();
            }
        });
        redPacketDialog.show();
    }

    @Override
    public void showEmptyAt(int index) {
        // The absolute group id is used as the user id string. For example, a group id of -123
        // opens the detail page of "123".
        presenter.getFeedController().openUserDetail(Math.abs(presenter.getMessage(index).getGroupId()) + "");
    }

    /**
     * Handles the contact-info reply requested by requestContactInfo. Error -401 offers to open
     * the server's error URL, -402 offers to repeat the request with "1", and 0 posts the user on
     * EventBus and shows the contact for findType. Any other error shows the reason in a dialog,
     * or the error reason as a toast when the reason is empty. For example, with findType "qq" and
     * error 0, the dialog shows user.getQq().
     */
    @Override
    public void showUserDetail(User user) {
        if (user != null) {
            if (user.getError() == -401) {
                errorUrl = user.getError_url();
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), user.getError_reason(), true);
                confirmDialog.setConfirmListener(urlConfirm);
                confirmDialog.show();
                return;
            } else if (user.getError() == -402) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), user.getError_reason(), true);
                confirmDialog.setConfirmListener(dismissConfirm);
                confirmDialog.show();
                return;
            }

            if (user.getError() == 0) {
                EventBus.getDefault().post(user);
                ContactDialog contactDialog;
                String contact = "";
                // A findType that matches none of the three values leaves contact as an empty
                // string.
                if (findType.equals("mobile")) {
                    contact = user.getMobile();
                } else if (findType.equals("qq")) {
                    contact = user.getQq();
                } else if (findType.equals("weixin")) {
                    contact = user.getWeixin();
                }

                contactDialog = new ContactDialog(getContext(), findType, contact, user);
                contactDialog.setButtonColor(R.color.btn_commonTxt_color);
                contactDialog.show();

            } else {
                if (!TextUtils.isEmpty(user.getReason())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), user.getReason(), false);
                    confirmDialog.setConfirmText(R.string.confirm);
                    confirmDialog.show();
                } else {
                    showToast(user.getError_reason());
                }
            }
        }
    }

    @Override
    public void showFailureAt(int position) {
        // Does nothing when the message's online record has an empty redirect URL.
        UserOnline userOnline = presenter.getMessage(position).getUserOnline();
        if (TextUtils.isEmpty(userOnline.getRedirect_url())) return;
        MLog.i("ChatWidget", "跳转url:" + userOnline.getRedirect_url());
        presenter.getController().getView().openUrl(userOnline.getRedirect_url());
    }

    /**
     * Replaces the tip text with the server's HTML tip from the chat ability. Without chat ability
     * data, the local tip set in onAfterCreate stays in place.
     */
    @Override
    public void getUserAbilitiesSuccess() {
        if (presenter.getAbilities() == null || presenter.getAbilities().getChat() == null) {
            return;
        }
        Ability ability = presenter.getAbilities().getChat();
        p2pChatTipView.setText(buildLinkText(ability.getTip()));
        p2pChatTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Parses the HTML into spans and swaps every URLSpan for a ClickableSpan over the same range,
     * so the tip's links take the in-app action instead of opening a browser.
     */
    public CharSequence buildLinkText(String htmlString) {
        Spanned html = Html.fromHtml(htmlString);
        SpannableStringBuilder buffer = new SpannableStringBuilder(html);

        URLSpan[] urlSpans = buffer.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            replaceUrlSpan(buffer, span);
        }
        return buffer;
    }

    /**
     * Every replaced link opens the report page for the target user whatever its URL; the URL is
     * only logged. The span keeps the original start, end and flags, so its extent is unchanged.
     */
    public void replaceUrlSpan(SpannableStringBuilder builder, final URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MLog.i("ChatWidget", "URL-click:" + urlSpan.getURL());
                presenter.getFeedController().openReport(presenter.getTargetUser());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文本的颜色
                ds.setColor(getResources().getColor(R.color.color_p2pchat_tip));
                //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                ds.setUnderlineText(false);
            }
        };
        MLog.i("ChatWidget", "URL-click:" + urlSpan.getURL());
        // The URLSpan is removed and the new span is set over the same range in its place.
        builder.removeSpan(urlSpan);
        builder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Any pending restore is cancelled first, so only the latest interaction's timer runs. Status
     * 1 shows the content in the title for getDuration() seconds; for example, a duration of 5
     * restores after 5000 ms. Any other status restores the title at once.
     */
    @Override
    public void showInterAction(InterAction interAction) {
        handler.removeCallbacksAndMessages(null);
        if (interAction.getStatus() == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreTitle();
                }
            }, interAction.getDuration() * 1000);
            showInterActionTitle(interAction.getContent());
        } else {
            restoreTitle();
        }
    }

    /**
     * Only the first guide of type "gift" is used. The loop stops at it even in lite or simple
     * builds, where nothing is shown.
     */
    @Override
    public void showGuide(GuideShowP guideShowP) {
        if (guideShowP.getGuide_list() == null || guideShowP.getGuide_list().size() <= 0) {
            return;
        }
        for (int i = 0; i < guideShowP.getGuide_list().size(); i++) {
            if (TextUtils.equals("gift", guideShowP.getGuide_list().get(i).getType())) {
                final GuideShow guide = guideShowP.getGuide_list().get(i);
                if (!presenter.isLiteVersion() && !presenter.isSimpleVersion()) {
                    showGiftGuide(guide);
                }
                break;
            }
        }
    }

    /**
     * A show time of 0 disables the guide. The delay and show times are seconds, converted to
     * milliseconds: a delay of 2 and a show time of 5 give 2000 ms and 5000 ms. The guide plays
     * only if the guide view is not already visible, and the callback reports the guide type to
     * the presenter.
     */
    public void showGiftGuide(final GuideShow guide) {
        if (guide.getShow_time() == 0) {
            return;
        }
        SVGAImageView svgaImageView = guideSvga;
        if (svgaImageView == null) {
            return;
        }

        if (svgaImageView.getVisibility() != View.VISIBLE) {
            guideSvga.playDelayed("p2p_gift_guide.svga", guide.getDelay_time() * 1000, guide.getShow_time() * 1000, new CustomerCallback() {
                @Override
                public void customerCallback(int code) {
                    presenter.reportChat(guide.getType());
                }
            });
        }
    }

    /**
     * The VIP icon is hidden so it does not sit beside interaction text.
     */
    private void showInterActionTitle(String content) {
        vipIcon.setVisibility(View.GONE);
        setTitle(content);
    }

    /**
     * With a null target user, the interaction text stays in the title.
     */
    private void restoreTitle() {
        User targetUser = presenter.getTargetUser();
        if (targetUser != null) {
            setTitle(targetUser.getShowName());
            if (targetUser.isVip()) {
                vipIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Previews all chat images, starting at the image of the given message.
     */
    private void previewImages(int position) {
        // The keyboard is hidden before the preview opens over the chat.
        if (chatInput != null) {
            chatInput.hideKeyboard();
        }
        // The starting index is found by matching message ids, and it stays 0 when the tapped
        // message is not among the image messages. For example, with image message ids 5, 9 and 12
        // and a tap on id 9, the preview opens at index 1. Every entry is marked image/jpeg and
        // uses the large image URL.
        int selectedIndex = 0;
        List<ChatMsgDM> messages = presenter.getAllImageMessages();
        MLog.i("ChatWidget", "图片数量:" + messages.size());
        List<LocalMedia> selectMedia = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {

            if (messages.get(i).getId() == presenter.getMessage(position).getId()) {
                selectedIndex = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPictureType("image/jpeg");
            if (!TextUtils.isEmpty(messages.get(i).getImage().getBig_url())) {
                localMedia.setPath(messages.get(i).getImage().getBig_url());
            } else {
                localMedia.setPath(messages.get(i).getImage().getBig_url());
            }
            MLog.i("ChatWidget", "url:" + messages.get(i).getImage().getBig_url());
            selectMedia.add(localMedia);
        }
        PictureSelectUtil.preview(selectedIndex, selectMedia);
    }


    /**
     * canScrollVertically(1) is false when no content lies below the viewport, which includes an
     * empty list or one shorter than the screen.
     */
    public boolean isAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Scrolls in two steps. The first call brings the last row into layout. If its view already
     * exists, the second call offsets it so its bottom lines up with the list bottom, not its top
     * with the list top. For example, with a 1000 px list and a 300 px last row, the offset is
     * 700.
     */
    protected void scrollToBottom2() {
        int position = getSize() - 1;
        layoutManager.scrollToPositionWithOffset(position, 0);
        View target = layoutManager.findViewByPosition(position);
        MLog.i("ChatWidget", "target:" + target + " position:" + position);
        if (target != null) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.getMeasuredHeight() - target.getMeasuredHeight());
        }
    }

    /**
     * Counts every message the presenter holds, not only those the adapter has been told about.
     */
    public int getSize() {
        return presenter.getMessages().size();
    }

    /**
     * playingPosition is set before any check, so highlightAt can resume this clip after a
     * download finishes and playNextAudio can continue from it. Status 3 becomes 4, is saved
     * through updateMessageAt and hides the unread dot, so playNextAudio will not pick this clip
     * again. A remote clip that is not cached starts a download (unless one is already running)
     * and shows the row spinner. Otherwise it plays through the speaker, from the cache path or
     * the local path.
     */
    private void playAudio(int position, View view) {
        ChatMsgDM chatMsg = presenter.getMessage(position);
        playingPosition = position;
        if (!chatMsg.isAudio()) return;
        Audio audio = chatMsg.getAudio();
        if (audio == null) return;

        if (voiceHelper == null) {
            voiceHelper = new VoiceHelper(audioPlayListener);
        }

        // The status change is saved before playback starts, so the clip counts as played even if
        // the download or playback later fails.
        if (chatMsg.getStatus() == 3) {
            chatMsg.setStatus(4);
            presenter.updateMessageAt(position);
            if (view != null && view.findViewById(R.id.iv_readed) != null) {
                view.findViewById(R.id.iv_readed).setVisibility(View.GONE);
            }
        }

        String path = audio.getAudio_url();
        MLog.i("ChatWidget", "文件路径:" + path);
        if (TextUtils.isEmpty(path)) {
            showToast("音频附件失效，播放失败！");
            return;
        }
        // Remote paths are recognised only by their "http" prefix; any other path is treated as a
        // local file.
        if (path.startsWith("http") && !presenter.isAudioCached(path)) {
            //下载中
            if (presenter.isDownloading(path)) return;
            if (view != null && view.findViewById(R.id.progress_status) != null) {
                view.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
            }
            presenter.downloadAudio(position);
        } else {
            ImageView imageView = null;
            if (view != null) {
                imageView = (ImageView) view.findViewById(R.id.iv_audio_sound);
            }
            if (path.startsWith("http")) {
                // 获取缓存下来的录音文件路径
                path = presenter.getAudioCachePath(path);
            }
            voiceHelper.setSpeakerOn(true);
            voiceHelper.play(getContext(), path, imageView, chatMsg.isSelfSend());
        }
    }


    /**
     * Handles a failed audio download. It shows a toast, hides that row's spinner, then moves on
     * to the next unplayed received clip, so one bad file does not stop the sequence. A row that
     * is off screen has no view to update.
     */
    @Override
    public void showGiftAt(int position) {
        showToast("加载失败，请重试！");
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        playNextAudio();
    }

    /**
     * Handles a finished audio download. The spinner is hidden, and the clip plays only if it is
     * still the active one; tapping another clip in the meantime changes playingPosition, so this
     * clip's auto-play is skipped.
     */
    @Override
    public void highlightAt(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        if (playingPosition == position) {
            playAudio(position, view);
        }
    }

    /**
     * Error URL taken from a -401 contact reply and opened by urlConfirm when the dialog is
     * confirmed.
     */
    private String errorUrl;
    /**
     * Confirming the -402 dialog repeats the contact request for the same findType, with "1" as
     * the second argument.
     */
    protected ConfirmListener dismissConfirm = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.refreshUser(findType, "1");
        }
    };
    protected ConfirmListener urlConfirm = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.getController().getView().openUrl(errorUrl);
        }
    };

    /**
     * Play the next unread received audio. Do nothing for the last audio
     */
    private void playNextAudio() {
        // For example, with playingPosition 4 and 10 messages, positions 5 to 9 are scanned and
        // the first received audio clip with status 3 plays. A position at or past the last index
        // ends the sequence at once.
        if (playingPosition == -1) {
            return;
        }
        if (playingPosition >= (presenter.getMessages().size() - 1)) {
            playingPosition = -1;
            return;
        }

        boolean playComplete = false;
        for (int i = playingPosition + 1; i < presenter.getMessages().size(); i++) {
            if (presenter.getMessage(i).isAudio() &&
                    presenter.getMessage(i).getStatus() == 3 &&
                    !presenter.getMessage(i).isSelfSend()) {
                View view = layoutManager.findViewByPosition(i);
                MLog.i("AudioNext", "position:" + i + "layoutManager.findViewByPosition(position):" + view);
                // The row view may be null for a clip scrolled off screen; playAudio then skips
                // the view updates.
                playAudio(i, layoutManager.findViewByPosition(i));
                playComplete = true;
                break;
            }
        }
        // With no further unplayed clip, the sequence ends so later callbacks do not resume it.
        if (!playComplete) {
            playingPosition = -1;
        }
    }

    /**
     * Start raises the audio level, and both completion and error reset it. Completion chains to
     * the next unplayed clip; an error clears playingPosition, so the chain stops.
     */
    private VoiceHelper.VoiceHelperListener audioPlayListener = new VoiceHelper.VoiceHelperListener() {
        @Override
        public void onPlayStart() {
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("AudioPlay", "开启播放动画");
        }

        @Override
        public void onPlayComplete() {
            SoundManager.getInstance().resetLevel();
            playNextAudio();
            MLog.i("AudioPlay", "结束播放动画");
        }

        @Override
        public void onPlayProgress(int errorId) {

        }

        @Override
        public void onPlayError(String err) {
            SoundManager.getInstance().resetLevel();
            playingPosition = -1;
            showToast("---" + err);
        }

        @Override
        public void onPlayStop() {
        }
    };

    /**
     * Recording callbacks from the input bar. Each start is paired with an input-stopped message
     * on completion, cancel or error, so the peer's typing indicator clears. Starting a recording
     * stops any playback so the two do not overlap.
     */
    protected VoiceListener voiceListener = new VoiceListener() {
        @Override
        public boolean requestPermissionIfNeeded() {
            // Returns false when the microphone permission is already held. Otherwise it starts
            // the permission request and returns true.
            if (PermissionChecker.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                return false;
            } else {
                MLog.i("ChatWidget", "录音 调用请求权限代码");
                PermissionManager.getInstance().requestRecordAudio(null, true);
                return true;
            }
        }

        @Override
        public void onRecordComplete(String audioPath, long audioDuration) {
            MLog.i("ChatWidget", "录音完成");
            presenter.sendInputStopped("audio");
            presenter.sendAudio(audioPath, audioDuration);
        }

        @Override
        public void onRecordStart() {
            presenter.sendInputStarted("audio");
            if (voiceHelper != null) {
                voiceHelper.stopPlay();
            }
        }

        @Override
        public void onRecordCancel() {
            presenter.sendInputStopped("audio");
        }

        @Override
        public void onRecordTooShort() {
            MLog.i("ChatWidget", "录音时间太短了。。。");
        }

        @Override
        public boolean canRecord() {
            // Recording is refused while a call is busy; checkBusyAndToast also shows the toast.
            return !CallDialogManager.getInstance().checkBusyAndToast(ChatBaseWidget.this);
        }

        @Override
        public void onRecordError(String error) {
            MLog.i(Const.ANSEN, "录音出错啦!");
            showToast(R.string.record_error);
            presenter.sendInputStopped("audio");
        }

        @Override
        public void onRecordTip(String time) {
            showToast(time);
        }

        @Override
        public void onRecordPause() {

        }

        @Override
        public void onRecordResume() {

        }

        @Override
        public void onRecordReset() {

        }

    };

    /**
     * Input-bar callbacks. onSend ignores a quick repeat tap. Opening the keyboard or emoticons
     * sends a "text" typing notification and re-scrolls after a short delay, so the last message
     * stays above the panel.
     */
    protected ChatInput.ChatInputListener inputCallback = new ChatInput.ChatInputListener() {
        @Override
        public void onSend(String message) {
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            presenter.sendText(message);
        }

        @Override
        public void onHideKeyboard() {

        }

        @Override
        public void onShowEmoticon() {
            presenter.sendInputStarted("text");
            refreshAfterDelay();
        }

        @Override
        public void onShowKeyboard() {
            presenter.sendInputStarted("text");
            refreshAfterDelay();
        }

        // Toggles the "more" grid between visible and gone. When the grid exists,
        // refreshAfterDelay is scheduled twice, and each run notifies and scrolls again.
        @Override
        public void onShowBottom() {
            if (moreGridView != null) {
                if (moreGridView.getVisibility() == View.GONE) {
                    setVisibility(moreGridView, View.VISIBLE);
                } else {
                    setVisibility(moreGridView, View.GONE);
                }
                refreshAfterDelay();
            }
            refreshAfterDelay();
        }

        @Override
        public void onPanelChanged() {
            // Hides the "more" grid whenever the input panel changes, so it never stays visible
            // behind another panel.
            setVisibility(moreGridView, View.GONE);
        }

        @Override
        public void onTextChange(CharSequence s) {
            // Throttles typing notifications to one per 5 seconds. For example, with lastInputTime
            // 100, a change at 103 sends nothing and a change at 105 sends one and stores 105.
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime - lastInputTime >= 5) {
                lastInputTime = System.currentTimeMillis() / 1000;
                presenter.sendInputStarted("text");
            }
        }
    };

    /**
     * Assistant chats keep a text-only input with 15 dp side margins. System chats lose the input
     * and the function row altogether. Both kinds then hide the gift icon, intimacy, call button,
     * animations and the tip.
     */
    protected void applyRestrictedLayout() {
        if (presenter.isAssistantChat() && chatInput != null) {
            chatInput.setShowEmoticonButton(false);
            chatInput.setShowVoiceButton(false);
            chatInput.setEditMargins(ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(15.0F), 0);

        } else if (presenter.isSystemChat()) {
            if (chatInput != null) {
                chatInput.setVisibility(View.GONE);
            }
            if (functionLayout != null) {
                functionLayout.setVisibility(View.GONE);
            }
        }
        if (giftIcon != null) {
            giftIcon.setVisibility(View.GONE);
        }
        if (cpValueLayout != null) {
            cpValueLayout.setVisibility(View.GONE);
        }
        setVisibility(R.id.iv_call, View.GONE);
        if (videoSvga != null) {
            videoSvga.setVisibility(View.GONE);
        }
        if (svgaView != null) {
            svgaView.setVisibility(View.GONE);
        }
        if (guideSvga != null) {
            guideSvga.setVisibility(View.GONE);
        }
        p2pChatTipView.setVisibility(View.GONE);
        if (p2pChatTipLayout != null) {
            p2pChatTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clickable tail of the local tip text, tinted with the tip color and without an underline. A
     * tap opens the report page, or only logs when the target user has not loaded yet.
     */
    public class ChatTipSpan extends ClickableSpan {

        private Context context;

        public ChatTipSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //设置文本的颜色
            ds.setColor(getResources().getColor(R.color.color_p2pchat_tip));
            //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (presenter.getTargetUser() == null) {
                MLog.i("用户信息未获取成功");
                return;
            }
            presenter.getFeedController().openReport(presenter.getTargetUser());
        }
    }

    /**
     * super runs first. Playback is released, and the pending title restore is dropped so it
     * cannot fire after destroy. The input, animation and gift fields are then nulled, so later
     * callbacks that null-check them skip work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceHelper != null) {
            voiceHelper.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (chatInput != null) {
            chatInput.releaseVoice();
            chatInput = null;
        }
        if (svgaView != null) {
            svgaView.setImageDrawable(null);
            svgaView.stopAnimation(true);
            svgaView = null;
        }
        if (guideSvga != null) {
            guideSvga.setImageDrawable(null);
            guideSvga.stopAnimation(true);
            guideSvga = null;
        }
        if (videoSvga != null) {
            videoSvga.setImageDrawable(null);
            videoSvga.stopAnimation(true);
            videoSvga = null;
        }

        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
    }

    /**
     * Back closes an open gift panel, otherwise it finishes the screen. The method returns false
     * in every case, so the key event keeps propagating.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (giftView != null && giftView.isShown()) {
                giftView.hide();
            } else {
                widgetView.finish();
            }
        }
        return false;
    }

    /**
     * A touch-down above the input bar stops the typing indicator and hides the keyboard. The
     * event is always passed on, so list scrolling and clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getActivity().getCurrentFocus();
            if (isTouchAboveInput(ev)) {
                presenter.sendInputStopped("text");
                if (chatInput != null) {
                    chatInput.hideKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the raw screen Y of the touch with the input bar's top on screen. For example, a
     * bar top of 1700 and a touch at 900 return true. With no input bar, the top stays 0, so no
     * touch counts as above it.
     */
    private boolean isTouchAboveInput(MotionEvent ev) {
        if (ev != null) {
            int[] xy = {0, 0};
            if (chatInput != null) {
                chatInput.getLocationOnScreen(xy);
            }
            if (ev.getRawY() < xy[1]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        widgetView.finish();
    }

    /**
     * A diamond balance updates both the gift panel and the cached current user; a chat-coin
     * balance only updates the header label. A null balance changes nothing.
     */
    @Override
    public void showBalance(Balance balance) {
        if (balance == null) {
            return;
        }
        if (balance.isDiamond()) {
            if (this.giftView != null) {
                this.giftView.setDiamonds(balance.getAmount());
            }
            presenter.getCurrentUser().setDiamond(balance.getAmount());
        } else if (balance.isChat_coin()) {
            this.setChatCoin(balance.getAmount());
        }
    }

    @Override
    public void updateDiamond(int talentStatus) {
        if (this.giftView != null) {
            this.giftView.showData(talentStatus);
        }
    }

    @Override
    public void onGiftSent(Gift gift) {
        if (giftView != null) {
            giftView.updateDiamonds(gift);
        }
    }

    @Override
    public void onPropGiftSent(Gift gift) {
        if (giftView != null) {
            giftView.onGiftUpdated(gift);
        }
    }


    @Override
    public void onGiftWithCountSent(Gift gift) {
        if (giftView != null) {
            giftView.hideAfterGift(gift);
        }
    }

    /**
     * Creates the presenter on first call and returns the same instance afterwards; every
     * presenter field use in this widget relies on this having run.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    /**
     * Runs only when some app can handle the capture intent. The photo file is created first and
     * its path stored for onActivityResult; its URI is passed as MediaStore's output extra, so the
     * photo is written there. The result comes back to the activity with request code 909.
     */
    public void captureImage() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            File cameraFile = PictureFileUtils.createCameraFile(getActivity(),
                    1, "", ".JPEG");
            cameraFilePath = cameraFile.getAbsolutePath();

            intent.putExtra("output", getImageUri(cameraFile));

            getActivity().startActivityForResult(intent, 909);
        }
    }

    /**
     * -1 is Activity.RESULT_OK, so cancelled or failed results are ignored. Each request code
     * matches the mode given to the picker or camera earlier.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 15) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                presenter.sendMedia(result);
            }
        } else if (requestCode == 21) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                presenter.sendMediaItems(result, true);
            }
        } else if (requestCode == 14) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                showToast("选择视频：" + result.get(0).getPath());
            }
        } else if (requestCode == 22) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                presenter.sendVideoMedia(result, true);
            }
        } else if (requestCode == 909) {
            // The photo is sent to the media scanner so it shows in the gallery. Its size is sent
            // as "WIDTHXHEIGHT", for example "1080X1920", and the bitmap is recycled at once. When
            // decoding fails, the size stays empty.
            File file = new File(cameraFilePath);
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            LocalMedia media = new LocalMedia();
            media.setPath(cameraFilePath);
            Bitmap bitmap = ImageUtil.loadFile(cameraFilePath);
            String standard = "";
            if (bitmap != null) {
                standard = bitmap.getWidth() + "X" + bitmap.getHeight();
                bitmap.recycle();
            }
            presenter.sendImage(cameraFilePath, standard);
        } else if (requestCode == 26) {
            // Code 26 returns only a success marker; the target user is marked as blacklisted
            // locally.
            presenter.getTargetUser().setBlacking(true);
        }
    }

    /**
     * Granting the permission sends an "image" typing notification and opens the camera. Refusal,
     * including a permanent refusal, does nothing.
     */
    protected void requestCameraPermission() {
        PermissionManager.getInstance().requestCamera(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.sendInputStarted("image");
                captureImage();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        }, true);
    }


    /**
     * Text anchors cannot start calls, so for them the request stops before any permission prompt.
     * The type chooses between presenter.startCallWithType and presenter.startCall once the
     * permission is granted.
     */
    protected void requestCallPermission(String type) {
        if (BaseRuntimeData.getInstance().getUser().isTextAnchor()) {
            return;
        }
        PermissionManager.getInstance().requestCall(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                if (!TextUtils.isEmpty(type)) {
                    presenter.startCallWithType(type);
                } else {
                    presenter.startCall();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        });
        MLog.i("ChatWidget", "P2pChatActivity iv_call 调用请求权限代码");
    }

    /**
     * Show more menu.
     */
    protected void showMoreMenu() {

        // The menu order and type keys are fixed; the blacklist and follow labels flip with the
        // target user's current state. menuItemListener matches on the type keys, not on
        // positions.
        List<ActionSheetItem> items = new ArrayList<>();

        presenter.getCurrentUser().isAnchor();
        items.add(new ActionSheetItem(getString(R.string.look_person_info), "look_person_info", -1));

        items.add(new ActionSheetItem(getString(presenter.getTargetUser().isBlacking() ? R.string.remove_black_list : R.string.add_black_list), "change_black", -1));
        items.add(new ActionSheetItem(getString(R.string.report), "report", -1));
        items.add(new ActionSheetItem(getString(presenter.getTargetUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new ActionSheetItem(this.getString(R.string.cancel), "cancle", -1));

        CategoryDialog dialog = new CategoryDialog(getActivity(), items);
        dialog.setItemClickListener(menuItemListener);
        dialog.show();
    }

    /**
     * Removing a user from the blacklist happens at once, while adding one first asks for
     * confirmation through blackConfirm. The "cancle" key just closes the sheet.
     */
    protected CategoryDialog.ItemClickListener menuItemListener = new CategoryDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if (TextUtils.equals(item.getType(), "report")) {
                presenter.getFeedController().openReport(presenter.getTargetUser());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                if (presenter.isBlacking()) {
                    presenter.toggleBlacklist();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), getString(R.string.confirm_add_black));
                    confirmDialog.setCancelText(R.string.cancel);
                    confirmDialog.setConfirmListener(blackConfirm);
                    confirmDialog.show();
                }
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.toggleFollow();
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getFeedController().openUserDetail(presenter.getChatUserId());

            } else if (TextUtils.equals(item.getType(), "cancle")) {

            }
        }
    };

    protected ConfirmListener blackConfirm = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.toggleBlacklist();
        }
    };


    private WxContactDialog.WxContactDialogListener wxTipListener = new WxContactDialog.WxContactDialogListener() {
        @Override
        public void onConfirm(String tag) {
            if (TextUtils.equals("wx_contact_tip", tag)) {
                wxContactDialog.dismiss();
            }
        }

        @Override
        public void onCancel(String tag) {
            if (TextUtils.equals("wx_contact_tip", tag)) {
                wxContactDialog.dismiss();
            }
        }
    };

    /**
     * Waits 100 ms so the keyboard or panel change can settle the layout before the list is
     * notified and scrolled to the last message.
     */
    protected void refreshAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoadingState(false, true);
            }
        }, 100);
    }

    @Override
    public List<ChatMenuItem> loadItems(ChatPresenter presenter) {
        return null;
    }

    /**
     * Subclass hook that can consume a click before clickListener's default handling; returning
     * true skips it.
     */
    protected boolean interceptViewClick(View v){
        return false;
    }

    /**
     * The remaining view callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void appendChat(Chat chatDM) {
    }

    @Override
    public void hideAt(int index) {
    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void requestDataFail(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onChatReset() {
    }

    @Override
    public void showLoading() {
    }
}
