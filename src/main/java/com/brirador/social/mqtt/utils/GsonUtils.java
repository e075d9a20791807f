package com.brirador.social.mqtt.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects for the MQTT layer.
 */
public class GsonUtils {
    /**
     * One shared instance; a Gson holds no per-call state and can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null or empty json gives null, not an exception.
     */
    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
