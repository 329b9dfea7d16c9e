/*
 * Binds one row per user in the presenter's list for a category page, reading rows by position so
 * that the list's size is the item count. Each row shows the avatar, online state, level, an
 * optional per-minute price, the monologue and the nickname. Taps on the row and on the call
 * button go to the presenter, which passes them to the view.
 */
package com.base.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;

public class HomeUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected Context context;
    protected HomeCategoryPresenter presenter;

    public HomeUserAdapter(Context context, HomeCategoryPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_category;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, final int position) {
        final User user = presenter.getUser(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        holder.setText(R.id.tv_state, user.getOnline_status_text());
        AppUtil.updateState(tv_state, user.getOnline_status());
        TextView tv_level = (TextView) holder.getView(R.id.tv_level);
        // The level is turned into text and filled into the charm_or_fortune_level string; AppUtil
        // then styles the badge by level.
        tv_level.setText(context.getString(R.string.charm_or_fortune_level, "" + user.getLevel()));
        AppUtil.showLevelBackground((ImageView) holder.getView(R.id.iv_level), tv_level, user.getLevel());
        // The price line is hidden when its text is empty.
        holder.setVisible(R.id.tv_diamonds_minute, !TextUtils.isEmpty(user.getVideo_price_diamond_per_minute_text()));
        holder.setText(R.id.tv_diamonds_minute, user.getVideo_price_diamond_per_minute_text());
        holder.setText(R.id.tv_monologue, user.getMonologue());
        holder.setText(R.id.tv_nickname, user.getNickname());
        // Listeners capture the position at bind time and are set again on every bind, replacing
        // those left on a recycled holder.
        holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callUser(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickUser(position);
            }
        });
        holder.setVisible(R.id.iv_call, user.isIs_show_call_btn());
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

}
