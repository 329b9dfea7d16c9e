/*
 * Empty BaseView subtype that the tag widget casts its attached view to.
 */
package com.base.editsubinfo.tag;

import com.app.iview.BaseView;

public interface TagPage extends BaseView {
}
