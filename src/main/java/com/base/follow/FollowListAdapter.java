/*
 * Abstract adapter base for follow rows that uses the item_follow_list layout and reads its row
 * count live from the presenter's user list; subclasses bind the rows.
 */
package com.base.follow;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.presenter.ImagePresenter;

public abstract class FollowListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected ImagePresenter imageLoader;

    protected FollowPresenter presenter;

    @Override
    public int getDataCount() {
        // No cached size, so changes to the presenter's list show up on the next notify.
        return presenter.getUsers().size();
    }

    public FollowListAdapter(FollowPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_follow_list;
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, int position) {}
}
