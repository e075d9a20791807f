/*
 * Wraps one ChatDto in a ResponseItem subclass, and getChatDto returns null until setChatDto is
 * called. ChatDto is a plain holder of fourteen fields with getters and setters and no logic.
 */
package com.dortevo.sdk.model;

public class SendChatResult extends ResponseItem{
    private ChatDto chatDto;

    public ChatDto getChatDto() {
        return chatDto;
    }

    public void setChatDto(ChatDto chatDto) {
        this.chatDto = chatDto;
    }

    /**
     * Eight field names match ChatMessage fields with the same Java types: chatId, curcs, index,
     * itp, src, state, tm and wds. cmpcd, curcsCode, flag, nodeId, seId and st have no same-named
     * field there, and nothing in this class converts between the two.
     */
    public static final class ChatDto{
        private String chatId;
        private String cmpcd;
        private long curcs;
        private String curcsCode;
        private int flag;
        private int index;
        private int itp;
        private String nodeId;
        private String seId;
        private String src;
        private int st;
        private int state;
        private String tm;
        private String wds;

        public String getChatId() {
            return chatId;
        }

        public String getCmpcd() {
            return cmpcd;
        }

        public long getCurcs() {
            return curcs;
        }

        public String getCurcsCode() {
            return curcsCode;
        }

        public int getFlag() {
            return flag;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returned raw; nothing here checks it against the ChatMessage.ITP_ codes.
         */
        public int getItp() {
            return itp;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getSeId() {
            return seId;
        }

        public String getSrc() {
            return src;
        }

        public int getSt() {
            return st;
        }

        public int getState() {
            return state;
        }

        public String getTm() {
            return tm;
        }

        public String getWds() {
            return wds;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public void setCmpcd(String cmpcd) {
            this.cmpcd = cmpcd;
        }

        public void setCurcs(long curcs) {
            this.curcs = curcs;
        }

        public void setCurcsCode(String curcsCode) {
            this.curcsCode = curcsCode;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setItp(int itp) {
            this.itp = itp;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public void setSeId(String seId) {
            this.seId = seId;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setWds(String wds) {
            this.wds = wds;
        }
    }
}
