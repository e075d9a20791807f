package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Video call notice: the call type, the room, who opened it, its status (1 active) and the call's
 * duration.
 */
public class LYTZVideoMessageBody extends LYTZMessageBody implements Serializable {
    private int callType;
    private String creatorId;
    private String roomId;
    private String roomName;
    private int roomStatus;
    private String duration;

    public LYTZVideoMessageBody(int callType, String creatorId, String roomId, int roomStatus) {
        this.callType = callType;
        this.creatorId = creatorId;
        this.roomId = roomId;
        // roomName and duration stay null here. Only duration can be set later.
        this.roomStatus = roomStatus;
    }

    /**
     * Reads the four constructor fields in their order.
     */
    public LYTZVideoMessageBody(Parcel in) {
        // The reads must follow the order the values were written: int, String, String, int.
        // roomName and duration are not read.
        this(in.readInt(), in.readString(), in.readString(), in.readInt());
    }

    public int getCallType() {
        return callType;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String getMessageType() {
        // The type code of a video call notice.
        return "1004";
    }
}
