package com.app.iview;

/**
 * The view side of every presenter: the feedback a presenter can ask of the screen, dialog or
 * widget it serves (progress, toasts, and the outcome of a request).
 */
public interface BaseView {

    void showToast(String text);

    void showToast(int resId);

    void showProgress();

    void showProgress(int resId, boolean cancelable, boolean isModel);

    /**
     * Shortcut for a progress display that is not modal: isModel is always false here.
     */
    default void showProgress(int resId, boolean cancelable) {
        showProgress(resId, cancelable, false);
    }

    void hideProgress();

    /**
     * A request has ended, whether or not it succeeded.
     */
    void requestDataFinish();

    /**
     * message is the failure text; requestDataFinish still covers the same request, whatever its
     * outcome.
     */
    void requestDataFail(String message);

    /**
     * The network is down while a request that shows progress was running.
     */
    void netUnable();

    /**
     * The network is down while a background request was running.
     */
    void netUnablePrompt();
}
