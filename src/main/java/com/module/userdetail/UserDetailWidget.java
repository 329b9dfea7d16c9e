/*
 * Specializes the user-detail screen built on UserDetailBaseWidget by overriding its lifecycle,
 * click and display hooks. onCreateContent binds the progress bar, call layout and guide animation
 * view. onAfterCreate then sets the call button's visibility from the presenter's strategy and
 * audio-only flag, and finally asks the presenter to load the target user. Later data arrives
 * through the overridden callbacks showUser, showIntimacy and getAlbumListSuccess, and the last of
 * these starts a Handler-driven banner rotation. The handler and scrollTask fields are shared by
 * that rotation and onDestroy, which removes any pending post.
 */
package com.module.userdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.permission.PermissionCallback;
import com.app.permission.Permission;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.CpKick;
import com.app.model.protocol.bean.Intimacy;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.AppUtil;
import com.base.userdetail.UserDetailBaseWidget;
import com.module.userinfo.UserContactWidget;
import com.module.userdynamic.UserDynamicWidget;
import com.module.placeholder.PlaceholderWidget;

import java.util.List;

public class UserDetailWidget extends UserDetailBaseWidget {

    /**
     * The CP intimacy bar, bound in onCreateContent. showIntimacy sets its progress and replaces
     * its drawable, so it must be bound before intimacy data is shown.
     */
    private ProgressBar progressBar;
    /**
     * findViewById returns null when the layout lacks rl_video_call, so showUser null-checks this
     * field before changing its background.
     */
    private FrameLayout videoCallLayout;
    private Handler handler;  // 用于定时执行的 Handler
    /**
     * Keeps the current task so that a restart or onDestroy can remove its pending post from the
     * handler.
     */
    private Runnable scrollTask; // 用于滚动的 Runnable
    public UserDetailWidget(Context context) {
        super(context);
    }

    public UserDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        svgaVideoGuide = (SVGAImageView) findViewById(R.id.video_svga_guide);
        videoCallLayout = (FrameLayout) findViewById(R.id.rl_video_call);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        // Audio-only screens always keep the call button, whatever the showAuthVideo strategy flag
        // says.
        if (presenter.getStrategy().showAuthVideo || presenter.isAudioOnly()) {
            setVisibility(R.id.rl_video_call, VISIBLE);
        } else {
            setVisibility(R.id.rl_video_call, GONE);
        }
        // This runs before loadUser, so it only shows a state if the presenter already holds a
        // user; otherwise it does nothing.
        refreshUserState();

        // Audio-only mode hides both per-minute price texts.
        if (presenter.isAudioOnly()) {
            setVisibility(diamondsMinuteText, GONE);
            setVisibility(diamondsMinuteAudioText, GONE);
        }

        // Loading starts last, after all visibility is set up from the strategy.
        presenter.loadUser(targetId);
    }


    @Override
    protected boolean isClickIntercepted(View v) {
        // The call button's click is reported as consumed even when a fast double click is
        // ignored. Every other view returns false.
        if (v.getId() == R.id.rl_video_call) {
            if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                // The call starts only in onPermissionsGranted. Both denial callbacks are empty,
                // so a refusal leaves the screen unchanged.
                PermissionManager.getInstance()
                        .requestPermissions(new PermissionCallback() {
                            @Override
                            public void onPermissionsGranted(int permissionCode) {
                                // Audio-only screens start a call with type "audio"; all others
                                // use the presenter's plain startCall.
                                if (presenter.isAudioOnly()) {
                                    presenter.startCallWithType("audio");
                                }
                                else {
                                    presenter.startCall();
                                }
                            }

                            @Override
                            public void onPermissionsDenied(int permissionCode, List<Permission> deniedPermissionList) {

                            }

                            @Override
                            public void onForceDenied(int permissionCode) {
                            }
                        });
            }
            return true;
        }
        return false;
    }


    /**
     * Shows the loaded user's online state again; nothing before the user has loaded.
     */
    private void refreshUserState() {
        User user = presenter.getUser();
        if (user != null) {
            AppUtil.updateState(stateText, user.getOnline_status(), false);
        }
    }

    @Override
    protected void setLevel(User user) {
        // The same level value drives both the badge background and the formatted
        // charm_or_fortune_level text.
        AppUtil.showLevelBackground(levelText, user.getLevel(), false);
        setText(levelText, getString(R.string.charm_or_fortune_level, user.getLevel() + ""));
    }



    @Override
    public void showUser(User user) {
        super.showUser(user);

        // The tab labels carry counts; for example, a user with 5 feeds shows "动态(5)".
        setText(R.id.rb_dynamic, "动态(" + user.getFeed_num() + ")");
        setText(R.id.rb_video, "视频(" + user.getVideo_feed_num() + ")");

        // 查看自己的主页时隐藏更多、关注状态和底部栏
        int visibility = TextUtils.equals(user.getId(), presenter.getCurrentUser().getId()) ? GONE : VISIBLE;
        setVisibility(R.id.iv_title_more, visibility);
        setVisibility(R.id.iv_more, visibility);
        setVisibility(R.id.tv_follow_state, visibility);
        setVisibility(R.id.ll_bottom, visibility);

        // 根据用户信息设置背景和文本
        if (presenter.isAudioOnly() || user.isAudio()) {
            // Either audio-only mode or an audio user selects the audio background and marks
            // callText as selected.
            if (videoCallLayout != null) {
                videoCallLayout.setBackgroundResource(R.drawable.shape_userdetail_audio_call);
            }
            callText.setSelected(true);
            callText.setText("语音");
        } else {
            if (videoCallLayout != null) {
                videoCallLayout.setBackgroundResource(R.drawable.shape_userdetail_video_call);
            }
            callText.setSelected(false);
        }
    }

    @Override
    protected void setupTabs() {

        // Fragments are created only when absent, so a later setupTabs call reuses the existing
        // instances.
        if (null == dataFragment) {
            dataFragment = new UserContactWidget();
        }
        if (null == dynamicFragment) {
            dynamicFragment = new UserDynamicWidget();
        }
        pagerAdapter.addFragment(dataFragment, getString(R.string.data));
        pagerAdapter.addFragment(dynamicFragment, getString(R.string.dynamic));
        // The video tab exists only outside audio-only mode, as the third tab after data and
        // dynamic. In audio-only mode the rb_video tab button is hidden instead.
        if (!presenter.isAudioOnly()) {
            if (null == videoFragment) {
                videoFragment = new PlaceholderWidget();
            }
            pagerAdapter.addFragment(videoFragment, getString(R.string.video));

        } else {
            setVisibility(R.id.rb_video, GONE);
        }

        // The adapter is attached only after every fragment has been added to it.
        mainPager.setAdapter(pagerAdapter);
    }

    public void onDataRefresh() {

    }


    @Override
    public void showCpKick(CpKick cpKick) {

    }

    @Override
    public void getAlbumListSuccess() {
        super.getAlbumListSuccess();
        // Scrolling starts after the base has handled the album list. Calling this again restarts
        // the timer rather than adding a second one.
        startBannerAutoScroll();
    }



    /**
     * Each call builds a new task and removes the earlier one, so only one scrolling chain runs.
     */
    private void startBannerAutoScroll() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        if (handler == null) {
            handler = new Handler();
        }
        if (scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }

        // The task reposts itself every 3000 ms; it stops only when bannerPager or albumAdapter
        // is null or onDestroy removes it.
        scrollTask = new Runnable() {
            @Override
            public void run() {
                // 检查 bannerPager 和 bannerAdapter 是否为 null
                if (bannerPager == null || albumAdapter == null) {
                    // 如果其中一个为 null，停止定时器
                    return;
                }

                // 获取当前页面索引
                int currentItem = bannerPager.getCurrentItem();
                // 获取页面数量
                int maxItem = albumAdapter.getCount();

                // 如果当前页索引已经是最后一页，切换到第一页
                if (currentItem + 1 >= maxItem) {
                    // Wraps around without animation. For example, with 4 pages, item 3 gives 3 +
                    // 1 >= 4, so it jumps to 0; an adapter with 0 pages also lands here on each
                    // tick.
                    bannerPager.setCurrentItem(0, false); // 滚动到第一页
                } else {
                    // 否则移动到下一页
                    bannerPager.setCurrentItem(currentItem + 1);
                }

                // 每隔3秒继续执行滚动任务
                handler.postDelayed(scrollTask, 3000);
            }
        };

        // 3秒后开始执行滚动任务
        handler.postDelayed(scrollTask, 3000);
    }



    @Override
    public void showIntimacy(IntimacyInfo intimacyInfo) {
        // When the strategy disables CP data, nothing is touched, so the intimacy section keeps
        // its current visibility.
        if (!presenter.getStrategy().showCpData) {
            return;
        }
        // A null current_content hides the whole intimacy section.
        if (intimacyInfo.getCurrent_content() != null) {
            // 显示当前CP的头像、亲密度文字和差值
            Intimacy intimacy = intimacyInfo.getCurrent_content();
            defaultPresenter.loadImage(intimacy.getAvatar_url(), currentAvatar, R.mipmap.icon_default_avatar);
            defaultPresenter.loadImage(intimacy.getAnchor_avatar_url(), currentAnchorAvatar, R.mipmap.icon_default_avatar_woman);
            setText(R.id.tv_current_cp, intimacy.getIntimacy_text());
            setText(R.id.tv_current_differ, intimacy.getDiffer());
            // TextUtils.isEmpty treats null and "" alike, so either hides the difference text.
            setVisibility(R.id.tv_current_differ, TextUtils.isEmpty(intimacy.getDiffer()) ? GONE : VISIBLE);
            setVisibility(R.id.rl_intimacy_current, VISIBLE);

            // 显示当前的CP进度
            int level = intimacy.getLevel();
            // The progress comes from getProgressForLevel; for example, level 3 gives 32 and level
            // 10 gives 100.
            progressBar.setProgress(getProgressForLevel(level));
            // Both background stops use the same color, so the track is a flat rounded bar.
            int[] colors = new int[]{Color.parseColor("#332E4B"), Color.parseColor("#332E4B")};
            GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            bgDrawable.setCornerRadius(30f);

            int[] progressColors = new int[]{Color.parseColor("#FF92C9"), Color.parseColor("#F43593")};
            GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, progressColors);
            progressDrawable.setCornerRadius(30f);

            // ClipDrawable draws only a left-anchored share of the gradient, in proportion to the
            // level that ProgressBar derives from progress relative to its max.
            ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, clipDrawable});
            // These ids let ProgressBar find the track layer and the layer it clips. Without the
            // progress id, setProgress would not change what is drawn.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);

            // 设置ProgressBar的样式
            progressBar.setProgressDrawable(layerDrawable);

            if (presenter.getStrategy().show_cp_rules) {
                clckRulesText.setVisibility(VISIBLE);
            } else {
                clckRulesText.setVisibility(GONE);
            }

        } else {
            // 否则不显示
            setVisibility(R.id.rl_intimacy_current, GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending post is removed before the handler reference is cleared, so a queued tick
        // cannot run after destruction.
        if (handler != null) {
            handler.removeCallbacks(scrollTask);  // 停止定时任务
            handler = null;  // 清除 Handler 引用
        }
        if (scrollTask != null) {
            scrollTask = null;  // 清除任务引用
        }
    }

    // CP等级对应的进度值
    private int getProgressForLevel(int level) {
        // Levels map to steps of 16: 1 gives 16, 2–3 give 32, and so on up to 8–9, which give 80.
        // Any other value, including 0, negatives and 10 or more, gives 100.
        if (level == 1) {
            return 16;
        } else if (level == 2 || level == 3) {
            return 32;
        } else if (level == 4 || level == 5) {
            return 48;
        } else if (level == 6 || level == 7) {
            return 64;
        } else if (level == 8 || level == 9) {
            return 80;
        } else {
            return 100;
        }
    }
}
