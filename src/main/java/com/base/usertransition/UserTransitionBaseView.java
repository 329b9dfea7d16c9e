package com.base.usertransition;

import com.app.view.BaseView;

/**
 * Marker view type for the user transition screens.
 */
public interface UserTransitionBaseView extends BaseView{
}
