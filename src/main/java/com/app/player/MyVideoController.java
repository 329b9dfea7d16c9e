package com.app.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The controller of the app's players: it has no controls of its own; the control components
 * added to it (a TikTokView, a PrepareView...) draw the cover and the play button and follow the
 * play state.
 */
public class MyVideoController extends BaseVideoController {

    public MyVideoController(Context context) {
        super(context);
    }

    public MyVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // There is no layout of its own. All views come from the control components added to the
        // controller.
        return 0;
    }
}
