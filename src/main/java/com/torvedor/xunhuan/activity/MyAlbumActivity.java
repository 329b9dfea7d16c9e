/*
 * Hosts the user's album widget, with a title and back icon. Both the top-bar back icon and the
 * system back key call the base class's no-argument setResult. The back icon does not call finish
 * itself.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.album.MyAlbumBaseActivity;
import com.module.album.MyAlbumWidget;
import com.torvedor.meetassemble.R;

public class MyAlbumActivity extends MyAlbumBaseActivity {
    private MyAlbumWidget myAlbumWidget;

    /**
     * Calls setResult() instead of finish(); this no-argument form is not Activity's own
     * setResult(int), so it comes from the base class.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                setResult();
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_szmyalbum);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.my_album);
        setLeftPic(R.mipmap.icon_title_back, backClickListener);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_szmyalbum already set as content by onCreateContent.
        myAlbumWidget = (MyAlbumWidget) findViewById(R.id.widget_myalbum);
        myAlbumWidget.start(this);
        return myAlbumWidget;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        setResult();
        super.onBackPressed();
    }
}
