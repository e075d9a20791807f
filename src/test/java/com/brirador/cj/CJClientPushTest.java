package com.brirador.cj;

import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brirador.cj.listener.CJPushiListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** The push token the vendor's push service gives the device reaches the IM server for the user. */
@RunWith(RobolectricTestRunner.class)
public class CJClientPushTest {
    /**
     * A new server per test, so no user has a push token yet.
     */
    @Rule
    public final ImClients.Server im = new ImClients.Server();

    @Test
    public void theDeviceTokenOfARegisteredPushServiceReachesTheServer() throws Exception {
        CJClient alice = logIn("alice", 0);
        AtomicBoolean registered = new AtomicBoolean();
        // The listener is added before register so that onRegister cannot be missed.
        alice.getPushManageger().addCJpushListener(new CJPushiListener() {
            @Override public void onRegister() { registered.set(true); }
        });
        // The Xiaomi configuration is what makes the server record manufacture "xiaomi" below.
        alice.getPushManageger().setXiaomiConfig("xiaomi-app", "xiaomi-key");
        alice.getPushManageger().register(RuntimeEnvironment.getApplication());
        waitFor(registered::get);
        // "ak" is the app key under which ImClients registers every user.
        assertEquals("xiaomi", im.server.user("ak", "alice").manufacture);
        assertFalse(im.server.user("ak", "alice").deviceToken.isEmpty());
        logOut(alice, "alice");
    }
}
