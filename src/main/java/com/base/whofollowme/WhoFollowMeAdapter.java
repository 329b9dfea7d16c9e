/*
 * Binds each follower held by the presenter into a grid cell: avatar, follow date and an
 * online-state label, and sends cell taps back to the presenter. The adapter keeps no list of its
 * own. The item count and each item are read from the presenter on every call, so the presenter
 * must update its list before the adapter is notified.
 */
package com.base.whofollowme;

import android.view.View;
import android.view.ViewGroup;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;

public class WhoFollowMeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    
    protected WhoFollowMePresenter presenter;
    protected ImagePresenter imageLoader;
    
    public WhoFollowMeAdapter(WhoFollowMePresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
    }
    
    @Override
    public int getDataCount() {
        // Reads the presenter's live list, so the count follows every clear or append the
        // presenter makes.
        return presenter.getUsers().size();
    }
    
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_who_follow_me;
    }
    
    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutIdForType(viewType);
        return inflateHolder(parent, layoutId);
    }
    
    @Override
    protected void bindHolder(BaseViewHolder helper, final int position) {
        User user = presenter.getUser(position);
        // The third argument is a default avatar resource chosen from the listed user's sex.
        imageLoader.loadImageRes(user.getAvatar_url(), helper.getImageView(R.id.iv_avatar), AppUtil.getDefaultAvatar(user.getSex()));
        // 已关注时间
        if (user.getFollow_at() > 0) {
            String followTime = BaseUtil.getTimeStr(user.getFollow_at(), "MM-dd");
            helper.setText(R.id.tv_time, followTime);
            helper.setVisibility(R.id.tv_time, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_time, View.GONE);
        }
        helper.setText(R.id.tv_state, user.getOnline_status_text());
        AppUtil.updateState(helper.getTextView(R.id.tv_state), user.getOnline_status());
        
        // The state label is visible only when the signed-in user is VIP and the listed user's
        // online status is 1 or 4. INVISIBLE rather than GONE keeps the cell's layout the same
        // either way.
        if (presenter.getCurrentUser().isVip()) {
            if (user.getOnline_status() == 1 || user.getOnline_status() == 4) {
                helper.setVisibility(R.id.tv_state, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.tv_state, View.INVISIBLE);
            }
        } else {
            helper.setVisibility(R.id.tv_state, View.INVISIBLE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time goes to the presenter, which passes it to the
                // view's onItemClick.
                presenter.onItemClick(position);
            }
        });
    }
}
