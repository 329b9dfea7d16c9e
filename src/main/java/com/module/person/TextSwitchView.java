/*
 * Cycles a TextSwitcher through a list of HTML strings with slide-in and slide-out animations. A
 * Timer thread sends message 1 to the handler on the view's thread. The handler advances the index
 * with wrap-around and shows the text there. setTextStillTime starts the ticking. Attaching
 * restarts it with the stored interval, and detaching cancels the timer and drops queued ticks.
 * Both child views come from makeView, which gives right-aligned text.
 */
package com.module.person;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.widget.views.HtmlImageGetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;
    private List<String> texts;
    private TextView textView;
    private Timer timer;
    private long stillTime;
    /**
     * Starting at -1 makes the first tick show index 0.
     */
    private int currentIndex = -1;

    /**
     * With no looper argument, the handler uses the looper of the thread that builds the view, so
     * the text changes happen off the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                currentIndex = nextIndex();
                showText();
            }
        }
    };

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        texts = new ArrayList<String>();
        if (null == timer) {
            timer = new Timer();
        }
        setFactory(this);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        setInAnimation(in);
        setOutAnimation(out);

    }

    public void setResources(List<String> resImgs) {
        this.texts = resImgs;
    }

    /**
     * If the timer is null (after detach), this only makes a new timer, without storing the time
     * or scheduling. Otherwise it stores the time and ticks every time ms from 1ms on; for
     * example, 3000 switches every 3 seconds.
     */
    public void setTextStillTime(long time) {
        if (null == timer) {
            timer = new Timer();
        } else {
            stillTime = time;
            timer.scheduleAtFixedRate(new SwitchTimerTask(), 1, time);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Switching starts again with the last time set; a timer made while detached had no task.
        if (stillTime > 0) {
            if (null != timer) {
                // The old timer is cancelled so its task stops before the new one starts.
                timer.cancel();
            }
            timer = new Timer();
            timer.scheduleAtFixedRate(new SwitchTimerTask(), 1, stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Ticks already queued are dropped, so no switch runs after detach.
        handler.removeMessages(1);
    }

    private int nextIndex() {
        // An empty or null list gives 0, and showText then returns early.
        if (null == texts || 0 == texts.size()) {
            return 0;
        }
        int index = currentIndex + 1;
        // This wraps past the end. With 3 texts, index 2 goes to 3, which becomes 0.
        if (index > texts.size() - 1) {
            index = index - texts.size();
        }
        return index;
    }

    private void showText() {
        if (null == texts || 0 == texts.size()) {
            return;
        }

        // The image getter is tied to the second of the two views made by makeView, and setText
        // shows the result with the animations.
        Spanned spanned = Html.fromHtml(texts.get(currentIndex), new HtmlImageGetter((TextView)getChildAt(1), context), null);
        setText(spanned);
    }

    @Override
    public View makeView() {
        // The switcher calls this for each of its two children, so textView holds the last one
        // made.
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.person_item_option_right));
        textView.setGravity(Gravity.RIGHT);
        return textView;
    }

    private class SwitchTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the timer thread and only posts the tick.
            handler.sendEmptyMessage(1);
        }
    }
}
