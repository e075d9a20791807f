/*
 * Holds account and connection settings as plain fields and stores them as JSON through
 * LYTChatConfigManager. The static mInstance and mLock are only exposed through getters and a
 * setter; this class itself never locks on mLock. Subclasses supply get(). Saving uses the runtime
 * class name as the key, and loading reads that same key and parses the JSON into that class, so a
 * saved config can be read back only through an instance of the same subclass. MQTT info is stored
 * on its own under the CJ_MQTTINFO key.
 */
package com.brirador.cj;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.api.bean.LYTMqttInfo;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SocialConfigImpl;

import java.util.List;

public abstract class SocialConfig implements SocialConfigImpl {

    /**
     * Shared static slot that is set and read through setmInstance and getmInstance without
     * synchronization.
     */
    protected static SocialConfig mInstance;
    public static final String CJ_MQTTINFO = "cj_mqttinfo";
    protected static final Object mLock = new Object();

    public static Object getmLock() {
        return mLock;
    }

    public static SocialConfig getmInstance() {
        return mInstance;
    }

    public static void setmInstance(SocialConfig mInstance) {
        SocialConfig.mInstance = mInstance;
    }

    public static String getCjMqttinfo() {
        return CJ_MQTTINFO;
    }

    public abstract SocialConfig get();

    public String appkey;
    public String appsecret;
    public String companyCode;
    public int clientType;
    public int function = 0;
    public String token;
    public List<String> region;
    public boolean isHeartbeat;
    private String userId;
    public LYTMqttInfo lytMqttInfo;

    public String getAppkey() {
        // A null or empty key is logged and replaced by the literal "appkey", so this getter never
        // returns null.
        if (TextUtils.isEmpty(appkey)) {
            Log.e("saveSocialConfig", "userId is null");
            return "appkey";
        }
        return appkey;
    }

    public String getAppsecret() {
        // An empty secret falls back to the literal "appkey" as well.
        if (TextUtils.isEmpty(appsecret)) {
            Log.e("saveSocialConfig", "userId is null");
            return "appkey";
        }
        return appsecret;
    }

    public String getCompanyCode() {
        // An empty company code also falls back to the literal "appkey".
        if (TextUtils.isEmpty(companyCode)) {
            Log.e("saveSocialConfig", "userId is null");
            return "appkey";
        }
        return companyCode;
    }

    public int getClientType() {
        return clientType;
    }

    public int getFunction() {
        return function;
    }

    public String getToken() {
        // A null or empty token falls back to the literal "token".
        if (TextUtils.isEmpty(token)) {
            Log.e("saveSocialConfig", "userId is null");
            return "token";
        }
        return token;
    }

    public List<String> getRegion() {
        return region;
    }

    public boolean isHeartbeat() {
        return isHeartbeat;
    }

    public LYTMqttInfo getLytMqttInfo() {
        return lytMqttInfo;
    }


    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public void setHeartbeat(boolean heartbeat) {
        isHeartbeat = heartbeat;
    }

    public void setLytMqttInfo(LYTMqttInfo lytMqttInfo) {
        this.lytMqttInfo = lytMqttInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getMqttInfo() {
        // Reads the raw MQTT info string stored by saveMqttInfo under the same CJ_MQTTINFO key.
        return LYTChatConfigManager.get().getSocialConfig(CJ_MQTTINFO);
    }

    @Override
    public void saveMqttInfo(String mqttInfo) {
        LYTChatConfigManager.get().saveSocialConfig(CJ_MQTTINFO, mqttInfo);
    }

    public String getUserId() {
        // A null or empty user id falls back to the literal "appkey".
        if (TextUtils.isEmpty(userId)) {
            Log.e("saveSocialConfig", "userId is null");
            return "appkey";
        }
        return userId;
    }

    @Override
    public SocialConfig getSocialConfig(SocialConfig socialConfig) {
        // The argument is used only for its class name; a LawyerConfig argument, for example,
        // reads the key "com.brirador.cj.lawyer.config.LawyerConfig".
        String result = LYTChatConfigManager.get().getSocialConfig(socialConfig.getClass().getName());
        Log.e("saveSocialConfig", "::getSocialConfig:" + socialConfig.getClass().getName());
        // On a stored value, this returns a newly parsed instance rather than filling the one
        // passed in; on no stored value, it returns null.
        if (result != null && !TextUtils.isEmpty(result)) {
            socialConfig = LYTGsonUtil.parseJsonWithGson(result, socialConfig.getClass());
            return socialConfig;
        }
        return null;
    }

    @Override
    public void saveSocialConfig(SocialConfig socialConfig) {
        Log.e("saveSocialConfig", ":::" + socialConfig.getClass().getName());
        // The key is the runtime class name, matching the key that getSocialConfig reads for the
        // same subclass.
        LYTChatConfigManager.get().saveSocialConfig(socialConfig.getClass().getName(), LYTGsonUtil.toJsonString(socialConfig));
    }

}
