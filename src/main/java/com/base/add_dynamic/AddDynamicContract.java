package com.base.add_dynamic;

import com.app.iview.BaseView;

/**
 * What the post-composer presenter asks of its widget.
 */
public interface AddDynamicContract extends BaseView {

    /**
     * A cell of the media grid was tapped; the position equal to the media count is the add cell.
     */
    void onItemClick(int position);

    /**
     * The media item at position was removed.
     */
    void onItemDeleted(int position);

    /**
     * The chosen media changed.
     */
    void onSelectionChanged(boolean isEmpty);

    /**
     * The post was published: the screen closes with RESULT_OK.
     */
    void finishWithResult();

    /**
     * Whether the anchor made the media paid (or VIP only).
     */
    boolean isNeedPay();
}
