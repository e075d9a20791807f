// Stand-in for Getui's push client (com.igexin.sdk). Getui's push cloud can't be reached here.
// initialize gives the device a client id (a random one, kept in the preferences file
// "getui_stand_in") and starts the app's push service (a PushService, which hands the id on);
// registerPushIntentService names the app's GTIntentService, which the push service delivers the
// client id and each message to.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    static final String PREFS = "getui_stand_in";
    static final String CLIENT_ID = "cid";
    static final String INTENT_SERVICE = "intentService";

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context, Class<? extends PushService> pushService) {
        if (getClientid(context) == null) {
            prefs(context).edit().putString(CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        prefs(context).edit().putString(INTENT_SERVICE, intentService.getName()).apply();
    }

    /** The device's client id, or null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString(CLIENT_ID, null);
    }
}
