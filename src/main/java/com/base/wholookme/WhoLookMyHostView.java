/*
 * View type with no methods of its own beyond BaseView.
 */
package com.base.wholookme;

import com.app.iview.BaseView;

public interface WhoLookMyHostView extends BaseView {

}
