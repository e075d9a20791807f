/*
 * Declares get/save pairs for stored client settings: user id, app key and secret, token, client
 * type, function, company code and group flag. MQTT info can be saved either as an LYTMqttInfo or
 * as a raw string, the user name has only a getter, and message ids are saved as a list with no
 * getter.
 */
package com.brirador.cj.impl;

import com.brirador.cj.api.bean.LYTMqttInfo;

import java.util.List;

public interface CJChatConfigImpl {

    String getUserId();

    void saveUserId(String id);

    String getAppkey();
    void saveAppkey(String appkey);

    String getAppSecret();
    void saveAppSecret(String sec);

    String getToken();

    void saveToken(String token);

    int getClientType();

    void saveClientType(int type);

    int getFunction();

    void saveFunction(int fun);

    void saveLYTMQTTInfo(LYTMqttInfo info);

    LYTMqttInfo getLYTMQTTInfo();

    void saveLYTMQTT(String info);

    void saveMessageId(List<String> messageId);

    String getCompanyCode();

    void saveCompanyCode(String code);

    String getUserName();

    boolean getUserGroupFlag();

    void saveUserGroupFlag(boolean flag);

    void initConfig();
}
