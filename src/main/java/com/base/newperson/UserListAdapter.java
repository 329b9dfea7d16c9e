/*
 * Base recycler adapter that binds each user from NewPersonPresenter's list into item_newperson,
 * optionally preceded by a header view at position 0. Counts, view types and clicks all pass
 * through getRealPosition, so the header never maps to a user. Row and call-button clicks go to
 * the presenter, which hands them back to the fragment or widget.
 */
package com.base.newperson;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;

public abstract class UserListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected NewPersonPresenter presenter;
    protected Context context;
    /**
     * View type returned for position 0 while headerView is set.
     */
    protected final int headerViewType = 1;
    /**
     * Non-null means a header row is shown and every user index is shifted by one.
     */
    protected View headerView;

    public UserListAdapter(Context context, NewPersonPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            // The header holder wraps the single headerView instance.
            return new BaseViewHolder(headerView);
        }
        return createItemHolder(parent, getLayoutIdForType(viewType));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_newperson;
    }

    @Override
    protected void bindHolder(BaseViewHolder holder, final int position) {
        int itemType = getViewType(position);
        // Header rows have no user to bind.
        if(itemType==headerViewType){
            return ;
        }
        User user = presenter.getUser(getRealPosition(position));
        holder.setText(R.id.tv_nickname, user.getShowName());
        holder.setText(R.id.tv_state, user.getOnline_status_text());
        TextView level = (TextView) holder.getView(R.id.tv_level);
        TextView tvState = (TextView) holder.getView(R.id.tv_state);

        // The level text is set first, then showLevel styles it from the same level number.
        holder.setText(R.id.tv_level, context.getString(R.string.charm_or_fortune_level,"" + user.getLevel()));

        AppUtil.updateState(tvState,user.getOnline_status());
        showLevel(null, level, user.getLevel());

        holder.setText(R.id.tv_monologue, user.getMonologue());
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);

        holder.setTextColor(R.id.tv_nickname, context.getResources().getColor(R.color.one_column_nickname));
        holder.setText(R.id.tv_age, user.getAge());
        // The selected state follows getSex() == 1, so the layout can style the age badge by it.
        holder.setSelected(R.id.tv_age, 1 == user.getSex());
        // Every branch below overwrites this visibility. The call button and price show only when
        // the app is not an auth version, the strategy enables auth video and the user allows a
        // call button.
        holder.setVisibility(R.id.tv_diamonds_minute, TextUtils.isEmpty(user.getVideo_price_diamond_per_minute_text()) ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.tv_diamonds_minute, user.getVideo_price_diamond_per_minute_text());
        if (!presenter.isAuthVersion() && presenter.getStrategy().showAuthVideo) {
            if (user.isIs_show_call_btn()) {
                holder.setVisibility(R.id.iv_call, View.VISIBLE);
                holder.setVisibility(R.id.tv_diamonds_minute, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_call, View.INVISIBLE);
                holder.setVisibility(R.id.tv_diamonds_minute, View.INVISIBLE);
            }
        } else {
            holder.setVisibility(R.id.iv_call, View.INVISIBLE);
            holder.setVisibility(R.id.tv_diamonds_minute, View.INVISIBLE);
        }
        // Listeners keep the adapter position from bind time and convert it with getRealPosition
        // only on click.
        holder.setOnClickListener(R.id.iv_call, new ItemActionListener(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(getRealPosition(position));
            }
        });
    }

    // adapter position shifted back by one when a header view is shown
    public int getRealPosition(int pos) {
        // Example: with a header, adapter position 3 is user index 2; without one it stays 3.
        return null != headerView ? pos - 1 : pos;
    }

    @Override
    public int getViewType(int position) {
        if (null != headerView && position == 0) return headerViewType;
        else return super.getViewType(position);
    }

    @Override
    public int getCount() {
        // Example: 10 users plus a header give 11 rows.
        return presenter.getUsers().size() + (null != headerView ? 1 : 0);
    }

    public void showLevel(ImageView background, TextView level, int levelNum) {
        AppUtil.showLevelBackground(level, levelNum, false);
    }

    /**
     * Routes clicks by view id: the private-message icon goes to chat and the call icon to a call,
     * both through the presenter with the header offset removed.
     */
    public class ItemActionListener implements View.OnClickListener {
        private int position;

        public ItemActionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_private_message) {
                presenter.onPrivateMessageClick(getRealPosition(position));
            } else if (v.getId() == R.id.iv_call) {
                presenter.onCallClick(getRealPosition(position));
            }
        }
    }
}
