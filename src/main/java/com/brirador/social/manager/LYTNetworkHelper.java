package com.brirador.social.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connectivity broadcasts and tells its listener when the network comes or goes.
 */
public class LYTNetworkHelper {

    public interface NetworkChangeListener {
        void doConnected();

        void doDisconnected();
    }

    private NetworkChangeListener networkChangeListener;
    private BroadcastReceiver receiver;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null. That case and having no active network both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        this.networkChangeListener = networkChangeListener;
    }

    /** Registers the receiver once; later calls keep the first registration. */
    public synchronized void reqister(Context context) {
        if (receiver != null) {
            return;
        }
        // The application context outlives any activity, so the receiver holds no reference to the
        // caller's activity. isNetworkAvailable queries it too.
        final Context appContext = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The listener is read once into a local, so one cleared on another thread between
                // the check and the call is never dereferenced.
                NetworkChangeListener listener = networkChangeListener;
                if (listener == null) {
                    return;
                }
                // One broadcast serves both losing and gaining a network, so the current state
                // picks the callback.
                if (isNetworkAvailable(appContext)) {
                    listener.doConnected();
                } else {
                    listener.doDisconnected();
                }
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
