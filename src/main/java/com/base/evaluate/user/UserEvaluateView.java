package com.base.evaluate.user;

import com.app.model.protocol.CommentOptionListP;

/**
 * What the user-side evaluation presenter reports to its widget.
 */
public interface UserEvaluateView extends UserBaseView {

    /**
     * Hands the widget the option list it shows.
     */
    void showOptions(CommentOptionListP p);

    void onCommentSubmitted();

    void onFollowed();
}
