/*
 * Data body for a group activity message, and its getMessageType reports the GROUP_ACTIVITY_DELETE
 * type name for every instance. It holds the activity's ids, times as strings, address, picture,
 * theme, description, coordinates, reminder settings, status and vote flag behind plain getters
 * and setters. It is built either empty or from a Parcel. The Parcel constructor expects the
 * writer to emit the fields in one fixed sequence.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

public class LYTDGroupActivityMessageBody extends LYTZMessageBody implements Serializable {
    private int status;
    private boolean voteFlag;
    /**
     * Stored as a long, though one setter overload also accepts an int.
     */
    private long activityId;
    private String companyCode;
    private String userId;
    private String appKey;
    private String createTime;
    private int activityStatus; //活动状态
    private String groupId;
    private String updateTime;
    private String startTime;
    private String endTime;
    private String address;
    private String picture;
    private String theme;
    private String description; //详情
    private float longitude;//经度
    private float latitude;//纬度
    /**
     * An int here, unlike the String remindTime on CJGroupActivityInfo.
     */
    private int remindTime;//提醒的时间
    /**
     * Stored and parceled as an int, not a boolean.
     */
    private int isRemind;//是否开启提醒

    /**
     * Leaves every field at its Java default: null strings, zero numbers and a false voteFlag.
     */
    public LYTDGroupActivityMessageBody() {
    }

    /**
     * Reads the fields in the order the group activity bodies' writeToParcel writes them.
     */
    public LYTDGroupActivityMessageBody(Parcel in) {
        // Fields are read in alphabetical order of their names, not in declaration order. A writer
        // must put the same types in the same slots: a long, an int, seven strings, an int, two
        // floats, a string, an int, a string, an int, four strings and a byte. A single mismatch
        // misreads every field after it.
        activityId = in.readLong();
        activityStatus = in.readInt();
        address = in.readString();
        appKey = in.readString();
        companyCode = in.readString();
        createTime = in.readString();
        description = in.readString();
        endTime = in.readString();
        groupId = in.readString();
        isRemind = in.readInt();
        // Latitude is read before longitude, the reverse of their declaration order.
        latitude = in.readFloat();
        longitude = in.readFloat();
        picture = in.readString();
        remindTime = in.readInt();
        startTime = in.readString();
        status = in.readInt();
        theme = in.readString();
        updateTime = in.readString();
        userId = in.readString();
        // The boolean travels as a byte; any nonzero byte reads as true, zero as false.
        voteFlag = in.readByte() != 0;
    }

    public boolean isVoteFlag() {
        return voteFlag;
    }

    public void setVoteFlag(boolean voteFlag) {
        this.voteFlag = voteFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * The int overload widens its value to a long, so setActivityId(5) stores 5L, and a call with
     * an int argument picks this overload over the long one.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public String getMessageType() {
        // Returns the same type name whatever the fields hold.
        return LYTMessage.Type.GROUP_ACTIVITY_DELETE.getName();
    }


}
