/*
 * Runs two requests through the app's network stack under Robolectric, pumping the main looper
 * through AppHost.run until each callback fires. The first test asks StandInServer for an SMS
 * token, then logs in with a code that cannot match. It checks that the server's error, with a
 * reason, reaches the callback and that the app stays logged out. The second test posts to a local
 * port where nothing listens and checks that the callback fires once, with null, after the
 * retries.
 */
package com.app.model.net;

import com.app.controller.AppServices;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import com.torvedor.meetassemble.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's requests over HTTPCaller: an answer, an error code from the server, and the retries of a failed request. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void requestSucceedsAndServerErrorCodeReachesCaller() throws Exception {
        AppHost host = new AppHost();
        // Starting the server before the request gives the app's requests something to answer
        // them.
        AppHost.server();
        final AtomicReference<SmsToken> token = new AtomicReference<>();
        AppServices.getUserController().requestSmsToken("login", "13700000001", "86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken obj) {
                token.set(obj);
            }
        });
        // Up to 100 rounds of 50ms, about 5 seconds, stopping as soon as the callback has set the
        // token.
        for (int i = 0; i < 100 && token.get() == null; i++) {
            host.run(50);
        }
        assertTrue(token.get().isErrorNone());

        final AtomicReference<User> user = new AtomicReference<>();
        // Picks whichever of two codes differs from the one the server holds for the number, so
        // the login always fails.
        String wrong = "000000".equals(AppHost.server().getSmsCode("13700000001")) ? "111111" : "000000";
        AppServices.getUserController().loginByCode("13700000001", wrong, token.get().getSms_token(), "86",
                new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User obj) {
                        user.set(obj);
                    }
                });
        for (int i = 0; i < 100 && user.get() == null; i++) {
            host.run(50);
        }
        assertFalse(user.get().isErrorNone());
        assertFalse(user.get().getError_reason().isEmpty());
        // A failed login must leave the runtime login status unset.
        assertFalse(RuntimeData.getInstance().getLoginStatus());
    }

    @Test
    public void failedRequestIsRetriedThenHandsBackNull() throws Exception {
        AppHost host = new AppHost();
        // a port on this machine where nothing listens: each try fails to connect
        ServerSocket taken = new ServerSocket(0);
        int port = taken.getLocalPort();
        taken.close();
        final AtomicInteger retries = new AtomicInteger();
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicInteger calls = new AtomicInteger();
        HTTPCaller.Instance().post(SmsToken.class, "http://127.0.0.1:" + port + "/api/users/send_auth_code", null,
                new RequestDataCallback<SmsToken>(false, true) {
                    @Override
                    public void onRetry(boolean isProxy, String h) {
                        // Only retries on the direct host are counted. Proxy retries are passed on
                        // to super without counting.
                        if (!isProxy) {
                            retries.incrementAndGet();
                        }
                        super.onRetry(isProxy, h);
                    }

                    @Override
                    public void dataCallback(SmsToken obj) {
                        calls.incrementAndGet();
                        result.set(obj);
                    }
                });
        // Up to 200 rounds of 50ms, about 10 seconds, twice the first test's wait, leaving room
        // for the retries.
        for (int i = 0; i < 200 && calls.get() == 0; i++) {
            host.run(50);
        }
        // Exactly one callback: the retries must not each report to the caller.
        assertEquals(1, calls.get());
        assertNull(result.get());
        // the first try and two retries on the same host
        assertEquals(2, retries.get());
    }
}
