package com.base.feedback;

import com.app.iview.BaseView;

/**
 * What the feedback presenter reports to its widget.
 */
public interface FeedBackView extends BaseView {

    /**
     * The image at position was tapped; the position equal to the image count is the add cell.
     */
    void onImageClick(int position);

    /**
     * Called after images were added or removed, e.g. to refresh the grid and the count.
     */
    void onImagesChanged();

    /**
     * The feedback was accepted; msg is the server's message.
     */
    void onSubmitSuccess(String msg);
}
