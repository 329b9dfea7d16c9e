/*
 * Hosts the full-screen play widget: it sets the layout, finds the widget, starts it with this
 * activity and returns it as the base activity's CoreWidget.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.fullscreenplay.FullScreenPlayBaseActivity;
import com.module.fullscreenplay.FullScreenPlayWidget;
import com.torvedor.meetassemble.R;

public class FullScreenPlayActivity extends FullScreenPlayBaseActivity{
    private FullScreenPlayWidget fullScreenPlayWidget;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_full_screen_play);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_cy_full_screen_play already set as content by onCreateContent.
        fullScreenPlayWidget = (FullScreenPlayWidget)findViewById(R.id.widget_full_screen_play);
        fullScreenPlayWidget.start(this);
        return fullScreenPlayWidget;
    }

}
