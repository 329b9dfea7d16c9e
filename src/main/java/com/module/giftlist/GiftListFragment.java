package com.module.giftlist;

import com.base.giftlist.GiftListAdapter;

/**
 * The list of gifts the user sent, with this app's item (which marks the call type of the
 * receiver).
 */
public class GiftListFragment extends com.base.giftlist.GiftListFragment {

    @Override
    public GiftListAdapter createAdapter() {
        // Swaps in this app's item adapter, built with the base fragment's presenter.
        return new GiftListItemAdapter(getContext(), presenter);
    }
}
