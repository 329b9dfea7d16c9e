/*
 * Customizes the base about-us widget. It shows the installed version with a "V" prefix and shows
 * the version name from an update response. The update button appears only when a download URL
 * exists, and the service phone from the product channels gets a prefix.
 */
package com.module.aboutme;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.util.Util;
import com.module.mysetting.R;

/**
 * 关于我们
 */
public class AboutMeWidget extends com.base.aboutme.AboutMeWidget {

    private TextView versionText;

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
        super.onCreateContent();
        // Looked up here so onAfterCreate can fill it; if onAfterCreate ran first, versionText
        // would still be null.
        versionText=(TextView)findViewById(R.id.tv_current_version);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        versionText.setText("V"+Util.getVersionName(getContext()));
    }

    @Override
    public void showUpdate(UpdateP update) {
        versionNameText.setText(update.version_name);
        versionNameText.setVisibility(VISIBLE);
        // An empty or null file_url counts as no download; INVISIBLE keeps the button's space in
        // the layout.
        if (!TextUtils.isEmpty(update.file_url)) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            //没有更新地址时隐藏更新按钮
            updateButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showProductChannels(ProductChannels channels) {
        super.showProductChannels(channels);
        // Runs after the base so the prefixed number replaces what the base put in serviceText; an
        // empty number leaves that text as it is.
        if(!TextUtils.isEmpty(channels.getService_mobile())){
            setText(serviceText,"客服电话:"+channels.getService_mobile());
        }
    }
}
