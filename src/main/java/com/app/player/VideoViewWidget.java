/*
 * Base for a vertical feed that plays video in a ViewPager2 with one shared IjkVideoView and a
 * PreloadManager. A check result of 0 in customerCallback starts selectPage, which builds the
 * pager through the subclass's initAdapter, creates the player and then moves to the pending page
 * after layout. Page changes flow through pageChangeListener into setCurrentPosition. Preloading
 * starts when scrolling settles and pauses while it moves.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.activity.BaseWidget;
import com.app.model.CustomerCallback;
import com.app.player.preload.PreloadManager;
import com.app.player.ikj.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoView;

public abstract class VideoViewWidget extends BaseWidget implements CustomerCallback {
    protected ViewPager2 viewPager;

    protected MyVideoController controller;
    protected IjkVideoView videoView;
    protected PreloadManager cacheManager;
    protected RecyclerView recyclerView;

    public VideoViewWidget(Context context) {
        super(context);
    }

    public VideoViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any non-zero result leaves the page unselected. The position used is the one stored by an
     * earlier selectPage, or 0.
     */
    @Override
    public void customerCallback(int checkResult) {
        if (checkResult == 0) {
            selectPage(pendingPosition);
        }
    }

    /**
     * Stores the position first because the posted runnable reads pendingPosition, not the
     * argument.
     */
    protected void selectPage(int position) {
        pendingPosition = position;
        initViewPager();
        initPlayer();
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // 首页直接设置当前位置，其余页先切换过去
                if (pendingPosition == 0) {
                    // currentPosition starts at 0 and onPageSelected returns early when the
                    // selected page equals it, so page 0 would never reach setCurrentPosition
                    // through the pager and is set directly.
                    setCurrentPosition(pendingPosition);
                } else {
                    viewPager.setCurrentItem(pendingPosition, false);
                }
            }
        });
    }

    protected abstract void initAdapter();

    /**
     * Creates a new player and controller on every call, with setCanCache(false), looping on and
     * the video cropped to fill the view.
     */
    protected void initPlayer() {
        cacheManager = PreloadManager.getInstance(getContext());
        videoView = new IjkVideoView(getContext());
        videoView.setCanCache(false);
        videoView.setLooping(true);

        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        controller = new MyVideoController(getContext());
        videoView.setVideoController(controller);
    }

    protected int currentPosition;
    private int pendingPosition;

    /**
     * videoView is nulled after release, so onPause and pausePlayer become no-ops; cacheManager is
     * released but not cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (cacheManager != null) {
            cacheManager.release();
        }
    }

    protected void initViewPager() {
        //初始化ViewPager2
        viewPager = findViewById(R.id.vp2);
        initAdapter();
        //预加载上下相邻的item数量
        viewPager.setOffscreenPageLimit(4);
        // Turns off the over-scroll edge effect at the first and last page.
        viewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        //viewpager2下面还有一层RecyclerView，所以这里要再获取一层
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
    }

    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        // Current item captured when a drag begins; the scroll direction is judged against it.
        private int previousPosition;
        private boolean scrollingBackward;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // When dragging forward from page 5, the reported position stays 5 until the swipe
            // finishes, so nothing changes. Dragging back reports 4, which sets scrollingBackward
            // to true.
            if (position == previousPosition) return;
            //判断是向前还是向后滚动
            scrollingBackward = position < previousPosition;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (position == currentPosition) return;
            // The update is posted, so it runs after the current page-change callback returns.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    setCurrentPosition(position);
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                previousPosition = viewPager.getCurrentItem();
            }
            // Preloading around currentPosition resumes once scrolling is idle and is paused in
            // the dragging and settling states.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                //滚动结束
                cacheManager.startPreload(currentPosition, scrollingBackward);
            } else {
                cacheManager.pausePreload(currentPosition, scrollingBackward);
            }
        }
    };

    /**
     * Only records the index here; it is protected and non-final, so subclasses may extend it.
     */
    protected void setCurrentPosition(int position) {
        currentPosition = position;
    }


    /**
     * Detaches a view only when its parent is a FrameLayout or RelativeLayout; other parents and a
     * null view leave it unchanged.
     */
    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof FrameLayout)
            ((FrameLayout) parent).removeView(view);
        else if (parent instanceof RelativeLayout)
            ((RelativeLayout) parent).removeView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    protected void pausePlayer() {
        if (videoView != null) videoView.pause();
    }
}
