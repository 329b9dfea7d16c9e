package com.torvedor.meet.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.iview.FlashTalkMatchView;

/**
 * Presenter of the flash-talk matching dialog: it holds the call the server is matching, closes
 * it when the user cancels, and ends the match when the call's timeout runs out.
 */
public class FlashTalkMatchPresenter extends CorePresenter {
    private FlashTalkMatchView view;
    private AgoraDialog agoraDialog;
    /**
     * Bound to the main looper so the timeout runs on the UI thread, where the view may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.onFinish();
            }
        }
    };

    public FlashTalkMatchPresenter(FlashTalkMatchView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The call being matched; with a timeout (seconds) the match ends when it runs out.
     */
    public void setAgoraDialog(AgoraDialog agoraDialog) {
        this.agoraDialog = agoraDialog;
        // Any earlier timeout is removed first, so replacing or clearing the call never ends the
        // new match early.
        handler.removeCallbacks(timeoutRunnable);
        if (agoraDialog != null && agoraDialog.getTimeout() > 0) {
            // Timeout is in seconds: 30 posts the end 30000 ms later; the 1000L makes the product
            // a long.
            handler.postDelayed(timeoutRunnable, agoraDialog.getTimeout() * 1000L);
        }
    }

    public AgoraDialog getAgoraDialog() {
        return agoraDialog;
    }

    /**
     * The signed-in user, whose avatar the match animation shows.
     */
    public User getUser() {
        return getCurrentUser();
    }

    /**
     * Stops matching: the call is closed on the server.
     */
    public void cancelMatch() {
        // The pending timeout goes first so a cancelled match is not also finished by the timer.
        handler.removeCallbacks(timeoutRunnable);
        if (agoraDialog == null) {
            return;
        }
        AppServices.getFlashService().requestClose(agoraDialog.getId(), "", new RequestDataCallback<Close>(false, false, this) {
            @Override
            public void dataCallback(Close close) {
                // Only a refusal is shown; a successful close needs no feedback.
                if (close != null && !close.isErrorNone() && view != null) {
                    view.showToast(close.getError_reason());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the pending end so the runnable never fires after the presenter is destroyed.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }
}
