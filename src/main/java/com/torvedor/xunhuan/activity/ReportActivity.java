/*
 * Hosts the report screen, where ReportBaseWidget is started from the layout. One listener serves
 * both title-bar actions: the back icon closes the screen and the confirm text submits the report.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.report.ReportBaseActivity;
import com.base.report.ReportBaseWidget;
import com.torvedor.meetassemble.R;

/**
 * 功能:举报界面
 */

public class ReportActivity extends ReportBaseActivity {
    private ReportBaseWidget reportWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sz_report);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        reportWidget = (ReportBaseWidget) findViewById(R.id.widget_report);
        reportWidget.start(this);
        return reportWidget;
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.report);
        setLeftPic(R.mipmap.icon_title_back, backListener);
        // The confirm text reuses backListener, and the id check in that listener tells the two
        // actions apart.
        setRightText(R.string.confirm, backListener);
    }

    /**
     * Dispatches on the clicked view's id: view_top_left finishes the activity, view_top_right
     * calls submit on the widget, and any other id is ignored.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            } else if (view.getId() == R.id.view_top_right) {
                reportWidget.submit();
            }
        }
    };
}
