/*
 * Hosts the backpack widget with a top bar holding a back icon, a title and a right text that
 * opens the store through the widget. A single listener handles both buttons by view id. The right
 * text is restyled to a normal typeface after it is set.
 */
package com.torvedor.xunhuan.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.widget.CoreWidget;
import com.base.mybackpack.MyBackpackBaseActivity;
import com.module.mybackpack.MyBackpackWidget;
import com.torvedor.meetassemble.R;

public class MyBackpackActivity extends MyBackpackBaseActivity {
    private MyBackpackWidget myBackpackWidget;
    /**
     * The left id closes the screen and the right id opens the store; any other id does nothing.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.view_top_left){
                finish();
            }else if(view.getId() == R.id.view_top_right){
                // There is no null check, so this relies on onCreateWidget having set the widget
                // before any tap.
                myBackpackWidget.openStore();
            }
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_backpack);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        myBackpackWidget = (MyBackpackWidget)findViewById(R.id.widget_my_backpack);
        myBackpackWidget.start(this);
        return myBackpackWidget;
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back,clickListener);
        setRightText(R.string.to_store, clickListener);
        // The colour is a literal hex value, and the text size is 14.
        setRightTextColor(Color.parseColor("#B788FF"), 14);
        // The right button is looked up by its id and cast to TextView so that its typeface can be
        // reset to normal weight.
        TextView txtRight = (TextView) findViewById(R.id.btn_top_right);
        txtRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setTitle(R.string.my_backpack);
    }
}
