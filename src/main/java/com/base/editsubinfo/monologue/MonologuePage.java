/*
 * Empty BaseView subtype that the monologue widget casts its attached view to.
 */
package com.base.editsubinfo.monologue;

import com.app.iview.BaseView;

public interface MonologuePage extends BaseView {
}
