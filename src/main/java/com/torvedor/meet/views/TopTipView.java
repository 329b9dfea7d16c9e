package com.torvedor.meet.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatUserDM;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.torvedor.meet.R;

/**
 * A banner laid over the top of an activity's content for an incoming chat message: the sender's
 * avatar and name and the message text. It slides in, stays for a few seconds and goes away by
 * itself, or at dismiss(); a tap goes to the click listener set on it.
 */
public class TopTipView extends FrameLayout {
    private static final long SHOW_MILLIS = 3000L;

    private Activity activity;
    private View contentView;
    private boolean showing = false;
    private final ImagePresenter imagePresenter = new ImagePresenter(-1);
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TopTipView(Context context) {
        super(context);
    }

    /**
     * Inflates the banner layout; the tip is shown over activity.
     */
    public void setup(int layoutId, Activity activity) {
        this.activity = activity;
        removeAllViews();
        // The layout is inflated against this layout's params but not attached, then added once.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(contentView);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Fills the banner from the message and shows it; nothing happens when the activity is gone.
     */
    public void show(ChatMsgDM message) {
        // setup must run first; without it contentView is null and nothing is shown.
        if (activity == null || activity.isFinishing() || contentView == null) {
            return;
        }
        bind(message);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner is added to the decor view only once. Showing it again while it is visible
        // rebinds it and restarts the slide and the timer.
        if (getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            decor.addView(this, params);
        }
        showing = true;
        // The banner starts 100dp above its place and slides down over 300 ms.
        setTranslationY(-getResources().getDisplayMetrics().density * 100);
        animate().translationY(0).setDuration(300).start();
        // A pending dismiss is cancelled, so each show stays a full SHOW_MILLIS.
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, SHOW_MILLIS);
    }

    private void bind(ChatMsgDM message) {
        // With a null message the banner still shows, with its previous contents.
        if (message == null) {
            return;
        }
        ChatUserDM sender = message.getSender();
        ImageView avatarView = contentView.findViewById(R.id.iv_avatar);
        TextView nicknameView = contentView.findViewById(R.id.tv_nickname);
        TextView contentText = contentView.findViewById(R.id.tv_content);
        if (sender != null) {
            if (avatarView != null) {
                imagePresenter.loadImageRes(sender.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(sender.getSex()));
            }
            if (nicknameView != null) {
                nicknameView.setText(sender.getShowName());
            }
        }
        if (contentText != null) {
            String text = message.getDescription();
            // The description is preferred; the text content is used when it is empty.
            if (TextUtils.isEmpty(text)) {
                text = message.getTextContent();
            }
            contentText.setText(text);
        }
    }

    /**
     * Removes the banner; a second call does nothing.
     */
    public void dismiss() {
        // The pending timer is cancelled, so a later run cannot remove a banner shown again
        // afterwards.
        removeCallbacks(dismissRunnable);
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
