package com.brirador.cj.api.bean;

import java.util.List;

/**
 * The MQTT broker and file addresses the server hands out (mqttConfig): tcp://host:port with the
 * client id, user name and password to connect with.
 */
public class LYTMqttInfo extends LYTBaseBean {
    /**
     * Filled from the JSON by field name, so renaming a field changes which key is read.
     */
    public String host;
    public String port;
    public String clientId;
    public String userName;
    public String password;
    public String antMessageUrl;
    public String fileUploadUrl;
    /**
     * topicIds has no getter and is read through the public field.
     */
    public List<String> topicIds;

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
