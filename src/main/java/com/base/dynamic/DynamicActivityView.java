/*
 * Marker view contract for the dynamic activity, adding nothing to BaseView.
 */
package com.base.dynamic;

import com.app.iview.BaseView;

public interface DynamicActivityView extends BaseView {


}
