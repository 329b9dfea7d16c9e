/*
 * View type that hosts passed to FollowBaseWidget.setWidgetView must implement.
 */
package com.base.follow;

import com.app.iview.BaseView;

public interface FollowWidgetView extends BaseView {
}
