/*
 * Base adapter for the nearby-users list, with an optional header view at adapter position 0 and
 * rows taken from the presenter's user list. When headerView is set, the count grows by one and
 * position 0 reports headerType and gets a holder wrapping that view. toDataIndex then shifts
 * later positions back by one. Subclasses supply row binding and full-span rules.
 */
package com.base.nearby;

import android.view.View;
import android.view.ViewGroup;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.presenter.ImagePresenter;

public abstract class NearbyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected NearbyPresenter presenter;
    protected ImagePresenter placeholder;
    /**
     * View type returned for position 0 when a header exists. Other positions take the superclass
     * type, which onCreateItemHolder resolves through getLayoutForType.
     */
    final protected int headerType = 1;
    protected View headerView = null;

    public NearbyAdapter(NearbyPresenter presenter) {
        super();
        this.presenter = presenter;
        placeholder = new ImagePresenter(R.mipmap.icon_home_default);
    }


    @Override
    protected BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            return new BaseViewHolder(headerView);
        } else {
            return createHolder(parent, getLayoutForType(viewType));
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_nearby;
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
    }


    // Maps an adapter position to an index in the user list, skipping the header when present.
    public int toDataIndex(int position){
        // With a header, position 3 maps to index 2; without one it stays 3.
        return headerView!=null?position-1:position;
    }
    public boolean isFullSpan(int position) {
        return false;
    }

    @Override
    public int getItemCount() {
        return headerView != null ? presenter.getUsers().size() + 1 : presenter.getUsers().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return headerType;
        } else {
            return super.getItemViewType(position);
        }
    }
}
