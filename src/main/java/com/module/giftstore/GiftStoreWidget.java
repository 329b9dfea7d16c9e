/*
 * Thin subclass of the gift store base widget that only forwards the three standard view
 * constructors, so it works when built in code or inflated from XML.
 */
package com.module.giftstore;

import android.content.Context;
import android.util.AttributeSet;

import com.base.giftstore.GiftStoreBaseWidget;

public class GiftStoreWidget extends GiftStoreBaseWidget {

    public GiftStoreWidget(Context context) {
        super(context);
    }

    public GiftStoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftStoreWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
