/*
 * View contract for a user's video list: empty state and single-item refresh.
 */
package com.base.uservideo;

import com.app.iview.BaseView;

public interface UserVideoView extends BaseView {

    void setEmptyState(boolean isEmpty);

    void refreshItem(int selectedPosition);
}
