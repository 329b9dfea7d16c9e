/*
 * RecyclerView adapter that renders one full-page user card per item, reading each user from the
 * presenter's list by position. Binding queues the cover for preloading and fills the thumbnail,
 * avatar, profile text, call price and tag row. It also wires four clickable areas to a listener
 * that forwards the stored position to the presenter. Each bound itemView keeps its holder as a
 * tag, which the hosting widget reads to find the card for the selected page. getDataCount follows
 * the presenter's list size, so that list is the single source of items.
 */
package com.base.usertransition;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.app.player.preload.PreloadManager;
import com.app.util.AppUtil;
import com.app.util.Util;

import java.util.List;

public class UserTransitionAdapter extends BaseRecyclerAdapter {
    protected UserTransitionPresenter presenter;
    protected Context context;

    @Override
    public void onHolderRecycled(RecyclerView.ViewHolder holder) {
        // The cast assumes every holder this adapter creates is a BaseViewHolder.
        recycleHolder((BaseViewHolder) holder);
    }

    public UserTransitionAdapter(UserTransitionPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_user_transition;
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final int position) {
        // Position indexes the presenter's list directly, so it must be below getUsers().size();
        // an out-of-range position throws from the list.
        final User user = presenter.getUser(position);

        // Users without a cover URL are still bound, but nothing is queued for preloading.
        if (!TextUtils.isEmpty(user.getCover_url())) {
            PreloadManager.getInstance(context).addPreloadTask(user.getCover_url(), position);
        }

        // Video covers show their preview image as the still thumbnail, while any other cover
        // type, null included, shows the cover URL itself. Both fall back to the default home
        // icon.
        if (TextUtils.equals(user.getCover_type(), "video")) {
            holder.displayImage(R.id.iv_thumb, user.getCover_preview_url(), R.mipmap.icon_home_default);
        } else {
            holder.displayImage(R.id.iv_thumb, user.getCover_url(), R.mipmap.icon_home_default);

        }

        // The placeholder avatar depends on the user's sex.
        holder.displayImageCircle(R.id.iv_avatar, user.getAvatar_url(), AppUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getShowName());
        holder.setText(R.id.tv_age, user.getAge());

        // Audio users get the dialog price, the audio call icon and the audio invite text;
        // everyone else gets the video variants. When that price text is empty the row is
        // INVISIBLE rather than GONE, so the layout keeps its space.
        if (user.isAudio()) {
            holder.setVisibility(R.id.tv_after_connection_diamonds_minute,
                    TextUtils.isEmpty(user.getDialog_price_diamond_per_minute_text()) ? View.INVISIBLE : View.VISIBLE);
            holder.setText(R.id.tv_after_connection_diamonds_minute, context.getString(R.string.after_connection_diamonds_minute, user.getDialog_price_diamond_per_minute_text()));
            holder.setImageResource(R.id.iv_video, R.mipmap.icon_audio_call);
            holder.setTextRes(R.id.tv_invite_ta_to_talk_immediately, R.string.invite_ta_to_talk_immediately_audio);
        } else {
            holder.setVisibility(R.id.tv_after_connection_diamonds_minute,
                    TextUtils.isEmpty(user.getVideo_price_diamond_per_minute_text()) ? View.INVISIBLE : View.VISIBLE);
            holder.setText(R.id.tv_after_connection_diamonds_minute, context.getString(R.string.after_connection_diamonds_minute, user.getVideo_price_diamond_per_minute_text()));
            holder.setImageResource(R.id.iv_video, R.mipmap.icon_video_call);
            holder.setTextRes(R.id.tv_invite_ta_to_talk_immediately, R.string.invite_ta_to_talk_immediately);
        }

        holder.setText(R.id.tv_monologue, user.getMonologue());
        holder.setText(R.id.tv_state, user.getOnline_status_text());
        AppUtil.updateState(holder.getTextView(R.id.tv_state), user.getOnline_status());
        TextView levelTextView = (TextView) holder.getView(R.id.tv_level);
        levelTextView.setText("" + user.getLevel());
        // The level is shown as text and also picks the badge background.
        AppUtil.showLevelBackgroundByLhjy(levelTextView, user.getLevel());

        // This block sets the final price text, replacing the formatted string set above with the
        // bare price text. An audio user with an empty dialog price falls through to the video
        // price. When neither branch has text the row becomes GONE; otherwise the visibility
        // chosen above is kept.
        if (user.isAudio() && !TextUtils.isEmpty(user.getDialog_price_diamond_per_minute_text())) {
            holder.setText(R.id.tv_after_connection_diamonds_minute, user.getDialog_price_diamond_per_minute_text());
        } else if (!TextUtils.isEmpty(user.getVideo_price_diamond_per_minute_text())) {
            holder.setText(R.id.tv_after_connection_diamonds_minute, user.getVideo_price_diamond_per_minute_text());
        } else {
            holder.setVisibility(R.id.tv_after_connection_diamonds_minute, View.GONE);
        }

        LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.ll_tag);
        fillPersonalTags(user, tagLayout);

        // When the strategy turns showAuthVideo off, the invite button is INVISIBLE and keeps its
        // space.
        if (presenter.getStrategy().showAuthVideo) {
            holder.setVisibility(R.id.rl_immediate_invitation, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.rl_immediate_invitation, View.INVISIBLE);
        }

        // The guide animation starts hidden on every bind; the hosting widget drives it for the
        // selected page only.
        holder.setVisibility(R.id.svga_guide, View.GONE);

        // Each clickable view gets its own listener that captures the bind-time position;
        // onViewClick picks the action by view id.
        holder.setOnClickListener(R.id.iv_title_back, new UserTransitionClickListener(position));
        holder.setOnClickListener(R.id.iv_private_message, new UserTransitionClickListener(position));
        holder.setOnClickListener(R.id.iv_avatar, new UserTransitionClickListener(position));
        holder.setOnClickListener(R.id.rl_immediate_invitation, new UserTransitionClickListener(position));

        // The hosting widget finds a card's holder through this tag when the selected page
        // changes.
        holder.itemView.setTag(holder);
    }

    public void recycleHolder(BaseViewHolder holder) {
        super.onHolderRecycled(holder);
        // A holder can be recycled after the list shrank or while it has no valid position, so any
        // position that is negative or past the end returns before the presenter is touched.
        int position = holder.getItemPosition();
        if (position < 0 || position >= presenter.getUsers().size()) {
            return;
        }
        User user = presenter.getUser(position);
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(user.getVideo_url());
    }

    /**
     * The tag row is rebuilt from scratch on each bind, because a recycled row still holds the
     * previous user's tag views.
     */
    private void fillPersonalTags(User user, LinearLayout tagLayout) {
        tagLayout.removeAllViews();
        List<String> tags = user.getPersonalTagList();
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                // The view is inflated without a parent; its margins come from the LayoutParams
                // passed to addView below.
                View tagView = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
                // Both gradient stops use the same color, so the fill is flat; the tag index is
                // passed to the helper along with them.
                int[] colors = {Color.parseColor("#33000000"), Color.parseColor("#33000000")};
                AppUtil.setUserTransitionTagShapeBackground(context, colors, tagView, i);
                TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);
                tvTag.setText(tag);
                tvTag.setTextColor(context.getResources().getColor(R.color.white_normal));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every tag, including the first, gets a 10 dp left margin converted to pixels.
                layoutParams.leftMargin = Util.dip2px(10);
                tagLayout.addView(tagView, layoutParams);
            }
        } else {
            // With no tags the row is invisible; a recycled holder that later gets tags is made
            // visible again above.
            tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getDataCount() {
        // The item count tracks the presenter's list, so adding users there and notifying the
        // adapter grows the pager.
        return presenter.getUsers().size();
    }

    public class UserTransitionClickListener extends ViewClickListener {
        /**
         * The position is fixed when the card is bound and changes only on a later rebind.
         */
        private int position;

        public UserTransitionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.iv_title_back) {
                // 关闭当前页面
                presenter.closePage();
            } else if (view.getId() == R.id.iv_private_message) {
                // 跳转到Chat dialog
                presenter.onPrivateMessageClick(position);
            } else if (view.getId() == R.id.iv_avatar) {
                // 跳转到个人介绍
                presenter.onAvatarClick(position);
            } else if (view.getId() == R.id.rl_immediate_invitation) {
                // 立即邀请（视频或音频）
                presenter.onImmediateInviteClick(position);
            }
        }
    }
}
