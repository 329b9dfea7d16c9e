package com.app.svga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.model.CustomerCallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * The app's SVGA view: plays an animation by asset name (e.g. "send_gift.svga") or url, optionally
 * after a delay and for a limited time, and keeps the parsed animation (getVideoEntity) so it can
 * be shown again without parsing (showEntity).
 * <p>
 * The CustomerCallback of a load gets 0 once the animation is loaded and playing, 1 when it could
 * not be loaded. With a show time, the animation stops and the view is hidden when it runs out.
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
    public static final int RESULT_PLAYING = 0;
    public static final int RESULT_FAILED = 1;

    /**
     * Delayed starts and hide timers run on the main thread. removeCallbacksAndMessages(null)
     * drops all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAParser parser;
    private SVGAVideoEntity videoEntity;
    private CustomerCallback showCallback;
    /** Counts loads, so the result of a load that was replaced or released is dropped. */
    private int loadId = 0;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The animation parsed by the last load, or null.
     */
    public SVGAVideoEntity getVideoEntity() {
        return videoEntity;
    }

    // ---- asset names ------------------------------------------------------------------------------

    public void loadUrlWithDelays(String name) {
        loadUrlWithDelays(name, 0, 0, null);
    }

    public void loadUrlWithDelays(String name, CustomerCallback callback) {
        loadUrlWithDelays(name, 0, 0, callback);
    }

    public void loadUrlWithDelays(String name, int delayMillis, int showMillis) {
        loadUrlWithDelays(name, delayMillis, showMillis, null);
    }

    /**
     * Parses name and plays it after delayMillis; with showMillis &gt; 0 it stops and hides after
     * that long.
     */
    public void loadUrlWithDelays(String name, final int delayMillis, final int showMillis, final CustomerCallback callback) {
        // The increment comes first, so an earlier load's pending parse and timers are void even
        // when this load fails at once.
        final int id = ++loadId;
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(name)) {
            // An empty name fails at once and never reaches the parser.
            notifyResult(callback, RESULT_FAILED);
            return;
        }
        // One parser per view, made on first use. Its cache of parsed animations is shared by
        // every parser.
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.parse(name, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // A parse that ends after a newer load, showEntity or release is ignored, and its
                // callback is never called.
                if (id != loadId) {
                    return;
                }
                videoEntity = videoItem;
                showEntity(videoItem, delayMillis, showMillis, callback);
            }

            @Override
            public void onError() {
                if (id != loadId) {
                    return;
                }
                notifyResult(callback, RESULT_FAILED);
            }
        });
    }

    public void playAsset(String name) {
        loadUrlWithDelays(name);
    }

    public void startPlay(String name) {
        loadUrlWithDelays(name);
    }

    public void playDelayed(String name, int delayMillis, int showMillis, CustomerCallback callback) {
        loadUrlWithDelays(name, delayMillis, showMillis, callback);
    }

    // ---- urls ---------------------------------------------------------------------------------------

    public void loadUrl(String url) {
        loadUrlWithDelays(url, 0, 0, null);
    }

    public void loadUrl(String url, CustomerCallback callback) {
        loadUrlWithDelays(url, 0, 0, callback);
    }

    public void playUrl(String url, CustomerCallback callback) {
        loadUrlWithDelays(url, 0, 0, callback);
    }

    // ---- parsed animations --------------------------------------------------------------------------

    /**
     * Plays an animation parsed before, at once.
     */
    public void showEntity(SVGAVideoEntity entity) {
        // The public showEntity calls start a new id. The private one keeps the id its load was
        // issued with, so the load's own result can still start.
        ++loadId;
        handler.removeCallbacksAndMessages(null);
        showEntity(entity, 0, 0, null);
    }

    /**
     * Plays an animation parsed before after delayMillis (hidden until then), for showMillis when
     * &gt; 0; the show callback gets 0 when it starts.
     */
    public void showEntity(SVGAVideoEntity entity, int delayMillis, int showMillis) {
        ++loadId;
        handler.removeCallbacksAndMessages(null);
        showEntity(entity, delayMillis, showMillis, showCallback);
    }

    /**
     * Told when an animation shown with showEntity(entity, delay, show) starts.
     */
    public void setShowCallback(CustomerCallback callback) {
        this.showCallback = callback;
    }

    private void showEntity(final SVGAVideoEntity entity, int delayMillis, final int showMillis, final CustomerCallback callback) {
        if (entity == null) {
            notifyResult(callback, RESULT_FAILED);
            return;
        }
        // Captured when scheduled, so the start and hide runnables do nothing once loadId has
        // moved on.
        final int id = loadId;
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (id != loadId) {
                    return;
                }
                setVisibility(View.VISIBLE);
                setVideoItem(entity);
                startAnimation();
                notifyResult(callback, RESULT_PLAYING);
                // The show time counts from the start, not from the call: a delay of 1000 and a
                // show of 3000 appear at 1 s and hide at 4 s.
                if (showMillis > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (id != loadId) {
                                return;
                            }
                            stopAnimation(true);
                            setVisibility(View.GONE);
                        }
                    }, showMillis);
                }
            }
        };
        if (delayMillis > 0) {
            // During the delay the previous animation is stopped and the view is INVISIBLE,
            // keeping its layout space. After the show time it goes GONE.
            stopAnimation(true);
            setVisibility(View.INVISIBLE);
            handler.postDelayed(start, delayMillis);
        } else {
            // No delay means the start runs on the caller's thread. For an animation already
            // cached, playing can begin before loadUrlWithDelays returns.
            start.run();
        }
    }

    private void notifyResult(CustomerCallback callback, int result) {
        if (callback != null) {
            callback.customerCallback(result);
        }
    }

    /**
     * Stops and clears the animation and drops pending loads and timers.
     */
    public void release() {
        // A new id voids pending parse results and timers.
        ++loadId;
        handler.removeCallbacksAndMessages(null);
        stopAnimation(true);
        setImageDrawable(null);
    }
}
