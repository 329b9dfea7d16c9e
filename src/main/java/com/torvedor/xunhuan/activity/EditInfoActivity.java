/*
 * Hosts the edit-info widget as the base activity's CoreWidget, with a title and a back icon that
 * closes the screen. The base class's addViewAction is not called here.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.editinfo.EditInfoBaseActivity;
import com.module.editinfo.EditInfoWidget;
import com.torvedor.meetassemble.R;

public class EditInfoActivity extends EditInfoBaseActivity{
    private EditInfoWidget editInfoWidget;
    /**
     * Finishes on any click, since it is attached only to the left icon.
     */
    private View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_edit_info);
        super.onCreateContent(savedInstanceState);
    }
    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_cy_edit_info already set as content by onCreateContent.
        editInfoWidget = (EditInfoWidget)findViewById(R.id.widget_edit_info);
        editInfoWidget.start(this);
        return editInfoWidget;
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.edit_data);
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
    }
}
