/*
 * Hosts the location-picking widget and sets a top bar with a black back icon and a coloured
 * confirm text. Confirmation can come from two places, the top-right text or a tv_confirm view in
 * the layout. Both go through one listener that asks the widget to confirm the chosen location.
 */
package com.torvedor.xunhuan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.location.LocationBaseActivity;
import com.module.location.LocationWidget;
import com.torvedor.meetassemble.R;

public class LocationActivity extends LocationBaseActivity {
    private LocationWidget locationWidget;
    /**
     * Two ids confirm: the top-right text and tv_confirm. The null check drops a tap that comes
     * before onCreateWidget has set the widget.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.view_top_left){
                finish();
            }else if(view.getId() == R.id.view_top_right || view.getId() ==R.id.tv_confirm){
                if(locationWidget != null){
                    locationWidget.confirmLocation();
                }
            }
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_location);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        locationWidget = (LocationWidget)findViewById(R.id.widget_location);
        locationWidget.start(this);
        return locationWidget;
    }


    @Override
    protected void addViewAction() {
        // The base setup runs first, so the title and buttons set here come after it.
        super.addViewAction();
        setTitle(R.string.location);
        setLeftPic(R.mipmap.icon_back_black,clickListener);
        setRightText(R.string.confirm,clickListener);
        // The colour is given as a literal hex value, and the text size is 14.
        setRightTextColor(Color.parseColor("#ff9b58ff"),14);
    }
}
