/*
 * Binds each row of the visitor list without calling the base bindItem. A row shows the avatar
 * with a sex-based default, the follow_at time and an online-state icon, and a tap forwards the
 * row position to the presenter.
 */
package com.module.wholookme;

import android.view.View;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;
import com.base.wholookme.WhoLookMyAdapter;
import com.base.wholookme.WhoLookMyPresenter;

public class WhoLookMeAdapter extends WhoLookMyAdapter {
    public WhoLookMeAdapter(WhoLookMyPresenter presenter) {
        super(presenter);
    }


    @Override
    protected void bindItem(BaseViewHolder viewHolder, final int position) {
        final User user = presenter.getUser(position);
        imageLoader.loadImage(user.getAvatar_url(), viewHolder.getImageView(R.id.iv_avatar), AppUtil.getDefaultAvatar(user.getSex()));
        // 显示时间
        if (user.getFollow_at() > 0) {
            String date = BaseUtil.getTimeStr(user.getFollow_at(), "MM-dd");
            viewHolder.setText(R.id.tv_time, date);
            viewHolder.setVisibility(R.id.tv_time, View.VISIBLE);
        }else{
            viewHolder.setVisibility(R.id.tv_time,View.GONE);

        }
        // 显示在线状态
        AppUtil.updateState(viewHolder.getImageView(R.id.iv_state), user.getOnline_status());

        // updateState always sets the icon first. It then stays visible only for VIP viewers and
        // only for statuses 1 and 4; every other case makes it invisible, keeping its space.
        if (presenter.getCurrentUser().isVip()) {
            if (user.getOnline_status() == 1 || user.getOnline_status() == 4) {
                viewHolder.setVisibility(R.id.iv_state, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.iv_state, View.INVISIBLE);
            }
        }
        else{
            viewHolder.setVisibility(R.id.iv_state, View.INVISIBLE);
        }

        // The listener captures the position at bind time, so it is replaced each time the
        // recycled view is bound again.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });

    }
}
