/*
 * Binds one nearby user per row from the presenter's list. It fills in the name, avatar, age,
 * distance, status, signature, VIP mark, occupation and height. Row taps follow the user, and the
 * message icon sends a greeting. Both go back to the presenter with the row's data index. When a
 * header view exists, only position 0 spans the full row.
 */
package com.module.nearby;

import android.view.View;
import android.widget.ImageView;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.nearby.NearbyAdapter;
import com.base.nearby.NearbyPresenter;

public class NearbyUserAdapter extends NearbyAdapter{

    public NearbyUserAdapter(NearbyPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        // Rows of item type 1 carry no user and are left as they are.
        if(getItemType(position)==1){
            return;
        }
        // toDataIndex turns the adapter position into an index in the presenter's user list. A
        // null user leaves the row unbound.
        User user = presenter.getUser(toDataIndex(position));
        if (user == null) {
            return;
        }
        // Nicknames of 8 or more characters are cut to their first 5 plus "...". A 7-character
        // name is shown whole, and an 8-character one becomes 5 characters plus "...".
        holder.setText(R.id.tv_nickname, user.getNickname().length() > 7 ? user.getNickname().substring(0, 5) + "..." : user.getNickname());
        placeholder.loadImageRes(user.getAvatar_url(), (ImageView) holder.findView(R.id.iv_avatar),AppUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_age,user.getAge());
        // The two gradient colors are read from the same-named color in this module's R and in the
        // base module's R.
        AppUtil.setGradient(new int[]{context.getResources().getColor(R.color.color_nearby_item_age_start), context.getResources().getColor(com.base.nearby.R.color.color_nearby_item_age_start)}, holder.getView(R.id.tv_age));
        holder.setText(R.id.tv_distance, user.getDistance());
        holder.setText(R.id.tv_state, user.getOnline_status_text());

        // The order of checks matters here. Status 1 shows the busy dot only for a paid user,
        // status 4 shows the online dot, and any other case hides the dot and frees its space.
        if(user.getOnline_status()==1&&user.isIs_paid()){
            holder.setImageResource(R.id.iv_state, R.mipmap.icon_status_busy_point);
            holder.setVisibility(R.id.iv_state, View.VISIBLE);
        }else if(user.getOnline_status()==4){
            holder.setImageResource(R.id.iv_state, R.mipmap.icon_status_online_point);
            holder.setVisibility(R.id.iv_state, View.VISIBLE);
        }else{
            holder.setVisibility(R.id.iv_state, View.GONE);
        }

        holder.setText(R.id.tv_monologue, user.getMonologue()); //个性签名、自我介绍
        if(user.isVip()){
            holder.setVisibility(R.id.iv_vip, View.VISIBLE);
        }else{
            // INVISIBLE, not GONE, keeps the VIP icon's space, so the layout does not shift
            // between VIP and non-VIP rows.
            holder.setVisibility(R.id.iv_vip, View.INVISIBLE);
        }

        // Both listeners capture the position at bind time and map it again on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.followUser(toDataIndex(position));
            }
        });
        holder.setOnClickListener(R.id.iv_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sayHiTo(toDataIndex(position));
            }
        });
        // Occupation and height are hidden when their value is the Chinese or English word for
        // secret. Otherwise they are shown with their text.
        if(user.getOccupation().equals("保密")||user.getOccupation().equals("secret")){ //职业
            holder.setVisibility(R.id.tv_professional,View.GONE);
        }else{
            holder.setVisibility(R.id.tv_professional,View.VISIBLE);
            holder.setText(R.id.tv_professional,user.getOccupation());
        }
        if(user.getHeight().equals("保密")||user.getHeight().equals("secret")){ //身高
            holder.setVisibility(R.id.tv_height,View.GONE);
        }else{
            holder.setVisibility(R.id.tv_height,View.VISIBLE);
            holder.setText(R.id.tv_height,user.getHeight());
        }
    }

    //设置广告位置 是否横跨整个行
    @Override
    public boolean isFullSpan(int position) {
        // Only the header row at position 0 spans the whole row, and only when a header view is
        // set.
        return headerView!=null&&position==0; //广告
    }
}
