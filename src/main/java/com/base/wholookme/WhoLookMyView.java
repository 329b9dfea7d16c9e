package com.base.wholookme;

import com.app.iview.BaseView;

/**
 * What the visitor-list presenter reports to its widget or fragment.
 */
public interface WhoLookMyView extends BaseView {

    void updateEmptyState(boolean isEmpty);

    /**
     * The visitor ability (may the user see the list?) arrived.
     */
    void getUserAbilitiesSuccess();

    /**
     * pos is the index of the tapped visitor in the list.
     */
    void onItemClick(int pos);
}
