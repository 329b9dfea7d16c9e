package com.torvedor.meet.iview;

import com.app.iview.BaseView;

/**
 * View of the "anchor went offline" dialog.
 */
public interface AnchorOfflineView extends BaseView {
}
