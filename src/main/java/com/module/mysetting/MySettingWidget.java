/*
 * Extends the settings screen with log-off, privacy, teenager-mode and real-name rows whose
 * visibility follows strategy flags and the auth version. onCreateContent captures the log-off row
 * before onAfterCreate sets its visibility. onResume refreshes the teenager-mode status text.
 * interceptClick handles the added rows before the base class sees the click.
 */
package com.module.mysetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.base.mysetting.MySettingBaseWidget;

public class MySettingWidget extends MySettingBaseWidget {

    public MySettingWidget(Context context) {
        super(context);
    }

    public MySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set in onCreateContent, which must run before onAfterCreate reads it.
     */
    private View logOffView;

    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        logOffView = findViewById(R.id.rl_log_off);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        setVisibility(logOffView, presenter.getStrategy().log_off ? View.VISIBLE : View.GONE);
        setVisibility(R.id.rl_privacy_setting, View.VISIBLE);
        setVisibility(R.id.ll_teenager, presenter.getStrategy().show_auth_adolescent_model ? View.VISIBLE : View.GONE);
        // The auth version hides four rows, including the privacy setting row that was made
        // visible just above.
        if (presenter.isAuthVersion()) {
            setVisibility(R.id.rl_user_realnameauthentication, View.GONE);
            setVisibility(R.id.rl_blacklist, View.GONE);
            setVisibility(R.id.rl_feed_back, View.GONE);
            setVisibility(R.id.rl_privacy_setting, View.GONE);
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.rl_user_agreemant, clickListener);
        setViewOnClick(R.id.rl_log_off, clickListener);
        setViewOnClick(R.id.rl_privacy_policy, clickListener);
        setViewOnClick(R.id.ll_teenager, clickListener);
        setViewOnClick(R.id.rl_user_realnameauthentication, clickListener);
        setViewOnClick(R.id.rl_blacklist, clickListener);
        setViewOnClick(R.id.rl_feed_back, clickListener);
        setViewOnClick(R.id.rl_privacy_setting, clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Teenager mode counts as on when a non-empty password is stored under the user's id
        // followed by a fixed suffix; for user id 42 the key is 42teenages_pwd_key.
        String key = presenter.getCurrentUser().getId() + "teenages_pwd_key";
        String psw = SPManager.getInstance().getString(key);
        if (!TextUtils.isEmpty(psw)) {
            setText(R.id.tv_teenager_status, "已开启");
        } else {
            setText(R.id.tv_teenager_status, "未开启");
        }
    }

    @Override
    protected boolean interceptClick(View v) {
        // Agreement and privacy policy open a web page whose path ends with the app config's xCode
        // and return true, so the base class never receives those clicks.
        if (v.getId() == R.id.rl_user_agreemant) {
            String url = "/m/product_channels/agree/" + RuntimeData.getInstance().getAppConfig().xCode;
            presenter.getController().getWebController().openWeb(url, true);
            return true;
        } else if (v.getId() == R.id.rl_log_off) {
            presenter.getFeedController().openWeb("/m/users/cancellation", true);
        } else if (v.getId() == R.id.rl_privacy_policy) {
            String url = "/m/product_channels/privacy/" + RuntimeData.getInstance().getAppConfig().xCode;
            presenter.getController().getWebController().openWeb(url, true);
            return true;
        } else if (v.getId() == R.id.ll_teenager) {
            presenter.getFeedController().openTeenagerMode();
        } else if (v.getId() == R.id.rl_user_realnameauthentication) {
            presenter.getFeedController().openRealNameAuth();
        }

        return super.interceptClick(v);
    }
}
