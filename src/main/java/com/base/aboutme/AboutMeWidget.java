/*
 * Builds the about-us page from its layout and starts both presenter requests once it is created.
 * It fills in the version text and the service phone as the replies arrive. The update button
 * starts invisible and becomes visible only when the reply's version code is above the installed
 * one and a download address is present. Tapping it reads the presenter's stored reply again and
 * passes its address to the feed controller's openUrl. The presenter is created in getPresenter on
 * its first call.
 */
package com.base.aboutme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.presenter.BasePresenter;
import com.base.mysetting.R;

/**
 * About-us page: the installed version, the newest version with an update button when the server
 * gives a download address, and the customer service phone.
 */
public class AboutMeWidget extends BaseWidget implements AboutMeView {

    protected AboutMePresenter presenter;
    protected TextView versionNameText;
    protected View updateButton;
    protected TextView serviceText;

    public AboutMeWidget(Context context) {
        super(context);
    }

    public AboutMeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutMeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.about_me_widget);
        versionNameText = (TextView) findViewById(R.id.tv_version_name);
        updateButton = findViewById(R.id.tv_update);
        serviceText = (TextView) findViewById(R.id.tv_service);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Hidden until showUpdate decides, so no update button can be tapped before a version
        // reply arrives; INVISIBLE keeps its place in the layout.
        setVisibility(updateButton, View.INVISIBLE);
        presenter.loadProductChannels();
        presenter.checkUpdate();
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(updateButton, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_update) {
                // Reads the stored reply rather than what is shown, so a tap before any successful
                // reply, or on a reply without file_url, does nothing.
                UpdateP update = presenter.getUpdate();
                if (update != null && !TextUtils.isEmpty(update.file_url)) {
                    // The download address is opened by the router (a web address goes to the
                    // browser).
                    presenter.getFeedController().openUrl(update.file_url);
                }
            }
        }
    };

    /**
     * Shows the newest version; the update button only when it is newer than the installed one
     * and has a download address.
     */
    @Override
    public void showUpdate(UpdateP update) {
        if (versionNameText != null) {
            versionNameText.setText(update.version_name);
            versionNameText.setVisibility(View.VISIBLE);
        }
        // For example, a server code of 12 against an installed 10 shows the button if file_url is
        // not empty, while equal codes (10 and 10) keep it invisible. A package that cannot be
        // found counts as 0, so any positive server code is newer.
        boolean newer = update.version_code > getInstalledVersionCode();
        setVisibility(updateButton, newer && !TextUtils.isEmpty(update.file_url) ? View.VISIBLE : View.INVISIBLE);
    }

    private int getInstalledVersionCode() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void showProductChannels(ProductChannels channels) {
        // An empty service phone leaves the layout's own text in place.
        if (serviceText != null && !TextUtils.isEmpty(channels.getService_mobile())) {
            serviceText.setText(channels.getService_mobile());
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AboutMePresenter(this);
        }
        return presenter;
    }
}
