package com.base.ranking;

import com.app.iview.BaseView;

/**
 * What the ranking presenter reports to its fragment.
 */
public interface RankingView extends BaseView {

    /**
     * A ranking arrived; hits is the server's note on the user's own place.
     */
    void onRankingLoaded(boolean isEmpty, String hits);

    /**
     * position is an index into the presenter's list, so 0 is the fourth place.
     */
    void onItemClick(int position);

    /**
     * The ranking kind (charm or fortune) changed.
     */
    void updateTabSelection();

    /**
     * Shows the first three users in the header (and takes them out of the list).
     */
    void showTopThree();
}
