/*
 * Keeps persisted MQTT entries in memory, as strings in a Hashtable keyed by message key. open
 * creates a fresh table and drops anything held before. It must therefore run before put, get,
 * remove, clear or containsKey. close and clear empty the table. init does nothing, so no Context
 * is used.
 */
package com.brirador.social.manager.persist;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class LYTMemoryPersistence implements LYTMqttPersistence {
    private Hashtable data;

    public LYTMemoryPersistence() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void open(String clientId, String serverURI) throws MqttPersistenceException {
        this.data = new Hashtable();
    }

    @Override
    public void close() throws MqttPersistenceException {
        this.data.clear();
    }

    /**
     * Keeps the header and payload bytes as the text get gives back, as the file store does.
     */
    @Override
    public void put(String key, LYTPersistable persistable) throws MqttPersistenceException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Header bytes come first, then payload bytes when present. toString decodes them with the
        // platform default charset.
        bytes.write(persistable.getHeaderBytes(), persistable.getHeaderOffset(), persistable.getHeaderLength());
        if (persistable.getPayloadBytes() != null) {
            bytes.write(persistable.getPayloadBytes(), persistable.getPayloadOffset(), persistable.getPayloadLength());
        }
        // Hashtable throws NullPointerException for a null key.
        this.data.put(key, bytes.toString());
    }

    @Override
    public void put(String key, byte[] persistable) throws MqttPersistenceException {
        this.data.put(key, new String(persistable));
    }

    @Override
    public String get(String key) throws MqttPersistenceException {
        // Returns null for an unknown key.
        return (String) this.data.get(key);
    }

    @Override
    public void remove(String key) throws MqttPersistenceException {
        this.data.remove(key);
    }

    @Override
    public Enumeration keys() throws MqttPersistenceException {
        return null;
    }

    @Override
    public void clear() throws MqttPersistenceException {
        this.data.clear();
    }

    @Override
    public boolean containsKey(String key) throws MqttPersistenceException {
        return this.data.containsKey(key);
    }
}
