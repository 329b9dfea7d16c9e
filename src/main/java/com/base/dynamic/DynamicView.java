/*
 * Marker view type that the fragment checks for in setIView.
 */
package com.base.dynamic;

import com.app.iview.BaseView;

public interface DynamicView extends BaseView {


}
