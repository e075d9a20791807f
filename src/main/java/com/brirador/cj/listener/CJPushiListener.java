/*
 * Push callbacks with empty default bodies for received messages, notification clicks and
 * registration success or failure; a subclass overrides only what it needs.
 */
package com.brirador.cj.listener;

import android.content.Context;

public abstract class CJPushiListener {
    public void onReceiveMessage(String message) {
    }

    public void onNotificationClicked(Context context) {
    }

    public void onRegister() {
    }

    public void onRegisterErroe(Throwable error) {
    }

}
