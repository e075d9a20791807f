package com.alviren.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits up to 20 s (a loaded two-core machine is slow) for an answer from a server thread, running the main looper's work as it comes. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 100 ms make the 20 s. The condition is checked before any sleep, so a met
        // condition returns at once, and a timeout returns without error.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Runs the callbacks that server threads posted to the main thread while this one
            // slept.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
