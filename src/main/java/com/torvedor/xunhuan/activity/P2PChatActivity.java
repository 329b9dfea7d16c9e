/*
 * Hosts one-to-one chat. The ChatWidget from the layout is given this activity as its view and
 * callback target, then started. Video forms it reports open in FullScreenPlayActivity, and
 * closing the chat may route to MainActivity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.model.form.VideoForm;
import com.app.util.AppUtil;
import com.app.widget.CoreWidget;
import com.base.chat.ChatBaseActivity;
import com.module.chat.ChatCallback;
import com.module.chat.ChatWidget;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.meetassemble.R;

/**
 * 聊天界面
 */
public class P2PChatActivity extends ChatBaseActivity implements ChatCallback {

    private ChatWidget chatWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2p_chat);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        chatWidget = (ChatWidget) findViewById(R.id.widget_chat);
        chatWidget.setWidgetView(this);
        chatWidget.start();
        return chatWidget;
    }

    @Override
    public void showVideoForm(VideoForm videoForm) {
        goTo(FullScreenPlayActivity.class, videoForm);
    }

    /**
     * After the normal finish, MainActivity is opened when AppUtil.isBaseActivity reports true for
     * this class, so leaving the chat still lands on a main screen.
     */
    @Override
    public void finish() {
        super.finish();
        if (AppUtil.isBaseActivity(getClass())) {
            goTo(MainActivity.class);
        }
    }

    /**
     * Opens the gift panel on the chat widget, and does nothing if onCreateWidget has not assigned
     * it yet.
     */
    public void stopChatWidget() {
        if (chatWidget != null) {
            chatWidget.showGiftPanel();
        }
    }
}
