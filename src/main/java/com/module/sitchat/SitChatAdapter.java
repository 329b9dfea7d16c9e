/*
 * Shows waiting users as a grid of fixed-ratio cards, where the first maxVideoCount positions each
 * own a reusable muted player and the rest show a still image. videoViews keeps those players
 * indexed by position, so binding position 1 again releases and reuses the same player instead of
 * creating a new one. bindData releases and empties the list, after which the next binds create
 * fresh players. Each card's buttons pass the bound position to the presenter, some first
 * recording it as the pending position. Players pause through playbackCallback while a call is in
 * progress.
 */
package com.module.sitchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppServices;
import com.app.model.protocol.bean.WaitUser;
import com.app.player.MyVideoController;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.base.sitchat.RoundOutlineProvider;
import com.base.sitchat.SitChatPresenter;
import com.base.sitchat.WaitUserAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SitChatAdapter extends WaitUserAdapter {

    /**
     * Index i holds the player for adapter position i. It is wrapped as a synchronized list, so
     * each single get, set, add or clear is atomic.
     */
    protected List<IjkVideoView> videoViews;

    /**
     * One listener is shared by every player created here; each callback acts on the player it is
     * given.
     */
    private IjkVideoView.StateChangedCallback stateListener = new IjkVideoView.StateChangedCallback() {

        @Override
        public void onPlayStateChanged(final IjkVideoView videoView, int state) {

            MLog.i("shizhe", "ijkVideoView " + videoView);
            if (videoView == null) {
                return;
            }
            videoView.getTag(R.id.sitchat_user);
            // A state of -1 schedules start() on that same view 2000 ms later, and every further
            // report of -1 schedules another attempt.
            if (state == -1) {
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            MLog.i("shizhe", "videoView STATE_ERROR" + System.identityHashCode(videoView));
                            videoView.start();
                        }
                    }
                }, 2000);
            }
        }

        @Override
        public void onPlayerStateChanged(IjkVideoView videoView, int width) {
        }

        @Override
        public void onReset() {
        }
    };

    /**
     * 最多同时播放的视频数
     */
    protected int maxVideoCount = 3;

    /**
     * Each player asks this before playback; returning true while the app is in a call keeps the
     * card players paused during calls.
     */
    protected MyVideoView.PlaybackInterceptor playbackCallback = new MyVideoView.PlaybackInterceptor() {
        @Override
        public boolean shouldPause() {
            return AppServices.getControllerRegistry().isInCall();
        }
    };

    public SitChatAdapter(Context context, SitChatPresenter sitChatPresenter) {

        super(context, sitChatPresenter);
        this.context = context;
        videoViews = Collections.synchronizedList(new ArrayList<IjkVideoView>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_sitchat.
        return newViewHolder(parent, viewType);
    }

    public WaitUserViewHolder newViewHolder(ViewGroup parent, int viewType) {

        View rootView = inflater.inflate(R.layout.item_sitchat, parent, false);
        return new WaitUserViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        WaitUserViewHolder waitUserViewHolder = (WaitUserViewHolder) holder;
        final WaitUser user = presenter.getWaitUser(position);
        ViewGroup.LayoutParams params = waitUserViewHolder.container.getLayoutParams();
        // Three cards fit per row with 30 dp of total spacing, each 1.47 times as high as it is
        // wide: on 1080 px at 3 px per dp, (1080 - 90) / 3 = 330 px wide and 330 * 147 / 100 = 485
        // px high.
        params.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) / 3;
        params.height = params.width * 147 /100;
        waitUserViewHolder.container.setLayoutParams(params);
        // Rounds the corners by 5 dp and clips children, including the player surface, to that
        // outline.
        waitUserViewHolder.container.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.dpToPx(5)));
        waitUserViewHolder.container.setClipToOutline(true);
        bindVideo(user, waitUserViewHolder, position);
        waitUserViewHolder.nicknameView.setText(user.getNickname());
        waitUserViewHolder.diamondsView.setText(user.getVideo_price_diamond_per_minute_text());
        // Positions are captured at bind time; the delete, call and start-call buttons first store
        // the position as pending, then ask the presenter to act.
        waitUserViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setPendingPosition(position);
                presenter.replaceWaitUserAt(position);
            }
        });
        waitUserViewHolder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setPendingPosition(position);
                presenter.sendCallInvite(user.getId());
            }
        });
        waitUserViewHolder.toChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseWaitUser(position);
            }
        });
        waitUserViewHolder.giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.previewWaitUser(position);
            }
        });
        waitUserViewHolder.startCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setPendingPosition(position);
                presenter.inviteCall(user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return presenter.getWaitUsers() == null ? 0 : presenter.getWaitUsers().size();
    }

    /**
     * Holds direct references to every child used when binding, looked up once per inflated row.
     */
    class WaitUserViewHolder extends RecyclerView.ViewHolder {

        private TikTokView tikTokView;
        private ImageView thumbView;
        private TextView nicknameView;
        private ImageView deleteView;
        private ImageView callView;
        private ImageView toChatView;
        private ImageView giftView;
        private FrameLayout container;
        private View startCallView;
        private TextView diamondsView;

        public WaitUserViewHolder(View itemView) {
            super(itemView);
            this.tikTokView = itemView.findViewById(R.id.tiktok_view);
            this.thumbView = itemView.findViewById(R.id.iv_thumb);
            this.nicknameView = itemView.findViewById(R.id.tv_nickname);
            this.deleteView = itemView.findViewById(R.id.iv_delete);
            this.callView = itemView.findViewById(R.id.iv_sitchat_call);
            this.toChatView = itemView.findViewById(R.id.iv_sitchat_tochat);
            this.giftView = itemView.findViewById(R.id.iv_sitchat_gift);
            this.container = itemView.findViewById(R.id.container);
            this.startCallView = itemView.findViewById(R.id.view_start_call);
            this.diamondsView = itemView.findViewById(R.id.tv_diamonds_minute);
        }
    }

    /**
     * Only positions 0 to maxVideoCount - 1 get a player; other positions show the cover (or the
     * avatar).
     */
    protected void bindVideo(WaitUser waitUser, WaitUserViewHolder baseViewHolder, int position) {

        if (position >= maxVideoCount || position < 0) {
            // A recycled holder may still show a player from an earlier position: the container
            // holds only the players' surfaces, so it is emptied here.
            baseViewHolder.container.removeAllViews();
            baseViewHolder.thumbView.setVisibility(View.VISIBLE);
            // The cover image is preferred; an empty cover URL falls back to the avatar.
            String thumbUrl = TextUtils.isEmpty(waitUser.getCover_url()) ? waitUser.getAvatar_url() : waitUser.getCover_url();
            imageOptions.loadImage(thumbUrl, baseViewHolder.thumbView, R.mipmap.icon_home_default);
            return;
        }
        IjkVideoView videoView;
        // A new player is built when none is stored at this index; otherwise the stored one is
        // released and then configured again.
        if (videoViews.isEmpty() || position >= videoViews.size()) {
            videoView = new IjkVideoView(context);
            videoView.setStateChangedCallback(stateListener);
            //不支持边播边存
            videoView.setCanCache(false);
            videoView.setCanPause(false);
            try {
                // When position equals the list size, set throws and the player is appended, so it
                // still lands at index position.
                videoViews.set(position, videoView);
            } catch (IndexOutOfBoundsException e) {
                videoViews.add(videoView);
            }
        } else {
            videoView = videoViews.get(position);
            videoView.release();
        }
        // The user is stored on the player itself under the sitchat_user tag.
        videoView.setTag(R.id.sitchat_user, waitUser);
        // A fresh controller is attached on every bind, including when a player is reused.
        videoView.setVideoController(new MyVideoController(context));
        videoView.setCallback(playbackCallback);
        videoView.setScreenScaleType(5);
        imageOptions.loadImage(waitUser.getCover_url(), baseViewHolder.thumbView, R.mipmap.icon_home_default);
        // Source priority: a non-empty video_url plays once; otherwise a video-type cover loops;
        // otherwise an image cover, and failing that the avatar, is shown in the thumbnail.
        if (!TextUtils.isEmpty(waitUser.getVideo_url())) {
            // 直接播放视频地址
            videoView.getVideoController().removeAllControlComponent();
            videoView.getVideoController().addControlComponent(baseViewHolder.tikTokView, true);
            videoView.attachContainer(baseViewHolder.container, false);
            videoView.setUrl(waitUser.getVideo_url());
            videoView.setLooping(false);
        } else if (!TextUtils.isEmpty(waitUser.getCover_url()) && "video".equals(waitUser.getCover_type())) {
            // 循环播放封面视频
            videoView.getVideoController().removeAllControlComponent();
            videoView.getVideoController().addControlComponent(baseViewHolder.tikTokView, true);
            videoView.attachContainer(baseViewHolder.container, false);
            videoView.setUrl(waitUser.getCover_url());
            videoView.setLooping(true);
        } else if (!TextUtils.isEmpty(waitUser.getCover_url()) && "image".equals(waitUser.getCover_type())) {
            //图片放封面
            baseViewHolder.thumbView.setVisibility(View.VISIBLE);
            imageOptions.loadImage(waitUser.getCover_url(), baseViewHolder.thumbView, R.mipmap.icon_home_default);
            videoView.setLooping(false);
        } else {
            baseViewHolder.thumbView.setVisibility(View.VISIBLE);
            imageOptions.loadImage(waitUser.getAvatar_url(), baseViewHolder.thumbView, R.mipmap.icon_home_default);
            videoView.setLooping(false);
        }
        // Every branch reaches this point, so each bound player is started and then muted.
        videoView.start();
        videoView.setMute(true);
        FrameLayout container = baseViewHolder.container;
        ViewParent parent = videoView.getParent();
        // A view can have only one parent, so a reused player is detached from its previous
        // container first; addView would throw otherwise.
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(videoView);
        }
        MLog.d("snn", " isTinyScreen " + videoView.isTinyScreen());
        // Index 0 draws the player beneath the container's other children.
        container.addView(videoView, 0);
    }

    /**
     * 释放并清空所有播放器
     */
    @Override
    public synchronized void bindData() {

        // Each stored player is released before the list is cleared, so none keeps playing once
        // forgotten; the next bindVideo below maxVideoCount builds new players.
        for (int i = 0; i < videoViews.size(); i++) {
            IjkVideoView videoView = videoViews.get(i);
            if (videoView != null) {
                videoView.release();
            }
        }
        videoViews.clear();
    }
}
