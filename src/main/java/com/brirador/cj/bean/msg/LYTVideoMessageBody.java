/*
 * Wraps a video call body and forwards each getter and setter to it after casting the inherited
 * lytObject to LYTZVideoMessageBody. Building from a Parcel hands the whole parcel to that body's
 * own constructor, so the read format is defined there.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

/**
 * 视频消息体
 */
public class LYTVideoMessageBody extends LYTMessageBody {

    public LYTVideoMessageBody(int callType, String creatorId, String roomId, int roomStatus) {
        // Call type, creator, room id and room status pass straight through to the wrapped body,
        // and the duration is left for setDuration.
        lytObject = new LYTZVideoMessageBody(callType, creatorId, roomId, roomStatus);
    }

    public LYTVideoMessageBody(Parcel in) {
        lytObject = new LYTZVideoMessageBody(in);
    }

    public LYTVideoMessageBody(LYTZVideoMessageBody httpBody) {
        lytObject = httpBody;

    }

    public int getCallType() {
        return ((LYTZVideoMessageBody) lytObject).getCallType();
    }

    public String getDuration() {
        return ((LYTZVideoMessageBody) lytObject).getDuration();
    }

    public void setDuration(String duration) {
        ((LYTZVideoMessageBody) lytObject).setDuration(duration);
    }

    public String getRoomId() {
        return ((LYTZVideoMessageBody) lytObject).getRoomId();
    }

    public String getRoomName() {
        return ((LYTZVideoMessageBody) lytObject).getRoomName();
    }

    public String getCreatorId() {
        return ((LYTZVideoMessageBody) lytObject).getCreatorId();
    }

    public int getRoomStatus() {
        return ((LYTZVideoMessageBody) lytObject).getRoomStatus();
    }

    public void setCreatorId(String creatorId) {
        ((LYTZVideoMessageBody) lytObject).setCreatorId(creatorId);
    }
}
