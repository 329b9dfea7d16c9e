/*
 * Marker interface adding nothing to BaseView; TikTokCallback builds on it.
 */
package com.base.tiktok;

import com.app.iview.BaseView;

public interface TikTokBaseCallback extends BaseView {
}
