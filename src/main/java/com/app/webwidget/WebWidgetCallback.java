package com.app.webwidget;

import android.webkit.WebView;

import com.app.iview.BaseView;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;

/**
 * The host of a WebWidget: it supplies the page to open and is told how the page is doing.
 */
public interface WebWidgetCallback extends BaseView {
    /**
     * The page to open (its url, and a title or null).
     */
    WebForm getWebForm();

    /**
     * The page closed itself (window.close()); the host leaves.
     */
    void exitPage();

    /**
     * The main page could not be loaded.
     */
    void onReceiveError(WebView view, boolean hasError);

    /**
     * The title of the page.
     */
    void onReceiveTitle(String title);

    /**
     * A callback through which the host answers a request of the page.
     */
    void onRequestResult(RequestDataCallback<String> callback);

    /**
     * The loading state of the page: WebWidget.STATUS_STARTED, STATUS_FINISHED or STATUS_ERROR.
     */
    void onWebViewStatus(int viewStatus);

    /**
     * The page finished loading; hasError tells whether it failed and canGoBack whether there is
     * an earlier page to go back to.
     */
    void onPageFinished(WebView view, boolean hasError, boolean canGoBack);
}
