/*
 * Activity host for the gift store screen that names itself "GiftStoreActivity" for the base
 * class.
 */
package com.base.giftstore;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class GiftStoreBaseActivity extends BaseActivity implements GiftStoreBaseView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before the super call so the base class's post-create work already sees this name.
        className = "GiftStoreActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
