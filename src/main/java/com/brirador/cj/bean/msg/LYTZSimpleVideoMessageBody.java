/*
 * Message body for a simple video event: it holds an event type and a call type as plain ints, set
 * in the constructor and changeable through setters, and reports its type as SIMPLE_VIDEO.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

public class LYTZSimpleVideoMessageBody extends LYTZMessageBody implements Serializable {
    private int eventType;
    private int callType;

    public LYTZSimpleVideoMessageBody(int eventType, int callType){
        this.eventType = eventType;
        this.callType = callType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.SIMPLE_VIDEO.getName();
    }

}
