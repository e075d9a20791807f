/*
 * Translates message type codes with two fixed tables. getMessageType maps 3801, 3802, 3803 and
 * 3804 to 1001, 1002, 1003 and 1005, and it serves both received and outgoing types.
 * getMessageType2 holds the reverse pairs and serves onGetMessageType. A code with no entry passes
 * through unchanged.
 */
package com.brirador.cj.adapter.manager;

import android.text.TextUtils;

import com.brirador.cj.base.CJZBaseChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：消息类型转换的ZChatManager
 */
public class CurrencyZChatManager extends CJZBaseChatManager {

    /**
     * 将接收的消息类型转换为本地类型，无映射时原样返回
     */
    @Override
    protected String getReceiveMessageType(String receiverType) {
        String messageType = getMessageType(receiverType);
        // TextUtils.isEmpty treats both null and an empty string as "no mapping", so the caller's
        // code is kept.
        if (!TextUtils.isEmpty(messageType)) {
            return messageType;
        }
        return receiverType;

    }

    public String getMessageType(String jiguangType) {

        // The table is rebuilt on every call. An unknown or null code finds no entry and yields
        // null.
        return getMessageType().get(jiguangType);
    }

    public Map<String, String> getMessageType() {
        Map<String, String> map = new HashMap<>();
        map.put("3801", "1001");
        map.put("3802", "1002");
        map.put("3803", "1003");
        map.put("3804", "1005");
        return map;
    }

    @Override
    protected String getReomoteMessageType(String sendMessageType) {//sendMessageType 为发送消息类型
        // For example, "3804" becomes "1005", but "1005" has no key in this table and is returned
        // as is.
        String messageType = getMessageType(sendMessageType);
        if (!TextUtils.isEmpty(messageType)) {
            return messageType;
        }
        return sendMessageType;
    }

    public String getMessageType2(String jiguangType) {
        return getMessageType2().get(jiguangType);
    }


    public Map<String, String> getMessageType2() {
        Map<String, String> map = new HashMap<>();
        map.put("1002", "3802");
        map.put("1001", "3801");
        map.put("1005", "3804");
        map.put("1003", "3803");
        return map;
    }


    @Override
    protected String onGetMessageType(String mMessageType) {//将本地类型反向转换，无映射时原样返回
        // For example, "1005" becomes "3804", while "3804" is not a key here and comes back
        // unchanged.
        String messageType2 = getMessageType2(mMessageType);
        if (!TextUtils.isEmpty(messageType2)) {
            return messageType2;
        }
        return mMessageType;
    }
}
