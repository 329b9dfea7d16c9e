/*
 * Empty view contract that adds nothing beyond BaseView.
 */
package com.base.fullscreenplay;

import com.app.iview.BaseView;

public interface FullScreenPlayContract extends BaseView {

}
