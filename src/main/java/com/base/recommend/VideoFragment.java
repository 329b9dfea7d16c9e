/*
 * Shows a vertical pager of user pages, each playing the user's cover video or showing a still
 * image, with a gift panel, follow and call animations and a one-time guide tip layered on top.
 * VideoListPresenter loads the users and VideoListAdapter binds each page; clicks on a page go
 * through the presenter and come back to this fragment's RecommendListView methods. When a page is
 * selected, the shared player moves into that page's holder and that page's SVGA views become the
 * current animation targets. Visibility hints drive the first load, pausing and resuming, and the
 * delayed guide. The gift panel is detached from its container when hidden and reattached when
 * opened.
 */
package com.base.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.adapter.BaseViewHolder;
import com.app.controller.AppServices;
import com.app.iview.GiftViewCallback;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.player.BaseVideoFragment;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.widget.views.GiftView;
import com.base.video.R;
import com.dueeeke.videoplayer.player.VideoView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class VideoFragment extends BaseVideoFragment implements GiftViewCallback, RecommendListView {

    protected VideoListPresenter presenter;
    protected GiftView giftView;
    private ViewGroup giftContainer;
    protected ImagePresenter pagePresenter;
    protected PullRefreshLayout refreshLayout;
    protected VideoListAdapter adapter;
    protected boolean isFirst = true;
    protected SVGAImageView tipSvga;

    protected SVGAImageView guideView;
    protected SVGAImageView giftSvga;
    protected SVGAImageView followSvga;
    protected SVGAImageView videoSvga;
    /**
     * The home page's floating sit-chat entry; hidden while the gift panel covers the page.
     */
    protected SVGAImageView sitChatView;
    /**
     * True only while this fragment itself hid the sit-chat view, so onGiftViewHidden restores the
     * view only in that case and never shows one that was hidden for another reason.
     */
    private boolean sitChatHidden;

    /**
     * Parsed animations are cached after their first successful load, so later pages replay them
     * without loading the asset again.
     */
    private SVGAVideoEntity giftEntity;
    private SVGAVideoEntity followEntity;
    private SVGAVideoEntity callEntity;

    private int WHAT = 1;
    /**
     * Follows the visibility hint; onPageSelected starts playback only while this is true, so a
     * page selected in the background stays paused.
     */
    private boolean mIsUserVisible = true;
    /**
     * Shows the guide tip when the WHAT message arrives, which is sent 3000 ms after the fragment
     * becomes visible while the stored first-run flag is true. Marking the list as shown makes
     * isNewestListFirst false afterwards, so the guide does not repeat.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT) {
                MLog.i("quill", "显示引导页");
                setVisibility(R.id.view_bg_tip, View.VISIBLE);
                setVisibility(R.id.svga_tip, View.VISIBLE);
                presenter.markNewestListShown();
                showGuideAnimation();
            }
        }
    };

    /**
     * Pull-down refreshes from the first page; pull-up asks for the next page, which the presenter
     * skips on the last page.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    protected void showGuideAnimation() {
        tipSvga.playAsset("usertransition_guide.svga");
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_video);
        super.onCreateContent(savedInstanceState);
        giftView = (GiftView) findViewById(R.id.gift_view);
        tipSvga = (SVGAImageView) findViewById(R.id.svga_tip);
        // Records the panel's original parent so that onCallClick can add the panel back after
        // onGiftViewHidden removes it.
        giftContainer = (ViewGroup) giftView.getParent();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
    }

    @Override
    protected void initAdapter() {
        adapter = new VideoListAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // giftSvga is assigned only in onPageSelected, so the panel data reloads only after a page
        // has been selected at least once.
        if (!hidden && giftSvga != null) {
            giftView.setHasPullData(false);
            giftView.loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        className = "VideoFragment";
        super.setUserVisibleHint(isVisibleToUser);
        handleUserVisible(isVisibleToUser);
        // mIsUserVisible follows the resulting hint, and the video pauses or resumes with it;
        // onPageHidden also closes an open gift panel.
        if (!getUserVisibleHint()) {
            mIsUserVisible = false;
            onPageHidden();
            pauseVideo();
        } else {
            mIsUserVisible = true;
            resumeVideo();
        }
    }

    protected void handleUserVisible(boolean isVisibleToUser) {
        if (getUserVisibleHint()) {
            // Ensures both presenters exist before loadData and isNewestListFirst use them.
            getPresenter();
            // Only the first visible time triggers the initial load; later visibility changes only
            // resume or pause.
            if (isFirst) {
                isFirst = false;
                loadData();
            }
            setVisibility(guideView, View.GONE);
            // The guide is scheduled every time the fragment becomes visible while the stored flag
            // is still true; the handler clears the flag when it fires.
            if (presenter.isNewestListFirst()) {
                // 延迟引导
                tipHandler.sendEmptyMessageDelayed(WHAT, 3000);
            }
        } else {
            setVisibility(guideView, View.VISIBLE);
            setVisibility(giftView, View.GONE);
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The presenter must already exist here because the current user is read through it;
        // anchors pass 1 and other users pass 0.
        giftView.setup(getContext(), this, "", presenter.getCurrentUser().isAnchor() ? 1 : 0, 1, false);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCallClick(int position) {
        // Ignores positions at or beyond the list size and does nothing without a panel.
        if (presenter.getUsers() == null || presenter.getUsers().size() <= position) {
            return;
        }
        if (giftView == null) {
            return;
        }
        EventBus.getDefault().post(109);
        // The panel is removed from its container when hidden, so it is added back before it is
        // shown again.
        if (giftView.getParent() == null && giftContainer != null) {
            giftContainer.addView(giftView);
        }
        giftView.setUserId(presenter.getUsers().get(position).getId());
        // Hides the sit-chat view only if it is visible, and records that this method hid it so it
        // can be restored later.
        if (sitChatView != null && sitChatView.getVisibility() == View.VISIBLE) {
            sitChatView.setVisibility(View.GONE);
            sitChatHidden = true;
        }
        giftView.setVisibility(View.VISIBLE);
        giftView.loadData();
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_dialog_enter);
        giftView.startAnimation(anim);
        giftView.requestLayout();
    }

    @Override
    public void onLikeClick(final int position) {
        if (presenter == null) {
            getPresenter();
        }
        // The user is captured now, so the animation callback uses the user who was tapped even if
        // the list changes before the asset loads.
        final User user = presenter.getUser(position);
        if (followSvga == null || user == null) {
            return;
        }
        // The follow request is sent first and separately from the animation, so a failed asset
        // load does not stop the follow.
        presenter.followUser(position);
        if (followEntity == null) {
            // The first tap loads the asset; code 0 means it loaded, and its entity is cached for
            // later taps.
            followSvga.loadUrlWithDelays("video_follow.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int code) {
                    if (code == 0) {
                        followEntity = followSvga.getVideoEntity();
                        playFollowAnimation(user);
                    }
                }
            });
        } else {
            playFollowAnimation(user);
        }
    }

    private void playFollowAnimation(User user) {
        // Skips the animation for a user without an id, or when the asset never loaded.
        if (followEntity == null || user == null || TextUtils.isEmpty(user.getId()) || followSvga == null) {
            return;
        }

        // Plays once per tap instead of looping.
        followSvga.setLoops(1);
        followSvga.showEntity(followEntity);
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        if (presenter == null) {
            getPresenter();
        }
        // Prefetches the next page when the selected page is within the last five; for example,
        // with 20 users, selecting position 15 or later calls loadMore. A null list also triggers
        // it.
        if (presenter.getUsers() == null || position >= presenter.getUsers().size() - 5) {
            presenter.loadMore();
        }
        // The guide tip and its backdrop are hidden once the user leaves the first page.
        if (position != 0) {
            setVisibility(tipSvga, View.GONE);
            setVisibility(R.id.view_bg_tip, View.GONE);
        }
        // Searches the laid-out item views for the holder, stored as each view's tag by the
        // adapter, whose position matches the selection; pages that are not laid out are skipped.
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = itemContainer.getChildAt(i);
            final BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
            if (holder.getItemPosition() == position) {
                // The single shared player is released and attached again so that it plays only
                // inside this page.
                videoPlayer.release();
                attachPlayer(videoPlayer);
                final User user = presenter.getUser(position);

                final TikTokView tiktokView = (TikTokView) holder.getView(R.id.tiktok_view);
                // Video covers stream through the preload manager's play URL; other users show
                // their cover as a still image on the thumb view.
                if (user.isVideoCover()) {
                    String videoUrl = com.app.player.preload.PreloadManager.getInstance(getContext()).getPlayUrl(user.getCover_url());
                    videoPlayer.setUrl(videoUrl);
                    videoController.removeAllControlComponent();
                    videoPlayer.setCallback(videoCallback);
                    videoController.addControlComponent(tiktokView, true);

                    final RelativeLayout container = (RelativeLayout) holder.getView(R.id.container);
                    videoPlayer.setRootView(container);
                    videoPlayer.setOnStateChangeListener(playStateListener);
                    videoPlayer.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {

                        @Override
                        public void onPlayerStateChanged(IjkVideoView player, int playerState) {

                        }

                        @Override
                        public void onProgressChanged(IjkVideoView player, int progress) {

                        }

                        // Showing the play icon is posted to the player view so the icon change
                        // runs on the main thread.
                        @Override
                        public void onPlayPaused() {
                            if (videoPlayer == null) {
                                return;
                            }

                            videoPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ImageView) holder.getView(R.id.iv_play)).setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });

                    if (mIsUserVisible) {
                        videoPlayer.start();
                    }
                } else {
                    pagePresenter.loadImage(user.getCover_url(), tiktokView.getThumbView());
                }
                // The previous page's animation views are released before this page's views
                // replace them as giftSvga, followSvga and videoSvga.
                if (giftSvga != null) {
                    giftSvga.release();
                }
                if (videoSvga != null) {
                    videoSvga.release();
                }
                if (followSvga != null) {
                    followSvga.release();
                }
                giftSvga = (SVGAImageView) holder.getView(R.id.svga_gift);
                followSvga = (SVGAImageView) holder.getView(R.id.svga_follow);
                videoSvga = (SVGAImageView) holder.getView(R.id.video_svga);
                playGiftAnimation(giftSvga);
                // The call animation plays only for paid users.
                if (user.isIs_paid()) {
                    playCallAnimation(videoSvga);
                }
                // Stops after the first matching holder.
                return;
            }
        }
    }

    /**
     * Like the follow animation, the gift asset is loaded once, cached on success (code 0) and
     * replayed from the cache on later pages.
     */
    public void playGiftAnimation(final SVGAImageView svga) {
        if (giftEntity == null) {
            svga.loadUrlWithDelays("send_gift.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int code) {
                    if (code == 0) {
                        giftEntity = svga.getVideoEntity();
                        playSvga(svga, giftEntity);
                    }
                }
            });
        } else {
            playSvga(svga, giftEntity);
        }
    }

    /**
     * Loads the call asset on first use and replays the cached entity afterwards.
     */
    public void playCallAnimation(final SVGAImageView svga) {
        if (callEntity == null) {
            svga.loadUrlWithDelays("video_call.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int code) {
                    if (code == 0) {
                        callEntity = videoSvga.getVideoEntity();
                        playSvga(videoSvga, callEntity);
                    }
                }
            });
        } else {
            playSvga(videoSvga, callEntity);
        }
    }

    private void playSvga(SVGAImageView svga, SVGAVideoEntity videoEntity) {
        if (svga == null || videoEntity == null) {
            return;
        }
        svga.showEntity(videoEntity);
    }

    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        presenter.getFeedController().recordUserView(user.getId());
        // A tap while the guide is visible cancels any pending guide message and hides the tip and
        // its backdrop.
        if (tipSvga.getVisibility() == View.VISIBLE) {
            tipHandler.removeMessages(WHAT);
            setVisibility(R.id.svga_tip, View.GONE);
            setVisibility(R.id.view_bg_tip, View.GONE);
        }
    }

    @Override
    public void updateDiamond(int count) {
        if (giftView != null) {
            giftView.showData(count);
        }
    }

    @Override
    public void onDetailClick(int position) {
        presenter.getFeedController().recordUserView(presenter.getUser(position).getId());
    }

    @Override
    public void onGiftSent(Gift newGift) {
        if (giftView != null) {
            giftView.updateDiamonds(newGift);
        }
    }

    @Override
    public void onGiftWithCountSent(Gift gift) {
        if (giftView != null) {
            giftView.hideAfterGift(gift);
        }
    }

    @Override
    public void onPropGiftSent(Gift targetGift) {
        if (giftView != null) {
            giftView.onGiftUpdated(targetGift);
        }
    }

    @Override
    public void onGiftViewHidden() {
        // Posts 108 to the event bus, where onCallClick posted 109. It then restores the sit-chat
        // view only if this fragment hid it, and detaches the panel so that onCallClick re-adds
        // it.
        EventBus.getDefault().post(108);
        if (sitChatView != null && sitChatHidden) {
            sitChatView.setVisibility(View.VISIBLE);
            sitChatHidden = false;
        }
        if (giftContainer != null && giftView != null) {
            giftContainer.removeView(giftView);
        }
    }

    @Override
    public void refreshData() {

    }

    public void setSitChatView(SVGAImageView sitChatView) {
        this.sitChatView = sitChatView;
    }

    /**
     * Shows progress and refreshes from the first page; the result arrives through onLoadFinished.
     */
    public void loadData() {
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onPrivateMessageClick(int position) {
        // skip repeated fast clicks
        if(!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            // Fast repeated taps are dropped. The call starts only after permissions are granted,
            // and the current video is paused first; a denial does nothing.
            PermissionManager.getInstance().request(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    pauseVideo();
                    presenter.startCall(presenter.getUser(position));
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

                }

                @Override
                public void onForceDenied(int permission_code) {

                }
            });
        }

    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        // Later pages only redraw the list; the selected page and its player stay as they are.
        notifyDataSetChanged(adapter);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends both pull states because the same callback serves both refresh and load more.
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadFinished(boolean isEmpty) {
        // An empty first page leaves no page selected, so no video starts.
        if (!isEmpty) {
            showStatus(0);
        }
    }

    /**
     * Shows the freshly loaded list from the page at position: redraws the list, scrolls there and,
     * once laid out, selects that page so its video starts.
     */
    protected void showStatus(final int position) {
        notifyDataSetChanged(adapter);
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(position);
        currentPosition = position;
        // Selection is posted so it runs after the scroll has laid out the item views that
        // onPageSelected searches.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onPageSelected(position);
            }
        });
    }

    VideoView.OnStateChangeListener playStateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 4) {
                setVisibility(R.id.svga_tip, View.GONE);
                setVisibility(R.id.view_bg_tip, View.GONE);
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    };

    private MyVideoView.PlaybackInterceptor videoCallback = new MyVideoView.PlaybackInterceptor() {
        @Override
        public boolean shouldPause() {
            // Playback pauses whenever the controller registry reports that it is paused.
            return AppServices.getControllerRegistry().isPaused();
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        // Both presenters are created lazily and only once; repeated calls return the same
        // instance.
        if (presenter == null) {
            presenter = new VideoListPresenter(this);
        }
        if (pagePresenter == null) {
            pagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    public void onPageHidden() {
        // Used when the visibility hint turns false; it pauses the video and closes the gift panel
        // if it is open.
        pauseVideo();
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftView.hide();
        }
    }

    /**
     * handleUserVisible shows this view while the fragment is not visible to the user and hides it
     * while it is.
     */
    public void setGuideView(SVGAImageView guideView) {
        this.guideView = guideView;
    }
}
