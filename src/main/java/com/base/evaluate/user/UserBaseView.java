package com.base.evaluate.user;

import com.app.f.BaseView;

/**
 * Marker type for user-side views; it adds nothing to BaseView.
 */
public interface UserBaseView extends BaseView {
}
