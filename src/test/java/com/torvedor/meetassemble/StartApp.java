package com.torvedor.meetassemble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the stand-in
 * server, printing each activity it reaches and saving its screen under target/screens. With -Dmeet.phone=N the
 * phone user N is logged in first (as an earlier session would have), so the start goes to the main screen.
 * Not a test: Surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        AppHost host = new AppHost();
        String phone = System.getProperty("meet.phone");
        if (phone != null && !phone.isEmpty()) {
            StartTest.login(host, phone);
        }
        host.launch();
        host.run(Long.getLong("meet.run.millis", 8000));
    }
}
