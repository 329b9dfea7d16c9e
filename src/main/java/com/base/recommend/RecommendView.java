/*
 * Callbacks for recommend screens: data changes, and item, private-message and call clicks by
 * position.
 */
package com.base.recommend;

public interface RecommendView extends RecommendBaseView {

    void onDataChanged(boolean isEmpty);

    void onItemClick(int position);

    void onPrivateMessageClick(int position);

    void onCallClick(int position);
}
