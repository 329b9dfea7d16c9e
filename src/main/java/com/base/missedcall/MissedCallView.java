/*
 * Marker view type for the missed-call screen. It adds nothing to BaseView.
 */
package com.base.missedcall;

import com.app.iview.BaseView;

public interface MissedCallView extends BaseView {
}
