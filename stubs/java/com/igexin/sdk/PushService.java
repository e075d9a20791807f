// Stand-in for Getui's push service (com.igexin.sdk), the base of the app's own push service.
// Getui's push cloud can't be reached here, so a message comes to it as an Intent: starting the
// service with the String extra EXTRA_PAYLOAD delivers that payload to the app's registered
// GTIntentService. Each start also hands the device's client id on to that service.
package com.igexin.sdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String intentService = PushManager.prefs(this).getString(PushManager.INTENT_SERVICE, null);
        String clientId = PushManager.getInstance().getClientid(this);
        if (intentService != null && clientId != null) {
            Intent delivery = new Intent().setComponent(new ComponentName(this, intentService))
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
            if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
                delivery.putExtra(GTIntentService.EXTRA_PAYLOAD, intent.getStringExtra(EXTRA_PAYLOAD));
            }
            startService(delivery);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
