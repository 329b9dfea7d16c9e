/*
 * Marker view interface for the teenager status screen, adding nothing to BaseView.
 */
package com.base.teenagers.status;

import com.app.iview.BaseView;

public interface TeenagersStatusView extends BaseView {

}
