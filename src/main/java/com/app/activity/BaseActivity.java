package com.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.core.R;
import com.app.iview.BaseView;
import com.app.presenter.FishAdPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: a SimpleCoreActivity that is the BaseView of its presenter and
 * widgets. Its page is named className (subclasses may set it before super.onAfterCreate; the
 * class name is used otherwise) in the statistics and in the request for the server's ads, which
 * are shown unless setShowAd(false) was called before.
 */
public abstract class BaseActivity extends SimpleCoreActivity implements BaseView {
    /**
     * Name of this page in the statistics and in the ad request.
     */
    protected String className = null;
    private boolean needStatistical = true;
    private boolean pageStarted = false;
    private boolean showAd = true;
    private FishAdPresenter adPresenter = null;

    /**
     * After the screen is built, its ads are requested (unless setShowAd(false) was called).
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // showAd is read only here, so setShowAd(false) must come before super.onAfterCreate; a
        // later call does not take back ads already requested.
        if (showAd) {
            adPresenter = new FishAdPresenter(this);
            adPresenter.loadAds(getPageName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The toast of this page is cancelled when it is left, so it does not stay shown over the
        // next screen.
        cancelToast();
        onPageEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adPresenter != null) {
            adPresenter.onDestroy();
            adPresenter = null;
        }
    }

    protected String getPageName() {
        // An empty className counts as unset, so the page is then named by the simple class name.
        return TextUtils.isEmpty(className) ? getClass().getSimpleName() : className;
    }

    /**
     * Whether this page is counted in the statistics (default true).
     */
    protected void setNeedStatistical(boolean need) {
        // An open page is ended before the flag goes off; onPageEnd checks only pageStarted, so it
        // still runs here and every started page gets its end.
        if (!need) {
            onPageEnd();
        }
        this.needStatistical = need;
    }

    /**
     * Whether the server's ads are shown on this page (default true).
     */
    protected void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    protected synchronized void onPageStart() {
        // pageStarted pairs start and end, so a second onPageStart without an onPageEnd in between
        // is not counted twice.
        if (!needStatistical || pageStarted) {
            return;
        }
        pageStarted = true;
        MobclickAgent.onPageStart(getPageName());
    }

    protected synchronized void onPageEnd() {
        if (!pageStarted) {
            return;
        }
        pageStarted = false;
        // The name is computed again here, so changing className while the page is started ends a
        // different name than the one started.
        MobclickAgent.onPageEnd(getPageName());
    }

    /**
     * Opens the WeChat scanner with the QR code text on the clipboard, so a WeChat payment or
     * contact code can be scanned; shows a toast when WeChat is not installed.
     */
    public void shareWeixinOpen(String qrcode) {
        // The clipboard is only filled for a non-empty code; WeChat is opened either way.
        if (!TextUtils.isEmpty(qrcode)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("qr_code", qrcode));
            }
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // Any failure to start the activity, not only a missing app, shows the not-installed
        // toast.
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast(R.string.wechat_no_installed);
        }
    }
}
