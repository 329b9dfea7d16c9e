/*
 * A layout of six avatar images that pulse in and out without end, swapping in a random avatar on
 * each pulse. The two-argument constructor inflates the layout and collects the six ImageViews
 * through initViews. It then starts one scale animation per view straight away. showAvatars later
 * supplies the URL list and image loader that the repeat listener reads; until it is called the
 * pulses run but nothing is loaded. releaseViews cancels every animation and drops the view list,
 * and the repeat listener checks for that null list before touching it.
 */
package com.base.flash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.presenter.ImagePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreakView extends ConstraintLayout {

    /**
     * Set by showAvatars together with avatarUrls, so it is non-null whenever the repeat listener
     * finds a non-empty URL list.
     */
    private ImagePresenter imageLoader;

    private List<ImageView> imageViews;

    private Random random;

    /**
     * Holds one AnimatorSet per animated view so releaseViews can cancel them all.
     */
    private List<Animator> animators = new ArrayList<>();

    private List<String> avatarUrls;

    public BreakView(Context context) {
        super(context);
    }

    public BreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.break_view, this);
        initViews();
    }

    /**
     * Each view's index in imageViews is stored as a tag keyed by its own id before its animation
     * starts, because the repeat listener reads that tag to know which slot to reload.
     */
    public void startAnimations() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView target = imageViews.get(i);
            target.setTag(target.getId(), i);
            animateView(target);
        }
    }

    public void showAvatars(ImagePresenter imageLoader, List<String> avatarUrls) {
        this.avatarUrls = avatarUrls;
        this.imageLoader = imageLoader;
        // An empty list still replaces the stored one, which makes the repeat listener load
        // nothing.
        if (avatarUrls.isEmpty()) {
            return;
        }
        // Only the first min(URL count, 6) views are shown and filled; e.g. 4 URLs fill image_1 to
        // image_4 and leave the other two as they were.
        for (int i = 0; i < avatarUrls.size(); i++) {
            if (i >= imageViews.size()) {
                break;
            }
            imageViews.get(i).setVisibility(VISIBLE);
            imageLoader.loadImageDefault(avatarUrls.get(i), imageViews.get(i));
        }
    }

    public void initViews() {
        random = new Random();
        imageViews = new ArrayList<>();
        imageViews.clear();
        imageViews.add((ImageView) findViewById(R.id.image_1));
        imageViews.add((ImageView) findViewById(R.id.image_2));
        imageViews.add((ImageView) findViewById(R.id.image_3));
        imageViews.add((ImageView) findViewById(R.id.image_4));
        imageViews.add((ImageView) findViewById(R.id.image_5));
        imageViews.add((ImageView) findViewById(R.id.image_6));
        // Animations start from the constructor, before any avatars are known.
        startAnimations();
    }

    public void releaseViews() {
        if (imageViews == null) {
            return;
        }
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (ImageView view : imageViews) {
            // View animations set with setAnimation are cancelled here as well.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
                view.setAnimation(null);
            }
        }
        // After this the repeat listener returns early, and a second call returns at the null
        // check.
        imageViews = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void animateView(View target) {
        // A random period from 5000 to 7999 ms, so the six views pulse out of step with each
        // other.
        int interval = this.random.nextInt(3000) + 5000;
        AnimatorSet scaleBack = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f, 0.0f);
        // -1 and 2 are ValueAnimator.INFINITE and REVERSE, so each axis runs 0 to 1 to 0 over and
        // over without ending.
        scaleX.setRepeatCount(-1);
        scaleX.setRepeatMode(2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f, 0.0f);
        scaleY.setRepeatCount(-1);
        scaleY.setRepeatMode(2);
        scaleBack.playTogether(new Animator[]{scaleX, scaleY});
        scaleX.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
                // On each repeat of the X animation a random URL goes into this view's slot; e.g.
                // with 3 URLs, nextInt(3) picks index 0, 1 or 2.
                if (BreakView.this.avatarUrls != null && BreakView.this.avatarUrls.size() > 0) {
                    if (BreakView.this.imageViews == null) {
                        return;
                    }
                    int index = BreakView.this.random.nextInt(BreakView.this.avatarUrls.size());
                    int tag = ((Integer) target.getTag(target.getId())).intValue();
                    BreakView.this.imageLoader.loadImageDefault((String) BreakView.this.avatarUrls.get(index), (ImageView) BreakView.this.imageViews.get(tag));
                }
            }
        });
        // The set's duration is applied to both child animators, so one 0-1-0 cycle lasts the
        // whole random period.
        scaleBack.setDuration((long) interval);
        scaleBack.start();
        animators.add(scaleBack);
    }
}
