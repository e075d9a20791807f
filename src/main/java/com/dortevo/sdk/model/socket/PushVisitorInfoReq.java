/*
 * Outgoing socket request that sends visitor info (company code, session id and visitor id) under
 * the pushVisitorInfo method name. The constructor fixes the method name, and buildString turns
 * the whole object into JSON for sending.
 */
package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.util.JsonHelper;

public class PushVisitorInfoReq extends ChatServerMsg implements ProtocolPackReq {
    private VisitorInfo content;

    public static final class VisitorInfo {
        private String companyCode;
        private String sessionId;
        private String visitorId;

        public String getCompanyCode() {
            return companyCode;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getVisitorId() {
            return visitorId;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setVisitorId(String visitorId) {
            this.visitorId = visitorId;
        }
    }

    public PushVisitorInfoReq(VisitorInfo contentInfo) {
        setContent(contentInfo);
        // This constant is also a key in the class table of ChatServerMsg, mapped to
        // PushVisitorInfoRsp, so an incoming message carrying this name parses as that class.
        setMethodName(METHOD_PUSH_VISITOR_INFO);
    }

    public VisitorInfo getContent() {
        return content;
    }

    public void setContent(VisitorInfo content) {
        this.content = content;
    }

    @Override
    public String buildString() {
        // Serializes this whole object, not just content, so methodName goes out alongside it.
        return JsonHelper.toJSONString(this);
    }
}
