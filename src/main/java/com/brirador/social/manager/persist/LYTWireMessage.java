/*
 * Holds one byte array and exposes it through the persistable getters with zero offsets.
 * setPersistable stores the string's bytes in the platform default charset, and both it and
 * setPayload replace that array. getHeaderBytes returns the array and getPayloadLength reports its
 * length. getPayloadLength throws NullPointerException if neither setter has run.
 */
package com.brirador.social.manager.persist;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public class LYTWireMessage implements LYTPersistable {
    private byte[] payload;
    @Override
    public int getPayloadLength() throws MqttPersistenceException {
        return payload.length;
    }

    @Override
    public byte[] getPayloadBytes() throws MqttPersistenceException {
        return new byte[0];
    }

    @Override
    public int getPayloadOffset() throws MqttPersistenceException {
        return 0;
    }

    @Override
    public byte[] getHeaderBytes() throws MqttPersistenceException {
        return payload;
    }

    @Override
    public int getHeaderOffset() throws MqttPersistenceException {
        return 0;
    }

    @Override
    public int getHeaderLength() throws MqttPersistenceException {
        return 0;
    }


    @Override
    public void setPersistable(String pers) throws MqttPersistenceException {
        payload = pers.getBytes();
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
