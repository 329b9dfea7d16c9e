package com.base.location;

import com.app.iview.BaseView;

/**
 * Widget side of the location presenter; it needs nothing beyond BaseView.
 */
public interface LocationView extends BaseView {
}
