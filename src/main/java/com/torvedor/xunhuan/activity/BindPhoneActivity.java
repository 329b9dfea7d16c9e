/*
 * Hosts the bind-phone widget, giving it to the base activity as its CoreWidget, and sets a back
 * icon and title in the top bar. The back listener closes the screen.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.bindphone.BindPhoneBaseActivity;
import com.module.bindphone.BindPhoneWidget;
import com.torvedor.meetassemble.R;

public class BindPhoneActivity extends BindPhoneBaseActivity{
    private BindPhoneWidget bindPhoneWidget=null;
    /**
     * Finishes only for the top-left view id; other views sharing this listener are ignored.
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
        setContentView(R.layout.activity_sz_bind_phone);
        super.onCreateContent(savedInstanceState);

    }
    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_sz_bind_phone already set as content, which onCreateContent
        // does before calling up.
        bindPhoneWidget = (BindPhoneWidget)findViewById(R.id.widget_bind_phone);
        bindPhoneWidget.start(this);
        return bindPhoneWidget;
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
        setTitle(R.string.bind_phone);
    }
}
