package com.alviren.activity.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * 双进程守护：StepService 与 GuardService（:guard 进程）互相绑定，对方断开时重新启动并绑定它
 */
public abstract class PairedService extends Service {
    private final Class<? extends Service> partner;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bindPartner();
        }
    };

    protected PairedService(Class<? extends Service> partner) {
        this.partner = partner;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindPartner();
        return START_STICKY;
    }

    private void bindPartner() {
        Intent intent = new Intent(this, partner);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(mConnection);
    }
}
