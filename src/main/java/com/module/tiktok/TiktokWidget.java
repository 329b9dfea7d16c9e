/*
 * A thin subclass of TikTokBaseWidget that adds no behavior of its own. Each of its three view
 * constructors only passes its arguments to the matching base constructor.
 */
package com.module.tiktok;

import android.content.Context;
import android.util.AttributeSet;

import com.base.tiktok.TikTokBaseWidget;

public class TiktokWidget extends TikTokBaseWidget {

    public TiktokWidget(Context context) {
        super(context);
    }

    public TiktokWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TiktokWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
