/*
 * Adds no methods to the connection callbacks it inherits from its parent.
 */
package com.brirador.social.observer;

public interface LYTMQTTObserver extends LYTMQTTBrokerObserver {
}
