/*
 * Hosts the paged video player for a list of dynamics and acts as the TikTokCallback view for
 * TikTokPresenter. On creation it takes the "videos" list from the controller's temp data and the
 * start index from the activity parameter, gives the list to the presenter and selects that page.
 * Each time a page becomes current, setCurrentPosition checks whether the item is locked behind
 * VIP or payment. It then finds the visible holder for that position, moves the single shared
 * videoView into that holder's container, starts playback and starts the call animation. Presenter
 * callbacks refresh single items through adapter payloads, re-run page setup after a payment,
 * pause the player or close the page.
 */
package com.base.tiktok;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.adapter.BaseViewHolder;
import com.app.controller.AppServices;
import com.app.dialog.PayConfirmDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.protocol.CoreListProtocol;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.VideoViewWidget;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.torvedor.meet.dialog.RechargeVipDialog;

import java.util.List;

public class TikTokBaseWidget extends VideoViewWidget implements TikTokCallback {
    /**
     * Assigned only in getPresenter, which must therefore run before onAfterCreate and initAdapter
     * use it.
     */
    protected TikTokPresenter presenter;
    protected ImagePresenter placeholder;
    protected TikTokAdapter adapter;
    protected SVGAImageView svgaView;//svga视频显示
    /**
     * Animation entities are cached after the first successful load and reused by every later
     * page; there is one for video users and one for audio users.
     */
    protected SVGAVideoEntity rotateVideo;
    protected SVGAVideoEntity rotateAudioVideo;
    private PayConfirmDialog payDialog;

    public TikTokBaseWidget(Context context) {
        super(context);
    }

    public TikTokBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokBaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_tiktok);
        AppUtil.setStatusBarColor(this.mActivity, android.R.color.transparent);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The activity parameter must be a decimal integer, or parseInt throws
        // NumberFormatException; for example "3" selects the fourth item.
        int currIndex = Integer.parseInt(mActivity.getParamStr());
        // The unchecked cast assumes the temp data stored under "videos" is a List of Dynamic.
        List<Dynamic> dynamics = (List<Dynamic>) presenter.getController().getTempData("videos", true);
        presenter.setDynamics(dynamics);
        selectPage(currIndex);
    }

    @Override
    protected void addViewAction() {
        if (BaseRuntimeData.getInstance().getUser().isTextAnchor()) {
            setVisibility(R.id.ll_call, View.GONE);
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter gets the same presenter, so the adapter and this widget read one shared
        // list.
        adapter = new TikTokAdapter(presenter, getContext());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void setCurrentPosition(int currentPosition) {
        // The base handling runs first, and the page setup below follows it.
        super.setCurrentPosition(currentPosition);
        Dynamic dynamic = presenter.getDynamic(currentPosition);
        if (dynamic == null) {
            return;
        }
        // Only a VIP-locked item sets this. It blocks playback below, but the animation step still
        // runs.
        boolean needReturn = false;
        MLog.i("ansen", "isIs_see:" + dynamic.isIs_see());
        if (!dynamic.isIs_see()) {//需要支付
            // For a VIP lock, a recharge URL is passed to checkCallbackData as a protocol with
            // error code -406. Without a URL, the recharge dialog shows the item's reason instead.
            // Either way the player is paused.
            if ("vip".equals(dynamic.getLimit_type())) {//VIP 会员充值
                needReturn = true;
                String redUrl = dynamic.getRecharge_url();
                if (!TextUtils.isEmpty(redUrl)) {
                    CoreListProtocol protocol = new CoreListProtocol();
                    protocol.setError_code(-406);
                    protocol.setError_url(redUrl);
                    presenter.checkCallbackData(protocol, false);
                } else {
                    showRechargeDialog(dynamic.getReason());
                }
                if (videoView != null) {
                    videoView.pause();
                }
            } else {
                //是否开了免本次确认
                if (presenter.isPayTipDisabled()) {
                    presenter.payForVideo(currentPosition);
                } else {
                    showPayDialog(dynamic);
                }
            }
        }
        // Only visible children are scanned. Each child's holder comes from the tag set in
        // TikTokAdapter.convert, and the first one at the current position is used.
        int count = recyclerView.getChildCount();
        MLog.i("ansen", "当前位置:" + currentPosition + " 总数:" + count);
        for (int j = 0; j < count; j++) {
            View view = recyclerView.getChildAt(j);
            BaseViewHolder holder = (BaseViewHolder) view.getTag();
            int position = holder.getItemPosition();
            if (position != currentPosition) {
                continue;
            }
            if (!needReturn && null != videoView) {
                // The player is released and detached before it gets a new URL and root, so at any
                // time only one page owns it. The URL goes through cacheManager so a preloaded
                // copy can be played.
                videoView.release();
                removeFromParent(videoView);
                String obtainVideoUrl = dynamic.getVideo_url();
                String playUrl = cacheManager.getPlayUrl(obtainVideoUrl);
                videoView.setUrl(playUrl);
                TikTokView tikTokView = holder.getView(R.id.tiktok_view);

                MLog.i("ansen", "startPlay: " + "position: " + currentPosition + "  " + "url: " + playUrl + " tikTokView:" + tikTokView);

                // All control components are removed first, so only this page's TikTokView
                // receives player state.
                controller.removeAllControlComponent();
                videoView.setCallback(playCallback);
                controller.addControlComponent(tikTokView, true);
                RelativeLayout container = holder.getView(R.id.container);
                videoView.setRootView(container);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPlayPaused() {
                        if (null == videoView) {
                            return;
                        }
                        // The play button is shown through post, which runs it on the view's
                        // message queue rather than inside the state callback.
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageView playButton = holder.getView(R.id.iv_play);
                                playButton.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onStateEnter(IjkVideoView videoView, int oldState) {
                    }

                    @Override
                    public void onStateExit(IjkVideoView videoView, int nowState) {
                    }
                });
                videoView.start();

            }
            // Text anchors and the review build get no animation; the loop moves on.
            if (presenter.getCurrentUser().isTextAnchor() || presenter.isAuthVersion()) {
                continue;
            }
            // The previous page's animation is released before this holder's svga view replaces
            // it.
            if (null != svgaView) {
                svgaView.release();
            }
            if (!presenter.isAuthVersion()) {
                if (null != svgaView) {
                    svgaView.release();
                }
                svgaView = holder.getView(R.id.svga);
                showSvga(svgaView, dynamic);
            }
            break;
        }

    }

    //vip会员
    private RechargeVipDialog rechargeVipDialog;

    /**
     * The dialog is built once, and its content text is set only on that first build; later calls
     * show the same dialog again.
     */
    public void showRechargeDialog(String content) {
        if (rechargeVipDialog == null) {
            rechargeVipDialog = new RechargeVipDialog(getContext());
            rechargeVipDialog.setRefreshVip(true);
            rechargeVipDialog.setContentText(content);
        }
        rechargeVipDialog.show();
    }

    /**
     * The confirm dialog is reused, but its content is reset to the current item's reason each
     * time.
     */
    private void showPayDialog(Dynamic dynamic) {
        if (payDialog == null) {
            payDialog = new PayConfirmDialog(getContext(), "pay_video", payDialogListener);
        }
        payDialog.setContent(dynamic.getReason());
        payDialog.show();
    }

    /**
     * shouldPause returns true while the controller registry reports a call in progress.
     */
    private MyVideoView.PlaybackInterceptor playCallback = new MyVideoView.PlaybackInterceptor() {
        @Override
        public boolean shouldPause() {
            return AppServices.getControllerRegistry().isInCall();
        }
    };

    private PayConfirmDialog.PayCallback payDialogListener = new PayConfirmDialog.PayCallback() {
        @Override
        public void onComfirmClick(String key, int extra) {
            // The key matches the one given when payDialog was built. Payment uses currentPosition
            // at the moment of confirming. If the no-tip box is checked, the preference is saved
            // first.
            if (TextUtils.equals("pay_video", key)) {
                if (payDialog.isNoTipChecked()) {
                    presenter.disablePayTip();
                }
                presenter.payForVideo(currentPosition);
            }
        }

        @Override
        public void onCancelClick(String s) {

        }
    };

    @Override
    public void onFollowed(int position) {
        showToast(R.string.follow_success);
        // The payload makes TikTokAdapter.convert take its partial path and refresh only the like
        // and follow views.
        adapter.notifyItemChanged(position, R.id.iv_follow);
    }

    @Override
    public void onLiked(int position) {
        adapter.notifyItemChanged(position, R.id.tv_like);
    }

    @Override
    public void onUnliked(int position) {
        adapter.notifyItemChanged(position, R.id.tv_like);
    }

    @Override
    public void pausePlayer() {
        super.pausePlayer();
    }

    @Override
    public void onPaymentSuccess(int position) {
        // By now the presenter has stored the paid URL and set is_see, so re-running page setup
        // passes the lock check and starts playback.
        setCurrentPosition(position);
    }

    @Override
    public void closeForVip() {
        finish();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        // Both objects are created lazily on the first call and reused after.
        if (null == placeholder) {
            placeholder = new ImagePresenter(R.mipmap.icon_home_default);
        }
        if (null == presenter) {
            presenter = new TikTokPresenter(this);
        }
        return presenter;
    }


    /**
     * 显示svga
     *
     * @param svgaView
     * @param dynamic
     */
    public void showSvga(final SVGAImageView svgaView, final Dynamic dynamic) {
        // A text anchor gets ll_call hidden and no animation.
        if (BaseRuntimeData.getInstance().getUser().isTextAnchor()) {
            setVisibility(R.id.ll_call, View.GONE);
            return;
        }
        // Audio users get one animation file and everyone else gets the other. The first load
        // caches the entity on callback code 0, and later calls show the cached entity without
        // loading.
        if (dynamic.getUser().isAudio()) {
            if (null == rotateAudioVideo) {
                svgaView.loadUrlWithDelays("rotate_audio.svga", new CustomerCallback() {
                    @Override
                    public void customerCallback(int code) {
                        if (code == 0) {
                            rotateAudioVideo = svgaView.getVideoEntity();
                        }
                    }
                });
            } else {
                svgaView.showEntity(rotateAudioVideo);
            }
        } else {//都显示打视频
            if (null == rotateVideo) {
                svgaView.loadUrlWithDelays("rotate.svga", new CustomerCallback() {
                    @Override
                    public void customerCallback(int code) {
                        if (code == 0) {
                            rotateVideo = svgaView.getVideoEntity();
                        }
                    }
                });
            } else {
                svgaView.showEntity(rotateVideo);
            }
        }

    }

}
