/*
 * Base type for socket chat messages, keyed by a methodName string, with a factory that picks a
 * concrete subclass for incoming JSON. The static table maps four push method names to response
 * classes. getFactory reads methodName from the already parsed JSONObject, then parses the raw
 * string into the matched class, and falls back to ChatServerMsg itself when nothing matches.
 * Outgoing request subclasses set methodName from the constants declared here.
 */
package com.dortevo.sdk.model.socket;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.util.JsonHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatServerMsg extends ChatMessage implements Serializable {
    private String methodName;
    /**
     * Filled once in the static block and only read afterwards. METHOD_SEND_HEARTBEAT has no
     * entry, so a message named sendHeartbeat is parsed as a plain ChatServerMsg.
     */
    private static HashMap<String,Class<?>> mReqClassMap = new HashMap<>();

    public static final String METHOD_SEND_HEARTBEAT = "sendHeartbeat";
    public static final String METHOD_PUSH_VISITOR_INFO = "pushVisitorInfo";
    public static final String METHOD_PUSH_CHAT = "pushChat";
    public static final String METHOD_PUSH_WAITING_INFO = "pushWaitingInfo";
    public static final String METHOD_PUSH_ACCEPT_INFO = "pushAcceptInfo";

    static {
        mReqClassMap.put(METHOD_PUSH_WAITING_INFO, PushWaitingInfoRsp.class);
        mReqClassMap.put(METHOD_PUSH_VISITOR_INFO,PushVisitorInfoRsp.class);
        mReqClassMap.put(METHOD_PUSH_CHAT,PushChatRsp.class);
        mReqClassMap.put(METHOD_PUSH_ACCEPT_INFO, PushAcceptInfoRsp.class);
    }

    /**
     * json and jsonStr must describe the same message, because json only supplies methodName while
     * the returned object is built from jsonStr. A null json returns null without looking at
     * jsonStr.
     */
    public static ChatServerMsg getFactory(JSONObject json, String jsonStr) {
        if (null != json) {
            String methodName = json.getString("methodName");
            ChatServerMsg baseReqEvent;
            baseReqEvent = null;
            Iterator<Map.Entry<String, Class<?>>> it = mReqClassMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Class<?>> entry = it.next();
                // Example: a methodName of "pushChat" matches, and jsonStr is parsed as
                // PushChatRsp. A missing methodName reads as null, which matches no key.
                if (entry.getKey().equals(methodName)) {
                    try {
                        baseReqEvent = (ChatServerMsg) JsonHelper.parseObject(jsonStr, entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            if (baseReqEvent == null) {
                baseReqEvent = JsonHelper.parseObject(jsonStr, ChatServerMsg.class);
            }
            return baseReqEvent;
        }
        return null;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String toString() {
        return "ChatServerMsg{" +
                "methodName='" + methodName + '\'' +
                '}';
    }
}
