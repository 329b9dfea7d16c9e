package com.app.widget.views.luckydrawview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The lucky draw: a grid of cards showing the candidates' avatars. startRolling turns every card
 * face down and runs a highlight round the cards; stopAt lets the highlight run on to the given
 * card and stop there, and that card turns face up. When it has turned, the listener's onCall is
 * called.
 */
public class LuckyDrawView extends LinearLayout {
    public static final int ROWS = 2;
    public static final int COLUMNS = 3;
    /**
     * Time (ms) the highlight stays on a card.
     */
    private static final long STEP_TIME = 100;

    public interface LuckyDrawCallListener {
        /**
         * The chosen card has turned face up.
         */
        void onCall();
    }

    /**
     * Index is row * COLUMNS + column, so the highlight walks row by row: 0-2 on the top row, 3-5
     * on the bottom row.
     */
    private final LuckyDrawItemView[] items = new LuckyDrawItemView[ROWS * COLUMNS];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LuckyDrawCallListener callback;
    private boolean rolling = false;
    private int current = -1;
    private int target = -1;

    /**
     * This is one highlight step, and it reposts itself every STEP_TIME until it reaches target.
     * From current -1 the first card lit is 0.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!rolling) {
                return;
            }
            if (current >= 0) {
                items[current].setFocus(false);
            }
            // The index wraps after the last card, so the highlight circles until a target is set.
            current = (current + 1) % items.length;
            items[current].setFocus(true);
            // target is -1 until stopAt sets it, so no card matches before then.
            if (current == target) {
                rolling = false;
                LuckyDrawItemView chosen = items[current];
                // Only the chosen card is turned. The end of its flip reaches the listener through
                // flipCallback.
                chosen.setAction(true);
                chosen.setBack(true);
                return;
            }
            handler.postDelayed(this, STEP_TIME);
        }
    };

    public LuckyDrawView(Context context) {
        this(context, null);
    }

    public LuckyDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // All cards share this callback. It forwards a finished flip to the listener from
        // setCallback, if one is set.
        LuckyDrawItemView.FlipCallback flipCallback = new LuckyDrawItemView.FlipCallback() {
            @Override
            public void onFlipFinished() {
                if (callback != null) {
                    callback.onCall();
                }
            }
        };
        // This is 4 dp in pixels; at density 3 it is 12 px.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            // With weights of 1, the rows share the height equally and the three cards share each
            // row's width equally.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < COLUMNS; c++) {
                LuckyDrawItemView item = new LuckyDrawItemView(context);
                item.setCallback(flipCallback);
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(margin, margin, margin, margin);
                row.addView(item, lp);
                items[r * COLUMNS + c] = item;
            }
        }
    }

    public void setCallback(LuckyDrawCallListener callback) {
        this.callback = callback;
    }

    /**
     * The cards, row by row.
     */
    public LuckyDrawItem[] getItemViewArr() {
        return items;
    }

    /**
     * Stops any draw and shows every card face up without highlight.
     */
    public void reset() {
        rolling = false;
        handler.removeCallbacks(step);
        current = -1;
        target = -1;
        for (LuckyDrawItemView item : items) {
            item.setFocus(false);
            item.showFront();
        }
    }

    /**
     * Turns the cards face down and starts the highlight.
     */
    public void startRolling() {
        // A step already queued is dropped, so two loops never run at once.
        handler.removeCallbacks(step);
        target = -1;
        current = -1;
        for (LuckyDrawItemView item : items) {
            item.setFocus(false);
            item.setAction(false);
            item.setBack(false);
        }
        rolling = true;
        // The first step comes after one STEP_TIME and lights card 0.
        handler.postDelayed(step, STEP_TIME);
    }

    /**
     * Lets the highlight stop on card index (taken modulo the number of cards).
     */
    public void stopAt(int index) {
        // Negative indexes are normalised too: with 6 cards, 7 gives 1 and -1 gives 5.
        target = ((index % items.length) + items.length) % items.length;
        // If no draw is running, stepping starts at once from the card after current (card 0 after
        // reset) and runs until it reaches target.
        if (!rolling) {
            rolling = true;
            handler.post(step);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop is stopped so that no step runs on a detached view.
        rolling = false;
        handler.removeCallbacks(step);
    }
}
