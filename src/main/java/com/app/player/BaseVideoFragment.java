package com.app.player;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.core.R;
import com.app.player.ikj.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Base of a fragment with a vertically paged video feed (one page per screen) and one shared
 * player. The feed is the layout's R.id.recyclerview, or a list placed in its pull-to-refresh
 * layout (R.id.prl) or root. When a page settles, onPageSelected(position) is called; the
 * subclass moves the player there (attachPlayer, then plays). The subclass sets the adapter in
 * initAdapter.
 */
public abstract class BaseVideoFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    /** The view whose children are the pages (each tagged with its view holder). */
    protected ViewGroup itemContainer;
    protected IjkVideoView videoPlayer;
    protected MyVideoController videoController;
    /**
     * -1 means no page has been selected yet. The attach listener uses this to select the first
     * page.
     */
    protected int currentPosition = -1;
    private LinearLayoutManager layoutManager;

    /**
     * Sets the feed's adapter on recyclerView.
     */
    protected abstract void initAdapter();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Order matters: videoPlayer and videoController already exist when initAdapter runs, so
        // the adapter can use them.
        initRecyclerView();
        initPlayer();
        initAdapter();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            ViewGroup parent = findViewById(R.id.prl);
            // Without a pull-to-refresh layout, the list goes into the root view.
            if (parent == null && rootView instanceof ViewGroup) {
                parent = (ViewGroup) rootView;
            }
            // When neither parent exists, the list is never added to the layout and shows nothing.
            if (parent != null) {
                parent.addView(recyclerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The pages are the RecyclerView's own children.
        itemContainer = recyclerView;
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping makes every fling stop on one whole page, so a page is completely visible when
        // scrolling goes idle.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Selecting only at idle keeps the video from switching in the middle of a drag or
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectVisiblePage();
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The first page is selected once it is laid out.
                if (currentPosition == -1) {
                    // Posting lets layout finish before positions are read. Several attaches can
                    // post several runs, but the position check turns the later ones into no-ops.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            selectVisiblePage();
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void initPlayer() {
        videoPlayer = new IjkVideoView(getContext());
        videoController = new MyVideoController(getContext());
        videoPlayer.setVideoController(videoController);
        videoPlayer.setLooping(true);
        videoPlayer.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
    }

    private void selectVisiblePage() {
        if (layoutManager == null) {
            return;
        }
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // This fallback covers the case where no page is completely visible, e.g. a page
            // taller than the list.
            position = layoutManager.findFirstVisibleItemPosition();
        }
        // Settling on the current page again is ignored, so onPageSelected fires once per page
        // change.
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            onPageSelected(position);
        }
    }

    /**
     * The page at position settled on screen.
     */
    protected void onPageSelected(int position) {
    }

    /**
     * Takes the player out of the page it was in, so it can be placed in another.
     */
    protected void attachPlayer(IjkVideoView player) {
        if (player == null) {
            return;
        }
        // The player is only removed here. The subclass adds it to the new page.
        ViewParent parent = player.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(player);
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Plays on a paused video.
     */
    public void resumeVideo() {
        if (videoPlayer != null && videoPlayer.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            videoPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the player to null turns later pauseVideo and resumeVideo calls into no-ops.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
