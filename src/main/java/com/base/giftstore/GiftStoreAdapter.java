/*
 * Renders the presenter's gift list as grid cells, reading each item from the presenter by
 * position instead of keeping its own copy, so the item count and the bound data follow the
 * presenter's current list. A tap on a cell goes back to the presenter, which passes it to the
 * view to begin a purchase.
 */
package com.base.giftstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Gift;
import com.base.mypackback.R;

public class GiftStoreAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private Context context;
    private GiftStorePresenter presenter;

    public GiftStoreAdapter(Context context, GiftStorePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_gift_store;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        Gift gift = presenter.getGift(position);
        holder.displayImage(R.id.iv_image, gift.getImage_url(), R.mipmap.icon_dark_gift_default);
        // The VIP badge shows only when the gift type equals "vip" exactly; any other value,
        // including null, hides it.
        holder.setVisible(R.id.iv_vip, "vip".equals(gift.getGift_type()));
        // Visibility and image loading use the same emptiness test, so a hidden tag never starts
        // an image load.
        holder.setVisible(R.id.iv_tag, !TextUtils.isEmpty(gift.getTag_url()));
        if (!TextUtils.isEmpty(gift.getTag_url()))
            holder.displayImage(R.id.iv_tag, gift.getTag_url(), R.mipmap.icon_gift_vip_tag);
        holder.setText(R.id.tv_name, gift.getName());
        // The price text is the number followed directly by the localized diamonds string, so a
        // price of 30 becomes "30" plus that suffix with no space added.
        holder.setText(R.id.tv_price, gift.getPrice() + context.getString(R.string.diamonds));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes through the presenter, which forwards it to the view's
                // onGiftClicked.
                presenter.onGiftClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getGifts().size();
    }
}
