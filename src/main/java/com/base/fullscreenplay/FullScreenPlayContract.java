package com.base.fullscreenplay;

import com.app.view.BaseView;

/**
 * Marker contract with no methods beyond BaseView.
 */
public interface FullScreenPlayContract extends BaseView {

}
