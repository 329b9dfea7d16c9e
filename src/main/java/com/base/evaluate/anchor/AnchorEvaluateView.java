/*
 * Callbacks the anchor evaluate presenter uses to show options, submit results and follow changes.
 */
package com.base.evaluate.anchor;

import com.app.model.protocol.CommentOptionListP;

public interface AnchorEvaluateView extends AnchorBaseView {
    void showOptions(CommentOptionListP p);

    void onCommentSubmitted();

    void onUnfollowed();

    void onFollowed();

    void refreshOptions();


}
