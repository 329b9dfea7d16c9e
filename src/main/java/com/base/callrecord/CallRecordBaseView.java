package com.base.callrecord;

import com.app.view.BaseView;

/**
 * Marker view for the call record screen.
 */
public interface CallRecordBaseView extends BaseView {
}
