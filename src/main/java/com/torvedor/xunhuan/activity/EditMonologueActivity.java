/*
 * Hosts the monologue widget as the base activity's CoreWidget. It adds a back icon that closes
 * the screen and a title, after the base class's own top-bar setup has run.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.editsubinfo.monologue.MonologueBaseActivity;
import com.module.editsubinfo.monologue.MonologueWidget;
import com.torvedor.meetassemble.R;

public class EditMonologueActivity extends MonologueBaseActivity{
    private MonologueWidget monologueWidget;
    /**
     * Finishes on any click, without an id check; it is attached only to the left icon.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_edit_monologue);
        super.onCreateContent(savedInstanceState);
    }
    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_cy_edit_monologue already set as content by onCreateContent.
        monologueWidget = (MonologueWidget)findViewById(R.id.widget_monologue);
        monologueWidget.start(this);
        return monologueWidget;
    }

    @Override
    protected void addViewAction() {
        // The base setup runs first, so the icon and title are set after it.
        super.addViewAction();
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
        setTitle(R.string.autograph);
    }
}
