/*
 * Hosts the character-tag editing screen around a TagWidget that is found in the layout and
 * started with this activity. The title bar shows character_tag and a back icon.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.editsubinfo.tag.TagBaseActivity;
import com.module.editsubinfo.tag.TagWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：性格标签
 */
public class TagActivity extends TagBaseActivity {
    private TagWidget tagWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_tag);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // widget_tag must be in activity_cy_tag, since the result is used without a null check.
        tagWidget = (TagWidget) findViewById(R.id.widget_tag);
        tagWidget.start(this);
        return tagWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.character_tag);
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No id is checked, so every click delivered to this listener closes the screen.
            finish();
        }
    };

}
