package com.brirador.cj.cj.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from objects with Gson.
 */
public class LYTGsonUtil {
    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        // Returns null for null or empty json.
        return GSON.fromJson(json, clazz);
    }

    /**
     * Reads a JSON array as a list of clazz.
     */
    public static <T> List<T> jsonToArrayList(String json, Class<T> clazz) {
        // The element class is passed at run time because T is erased. With a raw List, Gson would
        // build maps instead of clazz objects.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
