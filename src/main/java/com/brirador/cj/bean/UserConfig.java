package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * The reply of getTokenV3: the user's token and the MQTT connection fields (user name and
 * password still encrypted).
 */
public class UserConfig extends LYTBaseBean {
    public String token;
    public String host;
    public String port;
    public String clientId;
    /**
     * Received still encrypted. Decrypt userName and password before using them for the MQTT
     * connection.
     */
    public String userName;
    public String password;
    public String antMessageUrl;
    public String fileUploadUrl;
    public List<String> topicIds;

    public String getToken() {
        return token;
    }
}
