/*
 * Marker view type for the anchor evaluate page, adding nothing to BaseView.
 */
package com.base.evaluate.anchor;

import com.app.iview.BaseView;

public interface AnchorBaseView extends BaseView {
}
