package com.base.report;

import com.app.iview.BaseView;

/**
 * What the report presenter reports to its widget.
 */
public interface ReportView extends BaseView {

    /**
     * The image at selectedImageIndex was tapped; the index equal to the image count is the add
     * cell.
     */
    void onImageClick(int selectedImageIndex);

    /**
     * The image at position was taken out of the images.
     */
    void onImageRemoved(int position);

    void onImagesChanged(boolean removedAll);

    /**
     * The report was accepted; msg is the server's message.
     */
    void onSubmitResult(String msg);
}
