/*
 * Hosts the add-dynamic widget and wires the top bar so that the left icon closes the screen and
 * the right text submits the widget's content. The activity itself is the click listener for both
 * buttons, and onClick tells them apart by view id.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.add_dynamic.AddDynamicBaseActivity;
import com.module.add_dynamic.AddDynamicWidget;
import com.torvedor.meetassemble.R;

public class AddDynamicActivity extends AddDynamicBaseActivity implements View.OnClickListener{
    private AddDynamicWidget addDynamicWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_add_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        addDynamicWidget = (AddDynamicWidget)findViewById(R.id.widget_add_dynamic);
        addDynamicWidget.start(this);
        return addDynamicWidget;
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.released_dynamic);
        setLeftPic(R.mipmap.icon_title_back,this);
        setRightText(R.string.release,this);
        // The colour comes from a resource and the text size is 14.
        setRightTextColor(getResources().getColor(R.color.confirm_button_color),14);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.view_top_left){
            finish();
        }else if(view.getId() == R.id.view_top_right){
            // A tap before onCreateWidget has assigned the widget is ignored rather than
            // submitting.
            if(addDynamicWidget!=null){
                addDynamicWidget.submit();
            }
        }
    }
}
