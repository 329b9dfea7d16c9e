/*
 * Hosts the nickname widget as the base activity's CoreWidget and adds a back icon that closes the
 * screen. The base class's own top-bar setup runs first.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.editsubinfo.nickname.NickNameBaseActivity;
import com.module.editsubinfo.nickname.NickNameWidget;
import com.torvedor.meetassemble.R;

public class CyNickNameActivity extends NickNameBaseActivity {
    private NickNameWidget nickNameWidget;
    /**
     * Finishes on any click without checking the view id; it is attached only to the left icon.
     */
    private View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_nick_name);
        super.onCreateContent(savedInstanceState);
    }
    @Override
    protected CoreWidget onCreateWidget() {
        nickNameWidget = (NickNameWidget)findViewById(R.id.widget_nick_name);
        nickNameWidget.start(this);
        return nickNameWidget;
    }
    @Override
    protected void addViewAction() {
        // The base setup runs first, so the left icon is set after whatever the base class puts in
        // the top bar.
        super.addViewAction();
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
    }
}
