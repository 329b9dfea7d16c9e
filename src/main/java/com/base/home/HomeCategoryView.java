/*
 * View callbacks for one category page: empty state and row taps.
 */
package com.base.home;

import com.app.iview.BaseView;

public interface HomeCategoryView extends BaseView {

    void showEmptyState(boolean isEmpty);

    void onCallClicked(int position);

    void onUserClicked(int position);
}
