/*
 * Marker view type for the backpack screen. It adds nothing to BaseView.
 */
package com.base.mybackpack;

import com.app.iview.BaseView;

public interface MyBackpackView extends BaseView {
}
