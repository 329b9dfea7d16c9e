/*
 * Drives the user-side evaluate page after a call: it closes the call, loads the comment options,
 * and submits a single chosen option as the rating. closeCall stores the call id and, on a
 * non-null close result, triggers loadCommentOptions, which refreshes the options list and hands
 * the response to UserEvaluateView.showOptions. UserOptionAdapter reads the same list through
 * getOption and getOptions. A tap there calls submitOption, which sends that option's id against
 * the stored callId. Server results return through RequestDataCallback handlers that report to the
 * view with toasts and callbacks.
 */
package com.base.evaluate.user;

import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.CommentOption;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * User evaluate presenter.(用户端)
 */
public class UserEvaluatePresenter extends CorePresenter {
    private FlashController evaluateController;
    private UserController userController;
    private UserEvaluateView view;
    /**
     * Set only by the one-argument closeCall; submitComment sends whatever it holds.
     */
    private String callId;
    /**
     * getOptions returns this same instance, so the adapter sees each refill made by
     * loadCommentOptions.
     */
    private List<CommentOption> options;

    public UserEvaluatePresenter(UserEvaluateView view) {
        this.view = view;
        evaluateController = AppServices.getFlashService();
        userController = AppServices.getUserController();
        options = new ArrayList<CommentOption>();
    }

    public void closeCall(String callId) {
        this.callId = callId;
        Boolean isFree = getController().getValue("videoCallId" + callId, true);
        // A missing stored value means the call is treated as not free.
        if (null == isFree) {
            isFree = false;
        }
        closeCall(callId, isFree);
    }

    /**
     * 关闭通话
     */
    public void closeCall(final String callid, boolean isFree) {
        String reason = "";
        // Only a free call gets the reason "timeout".
        if (isFree) {
            reason = "timeout";
        }
        MLog.r("close" + "(" + callid + "," + isFree + ")");
        evaluateController.requestClose(callid, reason, new RequestDataCallback<Close>(true) {
            @Override
            public void dataCallback(Close close) {
                handleClose(close);
            }

            public void handleClose(Close close) {
                // A null close result stops the flow before options are requested.
                if (close != null) {
                    loadCommentOptions(callid);
                }
            }
        });
    }

    /**
     * 评论信息
     */
    public void loadCommentOptions(String call_id) {
        evaluateController.requestCommentOptions(call_id, new RequestDataCallback<CommentOptionListP>() {
            @Override
            public void dataCallback(CommentOptionListP commentOptionListP) {
                handleCommentOptions(commentOptionListP);
            }

            public void handleCommentOptions(CommentOptionListP p) {
                if (checkCallbackData(p, true)) {
                    if (0 == p.getError()) {
                        // Cleared before refilling, so a response with no options empties the list
                        // the adapter counts.
                        options.clear();
                        if (p.getComment_options() != null && p.getComment_options().size() > 0) {
                            options.addAll(p.getComment_options());
                        }
                        view.showOptions(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 提交评论（用户）
     */
    public void submitComment(String comment, String option_id, int level) {
        // level and option_id are sent as given; submitOption passes level 0 and an empty comment.
        evaluateController.submitFlashAction(callId, comment, option_id, level, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                handleSubmitResult(generalResultP);
            }

            public void handleSubmitResult(GeneralResultP resultP) {
                // Runs before any check, so the view is told the request ended even for a response
                // that fails checkCallbackData.
                view.requestDataFinish();
                if (checkCallbackData(resultP, true)) {
                    // Both branches show the server reason; only error 0 goes on to
                    // onCommentSubmitted, which closes the page.
                    if (0 == resultP.getError()) {
                        view.showToast(resultP.getError_reason());
                        view.onCommentSubmitted();
                    } else {
                        view.showToast(resultP.getError_reason());
                    }
                }
            }
        });
    }

    public void followUser(String otherUserId) {
        userController.requestUnblockUser(otherUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                handleFollowResult(resultP);
            }

            public void handleFollowResult(GeneralResultP p) {
                if (checkCallbackData(p, true)) {
                    // Success here is judged by getError_code being 0.
                    if (p.getError_code() == 0) {
                        view.showToast(p.getError_reason());
                        view.onFollowed();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Shows progress, then submits the tapped option's id with an empty comment and level 0; the
     * submit handler later calls requestDataFinish.
     */
    public void submitOption(int position) {
        view.showProgress();
        submitComment("", getOption(position).getId(), 0);
    }

    public CommentOption getOption(int position) {
        // position indexes options; a value outside 0 to size-1 makes the List throw
        // IndexOutOfBoundsException.
        return options.get(position);
    }

    public List<CommentOption> getOptions() {
        return options;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
