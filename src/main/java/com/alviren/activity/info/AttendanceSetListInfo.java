package com.alviren.activity.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 出勤申请记录，点击后传给详情界面
 */
public class AttendanceSetListInfo implements Parcelable {
    private String type;
    private String date;
    private String remark;
    private String reason;
    private String schedule;
    private String create_time;
    private List<List<String>> time;

    public AttendanceSetListInfo() {
    }

    /**
     * Field order must match writeToParcel exactly. A mismatch shifts every later string into the
     * wrong field.
     */
    protected AttendanceSetListInfo(Parcel in) {
        type = in.readString();
        date = in.readString();
        remark = in.readString();
        reason = in.readString();
        schedule = in.readString();
        create_time = in.readString();
        // time is read last, matching writeList at the end of writeToParcel. A null list stays
        // null.
        time = in.readArrayList(List.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<List<String>> getTime() {
        return time;
    }

    public void setTime(List<List<String>> time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(date);
        dest.writeString(remark);
        dest.writeString(reason);
        dest.writeString(schedule);
        dest.writeString(create_time);
        dest.writeList(time);
    }

    public static final Creator<AttendanceSetListInfo> CREATOR = new Creator<AttendanceSetListInfo>() {
        @Override
        public AttendanceSetListInfo createFromParcel(Parcel in) {
            return new AttendanceSetListInfo(in);
        }

        @Override
        public AttendanceSetListInfo[] newArray(int size) {
            return new AttendanceSetListInfo[size];
        }
    };
}
