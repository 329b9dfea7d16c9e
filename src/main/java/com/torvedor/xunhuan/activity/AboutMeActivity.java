/*
 * Shows the about-me screen by setting its layout and handing the widget found there to the base
 * activity as its CoreWidget. It also puts a back icon and a title in the top bar. After creation
 * it asks the user controller for the auth-version state, and the reply is only logged: the auth
 * flag on success, an error note otherwise.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.controller.AppServices;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AuthVersion;
import com.app.util.MLog;
import com.app.widget.CoreWidget;
import com.base.aboutme.AboutMeBaseActivity;
import com.module.aboutme.AboutMeWidget;
import com.torvedor.meetassemble.R;

public class AboutMeActivity extends AboutMeBaseActivity {

    private AboutMeWidget aboutMeWidget;
    /**
     * Closes the screen only when the tapped view is the top-left view; a tap on any other view
     * that uses this listener does nothing.
     */
    private  View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.view_top_left){
                finish();
            }
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sz_about_me);
        super.onCreateContent(savedInstanceState);

    }
    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_sz_about_me already set as content, which onCreateContent does
        // before calling up; a null result would make start throw.
        aboutMeWidget = (AboutMeWidget)findViewById(R.id.widget_about_me);
        aboutMeWidget.start(this);
        return aboutMeWidget;
    }
    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
        setTitle(R.string.about_me);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        AppServices.getUserController().requestAuthVersion(new RequestDataCallback<AuthVersion>() {
            @Override
            public void dataCallback(AuthVersion object) {
                handleAuthVersion(object);
            }
            public void handleAuthVersion(AuthVersion object){
                // The presenter's checkCallbackData with true decides whether the reply is usable
                // at all; past that, an error code of 0 counts as success.
                if (getPresenter().checkCallbackData(object,true)) {
                    if(object.getError() == 0){
                        MLog.i("shizhe"," auth "+object.isIs_auth_version());
                    }else {
                        MLog.i("shizhe","  error ");
                    }
                }
            }
        });
    }
}
