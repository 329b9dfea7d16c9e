/*
 * Base activity for the sit-chat screens that ties their lifecycle to the call dialog manager. It
 * records itself as the current activity and allows CallDialogManager to show dialogs from
 * onAfterCreate until onDestroy. It closes itself when it regains focus during a video call while
 * the floating call window exists, and the remaining lifecycle overrides only log.
 */
package com.base.sitchat;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.calldialog.CallDialogManager;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.xagoravideo.VideoChatManager;

public class SitChatBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate, so the current activity is already set while the base
        // class runs its creation.
        RuntimeData.getInstance().setCurrentActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        setNeedStatistical(false);
        CallDialogManager.getInstance().canShowDialog = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Looks up the floating call window by its tag; a non-null result means it exists.
        boolean curHasWindow = com.yhao.floatwindow.FloatWindow.get("floatwindow_call_dialog_tag") != null;
        if (hasFocus && VideoChatManager.getInstance().isInCall() && curHasWindow) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MLog.i("tevi","SitChat:onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        MLog.i("tevi","SitChat:onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        MLog.i("tevi","SitChat:onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        MLog.i("tevi","SitChat:onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();

        MLog.i("tevi","SitChat:onStart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns dialog showing off again when the screen goes away.
        CallDialogManager.getInstance().canShowDialog = false;
        MLog.i("tevi","SitChat:onDestroy");
    }
}
