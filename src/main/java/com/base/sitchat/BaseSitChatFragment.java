/*
 * Runs a video "sit chat" screen where the user sits in a media channel with a local camera
 * preview while a grid of waiting users is listed, and where call invitations arriving as
 * AgoraDialog updates turn the session into a one-to-one call. Setup starts with a permission
 * request, then checkEnvironment gates on plugin loading and, for anchors, on video,
 * floating-window and do-not-disturb settings before initialising the engine and showing a start
 * panel. Starting asks the presenter to open a session; showSitChat then moves the preview into
 * place and joins the channel, and onAgoraStatus reports join and leave back to the presenter.
 * Accepted or reversed calls first leave the sit-chat channel, so the leave status (35) hands the
 * stored call to CallDialogManager. Shared state is sitChatDialog (set while a session is open),
 * agoraDialog (the call being negotiated), muteVideo (persisted per user) and the single
 * localSurfaceView, which moves between the page, the floating window and back.
 */
package com.base.sitchat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.calldialog.CallDialogManager;
import com.app.calldialog.callback.SitChatCallback;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.controller.AppServices;
import com.app.dialog.DialogConfig;
import com.app.dialog.GeneralDialog;
import com.app.dialog.SitchatCallWaringDialog;
import com.app.dialog.SitchatSendMsgDialog;
import com.app.iview.BaseView;
import com.app.iview.GiftViewCallback;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Disturb;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.SitChatDialog;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.WaitUser;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.ScreenUtil;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.widget.views.GiftView;
import com.app.xagora.AgoraStatusListener;
import com.app.xagora.JoinChannelParams;
import com.app.xagoravideo.VideoChatManager;
import com.yhao.floatwindow.FloatActivity;
import com.yhao.floatwindow.PermissionListener;

import io.agora.rtc.mediaio.AgoraSurfaceView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses must supply setTipsAndBackground and clearCareSelection and normally override
 * createAdapter and getLayoutId; the base wires clicks, session lifecycle, channel status and call
 * negotiation around them.
 */
public abstract class BaseSitChatFragment extends BaseFragment implements SitChatCallback, GiftViewCallback, AgoraStatusListener, SitChatView {

    /**
     * Presenter
     */
    protected SitChatPresenter presenter;
    /**
     * Built in createPresenter with -1 and used only to load avatars, into localCameraView and
     * into the floating window.
     */
    protected ImagePresenter listPresenter;

    /**
     * 相关view
     */
    protected NestedScrollView scrollView;
    protected RecyclerView recyclerView;
    private View refreshView;
    protected TextView careSelectView;
    protected ImageView switchCameraView;
    protected WaitUserAdapter adapter;
    protected SurfaceView localSurfaceView;
    /**
     * True means the camera is off; setCameraMuted writes it to SPManager under the user id plus
     * "open_camera", so the stored value is this flag and not its inverse.
     */
    protected boolean muteVideo = false; //默认打开摄像头
    protected RelativeLayout localCameraLayout;
    protected GiftView giftView;//礼物
    private SitchatSendMsgDialog sendMsgDialog;//发消息面板
    private SitchatCallWaringDialog callWarningDialog;
    private TextView startChatView;
    private TextView warningContentView;
    private TextView tipsView;
    private ImageView sitChatBgView;
    private ImageView localCameraView;
    protected SitChatDialog sitChatDialog; //坐聊数据
    /**
     * Set when the fragment is shown during a session but the scroll view is not yet back at the
     * top; the scroll listener then reattaches the preview once it reaches (0, 0). Cleared when
     * the fragment is hidden.
     */
    protected boolean needRestoreLocal = false;//首页需要滚动本地预览到前台
    /**
     * Becomes true when startAgoraChannel is called while the engine is still in a channel, and
     * false when a join actually goes ahead.
     */
    private boolean joinPending; // 是否正在在等待 离开频道
    /**
     * Set by showAgoraDialog and updateAgoraDialog, mutated by onAccepted and onReversed, and set
     * to null after a cancel, close or reject; the leave-channel branch of onAgoraStatus reads it
     * to decide whether to show a call.
     */
    private AgoraDialog agoraDialog; //接收到的 AgoraDialog  不是点击发送的 AgoraDialog  eg:来电接听、挂断、取消等
    private SitChatView viewCallback;
    /**
     * The start panel shown by showOnceTip; it gets the shared click listener so taps on it are
     * consumed, and its start button hides it again.
     */
    private View warningDialogView;

    /** 打电话计时 **/
    private int timeoutCount = 0;
    private int timeoutMessage = 10002;
    /**
     * Ticks once a second while a call warning is open. Each tick adds one and re-posts itself
     * until the count equals agoraDialog.getTimeout(); e.g. with a timeout of 30 the 30th tick,
     * about 30 s after startCallTimeout, calls endCallWarning(true). A cleared agoraDialog stops
     * the ticking because nothing is re-posted.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == timeoutMessage) {
                if (agoraDialog == null) {
                    return;
                }
                timeoutCount++;
                // The equality test relies on startCallTimeout never starting the timer when the
                // timeout is 0.
                if (timeoutCount == agoraDialog.getTimeout()) {
                    MLog.r("本地 call timeout:" + agoraDialog.getId());
                    endCallWarning(true);

                } else {
                    timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, 1000);
                }
            }
        }
    };

    ViewClickListener viewClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Refresh reloads the wait list with the current follow-only filter.
            if (view.getId() == R.id.ll_sitchat_refresh) {
                adapter.bindData();
                presenter.refreshWaitUsers(careSelectView.isSelected());
            } else if (view.getId() == R.id.iv_sitchat_switch_camera) {
                MLog.i("shizhe","isMuteVideo " + muteVideo);
                muteVideo = !muteVideo;
                setCameraMuted(muteVideo); //存储属性
            } else if (view.getId() == R.id.tv_care_select) {
                // Only turning the filter on reloads the list here; turning it off just updates
                // the selection state.
                if (careSelectView.isSelected()) {
                    careSelectView.setSelected(false);
                } else {
                    careSelectView.setSelected(true);
                    presenter.refreshWaitUsers(careSelectView.isSelected());
                }
            } else if (view.getId() == R.id.tv_start_sit_chat) {
                // The panel is animated away after the start request is sent, whatever the
                // presenter answers.
                startSitChat();
                AppUtil.closeViewAnimation(getActivity(), warningDialogView);

            } else if (view.getId() == R.id.rl_waring_dialog) {
                return;
            }
        }
    };

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; the grid has
     * three columns with 5 dp spacing.
     */
    protected void initViews() {
        careSelectView = (TextView) findViewById(R.id.tv_care_select);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        refreshView = findViewById(R.id.ll_sitchat_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.sitchat_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(5.0F), false, 1));
        // The adapter comes from the subclass hook and may be null in the base.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        localCameraLayout = (RelativeLayout) findViewById(R.id.rl_local_camera);
        warningDialogView = findViewById(R.id.rl_waring_dialog);
        sitChatBgView = (ImageView) findViewById(R.id.iv_sit_chat_bg);
        warningContentView = (TextView) findViewById(R.id.tv_wring_content);
        startChatView = (TextView) findViewById(R.id.tv_start_sit_chat);
        tipsView = (TextView) findViewById(R.id.tv_tips_waring);
        localCameraView = (ImageView) findViewById(R.id.iv_local_camera);
        switchCameraView = (ImageView) findViewById(R.id.iv_sitchat_switch_camera);
    }

    abstract public void setTipsAndBackground(TextView tipsView, ImageView sitChatBgView);

    /**
     * Turns the follow-only filter off, e.g. when the wait list is cleared after a call connects.
     */
    abstract public void clearCareSelection();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super and initViews so the views exist when they are looked up;
        // the EventBus registration is paired with unregister in onDestroy.
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Starts the permission request that leads to checkEnvironment once the fragment is
        // created.
        initPlayState();
    }

    @Override
    protected void addViewAction() {
        // Registering the panel itself makes it clickable, so touches on it do not reach the list
        // underneath.
        warningDialogView.setOnClickListener(viewClickListener);
        careSelectView.setOnClickListener(viewClickListener);
        refreshView.setOnClickListener(viewClickListener);
        switchCameraView.setOnClickListener(viewClickListener);
        startChatView.setOnClickListener(viewClickListener);
        // The preview is reattached only when a deferred restore is pending and the scroll reaches
        // exactly the top left.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollX == 0 && scrollY == 0 && needRestoreLocal) {
                    attachLocalSurface(localCameraLayout);
                }
            }
        });
    }

    /**
     * Allows CallDialogManager to show call dialogs again and requests permission group 111; only
     * the granted path continues, into checkEnvironment.
     */
    protected void initPlayState() {
        CallDialogManager.getInstance().canShowDialog = true;
        requestPermission(111);
    }

    /**
     * Gate for starting the page, rerun after permissions, dialog results, float-permission
     * results, event 110 and session removal. If the plugin cannot load yet it returns at once and
     * the callback re-enters when a non-null plugin arrives, unless the fragment has been
     * destroyed. Anchors then pass three checks in order, each showing a dialog and stopping:
     * video status 1, floating-window permission, and do-not-disturb CLOSE. Non-anchors skip all
     * three and go straight to engine setup.
     */
    protected void checkEnvironment() {
        if (!PluginLoader.getInstance().canLoadPlugin(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                onPluginLoaded((PluginB) object);
            }

            public void onPluginLoaded(PluginB pl) {
                if (hasDestroy()) {
                    return;
                }

                if (pl != null) {
                    checkEnvironment();
                }
            }
        })) {
            return;
        }

        // Hides the start panel and scrolls to the top before deciding what to show again.
        if (warningDialogView != null) {
            warningDialogView.setVisibility(View.GONE);
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, 0);
        }

        User user = presenter.getCurrentUser();
        // A missing key reads as 0, so an anchor who has never set the video status always sees
        // the video-status dialog.
        int dialogVideoStatus = SPManager.getInstance().getInt("dialog_video_status", 0);
        if (user.isAnchor() && dialogVideoStatus != 1) { //主播没有开启视频通话权限
            showVideoStatusDialog();
        } else if (user.isAnchor() && !com.yhao.floatwindow.PermissionUtil.hasPermission(RuntimeData.getInstance().getContext())) { //没有悬浮窗权限
            showFloatTipDialog();
        } else {//判断免打扰权限
            // A missing key reads as -1, which differs from Disturb.CLOSE unless that constant is
            // -1, so an anchor with no stored value sees the disturb dialog.
            int status = SPManager.getInstance().getInt(presenter.getDisturbStatusKey(), -1);
            if (user.isAnchor() && status != Disturb.CLOSE) {
                showDisturbDialog();
            } else {
                initAgoraEngine();
                // Restores the persisted camera flag, defaulting to false (camera on), and
                // reapplies it, which also reports it if a session is already open.
                muteVideo = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
                MLog.i("shizhe","isMuteVideo checkEnv  " + muteVideo);
                setCameraMuted(muteVideo); //存储属性
                MLog.i("shizhe", "sitChatDialog == null" + (sitChatDialog == null));
                // The start panel is shown only when no session is open; an open session is left
                // as it is.
                if (sitChatDialog == null) {
                    showOnceTip("");
                } else {
                    MLog.i("shizhe", "sitChatDialog" + sitChatDialog.toString());
                }
            }
        }
    }

    /**
     * Denial and forced denial do nothing, so without the permission the page never reaches engine
     * setup.
     */
    private void requestPermission(int call) {
        PermissionManager.getInstance().request(call, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int call) {
                checkEnvironment();
            }

            @Override
            public void onPermissionsDenied(int call, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int call) {

            }
        });
    }

    /**
     * Default layout; subclasses can return another, but it must contain every id read in
     * initViews.
     */
    protected int getLayoutId() {
        return R.layout.fragment_sit_chat_anchor;
    }

    /**
     * Passes true to the presenter's start request; the session data arrives later through
     * showSitChat or removeSitChat.
     */
    private void startSitChat() {
        presenter.startSitChat(true);
    }

    @Override
    public void updateDiamonds(String content) {

    }

    /**
     * 显示发消息弹窗
     *
     * @param second
     */
    @Override
    public void showTimer(int second) {
        // The seconds value is not used; it only opens the send-message dialog.
        showSendMsgDialog();
    }

    /**
     * 显示礼物面板,可打赏该位置的用户
     *
     * @param position
     */
    @Override
    public void showUnreadCount(int position) {
        // Opens the gift panel aimed at the waiting user at this position, with the current
        // diamond balance; it does nothing if that position has no user or there is no gift view.
        if (presenter.getWaitUser(position) != null && giftView != null) {
            giftView.setUserId(presenter.getWaitUser(position).getId());
            giftView.loadData();
            giftView.setDiamonds(presenter.getCurrentUser().getDiamond());
            AppUtil.showViewAnimation(getActivity(), giftView);
        }

    }

    /**
     * 按是否只看关注请求列表
     */
    @Override
    public void onCareToggle() {
        // Reloads the wait list using the follow-only filter's current selection.
        presenter.requestWaitUsers(careSelectView.isSelected());
    }

    /**
     * 刷新列表
     */
    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中头像
     *
     * @param position
     */
    @Override
    public void setPosition(int position) {
        // Redraws just the item at this position, for example to show it as selected.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 移除列表项
     *
     * @param hasMsg
     */
    @Override
    public void setDialogVisible(int position, boolean hasMsg) {
        // Animates removal of the item, then rebinds from that position onward so later items show
        // their new positions.
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, presenter.getWaitUsers().size());
        }
    }

    @Override
    public void onIdle() {

    }

    /**
     * Hook for subclasses to provide the grid adapter; the base returns null, so the callers below
     * that check adapter skip their work.
     */
    protected WaitUserAdapter createAdapter() {
        return null;
    }

    /**
     * Puts the single preview surface into slot 1 of the container, over the child at index 0. The
     * container must already have a child at index 0, or the indexed addView throws. Whatever view
     * sits at index 1 is removed first, the surface is created lazily, and it is detached from any
     * old parent, since a view with a parent cannot be added again.
     */
    protected void attachLocalSurface(ViewGroup containerView) {
        View view = containerView.getChildAt(1);
        if (view != null) {
            containerView.removeView(view);
        }

        if (localSurfaceView == null) {
            createLocalSurface();
        }

        ViewGroup oldContainer = (ViewGroup) localSurfaceView.getParent();
        if (oldContainer != null) {
            oldContainer.removeView(localSurfaceView);
        }

        containerView.addView(localSurfaceView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Media-overlay ordering lets the preview draw above other video surfaces in the window,
        // and the 5 dp round outline clips its corners.
        localSurfaceView.setZOrderMediaOverlay(true);

        localSurfaceView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.dpToPx(5.0F)));
        localSurfaceView.setClipToOutline(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MLog.i("shizhe", "setUserVisibleHint " + isVisibleToUser);
        // Closes the gift panel whenever the page stops being visible to the user.
        if (!getUserVisibleHint()) {
            hideGift();
        }
    }

    //处理切换到其他Fragment隐藏或者显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        handleHiddenChanged(hidden);
    }

    /**
     * Shared by onHiddenChanged; it waits for the plugin the same way checkEnvironment does,
     * rerunning itself with the same flag once a plugin loads. Showing re-enables call dialogs,
     * scrolls to the top and either restarts the checks (no session) or brings the preview back.
     * Hiding blocks call dialogs and decides whether the session survives in a floating window.
     */
    public void handleHiddenChanged(boolean hidden) {
        if (!PluginLoader.getInstance().canLoadPlugin(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                onPluginLoaded((PluginB) object);
            }

            public void onPluginLoaded(PluginB pl) {
                if (hasDestroy()) {
                    return;
                }

                if (pl != null) {
                    handleHiddenChanged(hidden);
                }
            }
        })) {
            return;
        }

        MLog.i("shizhe", "onHiddenChanged " + hidden);
        if (!hidden) {
            //恢复接听弹窗
            CallDialogManager.getInstance().canShowDialog = true;
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, 0);
            if (sitChatDialog == null) {
                checkEnvironment();
            } else {
                // The smooth scroll was only just started, so the offset may not be zero yet; in
                // that case the reattach is left to the scroll listener.
                if (localSurfaceView != null) {
                    if (scrollView.getScrollX() == 0 && scrollView.getScrollY() == 0) {
                        attachLocalSurface(localCameraLayout);
                    } else {
                        needRestoreLocal = true;
                    }
                }
            }
            // Coming back to the page always drops the floating window, which is created with this
            // same tag in showFloatWindow.
            com.yhao.floatwindow.FloatWindow.destroy("floatwindow_sit_chat_tag");
        } else {
            needRestoreLocal = false;
            //不再接受消息，并且隐藏弹窗
            CallDialogManager.getInstance().canShowDialog = false;
            hideGift();
            // Three outcomes: an active preview with a session moves into the floating window; a
            // preview without a session is released; no preview but a session ends the session.
            if (VideoChatManager.getInstance().hasLocalPreview()) {
                if (sitChatDialog != null) {
                    showFloatWindow();
                } else {
                    releaseLocalPreview();
                }
            } else {
                if (sitChatDialog != null) {
                    stopSitChat();
                }
            }
        }
    }

    /**
     * Hides only when the panel is actually visible.
     */
    public void hideGift() {
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftView.hide();
        }
    }

    @Override
    public void updateDiamond(int size) {
        giftView.showData(size);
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
        giftView.hideAfterGift(gift);
    }

    /**
     * Unregisters from EventBus, pairing the register in onCreateContent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.bindData();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread despite the name. Only
     * the value 110 is handled: checkEnvironment runs 500 ms later through a Handler on that
     * thread's looper.
     */
    @Subscribe
    public void onEventMainThread(Integer request) {
        if (request == 110) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MLog.i("shizhe", "onEventMainThread ");
                    checkEnvironment();
                }
            }, 500);
        }
    }

    /**
     * The preview is attached before previewSelf because attachLocalSurface creates the surface
     * lazily and previewSelf binds video to it. The session data is stored before registering with
     * CallDialogManager and joining, so that onAgoraStatus can report the join against
     * sitChatDialog. No channel is joined when the channel number is empty.
     */
    @Override
    public void showSitChat(SitChatDialog data) {
        //显示视频流预览
        attachLocalSurface(localCameraLayout);
        previewSelf();
        // 进入房间成功  记录返回的数据
        sitChatDialog = data;
        syncWaitVideoStatus();
        CallDialogManager.getInstance().setSitChatCallback(this);
        if (sitChatDialog != null && !TextUtils.isEmpty(sitChatDialog.getChannel_no())) {
            startAgoraChannel(sitChatDialog);
        }

        // 请求用户列表
        presenter.refreshWaitUsers(careSelectView.isSelected());
    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void removeSitChat(SitChatDialog data) {
        // Shows the server's reason and reruns the checks; if no session is open, checkEnvironment
        // shows the start panel again.
        showToast(data.getError_reason());
        checkEnvironment();
    }

    /**
     * When in a channel with a session it only leaves; the preview is released later, in the leave
     * branch of onAgoraStatus. Otherwise the preview is released now. Either way the presenter is
     * asked to close the session.
     */
    public void stopSitChat() {
        if (VideoChatManager.getInstance().isJoined() && sitChatDialog != null) {
            VideoChatManager.getInstance().leaveChannel();
        } else {
            releaseLocalPreview();
        }
        if (presenter != null) {
            presenter.closeDialog();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Creates each presenter once and returns the same instance on later calls, so getPresenter
     * can be called repeatedly.
     */
    protected SitChatPresenter createPresenter() {
        if (presenter == null) {
            presenter = new SitChatPresenter(this);
        }

        if (listPresenter == null) {
            listPresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    /**
     * 获取上下文 如果拿不到  使用 activity
     *
     * @return
     */
    private Context getDialogContext() {
        Context context = getContext();
        if (context == null) {
            context = getCurrentActivity();

        }
        return context;
    }


    /**
     * 显示视频状态权限弹窗
     */
    private void showVideoStatusDialog() {
        Context context = getDialogContext();
        if (context == null) {
            return;
        }
        DialogConfig dialogData = new DialogConfig.Builder().title(getResString(R.string.sit_chat_remind)).titleSize(18).titleColor(Color.parseColor("#333333"))
                .content(getResString(R.string.sit_chat_enable_video)).confirmColor(Color.parseColor("#333333"))
                .touchOutsideCancel(false).cancelText(getResString(R.string.cancel))
                .confirmText(getResString(R.string.confirm)).confirmColor(context.getResources().getColor(R.color.general_dialog_confirm))
                .cancelable(false).build();
        GeneralDialog dialog = new GeneralDialog(context, "video_status", giftDialogCallback, dialogData);
        dialog.show();
    }

    /**
     * Uses the tag "disturb_status" for giftDialogCallback; it is not cancelable either.
     */
    private void showDisturbDialog() {
        Context context = getDialogContext();
        if (context == null) {
            return;
        }
        DialogConfig dialogData = new DialogConfig.Builder().title(getResString(R.string.sit_chat_remind)).titleSize(18).titleColor(Color.parseColor("#333333"))
                .content(getResString(R.string.sit_chat_disturb_status)).touchOutsideCancel(false).cancelText(getResString(R.string.cancel))
                .confirmText(getResString(R.string.confirm)).confirmColor(context.getResources().getColor(R.color.general_dialog_confirm))
                .cancelable(false).build();
        new GeneralDialog(context, "disturb_status", giftDialogCallback, dialogData).show();
    }


    /**
     * Confirm-only dialog routed to floatDialogCallback; its rejection handler does nothing.
     */
    public void showFloatTipDialog() {
        Context context = getDialogContext();
        if (context == null) {
            return;
        }
        DialogConfig dialogData = new DialogConfig.Builder().title(getResString(R.string.sit_chat_remind)).titleSize(18).titleColor(Color.parseColor("#333333"))
                .content(getResString(R.string.sit_chat_floattip)).touchOutsideCancel(false).cancelText("")
                .confirmText(getResString(R.string.sit_chat_float_open)).confirmColor(context.getResources().getColor(R.color.general_dialog_confirm))
                .cancelable(false).build();
        new GeneralDialog(context, "", floatDialogCallback, dialogData).show();
    }


    /**
     * 显示每次进入的提示
     *
     * @param content
     */
    public void showOnceTip(String content) {
        if (TextUtils.isEmpty(content)) {
            content = getResString(presenter.getCurrentUser().isAnchor() ?
                    R.string.sit_chat_once_womman_content : R.string.sit_chat_once_man_content);
        }

        setTipsAndBackground(tipsView, sitChatBgView);

        warningContentView.setText(content);
        AppUtil.showViewAnimation(getActivity(), warningDialogView);
    }

    /**
     * On confirm it posts 113 for the video-status dialog or 112 for the disturb dialog; any
     * rejection posts 111. Listeners elsewhere act on these values.
     */
    private GeneralDialog.Callback giftDialogCallback = new GeneralDialog.Callback() {
        @Override
        public void onConfirm(String param) {
            if ("video_status".equals(param)) {
                EventBus.getDefault().post(113);
            } else if ("disturb_status".equals(param)) {
                EventBus.getDefault().post(112);
            }
        }

        @Override
        public void onReject(String param) {
            EventBus.getDefault().post(111);
        }
    };
    /**
     * Either result of the overlay-permission request reruns checkEnvironment, so an anchor who
     * still lacks the permission is shown this dialog again. On failure it first removes any
     * floating window.
     */
    private GeneralDialog.Callback floatDialogCallback = new GeneralDialog.Callback() {
        @Override
        public void onConfirm(String param) {
            Context context = getDialogContext();
            if (context == null) {
                return;
            }
            FloatActivity.request(context, new PermissionListener() {
                @Override
                public void onSuccess() {
                    checkEnvironment();
                }

                @Override
                public void onFail() {
                    com.yhao.floatwindow.FloatWindow.destroy("floatwindow_sit_chat_tag");
                    checkEnvironment();
                }
            });
        }

        @Override
        public void onReject(String param) {

        }
    };


    /**
     * The role flag is 1 for anchors and 0 otherwise. Beauty settings are applied only when the
     * controller does not provide its own surface. Video is enabled once per
     * CallDialogManager.enabled flag, which is shared process state.
     */
    public void initAgoraEngine() {
        int roleFlag = presenter.getCurrentUser().isAnchor() ? 1 : 0;
        VideoChatManager.getInstance().initEngine(RuntimeData.getInstance().getAppConfig().agoraId, roleFlag, this);

        if (!AppServices.getControllerRegistry().useControllerSurface()) {
            VideoChatManager.getInstance().setBeauty(presenter.getLightening(), presenter.getSmoothness(), presenter.getRedness());
        }

        if (!CallDialogManager.getInstance().enabled) {
            CallDialogManager.getInstance().enabled = true;
            VideoChatManager.getInstance().enableVideo();
        }
    }

    /**
     * 创建本地的 SurfaceView
     */
    private void createLocalSurface() {
        if (AppServices.getControllerRegistry().useControllerSurface()) {
            localSurfaceView = presenter.getConfig().createSurfaceView();
        } else {
            localSurfaceView = VideoChatManager.getInstance().createLocalSurfaceView();
        }
        localSurfaceView.setTag(Integer.parseInt(presenter.getCurrentUser().getId()));
        MLog.i("createLocalSurfaceview:" + localSurfaceView);
    }


    /**
     * 轮询等待SurfaceView 初始化完成
     */
    private void waitForPresenterReady() {
        if (presenter != null && presenter.getConfig() != null) {
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (!presenter.getConfig().isReady());
        }
    }


    /**
     * 设置本地预览
     */
    private void previewSelf() {
        VideoChatManager.getInstance().setCallback(this);

        String currentUserID = presenter.getCurrentUser().getId();
        if (AppServices.getControllerRegistry().useControllerSurface()) {
            presenter.getConfig().setupLocalVideo((AgoraSurfaceView) localSurfaceView, Integer.parseInt(currentUserID), false, null, -1, 4);
        } else {
            VideoChatManager.getInstance().setupLocalView(localSurfaceView,  Integer.parseInt(currentUserID), false);
        }
        MLog.i("shizhe", "previewMySelf isMuteVideo: " + muteVideo);
        if (localSurfaceView != null) {
            if (muteVideo) {
                localSurfaceView.setVisibility(View.GONE);
            } else {
                localSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 释放 视频流预览
     */
    public void releaseLocalPreview() {
        MLog.i("createLocalSurfaceview:" + localSurfaceView);
        VideoChatManager.getInstance().stopPreview();
        VideoChatManager.getInstance().setCallback((AgoraStatusListener) null);
        if (localSurfaceView != null) {
            localSurfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * 加入坐聊频道，已在频道中时只做标记
     *
     * @param agoraDialog 坐聊数据
     */
    public void startAgoraChannel(SitChatDialog agoraDialog) {
        if (VideoChatManager.getInstance().isJoined()) {
            joinPending = true;
            return;
        }
        joinPending = false;

        JoinChannelParams joinP2PParams = new JoinChannelParams();
        joinP2PParams.channelNo = agoraDialog.getChannel_no();
        joinP2PParams.uid = Integer.valueOf(AppServices.getUserController().getUser().getId());

        joinP2PParams.token = agoraDialog.getToken();
        joinP2PParams.muteVideo = muteVideo; //是否关闭麦克风和摄像头
        // 开始加入频道
        VideoChatManager.getInstance().joinChannel(joinP2PParams);
    }

    /**
     * 加入通话频道: joins the channel of an accepted call with its channel number and token, the
     * same way as the sit-chat channel.
     */
    public void startAgoraChannel(AgoraDialog agoraDialog) {
        SitChatDialog channel = new SitChatDialog();
        channel.setChannel_no(agoraDialog.getChannel_no());
        channel.setToken(agoraDialog.getToken());
        startAgoraChannel(channel);
    }


    //声网回调
    @Override
    public void onAgoraStatus(int state, int uid, String reason) {
        MLog.i("agora:", "status:" + state + " uid:" + uid + " reason:" + reason);

        switch (state) {
            case 1:
                MLog.i("shizhe", "我加入中");
                break;
            case 2:
                MLog.i("shizhe", "我已加入");
                // A join with no open session, such as a call channel joined after the session
                // ended, is not reported.
                if (sitChatDialog == null) {
                    MLog.i("shizhe", "我进入了频道 没有上报");
                    return;
                }
                // Reports the join together with whether the camera is on, i.e. the inverse of
                // muteVideo.
                presenter.connectDialog(sitChatDialog.getId(), !muteVideo, "join_channel"); //muteVideo取反 true:加入频道时打开麦克风和摄像头 false:加入频道关闭麦克风和摄像头
                break;
            case 30:
                MLog.i("shizhe", "加入频道警告:" + reason);
                break;
            case 35:
                MLog.i("shizhe", "我离开了坐聊频道-----");
                if (sitChatDialog == null) {
                    MLog.i("shizhe", "我离开了频道 没有上报");
                    return;
                }
                // Reports the leave, then ends the session locally and stops call routing to this
                // fragment before the preview is released.
                presenter.connectDialog(sitChatDialog.getId(), !muteVideo, "leave_channel");
                sitChatDialog = null;
                CallDialogManager.getInstance().setSitChatCallback(null);

                //关闭自己的预览 防止来电闪屏
                releaseLocalPreview();

                // 主播没有收到通话时等待渲染初始化完成
                if (agoraDialog == null && presenter.getCurrentUser().isAnchor()) {
                    // Only anchors with no pending call block here until the renderer is ready.
                    waitForPresenterReady();
                }

                // Completes onAccepted, onReversed and showAgoraDialog: they left the channel
                // first, and now that the leave has finished the stored accepted or reversed call
                // is shown.
                if (agoraDialog != null && (agoraDialog.isAccept() || agoraDialog.isReverseCall())) {
                    MLog.i("shizhe", "坐聊收到推送");
                    //关闭浮窗
                    com.yhao.floatwindow.FloatWindow.destroy("floatwindow_sit_chat_tag");
                    //主动离开频道处理点对点消息
                    agoraDialog.setFromSitChat(true);
                    CallDialogManager.getInstance().showCall(agoraDialog);
                }
                //判断是否重新打开弹窗
                reopenWaitDialogIfNeeded();
                break;
            case 38:
                if (presenter.getConfig() != null && !AppServices.getControllerRegistry().isCallSupported()) {
                    presenter.getConfig().setEnabled(true);
                }
                break;
        }
    }

    /**
     * Reruns checkEnvironment only when a non-empty id is stored under "wait_dialog_close".
     */
    private void reopenWaitDialogIfNeeded() {
        String closeWaitDialogId = (String) presenter.getController().getTempParam("wait_dialog_close", true);
        if (!TextUtils.isEmpty(closeWaitDialogId)) {
            checkEnvironment();
        }
    }

    /**
     * 设置切换是否关闭摄像头
     *
     * @param b
     */
    private void setCameraMuted(boolean b) {
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", b);
        if (localSurfaceView != null) {
            localSurfaceView.setVisibility(b ? View.GONE : View.VISIBLE);
            if (!VideoChatManager.getInstance().hasLocalPreview()) {
                localSurfaceView.setVisibility(View.GONE);
            }
        }

        switchCameraView.setSelected(b);
        //执行
        VideoChatManager.getInstance().setMuted(b);

        MLog.i("shizhe", "坐聊是否关闭了摄像头:" + b);

        listPresenter.loadImage(presenter.getCurrentUser().getAvatar_url(), localCameraView, R.mipmap.icon_home_default);

        String type = b ? "close_camera" : "open_camera";
        //上报摄像头状态
        if (sitChatDialog != null) {
            presenter.connectDialog(sitChatDialog.getId(), !b, type);
        }
    }

    /**
     * Builds the floating window for a session that continues while the page is hidden. Attaching
     * the preview to the window's container takes the surface out of localCameraLayout, which the
     * show path puts back. The window is 25% of the width by 32% of the height, placed at 75% of
     * the width and 28% of the height, and uses the tag that every destroy call here refers to.
     */
    protected void showFloatWindow() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        View floatView = LayoutInflater.from(context).inflate(R.layout.layout_float_anchorsitchat, null);
        ImageView closeView = (ImageView) floatView.findViewById(R.id.iv_close);
        ImageView avatarView = (ImageView) floatView.findViewById(R.id.iv_avatar);

        // The avatar is loaded only while a session is open.
        if (sitChatDialog != null) {
            User user = presenter.getCurrentUser();
            listPresenter.loadImage(user.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(user.getSex()));
        }
        attachLocalSurface((RelativeLayout) floatView.findViewById(R.id.rl_floatvideo_container));
        floatView.setOnClickListener(floatClickListener);
        closeView.setOnClickListener(floatClickListener);
        MLog.r("ansen", "开始显示悬浮窗");
        com.yhao.floatwindow.FloatWindow.with(context).setView(floatView).setWidth(0, 0.25f).setHeight(0, 0.32f).setX(0, 0.75f).setY(0, 0.28f).setMoveType(3, 0, 10)
                .setMoveStyle(500L, new BounceInterpolator())
                .setDesktopShow(true)
                .setTag("floatwindow_sit_chat_tag").build();
    }

    /**
     * 点击事件
     */
    private View.OnClickListener floatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                stopSitChat();
                com.yhao.floatwindow.FloatWindow.destroy("floatwindow_sit_chat_tag");
                EventBus.getDefault().post(115);
            } else {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                Context context = RuntimeData.getInstance().getContext();
                if (context == null) {
                    return;
                }
                MLog.i("ansen", "isRunningForeground:" + AppUtil.isRunningForeground(context) + " activity:" + activity);
                if (AppUtil.isRunningForeground(context)) {
                    com.yhao.floatwindow.FloatWindow.destroy("floatwindow_sit_chat_tag");
                    presenter.openUrl("app://main/home");
                    EventBus.getDefault().post(114);
                } else {
                    AppUtil.setTopApp(context, true);
                }
            }
        }
    };

    /**
     * Created once with the activity and reused on later calls.
     */
    public void showSendMsgDialog() {
        if (sendMsgDialog == null) {
            sendMsgDialog = new SitchatSendMsgDialog(getActivity());
            sendMsgDialog.setListener(sendMsgListener);
        }
        sendMsgDialog.show();
    }

    SitchatSendMsgDialog.SendMsgListener sendMsgListener = new SitchatSendMsgDialog.SendMsgListener() {

        @Override
        public void onSend(String userMessage) {
            // Empty messages are dropped; the text goes to the presenter's current waiting user.
            if (!TextUtils.isEmpty(userMessage)) {
                presenter.sendTextToWaitUser(userMessage, presenter.getCurrentWaitUser());
            }
        }

        @Override
        public void onClose() {
        }
    };

    /**
     * 创建邀请用户弹窗
     *
     * @param dialogType
     */
    public void showCallWarning(String dialogType) {
        if (callWarningDialog == null) {
            Context context = getDialogContext();
            if (context == null) {
                return;
            }
            callWarningDialog = new SitchatCallWaringDialog(context);
        }

        User user = null;
        if (dialogType.equals("invite_confirm")) {
            user = new User();
            WaitUser waitUsers = presenter.getCurrentWaitUser();
            if (waitUsers == null) {
                return;
            }
            user.setNickname(waitUsers.getNickname());
            user.setId(waitUsers.getId());
            user.setAvatar_url(waitUsers.getAvatar_url());
        } else {
            if (agoraDialog != null) {
                if (agoraDialog.isICall()) {
                    user = agoraDialog.getReceiver();
                } else {
                    user = agoraDialog.getSender();
                }
            }
        }

        if (user == null) {
            return;
        }

        callWarningDialog.loadAvatar(user.getAvatar_url());
        if (dialogType.equals("call")) {
            callWarningDialog.setMessage(getResString(R.string.sit_chat_p2p_call_content, user.getNickname()));
            callWarningDialog.setCallState("call");
            callWarningDialog.setListener(callWarningCloseListener);
            startCallTimeout();
        } else if (dialogType.equals("wait_confirm")) {
            callWarningDialog.setMessage(getResString(R.string.sit_chat_invite_tips, user.getNickname()));
            callWarningDialog.setCallState("wait_confirm");
            callWarningDialog.setListener(callWarningListener);
            startCallTimeout();
        } else if (dialogType.equals("invite_confirm")) {
            callWarningDialog.setMessage(getResString(R.string.sit_chat_p2p_call_tips, user.getNickname()));
            callWarningDialog.setCallState("invite_confirm");
            callWarningDialog.setListener(callWarningListener);
        }

        callWarningDialog.show();
    }

    /**
     * Serves "invite_confirm" and "wait_confirm". Both buttons first stop the timer and dismiss
     * the dialog.
     */
    SitchatCallWaringDialog.CallWarningListener callWarningListener = new SitchatCallWaringDialog.CallWarningListener() {
        @Override
        public void onHangUp(String type) {
        }

        @Override
        public void onConfirm(String type) {
            endCallWarning(false);

            if ("invite_confirm".equals(type)) { //邀请观众上麦

                // Confirming an invite sends a call invitation to the current waiting user; the
                // dialog is dismissed only when one exists.
                WaitUser waitUsers = presenter.getCurrentWaitUser();
                if (waitUsers != null) {
                    presenter.sendCallInvite(waitUsers.getId());
                    callWarningDialog.dismiss();
                }
            } else if ("wait_confirm".equals(type)) { //接听

                // Accepts the incoming call by the stored call's id.
                presenter.respondInvite(agoraDialog.getId(), "accept");
                callWarningDialog.dismiss();
            }
        }

        @Override
        public void onReject(String type) {
            endCallWarning(false);

            // Rejecting an invite only closes the dialog; rejecting an incoming call hangs it up
            // without the timeout flag.
            if ("invite_confirm".equals(type)) {
                return;
            } else if ("wait_confirm".equals(type)) { // 挂断

                presenter.hangUp(agoraDialog.getId(), false);
            }
        }
    };

    /**
     * Serves the caller's "call" dialog, where only hang-up applies.
     */
    SitchatCallWaringDialog.CallWarningListener callWarningCloseListener = new SitchatCallWaringDialog.CallWarningListener() {
        @Override
        public void onHangUp(String type) { // 挂断
            endCallWarning(false);
            // Cancels through the shared VideoChatDialog presenter when one exists, marks the
            // stored call as closed so later updates cannot reopen it, and hangs up.
            if (agoraDialog != null) {
                if (VideoChatDialog.presenter != null) {
                    VideoChatDialog.presenter.cancelCall(agoraDialog.getId());//麦序页面点击取消打电话
                }
                agoraDialog.setAction("close");
                presenter.hangUp(agoraDialog.getId(), false);
            }
        }

        @Override
        public void onConfirm(String type) {
        }

        @Override
        public void onReject(String type) {
        }
    };

    /**
     * A zero timeout means no timer. With no stored call the first tick is still scheduled, but
     * the handler returns at its null check.
     */
    private void startCallTimeout() {
        if (agoraDialog != null && agoraDialog.getTimeout() == 0) {
            return;
        }
        timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, 1000);
    }

    /**
     * Removes every pending message from timeoutHandler, dismisses the dialog and resets the
     * counter. Only a timeout shows a toast that depends on the dialog's call type and hangs up
     * with the timeout flag set.
     */
    private void endCallWarning(boolean timeout) {
        //清除打电话的Handler
        timeoutHandler.removeCallbacksAndMessages(null);
        if (callWarningDialog != null && callWarningDialog.isShowing()) {
            callWarningDialog.dismiss();
        }
        timeoutCount = 0;
        if (timeout) {
            if (callWarningDialog.getCallType().equals("call")) {
                showToast("呼叫超时");
            } else if (callWarningDialog.getCallType().equals("wait_confirm")) {
                showToast("接听超时");
            }
            presenter.hangUp(agoraDialog.getId(), true);
        }
    }

    /**
     * 对方接听本次邀请，如果本地已经进入频道，就先关闭，再触发 accept 邀约
     *
     * @param data
     */
    @Override
    public void onAccepted(AgoraDialog data) {
        if (agoraDialog == null) {
            return;
        }
        if (agoraDialog.isClose()) {
            return;
        }
        agoraDialog.setAction("accept");
        agoraDialog.setToken(data.getToken());
        agoraDialog.setChannel_no(data.getChannel_no());
        agoraDialog.setFromSitChat(true);

        if (VideoChatManager.getInstance().isJoined()) {
            // 如果本地进入了频道 那么先关闭频道  指令来自于BaseSitChatFragment : onAgoraStatus()
            VideoChatManager.getInstance().leaveChannel();
        } else {
            //关闭本地预览后显示通话
            releaseLocalPreview();
            CallDialogManager.getInstance().showCall(agoraDialog);
        }
    }

    /**
     * 反向呼叫，交换主叫和被叫
     *
     * @param data
     */
    @Override
    public void onReversed(AgoraDialog data) {
        if (agoraDialog == null) {
            return;
        }
        synchronized (agoraDialog) {
            if (agoraDialog == null) {
                return;
            }
            if (agoraDialog.isClose()) {
                return;
            }
            if (!TextUtils.isEmpty(data.getAction())) {
                agoraDialog.setAction(data.getAction());
            }
            agoraDialog.setToken(data.getToken());
            agoraDialog.setChannel_no(data.getChannel_no());

            User exChanged = agoraDialog.getReceiver();
            agoraDialog.setReceiver(agoraDialog.getSender());
            agoraDialog.setSender(exChanged);
            agoraDialog.setReverseCall(true);
            agoraDialog.setFromSitChat(true);

            if (VideoChatManager.getInstance().isJoined()) {
                VideoChatManager.getInstance().leaveChannel();
            } else {
                //关闭本地预览后显示通话
                releaseLocalPreview();
                CallDialogManager.getInstance().showCall(agoraDialog);
            }
        }
    }

    @Override
    public void showAgoraDialog(AgoraDialog data) {
        agoraDialog = data;
        agoraDialog.setICall(agoraDialog.getSender().getId().equals(presenter.getCurrentUser().getId()));
        if (agoraDialog.isICall() && agoraDialog.isCall()) { //主播点击了用户发起呼叫命令
            showCallWarning("call");
        } else if (agoraDialog.isICall() && agoraDialog.isAccept()) { //用户接受了主播点击的呼叫命令

            if (VideoChatManager.getInstance().isJoined()) {
                stopSitChat();
            } else {
                //关闭本地预览后显示通话
                releaseLocalPreview();
                stopSitChat();
                agoraDialog.setFromSitChat(true);
                CallDialogManager.getInstance().showCall(agoraDialog);
            }
        }
    }

    @Override
    public void updateAgoraDialog(AgoraDialog data) {
        if (agoraDialog == null || !agoraDialog.getId().equals(data.getId())) {
            agoraDialog = data;
        }

        if (!agoraDialog.isClose() || data.isClose()) {
            agoraDialog.setAction(data.getAction());
            agoraDialog.setDescription(data.getDescription());
        }
        agoraDialog.setToken(data.getToken());
        agoraDialog.setChannel_no(data.getChannel_no());

        agoraDialog.setFromSitChat(true);
        agoraDialog.setICall(agoraDialog.getSender().getId().equals(presenter.getCurrentUser().getId()));

        MLog.i("shizhe", "receiveAgoraDialog action: " + agoraDialog.getAction());

        if (callWarningDialog != null) {
            callWarningDialog.dismiss();
            endCallWarning(false);
        }

        // Cancel, close or reject shows the description, hangs up and forgets the call.
        if (agoraDialog.isCancel() || agoraDialog.isClose() || agoraDialog.isReject()) { //取消了通话，显示失败原因
            showToast(agoraDialog.getDescription());
            presenter.hangUp(agoraDialog.getId(), false);
            agoraDialog = null;
            return;
        }
        if (agoraDialog.isAccept()) { //点击了接受  关闭坐聊页面进入频道
            // The joined state is read before stopSitChat, which may start leaving the channel.
            // Only a non-anchor who was not in a channel joins the call channel directly here.
            boolean joined = VideoChatManager.getInstance().isJoined();
            stopSitChat();

            // 非主播且不在频道中时直接加入
            if (!presenter.getCurrentUser().isAnchor() && !joined) {
                CallDialogManager.getInstance().setSitChatCallback(null);
                //打电话视频通话
                startAgoraChannel(agoraDialog);
            }
        } else if (agoraDialog.isCall() && !agoraDialog.isICall()) {
            showCallWarning("wait_confirm");
        }
    }

    @Override
    public void onWarningClosed() {
        showToast(R.string.sit_chat_warnclose);
    }

    @Override
    public void onCallEnded() {
        if (sitChatDialog != null) {
            com.yhao.floatwindow.FloatWindow.destroy("floatwindow_sit_chat_tag");
        }
        stopSitChat();
    }

    @Override
    public void onCallConnected() {
        if (sitChatDialog != null && TextUtils.isEmpty(sitChatDialog.getChannel_no())) {
            sitChatDialog = null;
        }
        CallDialogManager.getInstance().setSitChatCallback(null);
        clearCareSelection();
        if (adapter != null) {
            adapter.bindData();
            presenter.clearWaitUsers();
            adapter.notifyDataSetChanged();
        }
        if (!presenter.getCurrentUser().isAnchor()) {
            reopenWaitDialogIfNeeded();
        }
    }

    @Override
    public void onCallRejected() {
        sitChatDialog = null;
    }

    @Override
    public void onCallWarning(String messageType) {
        showCallWarning(messageType);
    }

    public void syncWaitVideoStatus() {
        // Copies the session's wait video status onto the current user object; nothing happens
        // without a session.
        if (sitChatDialog != null) {
            presenter.getCurrentUser().setWait_video_status(sitChatDialog.getWait_video_status());
        }
    }

    @Override
    public void setIView(BaseView view) {
        super.setIView(view);
        // Keeps the view as viewCallback only when it implements SitChatView.
        if (view instanceof SitChatView) {
            viewCallback = (SitChatView) view;
        }
    }
}
