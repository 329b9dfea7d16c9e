/*
 * Marker view type for the user evaluate page, adding nothing to BaseView.
 */
package com.base.evaluate.user;

import com.app.iview.BaseView;

public interface UserBaseView extends BaseView {
}
