/*
 * Binds each user in the presenter's result list to a row showing avatar, nickname, age, level,
 * online state, monologue and a follow button. Taps go back to the presenter as positions: the
 * follow button through onUserItemClick and the whole row through onChatClick. The fragment turns
 * each of these into a VIP check, followed by a follow toggle or opening the user's detail.
 */
package com.base.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;

public class SearchUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected Context context;
    protected SearchUserPresenter presenter;

    public SearchUserAdapter(Context context, SearchUserPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override protected int getLayoutId() {
        return R.layout.item_search_user;
    }

    @Override protected void bindViewHolder(BaseViewHolder h, final int position) {
        User user = presenter.getUser(position);
        h.setText(R.id.tv_nickname, user.getNickname());
        h.displayImage(R.id.iv_avatar, user.getAvatar_url(), AppUtil.getDefaultAvatar(user.getSex()));
        h.setText(R.id.tv_age, user.getAge());
        TextView tvFollowState = h.getView(R.id.tv_follow_state);
        // Both branches set the text, the selected state and the colour, because a recycled holder
        // keeps whatever the previous user left.
        if (user.isFollowing()) {
            tvFollowState.setText(R.string.already_follow);
            tvFollowState.setSelected(true);
            tvFollowState.setTextColor(context.getResources().getColor(R.color.already_follow_color));
        } else {
            tvFollowState.setText(R.string.follow);
            tvFollowState.setSelected(false);
            tvFollowState.setTextColor(context.getResources().getColor(R.color.white_normal));
        }
        // Hides the divider under the last row only. With five users, position 4 gets INVISIBLE
        // and positions 0 to 3 get VISIBLE.
        if (position == presenter.getUsers().size() - 1) {
            h.setVisibility(R.id.view_line, View.INVISIBLE);
        } else {
            h.setVisibility(R.id.view_line, View.VISIBLE);
        }
        h.setText(R.id.tv_level, context.getString(R.string.charm_or_fortune_level, user.getLevel() + ""));
        ImageView ivLevel = h.getView(R.id.iv_level);
        TextView tvLevel = h.getView(R.id.tv_level);
        // Level display depends on the presenter's app flags: one variant styles the level text,
        // another hides both level views, and the rest draw the level background. The GONE branch
        // does not set the views back to visible here.
        if (presenter.isMqjyApp()) {
            AppUtil.setLevelMqjyByHome(tvLevel, user.getLevel());
        } else if (presenter.isTcmqyhApp()) {
            ivLevel.setVisibility(View.GONE);
            tvLevel.setVisibility(View.GONE);
        } else {
            AppUtil.showLevelBackground(ivLevel, tvLevel, user.getLevel());
        }
        ImageView ivState = h.getImageView(R.id.iv_state);
        AppUtil.updateState(ivState, user.getOnline_status());
        h.setText(R.id.tv_monologue, user.getMonologue());
        tvFollowState.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.onUserItemClick(position);
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.onChatClick(position);
            }
        });
    }

    @Override public int getCount() {
        return presenter.getUsers().size();
    }

}
