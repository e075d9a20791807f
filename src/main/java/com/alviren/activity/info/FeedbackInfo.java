package com.alviren.activity.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 问题反馈记录，点击后传给详情界面
 */
public class FeedbackInfo implements Parcelable {
    private String client_type;
    private String reason;
    private String describe;
    private String ctime;
    private String schedule;
    private String deal_time;
    private List<String> filename; //图片地址

    public FeedbackInfo() {
    }

    /**
     * Same order as writeToParcel. client_type and deal_time have no getters but still pass
     * through the parcel.
     */
    protected FeedbackInfo(Parcel in) {
        client_type = in.readString();
        reason = in.readString();
        describe = in.readString();
        ctime = in.readString();
        schedule = in.readString();
        deal_time = in.readString();
        // Pairs with writeStringList. A null list comes back null and an empty list comes back
        // empty.
        filename = in.createStringArrayList();
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setDeal_time(String deal_time) {
        this.deal_time = deal_time;
    }

    public List<String> getFilename() {
        return filename;
    }

    public void setFilename(List<String> filename) {
        this.filename = filename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(client_type);
        dest.writeString(reason);
        dest.writeString(describe);
        dest.writeString(ctime);
        dest.writeString(schedule);
        dest.writeString(deal_time);
        dest.writeStringList(filename);
    }

    public static final Creator<FeedbackInfo> CREATOR = new Creator<FeedbackInfo>() {
        @Override
        public FeedbackInfo createFromParcel(Parcel in) {
            return new FeedbackInfo(in);
        }

        @Override
        public FeedbackInfo[] newArray(int size) {
            return new FeedbackInfo[size];
        }
    };
}
