/*
 * Marker view contract for the user-transition screen; it adds nothing to the base view.
 */
package com.base.usertransition;

import com.app.iview.BaseView;

public interface UserTransitionBaseView extends BaseView{
}
