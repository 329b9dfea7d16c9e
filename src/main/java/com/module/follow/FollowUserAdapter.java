/*
 * Binds one followed-user row from the presenter's list: name, avatar, level badge, age,
 * monologue, online icon and follow button. Optionally it also shows couple-intimacy values. The
 * row's taps are passed back to the presenter by list position.
 */
package com.module.follow;

import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.follow.FollowListAdapter;
import com.base.follow.FollowPresenter;

public class FollowUserAdapter extends FollowListAdapter {

    public FollowUserAdapter(FollowPresenter presenter) {
        super(presenter);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        final User user = presenter.getUser(position);
        holder.setText(R.id.tv_nickname, user.getShowName());
        imageLoader.loadImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setText(R.id.tv_level, getString(R.string.charm_or_fortune_level, "" + user.getLevel()));
        AppUtil.showLevelBackground(holder.getTextView(R.id.tv_level), user.getLevel(), false);
        holder.setText(R.id.tv_age, user.getAge());
        holder.setText(R.id.tv_monologue, user.getMonologue());

        // -1 means no icon. Status 1 picks icon_status_busy, status 4 picks icon_status_online,
        // and any other status hides the icon view.
        int icon = -1;
        if (user.getOnline_status() == 1) {
            icon = R.mipmap.icon_status_busy;
        } else if (user.getOnline_status() == 4) {
            icon = R.mipmap.icon_status_online;
        }
        if (icon == -1) {
            holder.setVisibility(R.id.iv_state, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_state, View.VISIBLE);
            holder.getImageView(R.id.iv_state).setBackgroundResource(icon);
        }
        holder.setText(R.id.tv_follow, user.isFollowing() ? context.getString(R.string.already_follow) : context.getString(R.string.follow));
        // The button's text, selected state and text colour all come from isFollowing, so the
        // three always agree for the bound user.
        holder.setSelected(R.id.tv_follow, user.isFollowing());
        if (user.isFollowing()) {
            holder.setTextColor(R.id.tv_follow, Color.parseColor("#999999"));
        } else {
            holder.setTextColor(R.id.tv_follow, Color.parseColor("#333333"));
        }

        // Both conditions are needed: the layout must contain the couple block, and the presenter
        // strategy must have showCpData on. When they hold, the monologue is hidden in favour of
        // the intimacy lines.
        if (holder.getView(R.id.rl_follow_cp) != null && presenter.getStrategy().showCpData) {
            holder.setVisibility(R.id.rl_follow_cp, View.VISIBLE);
            holder.setVisibility(R.id.view_line_cp, View.VISIBLE);
            holder.setVisibility(R.id.tv_monologue, View.GONE);

            final String cpValue = context.getResources().getString(R.string.follow_cp_value);
            // The label from resources is followed by the value in a font tag and parsed with
            // Html.fromHtml. For intimacy 30, the text is the label, a space, then 30 in the
            // tagged colour.
            holder.setText(R.id.tv_cp_value, Html.fromHtml(cpValue + " <font color=\"#D8D1F6\" >" + user.getIntimacy() + "</font> "));
            final String relationValue = context.getResources().getString(R.string.follow_relationship_value);
            holder.setText(R.id.tv_relationship_value, Html.fromHtml(relationValue + " <font color=\"#D8D1F6\" >" + user.getIntimacy_text() + "</font> "));

        }

        // The listeners capture the position at bind time and pass it to the presenter. A
        // follow-button tap toggles follow, an avatar tap calls notifyUnfollowed, and a tap on the
        // rest of the row calls notifyFollowed.
        holder.setOnClickListener(R.id.tv_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleFollow(position);
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.notifyUnfollowed(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.notifyFollowed(position);
            }
        });


    }

}
