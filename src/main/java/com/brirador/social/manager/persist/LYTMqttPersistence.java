/*
 * Declares the storage contract for MQTT entries that are read back as strings by key. init
 * receives an Android Context, and open and close bracket a client connection. put, get, remove,
 * keys, clear and containsKey act on the stored entries. Both an in-memory table and a file store
 * implement it.
 */
package com.brirador.social.manager.persist;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import java.util.Enumeration;

public interface  LYTMqttPersistence {
    /**
     * Supplies the Context before open; the file store uses it for its broadcasts.
     */
    void init(Context context);
    /**打开在新客户端连接上调用的持久性存储
     */
    void  open(String clientId,String serverURI) throws MqttPersistenceException;
    /**close在客户端断开连接时调用的持久性存储
     */
    void  close()throws MqttPersistenceException;
    /**向键添加一个持久性
     */
    void put(String key,LYTPersistable persistable) throws MqttPersistenceException;
    void put(String key,byte[] persistable) throws MqttPersistenceException;
    /**
     * 从ID获取一个持久性
     */
    String get(String key) throws  MqttPersistenceException;

    /**
     * 从ID中删除一个持久性
     */
    void remove(String key)throws  MqttPersistenceException;

    /**
     * 返回持久性中所有键的枚举。
     */
    Enumeration keys() throws  MqttPersistenceException;

    /**
     * 清除持久性，所以没有键。
     */
    void clear()throws  MqttPersistenceException;

    /**
     * 返回指定键的可持久性是否存在。
     */
   boolean containsKey(String key) throws  MqttPersistenceException;
}
