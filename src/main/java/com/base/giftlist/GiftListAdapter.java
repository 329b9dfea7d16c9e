/*
 * Binds each received-gift row from the presenter's gift list, which the adapter reads on every
 * bind rather than copying. Text rows show the receiver, gift name and count, unit price, total
 * cost and send time. Taps on the message icon, call icon and whole row go back to the presenter
 * by position.
 */
package com.base.giftlist;

import android.content.Context;
import android.view.View;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Gift;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;

/**
 * 礼物列表适配器。
 */
public class GiftListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private Context context;
    protected GiftListPresenter presenter;

    public GiftListAdapter(Context context, GiftListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_received_gift;
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, final int position) {
        // Reads the presenter's live list, so the adapter must be refreshed whenever that list
        // changes or positions can fall out of range.
        Gift gift = presenter.getGift(position);
        viewHolder.setText(R.id.tv_nickname, gift.getReceiver().getNickname());
        viewHolder.loadAvatar(R.id.iv_avatar, gift.getReceiver().getAvatar_url(), AppUtil.getDefaultAvatar(gift.getReceiver().getSex()));
        viewHolder.loadImage(R.id.iv_image, gift.getImage_url(), R.mipmap.icon_gift_default);

        viewHolder.setText(R.id.tv_content, context.getString(R.string.received_your_gift));
        viewHolder.setText(R.id.tv_name, context.getString(R.string.gift_colon) + gift.getName() + " x " + gift.getNum());
        viewHolder.setText(R.id.tv_price, context.getString(R.string.price_colon) + gift.getPrice());
        // The total is unit price times count, followed by the unit text, so a price of 10 with a
        // count of 3 shows 30.
        viewHolder.setText(R.id.tv_diamonds, context.getString(R.string.consume) + ":" + (gift.getPrice() * gift.getNum()) + gift.getUnit_text());
        // The timestamp is scaled by 1000 as a long, which keeps the product from overflowing an
        // int before it is formatted.
        viewHolder.setText(R.id.tv_time, context.getString(R.string.time_colon) + BaseUtil.getTime(gift.getCreated_at() * 1000L, "yyyy-MM-dd HH:mm:ss"));

        // The divider is hidden only under the last row; INVISIBLE keeps the row height the same
        // as the others.
        if (position == presenter.getGifts().size() - 1) {
            viewHolder.setVisibility(R.id.view_line, View.INVISIBLE);
        } else {
            viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
        }

        //私信点击事件
        viewHolder.setOnClickListener(R.id.iv_private_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is the one from bind time, so the list must be rebound
                // after any change for clicks to hit the right gift.
                presenter.openPrivateMessage(position);
            }
        });

        //电话点击事件
        viewHolder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startCall(position);
            }
        });

        // The call icon follows the presenter's strategy flag; when shown, the icon image further
        // down depends on whether the receiver uses audio.
        if (!presenter.getStrategy().showAuthVideo){
            viewHolder.setVisibility(R.id.iv_call, View.GONE);
        }else {
            viewHolder.setVisibility(R.id.iv_call, View.VISIBLE);
        }

        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });

        if (gift.getReceiver().isAudio()){
            viewHolder.setImageResource(R.id.iv_call, R.mipmap.icon_my_gift_audio);
        }else {
            viewHolder.setImageResource(R.id.iv_call, R.mipmap.icon_my_gift_video);
        }
    }

    @Override
    public int getDataCount() {
        return presenter.getGifts().size();
    }
}
