/*
 * Drives the user detail screen: it requests the viewed user, albums, profile guide, intimacy and
 * cp-kick data through the user controller and passes each result to UserDetailView, and it runs
 * the follow, block, call and gift actions. userId is shared state, so loadUser or setUserId must
 * run before the other loaders, block, unblock and the calls. follow, unfollow and startCall also
 * need the user cached by loadUser, and sendGift needs the data cached by loadCpKick. Each
 * callback first checks the response with checkCallbackData, then either updates the view or shows
 * a toast, depending on the error code. "chat" and "order" broadcasts reach dispatch until
 * onDestroy unregisters them.
 */
package com.base.userdetail;

import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.GiftController;
import com.app.controller.UserController;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.CpKick;
import com.app.model.protocol.bean.DiamondOrder;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.app.iview.BaseView;

import java.util.ArrayList;
import java.util.List;

public class UserDetailPresenter extends CorePresenter implements DataListener {

    // View层的接口
    private UserDetailView view;
    // 用户的数据逻辑
    private UserController userController;
    // 礼物的数据逻辑
    private GiftController giftController;

    // 用户的ID
    private String userId;
    // 数据
    private User user;
    // CT的数据
    private CpKick cpKick;
    // 相册列表
    private List<Album> albums;

    /**
     * 构造器
     *
     * @param view View层接口
     */
    public UserDetailPresenter(UserDetailView view) {
        this.view = view;
        this.userController = AppServices.getUserController();
        this.giftController = AppServices.getPaymentService();

        this.albums = new ArrayList<>();
        // Both subscriptions use this class as their key, the same key that onDestroy passes to
        // unregister.
        MessageManager.getInstance().register(this.getClass(), "chat", true, this);
        MessageManager.getInstance().register(this.getClass(), "order", true, this);
    }

    /**
     * 加载用户信息
     */
    public void loadUser(String userId) {
        this.userId = userId;
        // The progress shown here is ended by requestDataFinish as soon as any callback arrives,
        // before the response is checked, so it also ends on errors.
        view.showProgress();
        // 刷新用户信息
        this.userController.loginByPassword(userId, "personal_home", new RequestDataCallback<User>(false, true, this) {
            @Override
            public void dataCallback(User object) {
                onUserLoaded(object);
            }

            /**
             * 加载完成
             */
            public void onUserLoaded(User user) {
                view.requestDataFinish();
                // Only an error of 0 caches the user for startCall, toggleFollow and toggleBlock;
                // any other code leaves the previous user in place and shows the reason.
                if (checkCallbackData(user, true)) {
                    if (user.getError() == 0) {
                        // 记录用户数据
                        UserDetailPresenter.this.user = user;
                        // 显示用户信息
                        view.showUser(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载相册列表
     */
    public void loadAlbums(String userId) {
        userController.requestAlbumList(userId, new RequestDataCallback<AlbumListP>(false, false, this) {
            @Override
            public void dataCallback(AlbumListP object) {
                onAlbumList(object);
            }

            /**
             * 加载相册列表
             */
            public void onAlbumList(AlbumListP response) {
                if (checkCallbackData(response, true)) {
                    if (response.getError() == 0) {
                        // Albums are appended rather than replaced, so calling this twice adds the
                        // second result to the first; getAlbumListSuccess fires even when the
                        // response holds no albums.
                        if (response.getAlbums() != null && response.getAlbums().size() > 0) {
                            // 记录相册数据
                            albums.addAll(response.getAlbums());
                        }
                        view.getAlbumListSuccess();
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载档案
     */
    public void loadProfile() {
        // Uses the id stored by loadUser or setUserId; call one of them first.
        userController.requestGuide(this.userId, "profile", new RequestDataCallback<GuideShowP>(false, false, this) {
            @Override
            public void dataCallback(GuideShowP object) {
                onGuide(object);
            }

            /**
             * 加载档案
             */
            public void onGuide(GuideShowP guide) {
                // 加载档案
                if (checkCallbackData(guide, true)) {
                    // A guide that is not error-free is dropped with no toast, unlike the other
                    // loaders.
                    if (guide.isErrorNone()) {
                        view.showProfile(guide);
                    }
                }
            }
        });
    }

    /**
     * 加载亲密度
     */
    public void loadIntimacy() {
        userController.requestIntimacy(this.userId, new RequestDataCallback<IntimacyInfo>(false, false, this) {
            @Override
            public void dataCallback(IntimacyInfo object) {
                onIntimacy(object);
            }

            /**
             * 加载亲密度
             */
            public void onIntimacy(IntimacyInfo intimacyInfo) {
                if (checkCallbackData(intimacyInfo, true)) {
                    if (intimacyInfo.isErrorNone()) {
                        view.showIntimacy(intimacyInfo);
                    } else {
                        view.showToast(intimacyInfo.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载心有灵犀
     */
    public void loadCpKick() {
        userController.requestCpKick(this.userId, new RequestDataCallback<CpKick>(false, false, this) {
            @Override
            public void dataCallback(CpKick object) {
                onCpKick(object);
            }

            /**
             * 加载心有灵犀
             */
            public void onCpKick(CpKick cpKick) {
                if (checkCallbackData(cpKick, true)) {
                    if (cpKick.isErrorNone()) {
                        // Cached so that sendGift can read the anchor, gift and count, and so that
                        // getCpKick can return it.
                        UserDetailPresenter.this.cpKick = cpKick;
                        view.showCpKick(cpKick);
                    } else {
                        view.showToast(cpKick.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 发送信息
     */
    public void sendMessage(String message) {
        // No callback is passed, so the outcome of this request never reaches the view.
        userController.requestUserUpdate("profile", message, this.userId, null);
    }

    /**
     * Audio-only builds (product code "audio") offer voice calls only: no video tab and no video
     * price.
     */
    public boolean isAudioOnly() {
        return isApp("audio");
    }

    /**
     * 开始通话
     */
    public void startCall() {
        // Nothing happens until loadUser has cached a user, because the call type comes from that
        // user.
        if (this.user == null) {
            return;
        }
        MLog.i("rowan","拨打类型:"+this.user.getCallType());
        AppServices.getControllerRegistry().startCall(this.userId, "", user.getCallType());
    }

    /**
     * 开始通话
     */
    public void startCallWithType(String type) {
        // Unlike startCall, this needs only userId, so it works before the user has loaded.
        AppServices.getControllerRegistry().startCall(this.userId, "", type);
    }

    /**
     * 关注或取消关注
     */
    public void toggleFollow() {
        if (this.user == null) {
            return;
        }
        // The cached following flag picks the branch; each success callback flips that flag, so
        // the next toggle takes the other path.
        if (user.isFollowing()) {
            this.unfollow();
        } else {
            this.follow();
        }
    }

    /**
     * 关注
     */
    public void follow() {
        // Reads the id from the cached user, so a user must be loaded first; only toggleFollow
        // checks for that.
        userController.requestUnblockUser(this.user.getId(), new RequestDataCallback<GeneralResultP>(false, false, this) {
            @Override
            public void dataCallback(GeneralResultP object) {
                onResult(object);
            }

            /**
             * 结果返回
             */
            public void onResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    // The reason is toasted whether the request succeeded or failed.
                    view.showToast(result.getError_reason());
                    if (result.getError() == 0) {
                        // The local flag changes only on error 0, so a failed request leaves the
                        // next toggle going the same way.
                        UserDetailPresenter.this.user.setFollowing(true);
                        view.showFollowSuccess(UserDetailPresenter.this.user);
                    }
                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void unfollow() {
        userController.requestReport(this.user.getId(), new RequestDataCallback<GeneralResultP>(false, false, this) {
            @Override
            public void dataCallback(GeneralResultP object) {
                onResult(object);
            }

            /**
             * 结果返回
             */
            public void onResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    view.showToast(result.getError_reason());
                    if (result.getError() == 0) {
                        UserDetailPresenter.this.user.setFollowing(false);
                        view.showUnfollowSuccess(UserDetailPresenter.this.user);
                        // Unlike follow, the unfollow path also renders the whole user again.
                        view.showUser(UserDetailPresenter.this.user);
                    }
                }
            }
        });
    }

    /**
     * 加入黑名单或取消加入黑名单
     */
    public void toggleBlock() {
        if (this.user == null) {
            return;
        }
        if (user.isBlacking()) {
            this.unblock();
        } else {
            this.block();
        }
    }

    /**
     * 加入黑名单
     */
    public void block() {
        // Uses the userId field, not the cached user's id, so this works with only setUserId
        // called.
        userController.requestFavorite(userId, new RequestDataCallback<GeneralResultP>(false, false, this) {
            @Override
            public void dataCallback(GeneralResultP object) {
                onResult(object);
            }

            /**
             * 结果返回
             */
            public void onResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    // The view's showBlackSuccess sets the cached user's blocking flag, so a second
                    // toggle sends unblock.
                    if (result.getError() == 0) {
                        view.showBlackSuccess();
                    }
                    // The toast comes after the view update and is shown on both success and
                    // failure.
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * 取消加入黑名单
     */
    public void unblock() {
        userController.requestUnfavorite(userId, new RequestDataCallback<GeneralResultP>(false, false, this) {
            @Override
            public void dataCallback(GeneralResultP object) {
                onResult(object);
            }

            /**
             * 结果返回
             */
            public void onResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    // As in block(), the view's showUnblackSuccess clears the cached flag.
                    if (result.getError() == 0) {
                        view.showUnblackSuccess();
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * 获取相册列表
     */
    public List<Album> getAlbums() {
        // Returns the same list that loadAlbums appends to, not a copy.
        return this.albums;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户数据
     *
     * @return 用户数据
     */
    public User getUser() {
        return this.user;
    }

    /**
     * 获取自己的用户数据
     *
     * @return 用户数据
     */
    public User getSelfUser() {
        // This is the signed-in user held by the controller, not the user being viewed.
        return this.userController.getCurrentUser();
    }

    /**
     * 获取CT心有灵犀数据
     *
     * @return CT心有灵犀数据
     */
    public CpKick getCpKick() {
        return this.cpKick;
    }

    @Override
    public void dispatch(String type, List data) {
        // The chat payload is cast to ChatMsgDM entries, and the dialog opens once for each
        // open-VIP message in the batch.
        if ("chat".equals(type)) { // 如果是聊天消息
            // 获取聊天消息列表
            for (ChatMsgDM message : (List<ChatMsgDM>) data) {
                // 如果是开通VIP消息
                if (message.isOpenVip()) {
                    // 显示开通VIP对话框
                    view.showVipDialog();
                }
            }
        } else if (type.equals("order")) {
            // A null or empty order list is ignored; only the first order is read, and its balance
            // is shown when its status equals "1".
            if (data == null || data.size() <= 0) {
                return;
            }
            if (view != null && TextUtils.equals(((DiamondOrder) data.get(0)).getStatus(), "1")) {
                view.showBalance(((DiamondOrder) data.get(0)).getBalance().getAmount());
            }
        }
    }

    @Override
    public void onMessageStatus(int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both the "chat" and "order" registrations made in the constructor, using the
        // same class key.
        MessageManager.getInstance().unregister(this.getClass());
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 发送CT心有灵犀
     */
    public void sendGift() {
        // Needs cpKick from a successful loadCpKick; the count string is parsed with
        // Integer.valueOf, so a non-numeric value throws NumberFormatException before any request
        // is sent.
        giftController.sendGiftToUser(cpKick.getAnchor_id(), "", cpKick.getGift().getId(), Integer.valueOf(cpKick.getNumber()), new RequestDataCallback<Gift>(false, false, this) {
            @Override
            public void dataCallback(Gift object) {
                onGift(object);
            }

            /**
             * 发送礼物
             */
            public void onGift(Gift response) {
                // Passes false to checkCallbackData where every other callback passes true, then
                // toasts the reason whatever the error code is.
                if (checkCallbackData(response, false)) {
                    view.showToast(response.getError_reason());
                    if (response.getError() == 0) {
                        view.showGiftSent();
                    }
                }
            }

        });
    }
}
