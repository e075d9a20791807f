package com.brirador.cj.cj.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings (the client configs, the MQTT connection info, single values such as
 * the device id), kept in the app's shared preferences. setAppContext must run first.
 */
public class LYTChatConfigManager {
    private static final String PREFERENCES = "lyt_chat_config";
    private static final String MQTT_INFO = "lyt_mqtt_info";
    /**
     * Created when the class loads. There is one manager per process.
     */
    private static final LYTChatConfigManager INSTANCE = new LYTChatConfigManager();

    private Context context;

    public static LYTChatConfigManager get() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        // Until this runs, every read or write fails with a NullPointerException on context.
        this.context = context;
    }

    private SharedPreferences preferences() {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getStringKey(String key) {
        // Returns null when the key was never saved.
        return preferences().getString(key, null);
    }

    public boolean saveStringKey(String key, String value) {
        // commit writes synchronously and reports whether the write reached storage. Callers get
        // that result back.
        return preferences().edit().putString(key, value).commit();
    }

    /**
     * A client config as JSON, stored under its class name.
     */
    public String getSocialConfig(String key) {
        return getStringKey(key);
    }

    /**
     * The key is the config's class name, and json is the config serialized with Gson.
     */
    public boolean saveSocialConfig(String key, String json) {
        return saveStringKey(key, json);
    }

    /**
     * The MQTT connection info (LYTMqttInfo as JSON) of the last login.
     */
    public String getLYTMQTTInfo() {
        return getStringKey(MQTT_INFO);
    }

    public boolean saveLYTMQTTInfo(String json) {
        return saveStringKey(MQTT_INFO, json);
    }
}
