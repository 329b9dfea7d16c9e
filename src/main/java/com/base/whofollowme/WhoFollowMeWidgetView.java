/*
 * View type with no methods; the follower base widget casts its host view to it.
 */
package com.base.whofollowme;

import com.app.iview.BaseView;

public interface WhoFollowMeWidgetView extends BaseView {


}
