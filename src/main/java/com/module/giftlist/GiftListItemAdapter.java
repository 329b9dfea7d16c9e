/*
 * Binds each gift row through the base list adapter, then sets the call icon from whether the
 * gift's receiver reports audio; otherwise it shows the video icon.
 */
package com.module.giftlist;

import android.content.Context;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Gift;
import com.base.giftlist.GiftListAdapter;
import com.base.giftlist.GiftListPresenter;

/**
 * 礼物列表Item
 */
public class GiftListItemAdapter extends GiftListAdapter {

    public GiftListItemAdapter(Context context, GiftListPresenter presenter) {
        super(context, presenter);
    }


    @Override
    protected void bindItem(BaseViewHolder helper, int position) {
        super.bindItem(helper,position);
        // The base binding runs first, so this icon replaces whatever it set; the gift is read
        // from the presenter at the same position.
        Gift gift=presenter.getGift(position);
        if (gift.getReceiver().isAudio()){
            helper.setImageResource(R.id.iv_call, R.mipmap.icon_my_gift_audio);
        }else {
            helper.setImageResource(R.id.iv_call, R.mipmap.icon_my_gift_video);
        }
    }
}
