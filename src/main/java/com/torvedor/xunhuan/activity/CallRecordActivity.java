/*
 * Hosts the call-record widget: it sets the layout, finds the widget, starts it with this activity
 * and returns it as the base activity's CoreWidget.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.callrecord.CallRecordBaseActivity;
import com.module.callrecord.CallRecordWidget;
import com.torvedor.meetassemble.R;

public class CallRecordActivity extends CallRecordBaseActivity{
    private CallRecordWidget callRecordWidget=null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_record);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The widget sits under the generic id widget in activity_call_record.
        callRecordWidget = (CallRecordWidget)findViewById(R.id.widget);
        callRecordWidget.start(this);
        return callRecordWidget;
    }
}
