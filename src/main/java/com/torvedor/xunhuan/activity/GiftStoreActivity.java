/*
 * Hosts the gift-store widget as the base activity's CoreWidget and sets a back icon and title in
 * the top bar. The back icon closes the screen.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.giftstore.GiftStoreBaseActivity;
import com.module.giftstore.GiftStoreWidget;
import com.torvedor.meetassemble.R;

public class GiftStoreActivity extends GiftStoreBaseActivity {
    private GiftStoreWidget giftStoreWidget;
    /**
     * Finishes only for the top-left view id.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_store);
        super.onCreateContent(savedInstanceState);

    }
    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_gift_store already set as content, which onCreateContent does
        // before calling up.
        giftStoreWidget = (GiftStoreWidget)findViewById(R.id.widget_giftstore);
        giftStoreWidget.start(this);
        return giftStoreWidget;
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
        setTitle(R.string.giftstore);
    }
}
