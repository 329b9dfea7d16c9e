/*
 * Contract for a list screen: refreshing, data-changed and load-finished notices, and message,
 * call, like and detail clicks by position.
 */
package com.base.recommend;

import com.app.iview.BaseView;

public interface RecommendListView extends BaseView {

    void refreshData();

    void onItemClick(int position);

    void onDataChanged(boolean isEmpty);

    void onLoadFinished(boolean isEmpty);

    void onPrivateMessageClick(int position);

    void onCallClick(int position);

    void onLikeClick(int position);

    void onDetailClick(int position);

}
