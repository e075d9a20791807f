/*
 * Translates message type codes between two fixed numbering schemes for the base chat manager:
 * received codes 3901 to 3904 become 1001, 1002, 1003 and 1005, and outgoing codes map the reverse
 * way. A code missing from a table passes through as it is, and the remote type lookup returns
 * null.
 */
package com.brirador.cj.lawyer.manager;

import android.text.TextUtils;

import com.brirador.cj.base.CJZBaseChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息类型对应
 */
public class LawyerZChatManager extends CJZBaseChatManager {

    @Override
    protected String getReceiveMessageType(String type) {
        String messageType = getMessageType(type);
        // For example "3902" maps to "1002", while "2000" has no entry, so the lookup gives null,
        // TextUtils.isEmpty is true, and "2000" is returned as it is.
        return TextUtils.isEmpty(messageType) ? type : messageType;
    }

    @Override
    protected String onGetMessageType(String type) {
        String messageType = getMessageType2(type);
        // For example "1005" becomes "3904"; "1004" has no entry and is returned unchanged.
        return TextUtils.isEmpty(messageType) ? type : messageType;
    }

    @Override
    protected String getReomoteMessageType(String type) {
        // Returns null for every input.
        return null;
    }

    private String getMessageType(String type) {
        return getMessageType().get(type);
    }

    /**
     * Both tables are rebuilt as new maps on each lookup.
     */
    private Map<String, String> getMessageType() {
        Map<String, String> messageTypeMap = new HashMap<>();
        messageTypeMap.put("3901", "1001");
        messageTypeMap.put("3902", "1002");
        messageTypeMap.put("3903", "1003");
        messageTypeMap.put("3904", "1005");
        return messageTypeMap;
    }

    private String getMessageType2(String type) {
        return getMessageType2().get(type);
    }

    private Map<String, String> getMessageType2() {
        Map<String, String> messageTypeMap = new HashMap<>();
        messageTypeMap.put("1001", "3901");
        messageTypeMap.put("1002", "3902");
        messageTypeMap.put("1003", "3903");
        messageTypeMap.put("1005", "3904");
        return messageTypeMap;
    }
}
