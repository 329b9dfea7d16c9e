/*
 * Contract for the discovery screen: receives server tab config and reloads its feeds.
 */
package com.base.discovery;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.Flash;

public interface DiscoveryView extends BaseView {
    void showFlash(Flash flash);

    void refresh();
}
