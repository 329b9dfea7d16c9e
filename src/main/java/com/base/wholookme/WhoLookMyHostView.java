package com.base.wholookme;

import com.app.view.BaseView;

/**
 * Marker interface with no methods of its own.
 */
public interface WhoLookMyHostView extends BaseView {

}
