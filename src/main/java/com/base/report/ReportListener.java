/*
 * Marker interface that extends BaseView without adding methods.
 */
package com.base.report;

import com.app.iview.BaseView;

public interface ReportListener extends BaseView {

}
