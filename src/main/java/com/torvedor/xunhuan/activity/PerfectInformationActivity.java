/*
 * Hosts the profile completion screen around a PerfectInformationWidget. It exposes that widget's
 * presenter to PerfectInformationBaseActivity through getPresenter.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.presenter.BasePresenter;
import com.app.widget.CoreWidget;
import com.base.perfectinformation.PerfectInformationBaseActivity;
import com.module.perfectinformation.PerfectInformationWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：完善个人信息
 */
public class PerfectInformationActivity extends PerfectInformationBaseActivity {
    private PerfectInformationWidget perfectInformationWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myperfectinformation);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        perfectInformationWidget = (PerfectInformationWidget) findViewById(R.id.widget_perfect_information);
        perfectInformationWidget.start(this);
        return perfectInformationWidget;
    }

    /**
     * The base back handling runs first, then the widget gets its own handleBack call. The null
     * check covers a back press that comes before onCreateWidget has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != perfectInformationWidget) {
            perfectInformationWidget.handleBack();
        }
    }

    /**
     * Returns null until onCreateWidget has assigned the widget, so callers of getPresenter must
     * handle a missing presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (null != perfectInformationWidget) {
            return perfectInformationWidget.getPresenter();
        }
        return null;
    }

}
