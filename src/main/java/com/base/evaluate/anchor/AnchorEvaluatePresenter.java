/*
 * Drives the anchor-side evaluate page after a call: closing the call, loading comment options,
 * letting the anchor pick options for one star level, and submitting the rating. Control runs from
 * closeCall, on a non-null close result, to loadCommentOptions, whose response fills allOptions
 * and goes to AnchorEvaluateView.showOptions. setLevel filters allOptions into levelOptions, which
 * the view reads through getLevelOption and getLevelOptions. getSelectedIds turns the selected
 * ones into the id string that submitComment sends with the stored callId and level. Each server
 * result comes back through a RequestDataCallback whose handler reports to the view.
 */
package com.base.evaluate.anchor;

import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.CommentOption;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Anchor evaluate presenter. (主播页)
 */
public class AnchorEvaluatePresenter extends CorePresenter {
    private FlashController evaluateController;
    private UserController userController;
    private AnchorEvaluateView view;
    /**
     * Set only by the one-argument closeCall and read by submitComment, so the two-argument
     * overload alone leaves it unchanged.
     */
    private String callId;
    /**
     * Cleared and refilled on each successful options load; setLevel filters from it.
     */
    private List<CommentOption> allOptions;//缓存所有Option
    /**
     * Holds the same CommentOption objects as allOptions whose level equals level, so select flags
     * set through this list are also seen in allOptions.
     */
    private List<CommentOption> levelOptions;
    /**
     * Star level used both to filter levelOptions and as the level sent by submitComment; starts
     * at 5.
     */
    private int level = 5;
    /**
     * Id of the user shown on the evaluate page, taken from the last comment-options response.
     */
    private String targetUserId;

    /**
     * Both lists start empty, so getLevelOptions returns an empty list until options arrive.
     */
    public AnchorEvaluatePresenter(AnchorEvaluateView view) {
        this.view = view;
        allOptions = new ArrayList<>();
        levelOptions = new ArrayList<>();
        evaluateController = AppServices.getFlashService();
        userController = AppServices.getUserController();
    }

    public void closeCall(String callId) {
        this.callId = callId;
        // The key is "videoCallId" plus the call id; true takes the value out of the store as it
        // is read.
        Boolean isFree = getController().getValue("videoCallId" + callId, true);
        // A missing entry yields null, which must not be auto-unboxed into the boolean overload,
        // so it is treated as not free.
        if (null == isFree) {
            isFree = false;
        }
        closeCall(callId, isFree);
    }

    /**
     * 关闭通话
     */
    public void closeCall(final String callid, boolean isFree) {
        // A free call is closed with the reason "timeout"; any other call sends an empty reason.
        String reason = "";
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
                // Options are loaded only after the server returns a close result; a null result
                // ends the flow here.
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
                    // A non-zero error only shows the server's reason and leaves the cached
                    // options and targetUserId as they were.
                    if (0 == p.getError()) {
                        // Clearing first means a missing or empty option list from the server
                        // leaves allOptions empty rather than holding the previous load.
                        allOptions.clear();
                        if (p.getComment_options() != null && p.getComment_options().size() > 0) {
                            allOptions.addAll(p.getComment_options());
                            // Re-filters with the current level, which also clears the select flag
                            // of each matching option, before the view gets the data.
                            setLevel(level);
                        }
                        if (p.getUser() != null) {
                            // isSelf compares against this id, so it stays false until a response
                            // carrying a user arrives.
                            targetUserId = p.getUser().getId();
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
     * 提交评论（主播）
     */
    public void submitComment(String comment) {
        // Ids are read from levelOptions at call time, so only selections made for the current
        // level are sent.
        String option_ids = getSelectedIds();
        evaluateController.submitFlashAction(callId, comment, option_ids, level, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                handleSubmitResult(generalResultP);
            }

            public void handleSubmitResult(GeneralResultP resultP) {
                // Called before any check, so the view ends its waiting state even for a response
                // that fails checkCallbackData.
                view.requestDataFinish();
                if (checkCallbackData(resultP, true)) {
                    // The reason is shown without checking the error code; the submit callback
                    // runs only when there is no error.
                    view.showToast(resultP.getError_reason());
                    if (0 == resultP.getError()) {
                        view.onCommentSubmitted();
                    }
                }
            }
        });
    }

    public void followUser(String otherUserId) {
        userController.requestUnblockUser(otherUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                handleFollowResult(generalResultP);
            }

            public void handleFollowResult(GeneralResultP p) {
                // A checked response always shows the server reason as a toast; onFollowed runs
                // only when getError_code is 0.
                if (checkCallbackData(p, true)) {
                    view.showToast(p.getError_reason());
                    if (p.getError_code() == 0) {
                        view.onFollowed();
                    }
                }
            }
        });
    }

    public void unfollowUser(String id) {
        userController.requestReport(id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                handleUnfollowResult(generalResultP);
            }

            public void handleUnfollowResult(GeneralResultP p) {
                // As with the follow result, the reason is always shown, and onUnfollowed runs
                // only when getError is 0.
                if (checkCallbackData(p, true)) {
                    view.showToast(p.getError_reason());
                    if (p.getError() == 0) {
                        view.onUnfollowed();
                    }
                }
            }
        });
    }

    /**
     * True when the evaluated user is the logged-in user.
     */
    public boolean isSelf() {
        User self = getCurrentUser();
        // False when no user is logged in or before an options response has set targetUserId.
        return self != null && targetUserId != null && targetUserId.equals(self.getId());
    }

    public int getLevel() {
        return level;
    }

    public CommentOption getLevelOption(int position) {
        // position indexes levelOptions; a value outside 0 to size-1 makes the List throw
        // IndexOutOfBoundsException.
        return levelOptions.get(position);
    }

    public List<CommentOption> getLevelOptions() {
        return levelOptions;
    }

    /**
     * Joins the ids of selected level options, each followed by a comma: selected ids 3 and 7 give
     * "3,7,", and no selection gives an empty string.
     */
    public String getSelectedIds() {
        String id = "";
        for (int i = 0; i < levelOptions.size(); i++) {
            if (levelOptions.get(i).isSelect()) {
                id += (levelOptions.get(i).getId() + ",");
            }
        }
        return id;
    }

    /**
     * Rebuilds levelOptions from allOptions for the given level, resetting each kept option to
     * unselected, then asks the view to redraw. Example: with options at levels 4, 5 and 5 and
     * level 5, levelOptions ends up holding the two level-5 options, both unselected.
     */
    public void setLevel(int level) {
        this.level = level;
        levelOptions.clear();
        for (int i = 0; i < allOptions.size(); i++) {
            CommentOption commentOption = allOptions.get(i);
            if (commentOption.getLevel() == this.level) {
                commentOption.setSelect(false);
                levelOptions.add(commentOption);
            }
        }
        view.refreshOptions();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
