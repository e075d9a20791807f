/*
 * Extracts fields from MQTT messages whose text is a JSON array, using Gson. The type comes from
 * the first inner array, and the ID and timestamp come from positions 4 and 10 of the second
 * element. A null or empty message returns null or 0. JsonSyntaxException is caught and printed.
 * Other Gson exceptions reach the caller, such as IllegalStateException when getAsJsonArray meets
 * a non-array.
 */
package com.brirador.social.manager;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * mqtt 数据解析工具
 */

public class MqttMessageUtils {
    /**
     * 获取消息类型
     */
    public synchronized static String  getMesageType(String message) {
        String textType;
        try {
            if(message!=null&&!TextUtils.isEmpty(message)){
                JsonParser parser = new JsonParser();
                JsonArray jsonArray = null;
                // Valid JSON that is not an array, such as an object, returns null here rather
                // than throwing.
                if(parser.parse(message).isJsonArray()){
                    jsonArray = parser.parse(message).getAsJsonArray();
                }else{
                    return  null;
                }
                if (jsonArray.size()>=1) {
                    // Nested form: [["chat",1],[...]] gives "chat". An empty type string falls
                    // through to the final null.
                    if(jsonArray.get(0).isJsonArray()){
                        textType = jsonArray.get(0).getAsJsonArray().get(0).getAsString();
                        if (!TextUtils.isEmpty(textType)) {
                            return textType;
                        }
                    }else{
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Encoded form: each element is a string holding JSON. For
                            // ["[[\"chat\"]]"] the string parses to [["chat"]] and its first inner
                            // array gives "chat". An empty type moves on to the next element.
                            JsonArray json_body = jsonArray.get(i).isJsonArray() ? jsonArray : new JsonParser().parse(jsonArray.get(i).getAsString()).getAsJsonArray();
                            JsonArray body_data = json_body.get(0).getAsJsonArray();
                            textType = body_data.get(0).getAsString();
                            if (!TextUtils.isEmpty(textType)) {
                                return textType;
                            }
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取消息ID
     */
    public synchronized static String getMessageId(String message) {
        String messageId = null;
        try {
            if(message!=null&&!TextUtils.isEmpty(message)){
                JsonParser parser = new JsonParser();
                JsonArray jsonArray = parser.parse(message).getAsJsonArray();
                // Needs at least two elements, the first an array. For
                // [[...],["a","b","c","d","m42"]] the ID is "m42". A JSON null or empty string at
                // position 4 leaves null.
                if (jsonArray.size()>=2&&jsonArray.get(0).isJsonArray()) {
                    JsonArray body_data = jsonArray.get(1).getAsJsonArray();
                    if (!body_data.get(4).isJsonNull()&&!body_data.get(4).getAsString().isEmpty()) {
                        messageId = body_data.get(4).getAsString();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return messageId;
    }
    /**
     * 获取消息时间
     */
    public static long  getMessageTime(String message) {
        long time = 0;
        try {
            if(message!=null&&!TextUtils.isEmpty(message)){
                JsonParser parser = new JsonParser();
                JsonArray jsonArray = parser.parse(message).getAsJsonArray();
                if (jsonArray.size()>=2&&jsonArray.get(0).isJsonArray()) {
                    JsonArray body_data = jsonArray.get(1).getAsJsonArray();
                    // A number or numeric string at position 10 becomes the time. A JSON null or
                    // an empty string there leaves 0.
                    if (!body_data.get(10).isJsonNull()&&!body_data.get(10).getAsString().isEmpty()) {
                        time = body_data.get(10).getAsLong();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return time;
    }

}
