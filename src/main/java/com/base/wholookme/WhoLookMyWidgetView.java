/*
 * View type with no methods; the visitor base widget casts its host view to it.
 */
package com.base.wholookme;

import com.app.iview.BaseView;

public interface WhoLookMyWidgetView extends BaseView {


}
