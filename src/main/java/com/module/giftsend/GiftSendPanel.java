/*
 * Gift panel adapter for the send-gift screen; it only forwards the context and presenter to the
 * base adapter.
 */
package com.module.giftsend;

import android.content.Context;

import com.base.giftlist.GiftListAdapter;
import com.base.giftlist.GiftListPresenter;

/**
 * 赠送礼物界面的礼物面板
 */
public class GiftSendPanel extends GiftListAdapter {

    public GiftSendPanel(Context context, GiftListPresenter presenter){
        super(context,presenter);
    }

}
