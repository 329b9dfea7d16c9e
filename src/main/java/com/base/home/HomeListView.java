/*
 * View callbacks for a list screen: empty state, loading end, selection, clicks, inserts and
 * removals.
 */
package com.base.home;

import com.app.iview.BaseView;

public interface HomeListView extends BaseView {

    public void showEmptyState(boolean isEmpty);

    void onItemSelected(int position);

    void onLoadFinished();

    void onItemClicked(int position);

    void onItemRemoved(int position);

    void onItemInserted(int position);
}
