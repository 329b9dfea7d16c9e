package com.base.editsubinfo.nickname;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.BaseActivity;
import com.base.editinfo.R;

/**
 * Host screen of the single-line editor (nickname, name or ID number, after the String parameter).
 */
public class NickNameBaseActivity extends BaseActivity implements NickNamePage {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "NickNameActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The title follows what the editor asks for.
        String param = getParamStr();
        if (TextUtils.equals(param, "input_name")) {
            setTitle(R.string.please_input_your_name);
        } else if (TextUtils.equals(param, "input_id_card")) {
            setTitle(R.string.please_input_your_id);
        } else {
            setTitle(R.string.please_input_nickname);
        }
    }
}
