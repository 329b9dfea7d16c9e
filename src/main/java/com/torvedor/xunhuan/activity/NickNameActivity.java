/*
 * Hosts the nickname editing screen around a NickNameWidget that is found in the layout, started
 * with this activity and returned to NickNameBaseActivity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.editsubinfo.nickname.NickNameBaseActivity;
import com.module.editsubinfo.nickname.NickNameWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：昵称编辑界面
 */
public class NickNameActivity extends NickNameBaseActivity {
    private NickNameWidget nickNameWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_nick_name);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        nickNameWidget = (NickNameWidget) findViewById(R.id.widget_nick_name);
        nickNameWidget.start(this);
        return nickNameWidget;
    }

    @Override
    protected void addViewAction() {
        // The base class's view actions still run, and the back icon is added after them.
        super.addViewAction();
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike the other back listeners here, this one makes no id check, so any view it is
            // set on closes the screen.
            finish();
        }
    };

}
