package com.brirador.cj;

import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brirador.cj.listener.CJPushiListener;
import com.brirador.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** The push token the vendor's push service gives the device reaches the IM server for the user. */
@RunWith(RobolectricTestRunner.class)
public class CJClientPushTest {
    private ImServer server;

    @Before
    public void startServer() throws Exception {
        server = ImClients.startServer();
    }

    @After
    public void stopServer() throws Exception {
        ImClients.stopServer(server);
    }

    @Test
    public void theDeviceTokenOfARegisteredPushServiceReachesTheServer() throws Exception {
        CJClient alice = logIn("alice", 0);
        AtomicBoolean registered = new AtomicBoolean();
        alice.getPushManageger().addCJpushListener(new CJPushiListener() {
            @Override public void onRegister() { registered.set(true); }
        });
        alice.getPushManageger().setXiaomiConfig("xiaomi-app", "xiaomi-key");
        alice.getPushManageger().register(RuntimeEnvironment.getApplication());
        waitFor(registered::get);
        assertEquals("xiaomi", server.user("ak", "alice").manufacture);
        assertFalse(server.user("ak", "alice").deviceToken.isEmpty());
        logOut(alice, "alice");
    }
}
