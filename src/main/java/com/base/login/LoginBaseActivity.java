/*
 * Base login activity that turns ads off before the page is built and, after destruction, deletes
 * the HTTP cache data directory through HttpCacheModel.
 */
package com.base.login;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.net.HttpCacheModel;

public class LoginBaseActivity extends BaseActivity implements LoginPageView {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpCacheModel.getInstance().deleteCacheDataDir();
    }
}
