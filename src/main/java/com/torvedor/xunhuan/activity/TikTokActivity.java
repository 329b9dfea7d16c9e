/*
 * Hosts a TiktokWidget found in the layout, starting it with this activity and returning it to
 * TikTokBaseActivity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.tiktok.TikTokBaseActivity;
import com.module.tiktok.TiktokWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：抖音
 */
public class TikTokActivity extends TikTokBaseActivity {
    private TiktokWidget tikTokWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_tik_tok);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        tikTokWidget = (TiktokWidget) findViewById(R.id.widget_tik_tok);
        tikTokWidget.start(this);
        return tikTokWidget;
    }

    /**
     * Only the base view actions run; no title or back icon is set here.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

}
