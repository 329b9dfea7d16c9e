/*
 * Hosts the real-name authentication screen around a RealNameAuthenticationWidget. The widget is
 * found in the layout, started with this activity and returned to the base class, and the title
 * bar gets a title and a back icon.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.realnameauth.RealNameAuthenticationBaseActivity;
import com.base.realnameauth.RealNameAuthenticationWidget;
import com.torvedor.meetassemble.R;

/**
 * 功能:实名认证界面
 */

public class RealNameAuthenticationActivity extends RealNameAuthenticationBaseActivity {

    private RealNameAuthenticationWidget realNameAuthWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_szrealnameauthentication);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The widget type here comes from the base package rather than a module package, so the
        // layout's view must be that class or a subclass for the cast to succeed.
        realNameAuthWidget = (RealNameAuthenticationWidget) findViewById(R.id.widget_realname_auth);
        realNameAuthWidget.start(this);
        return realNameAuthWidget;
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
}
