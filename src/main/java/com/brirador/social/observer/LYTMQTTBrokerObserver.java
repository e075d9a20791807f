/*
 * Callback interface reporting client connection success, or failure with its Throwable.
 */
package com.brirador.social.observer;

public interface LYTMQTTBrokerObserver extends LYTObserver {
    void onLYTClientConnectionSuccess();

    void onLYTClientConnectionError(Throwable error);
}
