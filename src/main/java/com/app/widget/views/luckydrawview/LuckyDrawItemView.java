/*
 * A card view that flips between a front and a back image with a two-stage 3D rotation. setBack
 * starts the flip on the background view. After one flip duration it swaps which image is visible,
 * so the change happens while the card is edge-on. The action flag, set by setAction and cleared
 * by showFront, decides whether the end of the flip is reported to the FlipCallback. Both the flag
 * and the callback are read only when the animation ends, so they must be set before the flip
 * finishes.
 */
package com.app.widget.views.luckydrawview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.util.MLog;
import com.auction.base.R;

public class LuckyDrawItemView extends FrameLayout implements LuckyDrawItem  {

    /**
     * The background is the view that rotates; the overlay is the highlight shown for focus or
     * selection.
     */
    private View itemBackground, overlay;
    /**
     * The back and front faces; swapVisibility and showFront leave one visible and the other gone.
     */
    private ImageView backImage, fontImage;
    /**
     * When true, the end of a flip is reported to the callback; showFront resets it to false.
     */
    private boolean action;
    /**
     * May be null, in which case flips finish without any notification.
     */
    private FlipCallback callback;

    public LuckyDrawItemView(Context context) {
        this(context, null);
    }



    public LuckyDrawItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallback(FlipCallback callback) {
        this.callback = callback;
    }


    public LuckyDrawItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this FrameLayout; the lookups below depend on the layout
        // defining these ids.
        inflate(context, R.layout.view_lucky_draw_item, this);
        itemBackground = findViewById(R.id.item_bg);
        overlay = findViewById(R.id.overlay);
        backImage = (ImageView) findViewById(R.id.iv_back);
        fontImage = (ImageView) findViewById(R.id.iv_font);
    }

    @Override
    public void setFocus(boolean focus) {
        // findViewById returns null when the id is absent, hence the guard.
        if (overlay != null) {
            overlay.setVisibility(focus ? VISIBLE: INVISIBLE);
        }
    }

    @Override
    public ImageView getImage() {
        return fontImage;
    }

    @Override
    public void setBack(boolean selected) {
        if (overlay != null) {
            overlay.setVisibility(selected ? VISIBLE: INVISIBLE);
        }

        // Each half of the flip lasts 600 ms, so a whole flip takes 1200 ms.
        int flipDuration = 600;
        // Turns one way when the back is showing and the other way when the front is, so flipping
        // back reverses the motion; isShown is true only while the view and all its ancestors are
        // visible and attached.
        int flipDirection = backImage.isShown() ? -1 : 1;
        AnimatorSet set = createFlipAnimator(itemBackground, flipDuration, flipDirection);
        // The listener fires once the whole set, both halves, has ended, at twice flipDuration.
        set.addListener(animationListener);
        // swap the faces halfway through the flip
        itemBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 600 ms the first half has reached rotationY of ±90, so the card is edge-on
                // and the swap cannot be seen.
                swapVisibility(backImage, fontImage);
            }
        }, flipDuration );

    }



    @Override
    public void setAction(boolean action) {
        this.action = action;
    }

    @Override
    public void showFront() {
        // Resets to the front face at once, without any animation.
        backImage.setVisibility(GONE);
        fontImage.setVisibility(VISIBLE);
        action = false;
    }

    private void swapVisibility(View a, View b) {
        // Toggles from a's current shown state, so calling it twice restores the original faces.
        if (a.isShown()) {
            a.setVisibility(GONE);
            b.setVisibility(VISIBLE);
        } else {
            a.setVisibility(VISIBLE);
            b.setVisibility(GONE);
        }
    }

    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Both fields are read here at the end of the flip, not when the flip started.
            if (action && callback != null) {
                MLog.d("snn", "LuckyDrawItemView onAnimationEnd");
                callback.onFlipFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Builds and starts a flip on the view lasting twice flipDuration. The first half rotates from
     * 0 to -90 times direction while shrinking the height to 94%. The second half, delayed by
     * flipDuration, rotates from +90 times direction back to 0 and restores the height. Example
     * with duration 600 and direction 1: from 0 to 600 ms it goes 0 to -90, and from 600 to 1200
     * ms it goes 90 to 0.
     */
    public static AnimatorSet createFlipAnimator(View view, int flipDuration, int flipDirection) {
        // Any other direction value falls back to 1, so the angles stay at ±90.
        if (flipDirection != 1 && flipDirection != -1) {
            flipDirection = 1;
        }
        float density = view.getResources().getDisplayMetrics().density;
        // Moves the camera far away, scaled by screen density, so the rotating view is not
        // distorted by strong perspective.
        float cameraDistance = 16000f * density;
        view.setCameraDistance(cameraDistance);
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator1 = new ObjectAnimator();
        animator1.setDuration(flipDuration).setPropertyName("rotationY");
        animator1.setFloatValues(0, -90 * flipDirection);

        ObjectAnimator animator2 = new ObjectAnimator();
        animator2.setDuration(flipDuration).setPropertyName("rotationY");
        animator2.setFloatValues(90 * flipDirection, 0);
        animator2.setStartDelay(flipDuration);

        ObjectAnimator animator3 = new ObjectAnimator();
        animator3.setDuration(flipDuration).setPropertyName("scaleY");
        animator3.setFloatValues(1f, 0.94f);

        ObjectAnimator animator4 = new ObjectAnimator();
        animator4.setDuration(flipDuration).setPropertyName("scaleY");
        animator4.setFloatValues(0.94f, 1f);
        animator4.setStartDelay(flipDuration);

        set.setTarget(view);
        animator1.setTarget(view);
        animator2.setTarget(view);
        animator3.setTarget(view);
        animator4.setTarget(view);
        set.playTogether(animator1, animator2, animator3, animator4);
        // The set is already running when returned; a listener the caller adds afterwards still
        // receives the end event.
        set.start();

        return set;
    }

    /**
     * Notified when a flip made while action is set has finished.
     */
    public interface FlipCallback {
        void onFlipFinished();
    }
}
