package com.alviren.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 锁屏监听：把亮屏、灭屏、解锁三种系统广播转给 SreenStateListener
 */
public class ScreenReceiverUtil {
    private Context mContext;
    private SreenStateListener mStateReceiverListener;

    public ScreenReceiverUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void setScreenReceiverListener(SreenStateListener mStateReceiverListener) {
        this.mStateReceiverListener = mStateReceiverListener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    ScreenReceiverUtil.this.mStateReceiverListener.onSreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    ScreenReceiverUtil.this.mStateReceiverListener.onSreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    ScreenReceiverUtil.this.mStateReceiverListener.onUserPresent();
                }
            }
        }, filter);
    }

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
