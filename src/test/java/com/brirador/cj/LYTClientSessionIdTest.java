package com.brirador.cj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The session id of two users is the MD5 hex of their two ids, the lesser first (shorter, then
 * by character).
 */
public class LYTClientSessionIdTest {

    @Test
    public void bothUsersGetTheSameSessionId() {
        // Both users must compute the same id, whichever argument order they use.
        assertEquals("65cc2c8205a05d7379fa3a6386f710e1", LYTClient.createSessionId("10", "20"));
        assertEquals("65cc2c8205a05d7379fa3a6386f710e1", LYTClient.createSessionId("20", "10"));
        // the shorter id comes first, whatever its digits
        assertEquals("fc1dc4549df0335d7f506edb5d66af16", LYTClient.createSessionId("100", "9"));
    }
}
