/*
 * Room bean extending LYTBaseBean with room id, integer chat type, room name and receive mode,
 * each behind a plain getter and setter.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class LYTChatRoom extends LYTBaseBean {

    private String roomId;
    private int chatType;
    private String roomName;
    /**
     * The initialiser runs for every new instance, so a room built without calling setReceiveType
     * carries 1.
     */
    private int receiveType = 1;//0 : （含离线消息）只接收消息 1: 消息接收（默认接收全部消息）
    public int getChatType() {
        return chatType;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
