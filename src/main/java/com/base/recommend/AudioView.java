/*
 * Callbacks AudioPresenter drives on its screen: data changes, row taps, and message and call
 * clicks.
 */
package com.base.recommend;

import com.app.iview.BaseView;

public interface AudioView extends BaseView {

    void onDataChanged(boolean isEmpty);

    void onItemClick(int position);

    void onPrivateMessageClick(int position);

    void onCallClick(int position);
}
