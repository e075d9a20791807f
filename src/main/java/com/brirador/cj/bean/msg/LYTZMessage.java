package com.brirador.cj.bean.msg;

import java.util.List;

/**
 * A message as it goes on the wire, [[type],[chatType, os, isDestroy, isRead, msgId, appkey,
 * fromId, to, conversationId, chatIndex, msgTime, body, attr]], with the local state kept beside
 * it (send state, read model, @ state, flag id, video state, local index, name and icon of the
 * conversation). A message read from the server's history lists carries its type and its body as
 * JSON (messageType, content) until the body is built.
 */
public class LYTZMessage extends LYTZBase {
    /**
     * The peer id of the robot: a message that mentions it goes out on the robot channel.
     */
    public static final String ROBOT_ID = "900000";

    /**
     * Ordinal of LYTMessage.ChatType.
     */
    private int chatType;
    private int os;
    private int isDestroy;
    private int isRead;
    private String msgId;
    private String appkey;
    private String fromId;
    private String to;
    private String conversationId;
    private long chatIndex;
    private long msgTime;
    /**
     * Transient, so Gson and Java serialization skip it and a serialized message comes back
     * without a body. The body then has to be rebuilt from messageType and content through
     * LYTMessage.getMessage.
     */
    private transient LYTZMessageBody lytzMessageBody;
    private String attr;
    /**
     * Together with content, the only form of the body that a message read from the server's lists
     * carries.
     */
    private String messageType;
    private String content;
    private int sendState;
    private int readModel;
    private boolean resend;
    private int atState;
    private String flagId;
    private boolean videoState;
    private long localIndx;
    private String name;
    private String iocn;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getIsDestroy() {
        return isDestroy;
    }

    public void setIsDestroy(int isDestroy) {
        this.isDestroy = isDestroy;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public LYTZMessageBody getLytzMessageBody() {
        return lytzMessageBody;
    }

    public void setLytzMessageBody(LYTZMessageBody lytzMessageBody) {
        this.lytzMessageBody = lytzMessageBody;
    }

    /**
     * Sets the body (a message holds one).
     */
    public void addBody(LYTZMessageBody body) {
        // Same effect as setLytzMessageBody: it replaces any body already set, since a message
        // never holds more than one.
        this.lytzMessageBody = body;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * The type code of a message read from the server's lists.
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * The body as JSON of a message read from the server's lists.
     */
    public String getContent() {
        return content;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getReadModel() {
        return readModel;
    }

    public void setReadModel(int readModel) {
        this.readModel = readModel;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    /**
     * 0 when the message mentions this user, 1 when it does not.
     */
    public int getAtState() {
        return atState;
    }

    public void setAtState(int atState) {
        this.atState = atState;
    }

    /**
     * The id that ties the message to what it reports: a video room, a vote, an activity.
     */
    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public boolean isVideoState() {
        return videoState;
    }

    public void setVideoState(boolean videoState) {
        this.videoState = videoState;
    }

    /**
     * The row index the local store gave the message.
     */
    public long getLocalIndx() {
        return localIndx;
    }

    public void setLocalIndx(long localIndx) {
        this.localIndx = localIndx;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIocn(String iocn) {
        this.iocn = iocn;
    }

    /**
     * True when the message is an @ message that mentions the robot.
     */
    public boolean isAtRobot() {
        // Only @ bodies are checked; a text or any other body that contains the robot id does not
        // count.
        if (lytzMessageBody instanceof LYTZATMessageBody) {
            List<LYTATMessageInfo> infos = ((LYTZATMessageBody) lytzMessageBody).getLytatMessageInfos();
            // A null info list, or a null id list inside an entry, counts as no mention.
            if (infos != null) {
                for (LYTATMessageInfo info : infos) {
                    if (info.getIds() != null && info.getIds().contains(ROBOT_ID)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
