/*
 * Fills an anchor's evaluation header: the level text with a level background, and a diamonds row
 * that is hidden when the profile is the user's own. A follow button shows "已关注" (followed)
 * unselected or "关注" (follow) selected. The isFollowing field mirrors the last state set by
 * updateFollowState, onFollowed or onUnfollowed, and a tap reads it to decide between an unfollow
 * request and a follow request.
 */
package com.module.evaluate.anchor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.evaluate.anchor.AnchorEvaluateBaseWidget;
import com.module.evaluate.R;

public class AnchorEvaluateWidget extends AnchorEvaluateBaseWidget {
    private ImageView levelIcon2;
    /**
     * Written only by updateFollowState, onFollowed and onUnfollowed. The follow button's click
     * reads it to choose the request.
     */
    private boolean isFollowing;

    public AnchorEvaluateWidget(Context context) {
        super(context);
    }

    public AnchorEvaluateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorEvaluateWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        super.onCreateContent();
        levelIcon2 = (ImageView) findViewById(R.id.iv_level);
    }

    @Override
    protected void setLevel(User user) {
        setText(levelText, getString(R.string.charm_or_fortune_level, user.getLevel()));
        AppUtil.showLevelBackground(levelText, user.getLevel(), false);
        // The diamonds row is hidden on the user's own profile and shown on anyone else's.
        setVisibility(R.id.ll_diamonds, presenter.isSelf() ? GONE : VISIBLE);
    }

    @Override
    public void updateFollowState(User user) {
        isFollowing = user.isFollowing();
        if (user.isFollowing()) {
            setText(R.id.tv_follow, "已关注");
            // The selected state is the inverse of following: the button is selected only while
            // the user is not followed.
            setSelected(R.id.tv_follow, false);
        } else {
            setText(R.id.tv_follow, "关注");
            setSelected(R.id.tv_follow, true);
        }
    }

    @Override
    public void onFollowed() {
        setText(R.id.tv_follow, "已关注");
        setSelected(R.id.tv_follow, false);
        isFollowing = true;
    }

    @Override
    public void onUnfollowed() {
        isFollowing = false;
        setText(R.id.tv_follow, "关注");
        setSelected(R.id.tv_follow, true);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // An Android view keeps a single click listener, so the listener set on the next statement
        // is the one that stays on tv_follow.
        setViewOnClick(R.id.tv_follow, clickListener);

        findViewById(R.id.tv_follow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user id, a toast reports the failure and no request is sent.
                if (TextUtils.isEmpty(userId)) {
                    showToast(R.string.get_user_info_fail);
                    return;
                }
                // The request only decides on the current state. The label and the flag change
                // later, when onFollowed or onUnfollowed runs.
                if (isFollowing) {
                    presenter.unfollowUser(userId);
                } else {
                    presenter.followUser(userId);
                }
            }
        });
    }
}
