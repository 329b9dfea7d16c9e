/*
 * Marker host-view type for NearbyBaseWidget; adds nothing to BaseView.
 */
package com.base.nearby;

import com.app.iview.BaseView;

public interface NearbyWidgetView extends BaseView {
}
