package com.base.aboutme;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.app.presenter.CorePresenter;

/**
 * Host screen of the about-us page. Its presenter is the widget's once the widget is created;
 * before that a presenter reporting to this screen stands in, so getPresenter() is never null.
 */
public class AboutMeBaseActivity extends BaseActivity {

    private BasePresenter pagePresenter;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // The name is set before super.onAfterCreate runs.
        className = "AboutMeActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter getPresenter() {
        // The widget's presenter takes over as soon as it exists.
        if (getCurrentPresenter() != null) {
            return getCurrentPresenter();
        }
        // The fallback is made once and kept, so every caller before the widget exists gets the
        // same one, reporting to this screen.
        if (pagePresenter == null) {
            pagePresenter = new CorePresenter() {
                @Override
                public BaseView getView() {
                    return AboutMeBaseActivity.this;
                }
            };
        }
        return pagePresenter;
    }
}
