package com.base.privacysetting;

import com.app.iview.BaseView;

/**
 * Widget side of the privacy presenter; it needs nothing beyond BaseView.
 */
public interface PrivacySettingView extends BaseView {
}
