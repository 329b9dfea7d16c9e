package com.app.webwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.app.controller.AppServices;
import com.app.model.form.WebForm;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.widget.CoreWidget;

/**
 * A widget that shows one web page in a WebView. The host (a WebWidgetCallback) gives the page to
 * open and is told its title, errors and loading state. App links ("app://...", "url://...") the
 * page opens are followed by the router; other non-web schemes are handed to the system. Back goes
 * back in the page's history first.
 */
public class WebWidget extends CoreWidget {
    /**
     * Sent to onWebViewStatus. STATUS_ERROR is sent when a page finishes after a main-frame error
     * in that load.
     */
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = -1;

    private WebView webView;
    private WebWidgetCallback callback;
    private String url;
    /**
     * Set by a main-frame error and cleared at each new load (refresh, reload, onPageStarted).
     * onPageFinished reads it to choose STATUS_ERROR or STATUS_FINISHED.
     */
    private boolean hasError = false;

    public WebWidget(Context context) {
        super(context);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the widget to its host and starts it. url is the page to open; when empty the url of
     * the host's WebForm is used. With loadNow the page starts loading at once.
     */
    public void init(WebWidgetCallback callback, String url, boolean loadNow) {
        this.callback = callback;
        this.url = url;
        // start() creates the WebView in onCreateContent, so refresh() must come after it or it
        // finds webView null and does nothing. start() builds only once, so a second init rebinds
        // callback and url but keeps the same WebView.
        start(callback);
        if (loadNow) {
            refresh();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreateContent() {
        webView = new WebView(getContext());
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the widget.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    /**
     * The url to open: the one given to init, else the host form's.
     */
    private String getPageUrl() {
        // A url given to init takes precedence over the host form's url.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (callback != null) {
            WebForm form = callback.getWebForm();
            if (form != null) {
                return form.getUrl();
            }
        }
        return null;
    }

    /**
     * Loads the page to open again from the start.
     */
    public void refresh() {
        String pageUrl = getPageUrl();
        if (webView != null && !TextUtils.isEmpty(pageUrl)) {
            hasError = false;
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Reloads the page shown.
     */
    public void reload() {
        if (webView == null) {
            return;
        }
        hasError = false;
        // When nothing has been loaded yet, getUrl() is empty and there is nothing to reload, so
        // the page to open is loaded instead.
        if (TextUtils.isEmpty(webView.getUrl())) {
            refresh();
        } else {
            webView.reload();
        }
    }

    /**
     * Opens url in the page (also "javascript:" urls).
     */
    public void loadUrl(String url) {
        // hasError is not reset here; onPageStarted resets it when a real page load begins.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        // Ignored before start() has created the WebView. The object becomes visible to scripts
        // only after the next page load.
        if (webView != null && object != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Back goes back in the page's history; returns false when there is nothing to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-back keys, and back with no history, return false so the host handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached before destroy(), as WebView requires. Nulling it turns
            // later calls into no-ops.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Follows a link of the page: web pages load in place, app links go to the router, other
     * schemes (payment apps...) go to the system. Returns true when the page must not load it.
     */
    private boolean handleUrl(WebView view, String link) {
        if (TextUtils.isEmpty(link)) {
            // An empty link is blocked, not loaded.
            return true;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            // false lets the WebView load http and https pages itself.
            return false;
        }
        if (link.startsWith("app://") || link.startsWith("url://")) {
            AppServices.getControllerRegistry().openUrl(link);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // NEW_TASK is needed because the context is not guaranteed to be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // With no app for the scheme the link is dropped. It still returns true so the page
            // does not try to load it.
            MLog.e("webtag", "no app for " + link);
        }
        return true;
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            return handleUrl(view, link);
        }

        /**
         * Both overloads go through handleUrl, so a rule added there applies on every API level.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String link, Bitmap favicon) {
            super.onPageStarted(view, link, favicon);
            // Each new load starts clean, so an error from an earlier page does not mark this one.
            hasError = false;
            if (callback != null) {
                callback.onWebViewStatus(STATUS_STARTED);
            }
        }

        @Override
        public void onPageFinished(WebView view, String link) {
            super.onPageFinished(view, link);
            if (callback != null) {
                // Status is reported before onPageFinished. A failed main frame still finishes,
                // and then reports STATUS_ERROR.
                callback.onWebViewStatus(hasError ? STATUS_ERROR : STATUS_FINISHED);
                callback.onPageFinished(view, hasError, view.canGoBack());
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of images, scripts and other subresources are ignored; only the main frame
            // marks the page as failed.
            if (request.isForMainFrame()) {
                onMainFrameError(view);
            }
        }

        private void onMainFrameError(WebView view) {
            hasError = true;
            if (callback != null) {
                callback.onReceiveError(view, true);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (callback == null) {
                return;
            }
            WebForm form = callback.getWebForm();
            // A non-empty form title wins over the title the page reports.
            if (form != null && !TextUtils.isEmpty(form.getTitle())) {
                callback.onReceiveTitle(form.getTitle());
            } else {
                callback.onReceiveTitle(title);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Called when the page runs window.close().
            super.onCloseWindow(window);
            if (callback != null) {
                callback.exitPage();
            }
        }
    }
}
