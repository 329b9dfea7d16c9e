/*
 * Base activity for teenager-mode screens. It turns ads off before creation and sets the page
 * class name before the parent's after-create step. It also has a helper that opens the teenager
 * status screen through a throwaway presenter.
 */
package com.base.teenagers;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.iview.BaseView;
import com.app.presenter.CorePresenter;

public class TeenagersBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before the super call so the name is already set when the parent's
        // onAfterCreate runs.
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    public void openDefaultPresenter(){
        // An anonymous presenter with a null view serves only to reach the feed controller.
        new CorePresenter(){
            @Override
            public BaseView getView() {
                return null;
            }
        }.getFeedController().openTeenagersStatus();
    }
}
