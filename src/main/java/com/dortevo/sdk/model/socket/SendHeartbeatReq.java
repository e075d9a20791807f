/*
 * Outgoing socket heartbeat request that carries a company code and a session id under the
 * sendHeartbeat method name. buildString serializes the whole object to JSON.
 */
package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.util.JsonHelper;

public class SendHeartbeatReq extends ChatServerMsg implements ProtocolPackReq {
    private ContentInfo content;

    /**
     * The argument order is company code first, then session id. Both are stored as given,
     * including null.
     */
    public SendHeartbeatReq(String companyCode, String sessionId) {
        this.content = new ContentInfo();
        this.content.setSessionId(sessionId);
        this.content.setCompanyCode(companyCode);
        // sendHeartbeat has no entry in the class table of ChatServerMsg, so an incoming message
        // with this name comes back from getFactory as a plain ChatServerMsg.
        setMethodName(ChatServerMsg.METHOD_SEND_HEARTBEAT);
    }

    public static final class ContentInfo {
        private String companyCode;
        private String sessionId;

        public String getCompanyCode() {
            return companyCode;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    @Override
    public String buildString() {
        return JsonHelper.toJSONString(this);
    }

    public ContentInfo getContent() {
        return content;
    }

    public void setContent(ContentInfo content) {
        this.content = content;
    }
}
