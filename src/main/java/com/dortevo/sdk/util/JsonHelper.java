package com.dortevo.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * fastjson calls that answer null instead of throwing on text that is not the JSON asked for.
 */
public class JsonHelper {
    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            // Any text that fails to parse gives null instead of an exception.
            return null;
        }
    }

    /**
     * Like parseObject, for message text that may be plain or HTML rather than JSON.
     */
    public static JSONObject parseObject2(String text) {
        // Same as parseObject: plain or HTML text gives null.
        return parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        // Unlike the other calls, text that is not a JSON array throws here.
        return JSON.parseArray(text);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
