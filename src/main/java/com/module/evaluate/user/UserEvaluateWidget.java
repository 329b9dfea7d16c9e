/*
 * Shows the user's level as formatted text on a level background and hides the level icon.
 */
package com.module.evaluate.user;

import android.content.Context;
import android.util.AttributeSet;

import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.evaluate.user.UserEvaluateBaseWidget;
import com.module.evaluate.R;

public class UserEvaluateWidget extends UserEvaluateBaseWidget {
    public UserEvaluateWidget(Context context) {
        super(context);
    }

    public UserEvaluateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserEvaluateWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setLevel(User user) {
        levelIcon.setVisibility(GONE);
        // The level is concatenated into a string before it is passed as the format argument.
        levelView.setText(getActivity().getString(R.string.charm_or_fortune_level, "" + user.getLevel()));
        AppUtil.showLevelBackground(levelView, user.getLevel(), false);
    }

}
