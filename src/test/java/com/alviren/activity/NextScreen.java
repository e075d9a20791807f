package com.alviren.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * The screen a tap opened, built from the intent that started it. Other screens started meanwhile (such as the
 * feature guide) are passed over, and what was started so far is forgotten: the screen's own starts come next.
 */
public final class NextScreen {
    private NextScreen() {
    }

    public static <T extends Activity> T of(Activity from, Class<T> screen) throws InterruptedException {
        // The match lives in an array because the lambda can only capture effectively final
        // locals.
        Intent[] started = new Intent[1];
        Await.until(() -> {
            // Pops started intents in order until one names the screen; those for other screens
            // are dropped, and the loop stops at the first match.
            for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                started[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return started[0] != null;
        });
        // Also drops anything queued after the match.
        shadowOf(from).clearNextStartedActivities();
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }
}
