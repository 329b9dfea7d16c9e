/*
 * Activity shell for the backpack screen. It only sets className before the base setup runs.
 */
package com.base.mybackpack;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class MyBackpackBaseActivity extends BaseActivity implements MyBackpackView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "MyBackpackActivity";
        super.onAfterCreate(savedInstanceState);
    }

}
