/*
 * Hosts the missed-call widget: it sets the layout, finds the widget, starts it with this activity
 * and returns it as the base activity's CoreWidget.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.missedcall.MissedCallBaseActivity;
import com.module.missedcall.MissedCallWidget;
import com.torvedor.meetassemble.R;

public class MissedCallActivity extends MissedCallBaseActivity {
    private MissedCallWidget missedCallWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_missed_call);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The widget sits under the generic id widget in activity_missed_call.
        missedCallWidget = (MissedCallWidget) findViewById(R.id.widget);
        missedCallWidget.start(this);
        return missedCallWidget;
    }
}
