package com.base.dynamic.adapter;

import com.app.model.protocol.bean.User;

/**
 * DynamicActionListener defines callback methods for user interactions
 * with the dynamic content items.
 */
public interface DynamicActionListener {

    /**
     * Called when an image is clicked in the dynamic content.
     *
     * @param feedsId      the dynamic item ID
     * @param currPosition the position of the clicked image
     */
    void onImageClick(int feedsId, int currPosition);

    /**
     * Called when the user profile is clicked.
     *
     * @param user the user associated with the dynamic content
     */
    void onUserClick(User user);

    /**
     * Called when a tag/topic is clicked.
     *
     * @param topic the topic name or tag string
     */
    void onTagClick(String topic);

    /**
     * Called when the "like" button is clicked.
     *
     * @param feedsId the ID of the dynamic content
     */
    void onLikeClick(int feedsId);

    /**
     * Called when the user chooses to follow another user.
     *
     * @param user the user to be followed
     */
    void onFollowClick(User user);

    /**
     * Called when the user chooses to block another user.
     *
     * @param user the user to be blocked
     */
    void onBlockClick(User user);

    /**
     * Called when the comment button is clicked.
     *
     * @param feedsId the dynamic content ID to comment on
     */
    void onCommentClick(int feedsId);

    /**
     * Called when the share button is clicked.
     *
     * @param feedsId the dynamic content ID to share
     */
    void onShareClick(int feedsId);

    /**
     * Called when the delete button is clicked for a dynamic.
     *
     * @param feedsId the dynamic content ID to delete
     */
    void onDeleteClick(int feedsId);

    /**
     * Called when the "more" option button is clicked.
     *
     * @param feedsId the dynamic content ID
     */
    void onMoreClick(int feedsId);
}
