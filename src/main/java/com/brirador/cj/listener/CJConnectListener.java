/*
 * Callback pair reporting whether an MQTT connection attempt succeeded or failed, with the cause
 * on failure.
 */
package com.brirador.cj.listener;

public interface CJConnectListener {
    public void onMqttConnectionSuccess();

    public void onMqttConnectionError(Throwable throwable);
}
