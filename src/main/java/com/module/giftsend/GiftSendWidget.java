/*
 * Send-gift fragment that uses the fragment_send_gifta layout and builds a GiftSendPanel from its
 * own context and presenter.
 */
package com.module.giftsend;

import com.base.giftlist.GiftListAdapter;
import com.base.giftlist.GiftListFragment;
import com.module.giftlist_a.R;

/**
 * 赠送礼物界面
 */
public class GiftSendWidget extends GiftListFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_gifta;
    }
    @Override
    public GiftListAdapter createAdapter() {
        return new GiftSendPanel(getContext(),presenter);
    }
}
