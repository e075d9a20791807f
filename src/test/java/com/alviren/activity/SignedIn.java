package com.alviren.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.alviren.activity.service.MapDingWeiService;
import com.alviren.activity.utils.DesUtil;
import com.alviren.server.DriverServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The driver 1001 (张师傅) signed in: on the server with his session, and the app's preferences holding his name and session. */
public final class SignedIn {
    private SignedIn() {
    }

    public static DriverServer.Driver driver(DriverServer server) {
        DriverServer.Driver driver = server.addDriver("1001", "secret", "张师傅");
        driver.sessionId = "session-1";
        Context app = RuntimeEnvironment.getApplication();
        // username is stored through DesUtil.encode and session_id as is. commit() writes at once,
        // so an activity built right after reads both.
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("username", DesUtil.encode(app, "1001"))
                .putString("session_id", "session-1").commit();
        return driver;
    }

    /**
     * The signed-in driver, MainActivity handed the location service's binder as the system would (Robolectric creates no
     * service on bindService).
     */
    public static DriverServer.Driver withLocationService(DriverServer server) {
        DriverServer.Driver driver = driver(server);
        Application app = RuntimeEnvironment.getApplication();
        // Any later bind to MapDingWeiService gets this binder back, since Robolectric would not
        // create the service itself.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MapDingWeiService.class),
                Robolectric.buildService(MapDingWeiService.class).create().get().onBind(null));
        return driver;
    }
}
