/*
 * Handles notification broadcasts, reacting only to the action named after the app package plus
 * .action.notification. It pulls a NotificationForm from the param extra and opens its client URL
 * through the system controller.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.controller.BaseServices;
import com.app.model.form.NotificationForm;
import com.app.util.MLog;

import java.io.Serializable;

/**
 * 通知消息广播接收
 */
public abstract class NoticeMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.i("devtag", "NoticeMessageReceiver:" + intent.toString());
        if (intent
                .getAction()
                .equals(context.getPackageName() + ".action.notification")) {
            handleIntent(context, intent);
        }
    }

    private void handleIntent(Context context, Intent intent) {
        NotificationForm notice = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing bundle, a missing param or an extra of another type leaves notice null,
            // which handleNotification ignores.
            Serializable ser = bundle.getSerializable("param");
            if (ser != null) {
                try {
                    notice = (NotificationForm) ser;
                } catch (Exception e) {
                }
            }
        }

        handleNotification(notice);
    }

    /**
     * 打开通知携带的客户端链接
     *
     * @param notice
     */
    protected void handleNotification(NotificationForm notice) {
        // Does nothing for a null notice; subclasses can override this method to act on the form
        // another way.
        if (notice != null) {
            BaseServices.getAppController().getSystemController().openUrl(notice.getClient_url());
        }
    }
}
