/*
 * Marker view interface for the teenager password screen, adding nothing to BaseView.
 */
package com.base.teenagers.pwd;

import com.app.iview.BaseView;

public interface TeenagersPasswordView extends BaseView {

}
