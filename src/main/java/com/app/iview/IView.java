package com.app.iview;

/**
 * A view that can start loading its data on request.
 */
public interface IView extends BaseView {
    /**
     * Begins loading; progress and the outcome come back through the BaseView methods.
     */
    void startRequestData();
}
