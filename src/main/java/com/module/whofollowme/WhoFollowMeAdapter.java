/*
 * Extends the base follower-list adapter. After the base binds a row, the online-state icon is
 * filled from the follower's status only when the current user is VIP; for anyone else it is made
 * invisible, keeping its space.
 */
package com.module.whofollowme;

import android.view.View;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.whofollowme.WhoFollowMePresenter;

public class WhoFollowMeAdapter extends com.base.whofollowme.WhoFollowMeAdapter {
    public WhoFollowMeAdapter(WhoFollowMePresenter presenter) {
        super(presenter);
    }
    @Override
    protected void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh,position);

        User user = presenter.getUser(position);

        if(presenter.getCurrentUser().isVip()){
            AppUtil.updateState(vh.getImageView(R.id.iv_state), user.getOnline_status());
        }
        else{
            vh.setVisibility(R.id.iv_state,View.INVISIBLE);
        }

    }
}
