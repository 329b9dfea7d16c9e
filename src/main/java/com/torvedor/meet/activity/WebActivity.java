package com.torvedor.meet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.app.activity.BaseActivity;
import com.app.controller.AppServices;
import com.app.listener.TitleClickListener;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.presenter.BasePresenter;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.webwidget.WebWidget;
import com.app.webwidget.WebWidgetCallback;
import com.app.widget.CoreWidget;
import com.torvedor.meet.R;
import com.torvedor.meet.view.WebPageView;
import com.torvedor.meet.presenter.WebPresenter;
import com.torvedor.meet.dialog.FeeStayDialog;

public class WebActivity extends BaseActivity implements WebWidgetCallback, WebPageView {
    private WebWidget webWidget = null;
    private View networkErrorView = null;
    private Button btnNetworkError = null;
    private WebPresenter presenter;

    protected String jsBridgeName = "";
    private FeeStayJsInterface feeStayJsInterface;

    @Override
    public BasePresenter getPresenter() {
        return ensurePresenter();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "WebActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= 21)
        {
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
        networkErrorView = findViewById(R.id.network_error);
        btnNetworkError = (Button) findViewById(R.id.btn_network_error);
        setShowAd(false);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        webWidget = (WebWidget) findViewById(R.id.widget_web);
        webWidget.init(this, "", true);
        if (feeStayJsInterface == null) {
            feeStayJsInterface = new FeeStayJsInterface();
        }
        webWidget.addJavascriptInterface(feeStayJsInterface, jsBridgeName);
        return webWidget;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webWidget.refresh();
    }

    @Override
    protected void addViewAction() {
        btnNetworkError.setOnClickListener(clickListener);
        setLeftPic(R.mipmap.icon_title_back, clickListener);
        txtTitle.setOnClickListener(new TitleClickListener());

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_network_error) {
                reloadWeb();
            } else if (v.getId() == R.id.view_top_left) {
                if (!webWidget.onKeyDown(KeyEvent.KEYCODE_BACK, null))
                    finish();
            }

        }
    };

    private void reloadWeb() {
        networkErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reload();
    }

    @Override
    public WebForm getWebForm() {
        return (WebForm) getParam();
    }

    @Override
    public void exitPage() {
        finish();
    }

    @Override
    public void onReceiveError(WebView view, boolean mHas_ERROR) {
        networkErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
        showRightRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadWeb();
            }
        });
        MLog.i("webtag", "webError canGoBack " + view.canGoBack());
    }

    @Override
    public void onReceiveTitle(String title) {
        MLog.i(Const.ANSEN, "" + title);
        setTitle(title);
    }

    @Override
    public void onRequestResult(RequestDataCallback<String> callback) {

    }

    @Override
    public void onWebViewStatus(int viewStatus) {
        MLog.i("webtag", "onWebViewStatus:" + viewStatus);
    }

    @Override
    public void onPageFinished(WebView view, boolean mHas_ERROR, boolean isLastBack) {
        MLog.i("webtag", "onPageFinish canGoBack " + view.canGoBack());
        if (isLastBack && mHas_ERROR) {
            hiddenRight();
        } else if (isLastBack && !mHas_ERROR) {
            setRightPic(R.mipmap.close_icon_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        webWidget.loadUrl("javascript:window."+jsBridgeName+".getFeeStay(" +
                "document.querySelector('meta[name=\"meet\"]').getAttribute('action')," +
                "document.querySelector('meta[name=\"meet\"]').getAttribute('content'));");
    }

    public class FeeStayJsInterface {
        private String action;
        private String content;

        @JavascriptInterface
        public void getFeeStay(String action, String content) {
            this.action = action;
            this.content = content;
            MLog.i("devtag", "getAction:" + action + "--getContent:" + content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        feeStayJsInterface = null;

        AppServices.getControllerRegistry().notifyWebEvent("", "close");
        presenter.getController().getTempData("sdk_result", true);
    }

    public WebPresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new WebPresenter(this);
        }
        return presenter;
    }

    private FeeStayDialog.FeeStayListener listener = new FeeStayDialog.FeeStayListener() {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {
            finish();
        }
    };
}
