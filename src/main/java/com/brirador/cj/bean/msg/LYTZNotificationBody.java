package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * A group notice: its id, group (targetId), title, content, attachments (attach, as JSON, and
 * hasAttach), who wrote and changed it and when, and whether this user has read it.
 */
public class LYTZNotificationBody extends LYTZMessageBody implements Serializable {
    private String notificationId;
    private String targetId;
    private String title;
    private String content;
    private String attach;
    private String hasAttach;
    private String createBy;
    private String createId;
    private String updateBy;
    private long createTime;
    private long updateTime;
    private int readState;

    public LYTZNotificationBody() {
    }

    /**
     * Reads nine strings, two longs and an int, as LYTNotificationBody.writeToParcel writes them.
     */
    public LYTZNotificationBody(Parcel in) {
        attach = in.readString();
        content = in.readString();
        createBy = in.readString();
        createId = in.readString();
        hasAttach = in.readString();
        notificationId = in.readString();
        targetId = in.readString();
        title = in.readString();
        updateBy = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        readState = in.readInt();
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAttach() {
        return attach;
    }

    public String getHasAttach() {
        return hasAttach;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateId() {
        return createId;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    @Override
    public String getMessageType() {
        return "2581";
    }
}
