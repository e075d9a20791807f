/*
 * Chat manager that returns messages unchanged from updateMessageType and offers two fixed
 * type-code tables, each the inverse of the other.
 */
package com.brirador.cj.lawyer.manager;

import android.content.Context;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;

import java.util.HashMap;
import java.util.Map;

public class LawyerChatManager extends CJBaseChatManager {

    public LawyerChatManager(CJZBaseChatManager CJZBaseChatManager, Context context) {
        super(CJZBaseChatManager, context);
    }


    @Override
    public LYTMessage updateMessageType(LYTMessage messageUtility) {
        return messageUtility;
    }


    /**
     * Returns null for a code not in the table; for example getMessageType("1001") is null, since
     * 1001 is only a value here.
     */
    public String getMessageType(String type) {
        return getMessageType().get(type);
    }

    /**
     * A new map is built on each call, mapping 3901, 3902, 3903 and 3904 to 1001, 1002, 1003 and
     * 1005, so no key leads to 1004.
     */
    public Map<String, String> getMessageType() {
        Map<String, String> messageTypeMap = new HashMap<>();
        messageTypeMap.put("3901", "1001");
        messageTypeMap.put("3902", "1002");
        messageTypeMap.put("3903", "1003");
        messageTypeMap.put("3904", "1005");
        return messageTypeMap;
    }

    /**
     * Reverse lookup: "1005" gives "3904", and an unknown code gives null.
     */
    public String getMessageType2(String type) {
        return getMessageType2().get(type);
    }

    public Map<String, String> getMessageType2() {
        Map<String, String> messageTypeMap = new HashMap<>();
        messageTypeMap.put("1001", "3901");
        messageTypeMap.put("1002", "3902");
        messageTypeMap.put("1003", "3903");
        messageTypeMap.put("1005", "3904");
        return messageTypeMap;
    }
}
