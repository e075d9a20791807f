package com.brirador.social.manager.persist;

import org.eclipse.paho.client.mqttv3.MqttPersistable;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

/**
 * A stored message: Paho's header and payload views, set from its text.
 */
public interface LYTPersistable extends MqttPersistable {

    /**
     * Rebuilds the header and payload views from the stored text. Throws Paho's persistence
     * exception when the text cannot be used.
     */
    void setPersistable(String pers) throws MqttPersistenceException;
}
