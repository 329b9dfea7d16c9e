/*
 * Callbacks TikTokPresenter uses to make the page refresh items, pause playback or close.
 */
package com.base.tiktok;

public interface TikTokCallback extends TikTokBaseCallback {
    void onFollowed(int position);

    void closePage();

    void onLiked(int position);

    void pausePlayer();

    void onUnliked(int position);

    void onPaymentSuccess(int position);

    void closeForVip();
}
