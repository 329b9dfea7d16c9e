/*
 * Marker view type the edit-info widget casts its host view to.
 */
package com.base.editinfo;

import com.app.iview.BaseView;

public interface EditInfoWidgetView extends BaseView{
}
