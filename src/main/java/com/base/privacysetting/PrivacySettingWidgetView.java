/*
 * The view type the privacy widget casts to; it adds no methods to BaseView.
 */
package com.base.privacysetting;

import com.app.iview.BaseView;

public interface PrivacySettingWidgetView extends BaseView {
}
