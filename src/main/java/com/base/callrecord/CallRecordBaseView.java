/*
 * Marker view interface for the call record screen, adding nothing to BaseView.
 */
package com.base.callrecord;

import com.app.iview.BaseView;

public interface CallRecordBaseView extends BaseView {
}
