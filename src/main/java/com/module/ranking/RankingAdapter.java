/*
 * Extends the base ranking adapter to style each row once the base binding is done. It sets the
 * level badge text and background, picks rounded corners from the row's position, sets the
 * nickname colour and VIP icon, and can hide the level block. All row data comes from the
 * presenter by position.
 */
package com.module.ranking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.ranking.RankingBaseAdapter;
import com.base.ranking.RankingPresenter;

public class RankingAdapter extends RankingBaseAdapter {

    public RankingAdapter(Context context, RankingPresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        User user = presenter.getUser(position);
        TextView levelView = holder.getTextView(R.id.tv_level);
        levelView.setText(getString(R.string.charm_or_fortune_level, user.getLevel() + ""));
        AppUtil.showLevelBackground(levelView, user.getLevel(), false);

        View parentView = holder.getView(R.id.rl_item);
        TextView nicknameView = (TextView) holder.getView(R.id.tv_nickname);

        // Only the first row gets top rounded corners and only the last gets bottom ones. With a
        // single user, position 0 wins, so that row gets top corners only.
        if (position == 0) {
            parentView.setBackgroundResource(R.drawable.shape_lt_rt_corners_5_bg_ffffff);
        } else if (position == presenter.getUsers().size() - 1) {
            parentView.setBackgroundResource(R.drawable.shape_lb_rb_corners_5_bg_ffffff);
        } else {
            parentView.setBackgroundResource(R.drawable.shape_l_r_bg);
        }

        // Either branch turns the nickname white and hides the VIP icon.
        if (user.isVip() && "fortune".equals(presenter.getRankType())){
            nicknameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.setVisibility(R.id.iv_vip, View.GONE);
        } else {
            nicknameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.setVisibility(R.id.iv_vip, View.GONE);
        }
        // This only hides rl_level; nothing in this method makes it visible again.
        if (presenter.shouldHideLevel()) {
            holder.getView(R.id.rl_level).setVisibility(View.GONE);
        }
    }
}
