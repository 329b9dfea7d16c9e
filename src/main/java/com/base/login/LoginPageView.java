/*
 * Marker type for the login host page; LoginBaseWidget casts its view to it and calls showProgress
 * on it.
 */
package com.base.login;

import com.app.iview.BaseView;

public interface LoginPageView extends BaseView {
}
