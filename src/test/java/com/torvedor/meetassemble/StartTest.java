package com.torvedor.meetassemble;

import android.view.KeyEvent;
import android.view.View;

import com.app.controller.AppServices;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.xunhuan.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the launcher asks the stand-in server for the client config, then opens login or main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loggedOutStartReachesLogin() throws Exception {
        AppHost.server();
        AppHost host = new AppHost();
        host.launch();
        assertNotNull(host.runUntil(LoginActivity.class, 10000));
        assertEquals(1, host.reached().size() - 1);
    }

    @Test
    public void loggedInStartReachesMainWithTabs() throws Exception {
        login(new AppHost(), "13900000001");
        assertTrue(RuntimeData.getInstance().getLoginStatus());
        AppHost host = new AppHost();
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        assertNotNull(main);
        assertNotNull(main.findViewById(R.id.ll_bottom));
        // each tab of the bar opens its fragment and is the one selected
        int[] tabs = {R.id.tv_discovery, R.id.tv_mailbox, R.id.tv_person, R.id.tv_follow, R.id.tv_near_date, R.id.tv_home};
        int shown = main.getSupportFragmentManager().getFragments().size();
        for (int tab : tabs) {
            View view = main.findViewById(tab);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.performClick();
            host.run(200);
            assertTrue(view.isSelected());
        }
        assertTrue(main.getSupportFragmentManager().getFragments().size() > shown);
        // back once warns, back twice leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Logs a phone user in through the app's own user controller, as a session before this start did. */
    static User login(AppHost host, String phone) throws Exception {
        StandInServer server = AppHost.server();
        final AtomicReference<SmsToken> token = new AtomicReference<>();
        AppServices.getUserController().requestSmsToken("login", phone, "86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken obj) {
                token.set(obj);
            }
        });
        for (int i = 0; i < 100 && token.get() == null; i++) {
            host.run(50);
        }
        final AtomicReference<User> user = new AtomicReference<>();
        AppServices.getUserController().loginByCode(phone, server.getSmsCode(phone), token.get().getSms_token(), "86",
                new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User obj) {
                        user.set(obj);
                    }
                });
        for (int i = 0; i < 100 && user.get() == null; i++) {
            host.run(50);
        }
        return user.get();
    }
}
