/*
 * Holds the list of dynamics shown on the page and handles the actions taken on it: like or
 * unlike, follow, call, open a profile, pay for a locked video and close. Each action looks up its
 * item with getDynamic, which returns null for an unset list or a position out of range. The click
 * handlers refuse items that belong to the current user. On success a request through
 * UserController updates the Dynamic in place before the view is told which position to refresh.
 * It also listens to "dialog" and "chat" messages from MessageManager to pause playback on a call
 * or close the page for VIP, and it unregisters in onDestroy.
 */
package com.base.tiktok;

import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FeedsPayment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.CorePresenter;
import com.app.util.SPManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TikTokPresenter extends CorePresenter implements DataListener {
    private TikTokCallback view;
    private UserController userController;
    private FlashController secondController;
    /**
     * The same list object that the widget passes in and the adapter reads; it stays null until
     * setDynamics is called.
     */
    private List<Dynamic> dynamics;

    public TikTokPresenter(TikTokCallback baseView) {
        this.view = baseView;
        this.userController = AppServices.getUserController();
        this.secondController = AppServices.getFlashService();
        // Both registrations are keyed by this class, so the single unregister in onDestroy
        // removes both.
        MessageManager.getInstance().register(this.getClass(),
                "dialog", false, this);
        // 监听聊天消息
        MessageManager.getInstance().register(this.getClass(),
                "chat", true, this);
    }

    public void clickLike(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        if (isCurrentUser(dynamic.getUser().getId())) {
            view.showToast(R.string.cant_like_myself);
            return;
        }
        // The local isLike flag chooses the request, so a stale flag sends the opposite one.
        if (dynamic.isLike()) {
            unlikeDynamic(position);
        } else {
            likeDynamic(position);
        }
    }

    public void clickCall(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        if (isCurrentUser(dynamic.getUser().getId())) {
            view.showToast(R.string.cant_call_myself);
            return;
        }
        // Repeat taps in quick succession are ignored, so only one call request starts.
        if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()){
            requestCall(position);
        }

    }

    public void clickAvatar(int position) {

        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        if (isCurrentUser(dynamic.getUser().getId())) {
            return;
        }
        getAppController().openUserDetail(dynamic.getUser().getId());
    }

    public void requestCall(final int position) {
        // When permission is granted, the player is paused and the item is looked up again, since
        // the list may have changed while the request was pending. Denials do nothing.
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                view.pausePlayer();
                if (getDynamic(position) == null) {
                    return;
                }
                User user = getDynamic(position).getUser();
                startCall(user.getId(), user.getCallType());
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }
        });
    }

    public void clickFollow(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        if (isCurrentUser(dynamic.getUser().getId())) {
            view.showToast(R.string.cant_follow_myself);
            return;
        }
        followUser(position);
    }

    public void followUser(final int position) {

        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // Already-followed users send no request.
        if (dynamic.getUser().isFollowing()) {
            return;
        }
        userController.requestUnblockUser(dynamic.getUser().getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onResult(object);
            }

            public void onResult(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, true)) {
                    if (generalResultP.getError_code() == 0) {
                        // Every dynamic by the same author is marked as followed, but only the
                        // tapped position is notified; other pages show the change when they are
                        // next bound.
                        for (int i = 0; i < dynamics.size(); i++) {
                            if (TextUtils.equals(dynamics.get(i).getUser().getId(), dynamic.getUser().getId())) {
                                dynamics.get(i).getUser().setFollowing(true);
                            }
                        }
                        view.onFollowed(position);
                    } else {
                        view.showToast(generalResultP.getError_reason());
                    }
                }
            }
        });

    }

    public void likeDynamic(final int position) {
        if (getDynamic(position) == null) {
            return;
        }
        userController.requestLikeStatus(getDynamic(position).getId(),
                new RequestDataCallback<Like>() {
                    @Override
                    public void dataCallback(Like object) {
                        onResult(object);
                    }

                    public void onResult(Like result) {
                        if (checkCallbackData(result, false)) {
                            if (result.getError_code() == 0) {
                                getDynamic(position).setLike(true);
                                // The like count comes from the server result rather than being
                                // counted up locally.
                                getDynamic(position).setLike_num(result.getLike_num());
                                view.onLiked(position);
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }

    public void unlikeDynamic(final int position) {
        if (getDynamic(position) == null) {
            return;
        }
        userController.requestLikeUser(getDynamic(position).getId(),
                new RequestDataCallback<Like>() {
                    @Override
                    public void dataCallback(Like object) {
                        onResult(object);
                    }

                    public void onResult(Like result) {
                        if (checkCallbackData(result, true)) {
                            if (result.getError_code() == 0) {
                                getDynamic(position).setLike(false);
                                getDynamic(position).setLike_num(result.getLike_num());
                                view.onUnliked(position);
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }


    public void startCall(String userId, String callType) {
        AppServices.getControllerRegistry().callUser(userId, "", callType);
    }

    /**
     * 播放需要付费的视频
     */
    public void payForVideo(final int position) {
        // Indexes the list directly, so the list must be set and the position in range.
        final Dynamic dynamic = dynamics.get(position);
        userController.requestFeedsPayment(dynamic.getUser().getId(), dynamic.getId(),
                new RequestDataCallback<FeedsPayment>() {
                    @Override
                    public void dataCallback(FeedsPayment object) {
                        onResult(object);
                    }

                    public void onResult(FeedsPayment payment) {
                        // On success the paid image and video URLs and is_see are written into the
                        // item. The same Dynamic is posted on the default EventBus before the view
                        // re-runs page setup.
                        if (checkCallbackData(payment, true) && payment.isErrorNone()) {
                            dynamics.get(position).setVideo_image_url(payment.getVideo_image_url());
                            dynamics.get(position).setVideo_url(payment.getVideo_url());
                            dynamics.get(position).setIs_see(true);
                            EventBus.getDefault().post(dynamic);
                            view.onPaymentSuccess(position);
                        }
                    }
                });
    }

    public void finishView() {
        view.closePage();
    }

    public Dynamic getDynamic(int position) {
        if (dynamics == null) {
            return null;
        }
        // For a list of 5, positions 0 to 4 return items, while -1 and 5 return null.
        if (position < 0 || position >= dynamics.size()) {
            return null;
        }
        return dynamics.get(position);
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public void disablePayTip() {
        // The preference key is the current user's id followed by a fixed suffix, so each account
        // keeps its own setting.
        SPManager.getInstance().putBoolean(getCurrentUser().getId() + "pay_diamonds_no_tip_next", true);
    }

    public boolean isPayTipDisabled() {
        return SPManager.getInstance().getBoolean(getCurrentUser().getId() + "pay_diamonds_no_tip_next", false);
    }

    public User getCurrentUser() {
        return userController.getCurrentUser();
    }

    @Override
    public void dispatch(String type, List info) {
        // Null info is ignored. A "dialog" message with no elements does nothing.
        if (info == null) {
            return;
        }
        if ("dialog".equals(type) && info.size() > 0) {
            // Only the first element is read, and it must be an AgoraDialog or the cast throws.
            AgoraDialog dialog = (AgoraDialog) info.get(0);
            if (dialog.isCall()) {
                view.pausePlayer();
            }
        } else if ("chat".equals(type)) {
            // Every element must be a ChatMsgDM. closeForVip runs once for each matching message.
            for (ChatMsgDM chatMsgDMList : (List<ChatMsgDM>) info) {
                if (chatMsgDMList.isOpenVip()) {
                    view.closeForVip();
                }
            }
        }
    }

    /**
     * @return true if the given user id belongs to the current user
     */
    protected boolean isCurrentUser(String userId) {
        // TextUtils.equals also returns true when both ids are null.
        if (TextUtils.equals(userId, getCurrentUser().getId())) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering by class removes both the "dialog" and "chat" listeners added in the
        // constructor.
        MessageManager.getInstance().unregister(getClass());
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onMessageStatus(int msgId) {

    }
}
