/*
 * Drives the real-name authentication form for a RealNameAuthenticationView. loadAuthStatus asks
 * the user controller for the current state and passes a successful result to showAuthStatus;
 * otherwise its error_reason goes to a toast. submit checks the four inputs on the calling thread
 * and shows a progress dialog. It then reads both photo files on a new thread and posts back
 * through handler to the main looper, where upload sends them. upload's callback ends the progress
 * and reports the answer. The view is kept from construction and returned by getView.
 */
package com.base.realnameauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.presenter.CorePresenter;
import com.base.mysetting.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Real-name authentication: reads the state of the user's authentication and sends the name, the
 * ID number and the two photos (holding the ID card, and the face) to the id_card api.
 */
public class RealNameAuthenticationPresenter extends CorePresenter {

    private RealNameAuthenticationView view;
    private UserController userController;
    /**
     * Bound to the main looper so work started on the background reading thread comes back to the
     * UI thread, where the view may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public RealNameAuthenticationPresenter(RealNameAuthenticationView view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    public void loadAuthStatus() {
        userController.requestIdCardStatus(new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard idCard) {
                if (checkCallbackData(idCard, false)) {
                    if (idCard.isErrorNone()) {
                        view.showAuthStatus(idCard);
                    } else {
                        view.showToast(idCard.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Sends the authentication; every field is required. The photos are read from their files off
     * the main thread.
     */
    public void submit(final String name, final String idNo, final String holdFacePath, final String facePath) {
        // The checks run in order and stop at the first missing input, so an empty name hides any
        // later gap. A photo missing on either side gives the same toast.
        if (TextUtils.isEmpty(name)) {
            view.showToast(R.string.please_input_your_name);
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            view.showToast(R.string.please_input_your_id);
            return;
        }
        if (TextUtils.isEmpty(holdFacePath) || TextUtils.isEmpty(facePath)) {
            view.showToast(R.string.please_select_min_one_image);
            return;
        }
        // Dismissed by requestDataFinish, either in the read-failure branch below or in upload's
        // callback, which covers every path after this point.
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both files are read before posting back; a failure to read either one turns into
                // null here.
                final byte[] holdFace = readFile(holdFacePath);
                final byte[] face = readFile(facePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any unreadable photo aborts the whole submission, and nothing is sent.
                        if (holdFace == null || face == null) {
                            view.requestDataFinish();
                            view.showToast(R.string.upload_fail);
                            return;
                        }
                        upload(name, idNo, holdFace, face);
                    }
                });
            }
        }).start();
    }

    private void upload(String name, String idNo, byte[] holdFace, byte[] face) {
        userController.uploadIdCard(name, idNo, holdFace, face, new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard result) {
                // Ends the progress before checking the result, so the dialog closes whatever the
                // answer is.
                view.requestDataFinish();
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

    /**
     * Reads the whole file into memory in 8 KB chunks and returns null on any IOException,
     * including a path that cannot be opened. The stream is closed in finally whether reading
     * succeeded or not, and a failure to close is ignored.
     */
    private static byte[] readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
