/*
 * Loads flash-chat data, keeps the avatar URL lists and pre-downloads their bitmaps for a
 * FlashTalkView. loadFlash merges the two server avatar lists into allAvatarUrls, pushes the
 * result to the view and then downloads every avatar into bitmapCache. Once the cache holds as
 * many entries as the list, it calls onAvatarsLoaded. The constructor registers for system_notify
 * messages, which dispatch turns into live count updates, and onDestroy unregisters them.
 */
package com.base.flash;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.controller.ImageController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Flash;
import com.app.model.protocol.bean.SystemNotify;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlashTalkPresenter extends CorePresenter implements DataListener {
    private FlashController flashController;

    private ImageController avatarLoader;

    private FlashTalkView view;

    private List<String> oneAvatarUrls;

    private List<String> twoAvatarUrls;

    private List<String> allAvatarUrls;

    /**
     * Keyed by URL; its size is compared with the URL count to decide whether downloading is
     * complete.
     */
    private HashMap<String, Bitmap> bitmapCache;

    private Flash flash;

    private String sessionId;

    public FlashTalkPresenter(FlashTalkView view) {
        this.bitmapCache = new HashMap<>();
        this.view = view;
        this.flashController = AppServices.getFlashService();
        this.avatarLoader = AppServices.getImageService();
        this.oneAvatarUrls = new ArrayList<>();
        this.twoAvatarUrls = new ArrayList<>();
        this.allAvatarUrls = new ArrayList<>();
        // Registration lasts until onDestroy unregisters this class.
        MessageManager.getInstance().register(getClass(), "system_notify", Boolean.valueOf(false), this);
    }

    public void loadFlash() {
        this.flashController.requestFlash(new RequestDataCallback<Flash>(false, true) {
            @Override
            public void dataCallback(Flash result) {
                handleFlash(result);
            }

            public void handleFlash(Flash flash) {
                if (FlashTalkPresenter.this.checkCallbackData(flash, true)) {
                    if (flash.getError() == 0) {
                        // Each list is replaced only when the response carries a non-empty one, so
                        // an empty or missing list keeps the previous URLs.
                        if (!(flash.getOne_avatar_urls() == null || flash.getOne_avatar_urls().size() <= 0)) {
                            FlashTalkPresenter.this.oneAvatarUrls.clear();
                            FlashTalkPresenter.this.oneAvatarUrls.addAll(flash.getOne_avatar_urls());
                        }
                        if (!(flash.getTwo_avatar_urls() == null || flash.getTwo_avatar_urls().size() <= 0)) {
                            FlashTalkPresenter.this.twoAvatarUrls.clear();
                            FlashTalkPresenter.this.twoAvatarUrls.addAll(flash.getTwo_avatar_urls());
                        }
                        // Rebuilt every time as the one list followed by the two list; e.g. 2 and
                        // 3 URLs give 5.
                        FlashTalkPresenter.this.allAvatarUrls.clear();
                        FlashTalkPresenter.this.allAvatarUrls.addAll(FlashTalkPresenter.this.oneAvatarUrls);
                        FlashTalkPresenter.this.allAvatarUrls.addAll(FlashTalkPresenter.this.twoAvatarUrls);
                        FlashTalkPresenter.this.flash = flash;
                        FlashTalkPresenter.this.view.showFlash(FlashTalkPresenter.this.flash);
                        FlashTalkPresenter.this.loadAvatars(FlashTalkPresenter.this.allAvatarUrls);
                        return;
                    }
                    // A non-zero error only shows the reason; the stored lists and flash stay
                    // unchanged.
                    FlashTalkPresenter.this.view.showToast(flash.getError_reason());
                }
            }
        });
    }

    private void loadAvatars(final List<String> avatarUrls) {
        // Counts, not contents, decide the skip: once as many bitmaps are cached as there are
        // URLs, nothing is downloaded again.
        if (this.bitmapCache.size() == avatarUrls.size()) {
            return;
        }
        for (int i = 0; i < avatarUrls.size(); i++) {
            // Captured so each callback stores its bitmap under its own URL.
            final int index = i;
            this.avatarLoader.downloadBitmapSimple(avatarUrls.get(i), true, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    handleBitmap(bitmap);
                }

                public void handleBitmap(Bitmap bitmap) {
                    FlashTalkPresenter.this.bitmapCache.put(avatarUrls.get(index), bitmap);
                    // Downloads can finish in any order; whichever callback brings the cache size
                    // up to the list size, e.g. the fourth of four, notifies the view.
                    if (FlashTalkPresenter.this.bitmapCache.size() == avatarUrls.size()) {
                        FlashTalkPresenter.this.view.onAvatarsLoaded();
                    }
                }
            });
        }
    }

    public List<String> getAllAvatarUrls() {
        // Returns the live list that loadFlash clears and refills, not a copy.
        return this.allAvatarUrls;
    }

    /**
     * Uses the price stored by selectPrice, which is null until that has been called.
     */
    public void startFlash() {
        AppServices.getControllerRegistry().startFlash(this.sessionId);
    }

    public void selectPrice(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override // com.app.message.DataListener
    public void onMessageStatus(int extra) {
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    @Override // com.app.message.DataListener
    public void dispatch(String event, List data) {
        MLog.e("jdoe", "didReceiveMessage " + event);
        if (TextUtils.equals(event, "system_notify")) {
            // The first data item is cast to SystemNotify; only action flash_num with a non-empty
            // number reaches the view.
            SystemNotify notify = (SystemNotify) data.get(0);
            if (!notify.getAction().equals("flash_num")) {
                return;
            }
            if (!TextUtils.isEmpty(notify.getNum())) {
                this.view.showNumber(notify.getNum());
            }
        }
    }

    @Override // com.app.presenter.CorePresenter
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(getClass());
    }
}
