package com.alviren.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    @Test
    public void startingStepServiceStartsAndBindsItsGuard() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(StepService.class).create().startCommand(0, 1);
        // Both the start and the bind happen when StepService is started, so they are checked
        // right after startCommand.
        assertEquals(GuardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one connection means the guard is bound once per start.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }
}
