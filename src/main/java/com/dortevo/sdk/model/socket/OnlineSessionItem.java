/*
 * Response wrapper around one online chat session, carrying its id, the accepting agent's name,
 * the chat history and a seTarget code. setIsCustomers pushes seTarget into SdkRunningClient and
 * RequestParams, so it has to run after seTarget is filled in.
 */
package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.RequestParams;

import java.util.List;

public class OnlineSessionItem extends ResponseItem{
    private Session session;
    public List<ChatMessage> getChats(){
        // Returns null rather than an empty list when no session was set.
        if(session != null) return session.getChats();
        return null;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public static class Session {
        private String sessionId;
        private String acceptCsName;
        private List<ChatMessage> chats;
        /**
         * Kept as a string, and only "2" gets special treatment in setIsCustomers.
         */
        private String seTarget;

        public String getAcceptCsName() {
            return acceptCsName;
        }

        public List<ChatMessage> getChats() {
            return chats;
        }

        public String getSeTarget() {
            return seTarget;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setAcceptCsName(String acceptCsName) {
            this.acceptCsName = acceptCsName;
        }

        public void setChats(List<ChatMessage> chats) {
            this.chats = chats;
        }

        /**
         * Does nothing while seTarget is null. A value of "2" turns robot mode on and customer
         * mode off. Any other value turns customer mode on but leaves the robot flag as it was.
         */
        public void setIsCustomers() {
            if(seTarget != null) {
                SdkRunningClient.getInstance().setSeTarget(seTarget);
                if("2".equals(seTarget)){
                    RequestParams.setIsRobot(true);
                    RequestParams.setIsCustomers(false);
                }else {
                    RequestParams.setIsCustomers(true);
                }
            }
        }

        public void setSeTarget(String seTarget) {
            this.seTarget = seTarget;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }


}
