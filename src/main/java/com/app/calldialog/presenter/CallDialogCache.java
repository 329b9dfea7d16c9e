package com.app.calldialog.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.app.calldialog.cache.ClosedCallCache;
import com.app.calldialog.iview.CallCallback;
import com.app.controller.AppServices;
import com.app.controller.BaseServices;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TeaseListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.FlashPrice;
import com.app.model.protocol.bean.RedirectUrl;
import com.app.model.protocol.bean.Tease;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.app.util.SoundManager;
import com.app.view.CameraSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import io.agora.rtc.mediaio.AgoraSurfaceView;

/**
 * Presenter of the call screen (VideoChatDialog), shared by the call screens of the session, and
 * the queue of calls that arrived while another call screen was showing.
 * <p>
 * As presenter it answers and hangs up the call, reports the channel events of the call to the
 * server, rings, counts the call's duration, loads the peer and the teases, and plays the teases
 * ("perform" messages) one after another.
 * <p>
 * As queue (getInstance) it keeps the calls CallDialogManager could not show yet; when the showing
 * call is removed, the next one is handed to the CacheCallback.
 */
public class CallDialogCache extends CorePresenter implements DataListener {
    private static final String TAG = "calldialog";
    private static final String RING_ASSET = "call_ring.mp3";
    /**
     * With vibrate(pattern, 0), the first value is the wait before buzzing and the second the
     * buzz. Repeat index 0 loops the whole pattern: 800 ms off, 1200 ms on, a 2-second cycle until
     * cancel.
     */
    private static final long[] VIBRATE_PATTERN = {800, 1200};
    /** Seconds into a connected call after which a non-anchor is shown the gift guide. */
    private static final int GIFT_GUIDE_SECONDS = 30;

    // ---- the queue of waiting calls --------------------------------------------------------------

    public interface CacheCallback {
        /**
         * dialog can be shown now.
         */
        void onDialogCached(AgoraDialog dialog);
    }

    private static CallDialogCache instance;
    /**
     * These are static, so every instance shares the one queue and the one callback, not just the
     * getInstance object.
     */
    private static final List<AgoraDialog> cachedDialogs = new ArrayList<>();
    private static CacheCallback cacheCallback;

    public static synchronized CallDialogCache getInstance() {
        // Synchronized so two threads cannot create two instances. The instance has no screen.
        if (instance == null) {
            instance = new CallDialogCache(null);
        }
        return instance;
    }

    public void setCallback(CacheCallback callback) {
        cacheCallback = callback;
    }

    /**
     * Keeps dialog until the showing call ends; a call of the same id replaces the one kept.
     */
    public void cacheDialog(AgoraDialog dialog) {
        // A null dialog is ignored.
        if (dialog == null) {
            return;
        }
        // Removing first and adding after, under one lock, keeps at most one entry per call id.
        // The newer copy goes to the end of the queue, so from [A, B] a new A' gives [B, A'] and B
        // is shown first.
        synchronized (cachedDialogs) {
            removeCached(dialog.getId());
            cachedDialogs.add(dialog);
        }
    }

    /**
     * The showing call dialog ended: it is dropped from the queue and the next waiting call, if
     * any, is handed to the CacheCallback.
     */
    public void removeDialog(AgoraDialog dialog) {
        AgoraDialog next = null;
        // The next call is taken off the queue under the lock, so it is handed out once only. The
        // callback runs outside the lock, so other threads caching or dropping calls do not wait
        // while the next screen is set up. With a null dialog nothing is dropped, but the oldest
        // waiting call is still handed on.
        synchronized (cachedDialogs) {
            if (dialog != null) {
                removeCached(dialog.getId());
            }
            if (!cachedDialogs.isEmpty()) {
                next = cachedDialogs.remove(0);
            }
        }
        if (next != null && cacheCallback != null) {
            cacheCallback.onDialogCached(next);
        }
    }

    /**
     * Drops the call callId from the queue.
     */
    public void removeDialog(String callId) {
        synchronized (cachedDialogs) {
            removeCached(callId);
        }
    }

    /**
     * Callers hold the cachedDialogs lock. Every entry with the id is removed, and
     * TextUtils.equals makes a null id match entries whose id is null.
     */
    private static void removeCached(String callId) {
        Iterator<AgoraDialog> iterator = cachedDialogs.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getId(), callId)) {
                iterator.remove();
            }
        }
    }

    // ---- presenter ---------------------------------------------------------------------------------

    /**
     * A yellow card: the moderation found content of user_id's video not allowed (image_url shows
     * the card, content the warning).
     */
    public static class YellowNotice {
        private String user_id;
        private String image_url;
        private String content;
        private String dialog_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDialog_id() {
            return dialog_id;
        }

        public void setDialog_id(String dialog_id) {
            this.dialog_id = dialog_id;
        }
    }

    private CallCallback view;
    private String peerUserId;
    private String currentDialogId;
    private String yellowDialogId;
    private YellowNotice yellowNotice;
    private final Queue<Tease> teaseQueue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int elapsedSeconds = 0;
    private boolean ringing = false;
    private BeautyManager beautyManager;

    private final Runnable durationTick = new Runnable() {
        @Override
        public void run() {
            // This counts ticks, not clock time. Each tick is posted 1000 ms after the previous
            // one ran, so delays add up over a long call.
            elapsedSeconds++;
            if (view != null) {
                view.updateDuration(elapsedSeconds);
                User user = getCurrentUser();
                // The comparison is ==, so the guide appears once, on the tick that reaches 30,
                // and never if counting restarts before then.
                if (elapsedSeconds == GIFT_GUIDE_SECONDS && user != null && !user.isAnchor()) {
                    view.showGiftGuide();
                }
            }
            // The tick reschedules itself on every run, including runs with no view. Only
            // stopCharge ends it, so every path that ends a call must reach stopCharge.
            handler.postDelayed(this, 1000);
        }
    };

    public CallDialogCache(CallCallback view) {
        this.view = view;
        if (view != null) {
            // Only a presenter with a screen listens for "perform" messages. The getInstance
            // object has a null view and never does.
            MessageManager.getInstance().register(CallDialogCache.class, "perform", false, this);
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Binds the presenter to another call screen (null when the screen is gone).
     */
    public void setView(CallCallback view) {
        this.view = view;
        if (view != null) {
            MessageManager.getInstance().register(CallDialogCache.class, "perform", false, this);
        }
    }

    // ---- build variants ----------------------------------------------------------------------------

    public boolean isLhjy() {
        return isLhjyApp();
    }

    public boolean isLhjyLike() {
        return isTcydslmApp();
    }

    public boolean isMqjy() {
        return isMqjyApp();
    }

    /** Level shown as the icon number alone. */
    public boolean isIconLevelStyle() {
        return isTmyhApp();
    }

    /** Level shown as plain text. */
    public boolean isPlainLevelStyle() {
        return isFjtjyApp();
    }

    /** Level shown as plain text. */
    public boolean isSimpleLevelStyle() {
        return isTcmqyhApp();
    }

    /** Level shown as the icon number on the level image. */
    public boolean isIconLevelWithImage() {
        return isMytanliaoApp();
    }

    /**
     * The review build does not show call prices.
     */
    public boolean isPriceHidden() {
        return isAuthVersion();
    }

    // ---- video ---------------------------------------------------------------------------------------

    public int getVideoWidth() {
        return 640;
    }

    public int getVideoHeight() {
        return 360;
    }

    public int getVideoFrameRate() {
        return 15;
    }

    /**
     * The registered camera pipeline with its beauty filter, or null when the call engine draws
     * the camera itself.
     */
    public BeautyManager getBeautyManager() {
        CameraSettings settings = BaseServices.getAppController().getCameraSettings();
        if (settings == null) {
            return null;
        }
        // A new manager is built when there is none, when the registered settings are a different
        // object, or after release. The constructor switches the pipeline on, so calling this
        // after release turns the camera on again.
        if (beautyManager == null || beautyManager.settings != settings || beautyManager.isReleased()) {
            beautyManager = new BeautyManager(settings);
        }
        return beautyManager;
    }

    /**
     * The camera pipeline (CameraSettings) as the call screen drives it.
     */
    public static class BeautyManager {
        private final CameraSettings settings;
        private boolean released = false;

        BeautyManager(CameraSettings settings) {
            this.settings = settings;
            settings.setEnabled(true);
        }

        public SurfaceView createSurfaceView() {
            return settings.createSurfaceView();
        }

        /**
         * Binds the local view (and remote one, when not null) to the pipeline; mode 4 is the
         * preview before the call, 3 the call.
         */
        public void setupVideo(AgoraSurfaceView localView, int uid, boolean muted, SurfaceView remoteView, int remoteUid, int mode) {
            settings.setupLocalVideo(localView, uid, muted, remoteView, remoteUid, mode);
        }

        /**
         * Restarts the pipeline after the connection to it was lost.
         */
        public void reconnect() {
            // Off then on, so the pipeline goes through a full stop and start.
            settings.setEnabled(false);
            settings.setEnabled(true);
        }

        /**
         * Restarts the camera (after the app came back to the foreground).
         */
        public void refreshCamera(boolean enabled) {
            // enabled false leaves the camera off after the restart.
            settings.setEnabled(false);
            settings.setEnabled(enabled);
        }

        public void release() {
            settings.setEnabled(false);
            // The settings stay referenced, but getBeautyManager will build a new manager for
            // them.
            released = true;
        }

        public boolean isReleased() {
            return released;
        }
    }

    // ---- the peer ------------------------------------------------------------------------------------

    /**
     * The peer of the call (userId), whom the gift panel, the teases and follow() are for.
     */
    public void loadPeerInfo(String userId) {
        peerUserId = userId;
    }

    /**
     * The user the gift panel sends to: the peer.
     */
    public String getGiftTarget() {
        return peerUserId;
    }

    /**
     * Follows the peer.
     */
    public void follow() {
        if (TextUtils.isEmpty(peerUserId)) {
            return;
        }
        AppServices.getUserController().requestUnblockUser(peerUserId, new RequestDataCallback<GeneralResultP>(false, true, this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (view == null || !checkCallbackData(result, false)) {
                    return;
                }
                if (result.isErrorNone()) {
                    view.onFollowSuccess();
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    // ---- answering and hanging up --------------------------------------------------------------------

    /**
     * Answers the call callId with "accept" or "reject". An accepted call continues on the screen
     * (onCallAccepted, or onReverseCall when the server made this user the caller); a refusal of
     * the server is shown and ends the call.
     */
    public void replyCall(String callId, final String action) {
        // The call counts as the current one (isOtherDialog) from the moment of answering, even
        // when the answer is a reject or the server refuses it.
        currentDialogId = callId;
        final boolean accept = "accept".equals(action);
        if (accept && view != null) {
            view.showAcceptProgress();
        }
        AppServices.getFlashService().requestAgoraDialogWithType(callId, action, new RequestDataCallback<AgoraDialog>(false, true, this) {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                if (view == null) {
                    return;
                }
                // Progress ends on every response, including rejects and errors, before anything
                // else is checked.
                view.requestDataFinish();
                // A reject stops here: nothing of the server's answer to it is shown.
                if (!checkCallbackData(dialog, true) || !accept) {
                    return;
                }
                if (!dialog.isErrorNone()) {
                    view.showToast(dialog.getError_reason());
                    view.onClose();
                    return;
                }
                User sender = dialog.getSender();
                User self = getCurrentUser();
                // A sender equal to the signed-in user means the server made this user the caller.
                // A missing sender or no signed-in user counts as an ordinary accept.
                if (sender != null && self != null && TextUtils.equals(sender.getId(), self.getId())) {
                    view.onReverseCall(dialog);
                } else {
                    view.onCallAccepted(dialog);
                }
            }
        });
    }

    /**
     * Ends the call callId on the server (timeout when it was not answered in time); the call is
     * marked ended so a late message about it is ignored.
     */
    public void requestHangUp(String callId, boolean timeout) {
        // The call is marked closed before the request, so messages about it that arrive meanwhile
        // are ignored. removeDialog(String) drops it from the queue without handing on the next
        // call.
        ClosedCallCache.getInstance().markClosed(callId, true);
        removeDialog(callId);
        // An empty reason is sent for a hang-up that is not a timeout.
        AppServices.getFlashService().requestClose(callId, timeout ? "timeout" : "", new RequestDataCallback<Close>(true));
    }

    /**
     * Checks with the server whether the call is still on; a call that ended there ends here too.
     * With showError a failed check is shown.
     */
    public void checkDialog(final AgoraDialog dialog, final boolean showError) {
        if (dialog == null) {
            return;
        }
        AppServices.getFlashService().requestAgoraByKey(dialog.getId(), new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog current) {
                // A null response or a closed screen ends the check silently.
                if (view == null || current == null) {
                    return;
                }
                if (!current.isErrorNone()) {
                    if (showError) {
                        view.showToast(current.getError_reason());
                    }
                    return;
                }
                // Any of the four end states closes the screen. Any other state leaves the call
                // running.
                if (current.isClose() || current.isCancel() || current.isTimeout() || current.isReject()) {
                    view.onClose();
                }
            }
        });
    }

    /**
     * Marks the call callId as cancelled (from sit chat), so its later messages are ignored.
     */
    public void cancelCall(String callId) {
        ClosedCallCache.getInstance().markClosed(callId, true);
        removeDialog(callId);
    }

    /**
     * The ended calls of the session.
     */
    public ClosedCallCache getCache() {
        return ClosedCallCache.getInstance();
    }

    /**
     * Whether dialogId is not the call being answered.
     */
    public boolean isOtherDialog(String dialogId) {
        // With no call answered yet (empty currentDialogId), every id counts as the current call.
        // With "a" current, "b" is other and "a" is not.
        return !TextUtils.isEmpty(currentDialogId) && !TextUtils.equals(currentDialogId, dialogId);
    }

    // ---- reports -------------------------------------------------------------------------------------

    private void reportChannelStatus(String callId, String uid, String action, String channelNo) {
        AppServices.getFlashService().submitFlashDetail(callId, uid, action, channelNo, "", "",
                new RequestDataCallback<GeneralResultP>(true));
    }

    /**
     * uid joined the channel of the call.
     */
    public void reportJoin(String callId, String uid, String channelNo) {
        // Joining a channel also makes callId the current call.
        currentDialogId = callId;
        reportChannelStatus(callId, uid, "join_channel", channelNo);
    }

    /**
     * uid left the channel of the call.
     */
    public void reportLeave(String callId, String uid, String channelNo) {
        reportChannelStatus(callId, uid, "leave_channel", channelNo);
    }

    /**
     * This user hung up the call.
     */
    public void reportCallEnd(String callId, String uid, String channelNo) {
        reportChannelStatus(callId, uid, "hang_up", channelNo);
    }

    /**
     * Why the peer left: "timeout" or "passive"; the call is closed with that reason.
     */
    public void reportLeaveReason(String callId, String reason) {
        // Unlike requestHangUp, this leaves the queue of waiting calls untouched.
        ClosedCallCache.getInstance().markClosed(callId, true);
        AppServices.getFlashService().requestClose(callId, reason, new RequestDataCallback<Close>(true));
    }

    /**
     * The call engine's log would be uploaded here; the engine of this app writes none, so there
     * is nothing to send.
     */
    public void reportAgoraLog(String callId, String uid, String channelNo) {
        MLog.i(TAG, "no engine log for call " + callId);
    }

    /**
     * After an unanswered call: offers flash talk at the given prices instead.
     */
    public void showGuide(List<FlashPrice> flashLevels, List<RedirectUrl> guideLists) {
        AppServices.getControllerRegistry().onFlashPricesLoaded(flashLevels, guideLists);
    }

    // ---- duration ------------------------------------------------------------------------------------

    /**
     * The peer joined: the call is charged from now, and its duration counted.
     */
    public void startCharge(String callId) {
        // startCharge sets the current call as well.
        currentDialogId = callId;
        // Removing the pending tick before posting makes a second startCharge restart the count at
        // 0 instead of running two ticks that would each add a second. The first tick, 1000 ms
        // later, shows 1.
        handler.removeCallbacks(durationTick);
        elapsedSeconds = 0;
        handler.postDelayed(durationTick, 1000);
    }

    private void stopCharge() {
        handler.removeCallbacks(durationTick);
    }

    public void onLeaveChannel() {
        stopCharge();
    }

    /**
     * A connected call ended.
     */
    public void onCallEnd() {
        stopCharge();
        // Teases still waiting are dropped, but ringing is left as it is. onHangUp also stops
        // that.
        teaseQueue.clear();
    }

    /**
     * The call screen hung up: ringing and counting stop.
     */
    public void onHangUp() {
        stopRing();
        stopCallSound();
        stopCharge();
        teaseQueue.clear();
    }

    // ---- ringing -------------------------------------------------------------------------------------

    private Vibrator getVibrator() {
        Context context = RuntimeData.getInstance().getContext();
        return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Rings (looping) and vibrates until stopRing.
     */
    public void playRing() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Nothing is played or vibrated without a context, and ringing then stays false.
        ringing = true;
        SoundManager.getInstance().playAssetsAudio(context, RING_ASSET, true, SoundManager.LEVEL_CALL);
        Vibrator vibrator = getVibrator();
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }
    }

    /**
     * Stops the ring and the vibration; returns whether it was ringing.
     */
    public boolean stopRing() {
        // This returns the earlier state, so a second call returns false. Vibration is cancelled
        // even when not ringing.
        boolean wasRinging = ringing;
        if (ringing) {
            ringing = false;
            SoundManager.getInstance().stop();
        }
        stopVibrate();
        return wasRinging;
    }

    public void stopVibrate() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Stops any sound of the call.
     */
    public void stopCallSound() {
        // Only call-level sound is stopped; other sounds keep playing. ringing is reset either
        // way.
        if (SoundManager.getInstance().isCallLevel()) {
            SoundManager.getInstance().stop();
        }
        ringing = false;
    }

    // ---- teases --------------------------------------------------------------------------------------

    /**
     * Loads the teases this user can send to the peer.
     */
    public void loadTeaseList() {
        AppServices.getTeaseService().requestTeaseList(peerUserId, new RequestDataCallback<TeaseListP>(false, false, this) {
            @Override
            public void dataCallback(TeaseListP list) {
                if (view == null || !checkCallbackData(list, false) || !list.isErrorNone()) {
                    return;
                }
                // A null list of performs becomes an empty one, so the screen never gets null.
                if (list.getPerforms() == null) {
                    list.setPerforms(new ArrayList<Tease>());
                }
                view.onTeaseList(list);
            }
        });
    }

    public Queue<Tease> getTeaseQueue() {
        return teaseQueue;
    }

    /**
     * The next tease waiting to be played, or null.
     */
    public Tease pollTease() {
        return teaseQueue.poll();
    }

    @Override
    public void onMessageStatus(int status) {
    }

    /**
     * A tease ("perform") arrived: it plays now, or waits while another one plays.
     */
    @Override
    public void dispatch(String key, List messages) {
        // Other keys, a null list and entries that are not Tease are ignored.
        if (!"perform".equals(key) || messages == null) {
            return;
        }
        for (Object message : messages) {
            if (!(message instanceof Tease)) {
                continue;
            }
            Tease tease = (Tease) message;
            // With no screen, the rest of the batch is dropped, not queued.
            if (view == null) {
                return;
            }
            // A tease waits when one is playing or others already wait, so a new tease never plays
            // ahead of older queued ones. The screen takes the waiting ones with pollTease.
            if (view.isTeasePlaying() || !teaseQueue.isEmpty()) {
                teaseQueue.offer(tease);
            } else {
                view.showTease(tease);
            }
        }
    }

    // ---- yellow cards --------------------------------------------------------------------------------

    /**
     * The last yellow card of the call, or null.
     */
    public YellowNotice getYellowNotice() {
        return yellowNotice;
    }

    /**
     * A yellow card arrived for the call: the screen shows it, and the call is kept as the one to
     * close before the next call starts (refreshYellowImage).
     */
    public void onYellowNotice(YellowNotice notice) {
        if (notice == null) {
            return;
        }
        yellowNotice = notice;
        // A notice without dialog_id is tied to the current call, which may be null.
        yellowDialogId = TextUtils.isEmpty(notice.getDialog_id()) ? currentDialogId : notice.getDialog_id();
        if (view != null) {
            view.onYellowNotice();
        }
    }

    /**
     * The id of the call with a yellow card that is still to be closed, or null.
     */
    public String refreshYellowImage() {
        return yellowDialogId;
    }

    /**
     * The call with the yellow card was dealt with: dialog is the one still pending, null when
     * none is.
     */
    public void onAccepted(AgoraDialog dialog) {
        // null clears both the pending id and the notice. A dialog keeps the notice and points at
        // that call.
        yellowDialogId = dialog == null ? null : dialog.getId();
        if (dialog == null) {
            yellowNotice = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the posted tick so the main handler drops it. The static queue of waiting calls is
        // not touched.
        stopCharge();
    }
}
