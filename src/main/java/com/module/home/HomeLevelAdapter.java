/*
 * Reuses the base search-result binding for each user row, then hides the level text view; the
 * hide comes after the base binding so it is the last word on that view.
 */
package com.module.home;

import android.content.Context;
import android.view.View;

import com.app.adapter.BaseViewHolder;
import com.base.home.SearchUserAdapter;
import com.base.home.SearchUserPresenter;

public class HomeLevelAdapter extends SearchUserAdapter {
    public HomeLevelAdapter(Context context, SearchUserPresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder helper, int position) {
        super.bindViewHolder(helper, position);
        helper.setVisibility(R.id.tv_level, View.GONE);
    }
}
