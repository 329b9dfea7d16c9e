package com.base.privacysetting;

import com.app.view.BaseView;

/**
 * Marker view type; it adds nothing to BaseView.
 */
public interface PrivacySettingWidgetView extends BaseView {
}
