/*
 * Pushes the base privacy fragment's refresh layout down by the status bar height plus a 45 dp
 * strip, after the base setup has run.
 */
package com.module.privatesecret;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.app.util.ScreenUtil;
import com.base.privatesecret.PrivateSecretFragment;

public class PrivateSecretPage extends PrivateSecretFragment {

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// The cast throws ClassCastException unless refreshLayout's parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
		params.setMargins(0, ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(45.0F), 0, 0);
		refreshLayout.setLayoutParams(params);
	}

}
