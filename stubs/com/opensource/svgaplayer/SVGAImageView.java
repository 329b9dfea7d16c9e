// Stand-in for the SVGAPlayer library: an ImageView that "plays" its SVGADrawable: it keeps the playing state and calls back on the main looper; nothing moves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * startAnimation() plays the SVGADrawable set on this view. With loops > 0 it finishes after
 * loops x (frames / fps) seconds: the callback gets onStep for the last frame, then onFinished,
 * and the drawable is cleared if clearsAfterStop. loops 0 plays until stopped.
 */
public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            onPlaybackEnd();
        }
    };

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    /** How many times to play; 0 means forever. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
        drawable.setCleared(clearsAfterStop);
        setImageDrawable(drawable);
    }

    public void startAnimation() {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        handler.removeCallbacks(finishRunnable);
        drawable.setCleared(false);
        drawable.setCurrentFrame(0);
        animating = true;
        // With loops 0 no callback ever fires here, whereas the library calls onStep for every
        // frame it draws.
        if (loops > 0) {
            long loopMillis = frames(drawable) * 1000L / fps(drawable);
            handler.postDelayed(finishRunnable, loops * loopMillis);
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finishRunnable);
        animating = false;
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    private void onPlaybackEnd() {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            int lastFrame = Math.max(0, frames(drawable) - 1);
            drawable.setCurrentFrame(lastFrame);
            if (callback != null) {
                callback.onStep(lastFrame, 1.0);
            }
        }
        stopAnimation();
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }

    private static int frames(SVGADrawable drawable) {
        SVGAVideoEntity item = drawable.getVideoItem();
        return item == null ? SVGAVideoEntity.DEFAULT_FRAMES : item.getFrames();
    }

    private static int fps(SVGADrawable drawable) {
        SVGAVideoEntity item = drawable.getVideoItem();
        return Math.max(1, item == null ? SVGAVideoEntity.DEFAULT_FPS : item.getFPS());
    }

    private SVGADrawable getSVGADrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }
}
