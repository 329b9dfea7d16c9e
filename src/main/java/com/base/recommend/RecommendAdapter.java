/*
 * Binds user cards from RecommendPresenter into a recycler that may begin with a header view. When
 * headerView is set, adapter position 0 is the header and every other position shifts down by one
 * to reach the presenter's list. getItemCount, getItemViewType, bindView and the click listeners
 * all apply this same shift. Taps on the card, the message icon and the call icon go to the
 * presenter's dislikeUser, showGift and showNextGift with the data position.
 */
package com.base.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;

public abstract class RecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected View             headerView;
    protected Context          context;
    protected RecommendPresenter presenter;
    /**
     * This view type is used only for the header; onCreateHolder wraps headerView itself instead
     * of inflating a layout.
     */
    protected final int headerViewType = 1;

    public RecommendAdapter(Context context, RecommendPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            return new BaseViewHolder(headerView);
        }
        return inflateHolder(parent, getItemLayoutId(viewType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recommend;
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, final int position) {
        // The header holder already holds its content, so it gets no binding.
        if (getItemViewType(position) == headerViewType) {
            return;
        }

        int dataPosition = getDataPosition(position);
        final User user = presenter.getUser(dataPosition);
        viewHolder.setText(R.id.tv_nickname, user.getShowName());
        viewHolder.setTextColor(R.id.tv_nickname,context.getResources().getColor(R.color.one_column_nickname));
        viewHolder.setText(R.id.tv_state, user.getOnline_status_text());
        viewHolder.setText(R.id.tv_level, context.getString(R.string.charm_or_fortune_level, ""+user.getLevel()));

        ImageView levelImageView = (ImageView) viewHolder.getView(R.id.iv_level);
        TextView levelView = (TextView) viewHolder.getView(R.id.tv_level);
        TextView stateView = (TextView) viewHolder.getView(R.id.tv_state);
        setLevelBackground(levelImageView, levelView, user.getLevel());
        AppUtil.updateState(stateView, user.getOnline_status());
        viewHolder.setText(R.id.tv_monologue, user.getMonologue());

        viewHolder.displayImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);

        // The call icon and the price show only outside the auth version, when the strategy allows
        // auth video and the user allows the call button. Unlike AudioAdapter, there is no paid
        // check here.
        if (!presenter.isAuthVersion()
                && presenter.getStrategy().showAuthVideo
                && user.isIs_show_call_btn()) {
            viewHolder.setVisibility(R.id.iv_call, 0);
            viewHolder.setVisibility(R.id.tv_diamonds_minute, 0);
        } else {
            viewHolder.setVisibility(R.id.iv_call, View.INVISIBLE);
            viewHolder.setVisibility(R.id.tv_diamonds_minute, View.INVISIBLE);
        }
        viewHolder.setText(R.id.tv_age, user.getAge());
        // The age view is marked selected only when sex is 1, so a selector can style it.
        viewHolder.setSelected(R.id.tv_age, user.getSex() == 1);
        // The price text fills the diamonds_minute format with the user's per-minute video price.
        viewHolder.setText(R.id.tv_diamonds_minute, context.getString(R.string.diamonds_minute, user.getVideo_price_diamond_per_minute()));
        // The listeners keep the adapter position and convert it to a data position at click time.
        viewHolder.setOnClickListener(R.id.iv_call, new RecommendActionListener(position));
        viewHolder.setOnClickListener(R.id.iv_private_message, new RecommendActionListener(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.dislikeUser(getDataPosition(position));
            }
        });
    }


    // adapter positions are shifted by one while a header is shown
    public int getDataPosition(int position) {
        // Example: with a header, adapter position 3 maps to user 2; without a header, 3 stays 3.
        if (headerView != null) {
            position = position - 1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This matches isHeaderPosition, which the fragment's span lookup relies on to widen the
        // header.
        if (headerView != null && position == 0) {
            return headerViewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Reports true only for adapter position 0 while a header is shown.
     */
    public boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    @Override
    public int getItemCount() {
        // With a header and 10 users the count is 11: the header sits at 0 and the users at 1 to
        // 10.
        return headerView != null ? presenter.getUsers().size() + 1 : presenter.getUsers().size();
    }

    public class RecommendActionListener implements View.OnClickListener {
        private int position;

        public RecommendActionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_private_message) {
                presenter.showGift(getDataPosition(position));
            } else if (v.getId() == R.id.iv_call) {
                presenter.showNextGift(getDataPosition(position));
            }
        }
    }

    /**
     * Public and overridable; by default it draws the level badge with
     * AppUtil.showLevelBackground.
     */
    public void setLevelBackground(ImageView view, TextView levelView, int level) {
        AppUtil.showLevelBackground(view, levelView, level);
    }
}
