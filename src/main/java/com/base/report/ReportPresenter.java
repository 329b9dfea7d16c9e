/*
 * Keeps the report state (the reported id, the reason code, the phone value, the media list and
 * the image cap) and runs the submission. submit checks that a reason and at least one image are
 * present, uploads each image on a new thread and joins the returned paths. It then posts them
 * with the rest of the form through UserController.updateUserInfo. Results and list changes go
 * back through ReportView, and setReportId must run before submit because the id is read when the
 * request is built.
 */
package com.base.report;

import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter extends CorePresenter {

    private ReportView view;
    private String reportId;
    /**
     * The widget sets this back to 4 after each pick, and removeImage can raise it to 6.
     */
    private int maxImageCount = 4;
    /**
     * This one list is shared: the widget appends to it directly, and the adapter reads it on
     * every bind and count.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Holds whatever the widget passes to setExplain, which is its phone field; it is sent as the
     * phone value.
     */
    private String explainText = "";
    /**
     * Defaults to "4", the same code the widget uses for rb_dissemination_pornography_violence, so
     * the empty check in submit only fails if it is set to empty.
     */
    private String reasonType = "4";
    private UserController reportController;

    public ReportPresenter(ReportView view) {
        this.view = view;
        this.selectedMedia = new ArrayList<>();
        reportController = AppServices.getUserController();
    }

    public void submit(final String explain, final int pullBlack) {
        if (TextUtils.isEmpty(reasonType)) {
            view.showToast(R.string.please_select_report_reason);
            return;
        }
        // At least one image is required before anything is uploaded.
        if (selectedMedia.size() <= 0) {
            view.showToast(R.string.please_select_report_image);
            return;
        }
        // Progress is shown on the caller's thread before the upload thread starts.
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads each image and joins the returned paths with commas
                String imagePaths = "";
                for (int i = 0; i < getSelectedMedia().size(); i++) {
                    LocalMedia localMedia = getMedia(i);
                    String path = localMedia.getPath();
                    String imagePath = AppServices.getHomeService().uploadFile(path);
                    // A failed upload is skipped rather than ending the loop: with three images
                    // where the second fails, the result is "a,c," with its trailing comma kept.
                    if (TextUtils.isEmpty(imagePath)) {
                        MLog.i("rowan", "阿里云上传失败");
                    } else {
                        MLog.i("rowan", "宽度:" + localMedia.getWidth() + " 高度:" + localMedia.getHeight());
                        imagePaths = imagePaths + (imagePath) + ",";
                    }
                }
                // Empty only when every upload failed.
                if (TextUtils.isEmpty(imagePaths)) {
                    view.hideProgress();
                    view.showToast(R.string.upload_fail);
                    return;
                }
                sendReport(explain, pullBlack, imagePaths);
            }
        }).start();
    }

    public void sendReport(final String explain, final int pullBlack, final String imagePaths) {
        // The value stored by setExplain is what goes out as the phone field.
        final String phone = explainText;
        postReport(explain, pullBlack, imagePaths, phone);
    }

    public void postReport(String explain, int pullBlack, String imagePaths, String phone) {
        reportController.updateUserInfo(reportId, reasonType, explain, pullBlack, imagePaths, phone,
                new RequestDataCallback() {

                    @Override
                    public void dataCallback(Object obj) {
                        onResult((GeneralResultP) obj);
                    }

                    public void onResult(GeneralResultP result) {
                        // Progress is ended before the result is examined.
                        view.requestDataFinish();
                        // checkCallbackData comes from CorePresenter; when it fails with a
                        // non-null result, nothing more is shown here.
                        if (checkCallbackData(result, true)) {
                            if (result.isErrorNone()) {
                                // On success the message passed to the view also comes from
                                // error_reason.
                                view.onSubmitResult(result.getError_reason());
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        } else {
                            if (result == null) {
                                view.showToast(R.string.access_server_fail);
                            }
                        }
                    }
                });
    }

    public void removeImage(int position) {
        // When the removed item's mime type compares equal to the video type, the cap becomes 6
        // until the next pick resets it.
        if (getMedia(position).getMimeType() == com.luck.picture.lib.config.PictureMimeType.ofVideo()) {
            maxImageCount = 6;
        }
        // Removes from the shared list first, then notifies: onImagesChanged refreshes the grid
        // and counter, and after it onImageRemoved updates the button.
        selectedMedia.remove(position);
        view.onImagesChanged(selectedMedia.isEmpty());
        view.onImageRemoved(position);
    }

    public void onItemClick(int position) {
        view.onImageClick(position);
    }

    public void setReportId(String id) {
        this.reportId = id;
    }

    public void setExplain(String explain) {
        this.explainText = explain;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public LocalMedia getMedia(int position) {
        // An ArrayList throws IndexOutOfBoundsException for a position outside the list.
        return selectedMedia.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
