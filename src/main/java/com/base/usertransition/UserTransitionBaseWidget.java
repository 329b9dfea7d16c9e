/*
 * Full-screen paged user browser built on the shared video widget. On creation it takes the user
 * list and page state handed over by the opening screen, fills the presenter and jumps to the
 * selected index. Each page change asks the presenter for more users near the end, moves the
 * single shared video player into the selected card or loads a still cover, and may play a
 * call-invite animation. Card clicks travel from the adapter to the presenter and back here
 * through the UserTransitionView methods. A call starts only after the permission request
 * succeeds, using the position stored by startImmediateInvitation.
 */
package com.base.usertransition;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.controller.AppServices;
import com.app.adapter.BaseViewHolder;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.CustomerCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.VideoViewWidget;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

public class UserTransitionBaseWidget extends VideoViewWidget implements UserTransitionView {
    protected UserTransitionPresenter presenter;
    protected UserTransitionAdapter adapter;
    protected ImagePresenter guideHelper;
    /**
     * Set by startImmediateInvitation and read once permission is granted; it only has meaning
     * between those two steps.
     */
    private int pendingCallPosition;
    protected SVGAImageView tipView;
    protected View transBackgroundView;
    protected SVGAImageView guideView;
    /**
     * Message code for the delayed first-visit guide; the handler ignores any other code.
     */
    private int guideMessageWhat = 1;

    /**
     * The guide message marks the first visit done before showing the tip and its background, so
     * later visits do not schedule it again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == guideMessageWhat) {
                presenter.setFirstVisitDone();
                setVisibility(tipView, VISIBLE);
                setVisibility(transBackgroundView, VISIBLE);
                showTransitionGuide();
            }
        }
    };

    public UserTransitionBaseWidget(Context context) {
        super(context);
    }

    public UserTransitionBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTransitionBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.user_transition_widget);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);

        // The opening screen hands over both the user list and the page state. If either is absent
        // the page closes at once, because the pager would have nothing to show.
        List<User> users = (List<User>) presenter.getController().getTempData("users", true);
        UserListP userListP = (UserListP) getParam();

        if (userListP == null || users == null) {
            finish();
            return;
        }

        // Users are added before selectPage, so the adapter can bind the selected index.
        presenter.getUsers().addAll(users);
        presenter.setUserListPage(userListP);

        selectPage(userListP.getSelectIndex());

        tipView = (SVGAImageView) findViewById(R.id.iv_tip);
        transBackgroundView = findViewById(R.id.view_trans_bg);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The guide is scheduled 3000 ms later only on the first visit, and only if the layout has
        // a tip view.
        if (presenter.isFirstVisit() && tipView != null) {
            handler.sendEmptyMessageDelayed(guideMessageWhat, 3000);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new UserTransitionAdapter(presenter, getContext());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void setCurrentPosition(int position) {
        super.setCurrentPosition(position);

        // The next page is loaded once the selection is within five items of the end. Example:
        // with 20 users, selecting position 15 or later calls loadMore, and the presenter drops
        // repeat calls while a request is running.
        if (position >= presenter.getUsers().size() - 5) {
            presenter.loadMore();
        }
        // Leaving the first page dismisses the guide tip and its background.
        if (position != 0){
            setVisibility(tipView, GONE);
            setVisibility(transBackgroundView, GONE);
        }

        // Only attached children are scanned. The holder is recovered from the itemView tag the
        // adapter set, and children without one are skipped.
        int count = recyclerView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = recyclerView.getChildAt(i);
            BaseViewHolder holder = (BaseViewHolder) childView.getTag();
            if (holder == null) {
                continue;
            }
            final int realPosition = holder.getItemPosition();
            if (realPosition != position) {
                continue;
            }

            // Without a player nothing else is set up for this page, the guide included.
            if (videoView == null) {
                return;
            }

            // There is one shared player, so it is stopped and detached from the previous card
            // before being attached to the selected one.
            videoView.release();
            removeFromParent(videoView);

            User user = presenter.getUser(position);
            TikTokView tikTokView = (TikTokView) holder.getView(R.id.tiktok_view);

            // Video covers play from the cache manager's URL, with the card's TikTokView as the
            // only control component. Other covers just load the image into that view's thumbnail.
            if (user.isVideoCover()) {
                String url = cacheManager.getPlayUrl(user.getCover_url());
                videoView.setUrl(url);
                controller.removeAllControlComponent();
                controller.addControlComponent(tikTokView, true);

                RelativeLayout container = (RelativeLayout) holder.getView(R.id.container);
                videoView.setCallback(playerCallback);
                videoView.setRootView(container);
                videoView.setOnStateChangeListener(playStateListener);

                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPlayPaused() {
                        // The play icon is shown through a post to the view's queue rather than
                        // directly inside the callback.
                        if (holder != null) {
                            ImageView playView = (ImageView) holder.getView(R.id.iv_play);
                            playView.post(new Runnable() {
                                @Override
                                public void run() {
                                    playView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onPlayerEvent(IjkVideoView ijkVideoView, int i1) {
                    }

                    @Override
                    public void onPlayerError(IjkVideoView ijkVideoView, int i1) {
                    }
                });

                videoView.start();
            } else {
                guideHelper.loadImage(user.getCover_url(), tikTokView.getThumbView());
            }

            // The previous page's guide animation is released before this card's guide view takes
            // its place.
            if (guideView != null) {
                guideView.release();
            }
            guideView = (SVGAImageView) holder.getView(R.id.svga_guide);
            showGuide(user, guideView);

            // At most one attached child matches the selected position, so the scan stops here.
            break;
        }
    }

    /**
     * Loaded guide animations, one for audio and one for video, kept for the widget's lifetime, so
     * each file is fetched again only until one load succeeds.
     */
    private SVGAVideoEntity inviteVideoGuide, inviteAudioGuide;

    private void showGuide(User user, SVGAImageView imageView) {
        // When the strategy disables showAuthVideo there is no guide at all, and the view keeps
        // the GONE state set at bind time.
        if (!presenter.getStrategy().showAuthVideo) {
            return;
        }
        // A call_guide_time of 0, or a user already marked handled, hides the guide. Otherwise the
        // matching audio or video animation is loaded once and played; the callback value 0 counts
        // as success, and any other value plays nothing.
        if (user.getCall_guide_time() != 0 && !presenter.isHandled(user)) {
            if (user.isAudio()) {
                if (inviteAudioGuide == null) {
                    imageView.loadUrlWithDelays("invite_audio_guide.svga", new CustomerCallback() {
                        @Override
                        public void customerCallback(int i) {
                            if (i == 0) {
                                inviteAudioGuide = imageView.getVideoEntity();
                                playGuide(user, imageView, inviteAudioGuide);
                            }
                        }
                    });
                } else {
                    playGuide(user, imageView, inviteAudioGuide);
                }
            } else {
                if (inviteVideoGuide == null) {
                    imageView.loadUrlWithDelays("invite_video_guide.svga", new CustomerCallback() {
                        @Override
                        public void customerCallback(int i) {
                            if (i == 0) {
                                inviteVideoGuide = imageView.getVideoEntity();
                                playGuide(user, imageView, inviteVideoGuide);
                            }
                        }
                    });
                } else {
                    playGuide(user, imageView, inviteVideoGuide);
                }
            }
        } else {
            setVisibility(imageView, GONE);
        }
    }

    private void playGuide(User user, SVGAImageView imageView, SVGAVideoEntity inviteVideoGuide) {
        // The method returns silently when any input is missing or the user has no id, since the
        // show callback needs that id for reporting.
        if (imageView == null || inviteVideoGuide == null || user == null || TextUtils.isEmpty(user.getId())) {
            return;
        }
        // When the animation shows, the user is marked handled, so later selections of the same
        // card skip the guide, and a call report is sent for the user.
        imageView.setShowCallback(new CustomerCallback() {
            @Override
            public void customerCallback(int i) {
                presenter.markHandled(user);
                presenter.reportCall(user.getId());
            }
        });
        // The user's delay and guide time are in seconds and are converted to milliseconds.
        // Example: a delay of 2 and a guide time of 5 give 2000 ms and 5000 ms.
        imageView.showEntity(inviteVideoGuide, user.getCall_guide_delay_time() * 1000, user.getCall_guide_time() * 1000);
    }

    protected void showTransitionGuide() {
        tipView.loadUrl("usertransition_guide.svga");
    }

    /**
     * 点击发起邀请请求权限
     */
    public void requestPermissionAndPlay() {
        // Only the granted path acts: it pauses the current video and starts a call to the user at
        // pendingCallPosition. Denial and forced denial do nothing.
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                if (videoView != null) {
                    videoView.pause();
                }

                presenter.startCall(presenter.getUser(pendingCallPosition));
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> deniedList) {
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        });
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void pausePlayer(){
        super.pausePlayer();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void openChat(int position) {
        User user = presenter.getUser(position);
        presenter.getFeedController().openChat(user.getId());
    }

    @Override
    public void showUserProfile(int position) {
        User user = presenter.getUser(position);
        presenter.getFeedController().openUserDetail(user.getId());
    }

    @Override
    protected void addViewAction() {

    }

    private MyVideoView.PlaybackInterceptor playerCallback = new MyVideoView.PlaybackInterceptor() {
        @Override
        public boolean shouldPause() {
            // The app-wide controller registry decides whether playback must pause.
            return AppServices.getControllerRegistry().shouldPausePlayback();
        }
    };

    VideoView.OnStateChangeListener playStateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Once the play state reaches 4, the guide tip and its background are hidden.
            if (playState == 4){
                setVisibility(tipView, GONE);
                setVisibility(transBackgroundView, GONE);
            }
        }
    };

    @Override
    public void startImmediateInvitation(int position) {
        // The position is stored first, because the permission callback runs later and reads it
        // then.
        pendingCallPosition = position;
        requestPermissionAndPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and reused, while guideHelper is rebuilt on every call.
        if (presenter == null) {
            presenter = new UserTransitionPresenter(this);
        }

        guideHelper = new ImagePresenter(-1);

        return presenter;
    }
}
