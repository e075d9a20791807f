/*
 * Persists a SocialConfig and an MQTT info string, each through a getter and a saver.
 */
package com.brirador.cj.impl;

import com.brirador.cj.SocialConfig;

public interface SocialConfigImpl  {
    public SocialConfig getSocialConfig(SocialConfig zxConfig);
    public void saveSocialConfig(SocialConfig zxConfig);
    public String getMqttInfo();
    public void saveMqttInfo(String zixunMqttServerInfoResponse);
}
