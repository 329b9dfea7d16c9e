/*
 * Marker view contract for home screens, adding nothing to BaseView.
 */
package com.base.home;

import com.app.iview.BaseView;

public interface HomeBaseView extends BaseView {
}
