/*
 * Marker type for the page that hosts LocationBaseWidget, which casts its view to this type.
 */
package com.base.location;

import com.app.iview.BaseView;

public interface LocationPageView extends BaseView {
}
