/*
 * Empty BaseView subtype that the monologue widget implements so the presenter can hold it.
 */
package com.base.editsubinfo.monologue;

import com.app.iview.BaseView;

public interface MonologueView extends BaseView {
}
