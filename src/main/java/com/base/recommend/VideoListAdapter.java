/*
 * Binds one full-screen page per user in the presenter's list: cover thumbnail, avatar, profile
 * text, level badge, and the follow and call buttons. Each clickable part forwards its position to
 * a VideoListPresenter method, which passes it on to the fragment. Binding also asks the preload
 * manager for the user's cover video, and tags the item view with its holder so the fragment can
 * find a page by position.
 */
package com.base.recommend;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.player.preload.PreloadManager;
import com.app.util.AppUtil;
import com.base.video.R;

public class VideoListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {


    protected VideoListPresenter presenter;
    protected Context context;

    public VideoListAdapter(Context context, VideoListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_video;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        // The position is read at bind time and captured by every listener below.
        final User user = presenter.getUser(position);
        holder.loadImage(R.id.iv_thumb, user.getCover_preview_url(), R.mipmap.icon_home_default);
        // The avatar is reset to the default first, so a recycled page does not show the previous
        // user's picture while the new one loads.
        holder.setImageResource(R.id.iv_avatar_two, R.mipmap.icon_home_default);
        holder.loadAvatarImage(R.id.iv_avatar_two, user.getAvatar_url(), R.mipmap.icon_default_avatar_woman);
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_age, context.getString(R.string.person_age, user.getAge()));
        holder.setText(R.id.tv_monologue, user.getMonologue());
        TextView levelTextView = (TextView) holder.getView(R.id.tv_level);
        holder.setText(R.id.tv_level, String.valueOf(user.getLevel()));
        AppUtil.showLevelBackground(levelTextView, user.getLevel(), false);
        if (user.isFollowing()) {
            // INVISIBLE keeps the button's space, so the page layout is the same whether or not
            // the user is followed.
            holder.setVisibility(R.id.fl_follow, View.INVISIBLE);
            holder.setVisibility(R.id.svga_follow, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.fl_follow, View.VISIBLE);
            holder.setVisibility(R.id.svga_follow, View.VISIBLE);
        }
        // The call animation is shown only when all four conditions hold: not the auth version,
        // the strategy allows auth video, the user shows a call button, and the user is paid.
        if (!presenter.isAuthVersion() && presenter.getStrategy().showAuthVideo && user.isIs_show_call_btn() && user.isIs_paid()) {
            holder.setVisibility(R.id.video_svga, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.video_svga, View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.dislikeUser(position);
            }
        });
        holder.setOnClickListener(R.id.svga_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openProfile(position);
            }
        });
        holder.setOnClickListener(R.id.iv_avatar_two, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLikeClick(position);
            }
        });
        holder.setOnClickListener(R.id.video_svga, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showGiftPanel(position);
            }
        });
        holder.setOnClickListener(R.id.fl_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bound user's flag, so once followUser marks the user as followed, taps
                // are ignored even before the page is rebound.
                if (user.isFollowing()) {
                    return;
                }
                presenter.onFollowClick(position);
            }
        });

        PreloadManager.getInstance(context).preload(user.getCover_url(), position);
        // VideoFragment.onPageSelected reads this tag to match a laid-out item to the selected
        // position.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's list directly, so the count grows as pages are appended; the
        // presenter creates that list in its constructor.
        return presenter.getUsers().size();
    }
}
