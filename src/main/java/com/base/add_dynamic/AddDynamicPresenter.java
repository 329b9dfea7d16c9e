package com.base.add_dynamic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.controller.api.BaseFunctionRouter;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.FeeType;
import com.app.model.protocol.bean.FeedsNew;
import com.app.model.protocol.bean.Location;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.base.adddynamic.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Post composer: holds the chosen media (up to nine pictures, or one video), the place switch and
 * the anchors' fee settings, and publishes the post: the media are uploaded first, then the text,
 * the media urls, the city and the fee flag go to the feeds api.
 */
public class AddDynamicPresenter extends CorePresenter {
    /**
     * getMaxCount picks between these two. Once any video is chosen, the grid holds only one item.
     */
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_VIDEO_COUNT = 1;
    /**
     * Longest text of a post.
     */
    public static final int MAX_TEXT_LENGTH = 100;

    private AddDynamicContract view;
    private UserController userController;
    private List<LocalMedia> selectList;
    /**
     * How the last media were chosen (as the widget reports it).
     */
    private int selectType;
    /**
     * "1" shows the city with the post, "0" hides it.
     */
    private String showPlace = "1";
    /**
     * Stays null until loadFeeConfig gets a successful reply. A failed reply keeps the previous
     * value.
     */
    private FeedsNew feeConfigs;
    /**
     * The upload thread posts its result here, so the view is only touched on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AddDynamicPresenter(AddDynamicContract view) {
        this.view = view;
        this.selectList = new ArrayList<>();
        userController = AppServices.getUserController();
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * The chosen media, as the app's adapters name them.
     */
    public List<LocalMedia> getImages() {
        return selectList;
    }

    public LocalMedia getMedia(int position) {
        return selectList.get(position);
    }

    /**
     * Nine pictures, or a single video.
     */
    public int getMaxCount() {
        return isVideo() ? MAX_VIDEO_COUNT : MAX_IMAGE_COUNT;
    }

    public boolean isVideo() {
        for (LocalMedia media : selectList) {
            // One video anywhere in the list makes the whole selection count as video.
            if (media.getMimeType() == PictureMimeType.ofVideo()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSelectedImage() {
        for (LocalMedia media : selectList) {
            if (media.getMimeType() != PictureMimeType.ofVideo()) {
                return true;
            }
        }
        return false;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setShowPlace(String showPlace) {
        this.showPlace = showPlace;
    }

    /**
     * The text shows its length against the limit.
     */
    public boolean isShowWordLength() {
        return true;
    }

    public void onItemClick(int position) {
        view.onItemClick(position);
    }

    public void onItemDelete(int position) {
        // Out-of-range positions are ignored, so a tap on a row that is already gone does nothing.
        if (position < 0 || position >= selectList.size()) {
            return;
        }
        selectList.remove(position);
        view.onItemDeleted(position);
        // Runs after the removal, so it reports the emptiness of the list that is left.
        view.onSelectionChanged(selectList.isEmpty());
    }

    /**
     * The city of the last location, or null.
     */
    public String getCity() {
        Location location = RuntimeData.getInstance().getLocation();
        return location == null ? null : location.getCity();
    }

    public BaseFunctionRouter getNavigator() {
        return getAppController().getNavigator();
    }

    /**
     * Loads how an anchor's paid posts are charged (diamonds or VIP), for pictures and videos.
     */
    public void loadFeeConfig() {
        userController.requestNewFeeds(new RequestDataCallback<FeedsNew>() {
            @Override
            public void dataCallback(FeedsNew p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    feeConfigs = p;
                }
            }
        });
    }

    /**
     * The fee settings for the kind of media chosen, or null before they arrived.
     */
    public FeeType getFeeConfig() {
        if (feeConfigs == null) {
            return null;
        }
        return isVideo() ? feeConfigs.getVideo() : feeConfigs.getImage();
    }

    /**
     * The diamond price of a paid post; the fee settings carry none, so it is empty.
     */
    public String getPrice() {
        return "";
    }

    /**
     * Publishes the post: the media are uploaded first (off the main thread), then the post is
     * sent.
     */
    public void publish(final String content) {
        // Null or empty text passes. Only text over the limit is refused, e.g. 101 characters.
        if (!TextUtils.isEmpty(content) && content.length() > MAX_TEXT_LENGTH) {
            view.showToast(R.string.please_input_content);
            return;
        }
        view.showProgress(R.string.loading, false, true);
        if (selectList.isEmpty()) {
            // A text-only post skips the upload and sends empty urls and an empty file type.
            sendPost(content, "", "");
            return;
        }
        // A copy, so picks or deletes made during the upload do not change what is uploaded.
        final List<LocalMedia> medias = new ArrayList<>(selectList);
        // Fixed before the thread starts. If any item is a video, the whole post is sent as
        // "video".
        final String fileType = isVideo() ? "video" : "image";
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder urls = new StringBuilder();
                for (LocalMedia media : medias) {
                    String url = AppServices.getHomeService().uploadFile(media.getPath());
                    if (TextUtils.isEmpty(url)) {
                        MLog.i("adddynamic", "upload failed: " + media.getPath());
                        // One failed upload drops every url, so the post is never sent with only
                        // part of its media.
                        urls.setLength(0);
                        break;
                    }
                    // The urls are joined by commas, e.g. three uploads give "a,b,c".
                    if (urls.length() > 0) {
                        urls.append(",");
                    }
                    urls.append(url);
                }
                final String fileUrls = urls.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty string here means an upload failed: the progress closes and
                        // nothing is posted.
                        if (TextUtils.isEmpty(fileUrls)) {
                            view.requestDataFinish();
                            view.showToast(R.string.upload_fail);
                            return;
                        }
                        sendPost(content, fileUrls, fileType);
                    }
                });
            }
        }).start();
    }

    private void sendPost(String content, String fileUrls, String fileType) {
        // The city goes out only while the place is shown. It is null when no location is known.
        String city = "1".equals(showPlace) ? getCity() : "";
        // Only a post with media can be paid. A text-only post is never paid, whatever the switch
        // says.
        boolean isFee = !TextUtils.isEmpty(fileUrls) && view.isNeedPay();
        // The fee settings are null if loadFeeConfig has not succeeded yet.
        userController.setFeeOption(content, fileUrls, city, fileType, showPlace, isFee, getFeeConfig(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        // The server's message is shown on success as well as on failure.
                        view.showToast(result.getError_reason());
                        view.finishWithResult();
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
