/*
 * Keeps the chosen feedback images, capped at maxCount, and sends a feedback in two stages. First,
 * submit checks the text, shows progress and uploads every image on a background thread. It then
 * posts back to the main thread to send the type, the text and the comma-joined urls through the
 * controller. With no images the request goes out at once with an empty url string. Each outcome
 * ends in requestDataFinish plus either a toast or onSubmitSuccess on the view.
 */
package com.base.feedback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.PaymentController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.base.mysetting.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the text and up to four images of a feedback and sends them: the images are uploaded
 * first, then the feedback (type, text, image urls joined by commas) goes to the advises api.
 */
public class FeedBackPresenter extends CorePresenter {
    /**
     * Type of the feedback sent to the server.
     */
    public static final String ADVISE_TYPE = "1";

    private FeedBackView view;
    private PaymentController adviseController;
    private List<LocalMedia> images;
    private int maxCount = 4;
    /**
     * Bound to the main looper, so the upload thread can hand its result back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FeedBackPresenter(FeedBackView view) {
        this.view = view;
        this.images = new ArrayList<>();
        // The advises api is reached through the payment controller (getHomeService).
        adviseController = AppServices.getHomeService();
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public LocalMedia getImage(int position) {
        return images.get(position);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void onItemClick(int position) {
        view.onImageClick(position);
    }

    public void removeImage(int position) {
        // Out-of-range positions are ignored, and the view is not told.
        if (position >= 0 && position < images.size()) {
            images.remove(position);
            view.onImagesChanged();
        }
    }

    public void addImages(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            // Images beyond the cap are dropped; for example, with 3 held and 2 picked, only the
            // first is added. The view is told even when nothing was added.
            if (images.size() >= maxCount) {
                break;
            }
            images.add(media);
        }
        view.onImagesChanged();
    }

    /**
     * Sends the feedback; an empty text is refused.
     */
    public void submit(final String content) {
        if (TextUtils.isEmpty(content)) {
            view.showToast(R.string.please_input_content);
            return;
        }
        view.showProgress(R.string.loading, false, true);
        if (images.isEmpty()) {
            sendFeedBack(content, "");
            return;
        }
        // The uploads work on a copy, so images added or removed in the meantime do not change
        // what is sent.
        final List<LocalMedia> toUpload = new ArrayList<>(images);
        // The uploads block, so they run off the main thread; the request is sent from the main
        // thread afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder urls = new StringBuilder();
                for (LocalMedia media : toUpload) {
                    String url = AppServices.getHomeService().uploadFile(media.getPath());
                    if (TextUtils.isEmpty(url)) {
                        MLog.i("feedback", "upload failed: " + media.getPath());
                        // One failed upload clears every url gathered so far, so the feedback is
                        // never sent with only some of its images.
                        urls.setLength(0);
                        break;
                    }
                    // Commas go only between urls; for example, two uploads give "u1,u2".
                    if (urls.length() > 0) {
                        urls.append(",");
                    }
                    urls.append(url);
                }
                final String imageUrls = urls.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result means an upload failed; the progress closes and a toast
                        // reports it.
                        if (TextUtils.isEmpty(imageUrls)) {
                            view.requestDataFinish();
                            view.showToast(R.string.upload_fail);
                            return;
                        }
                        sendFeedBack(content, imageUrls);
                    }
                });
            }
        }).start();
    }

    private void sendFeedBack(String content, String imageUrls) {
        adviseController.submitPaymentOrder(ADVISE_TYPE, content, imageUrls, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.requestDataFinish();
                // Only a result that passes checkCallbackData is shown; its error_reason serves as
                // the success message or as the error toast.
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        view.onSubmitSuccess(result.getError_reason());
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
