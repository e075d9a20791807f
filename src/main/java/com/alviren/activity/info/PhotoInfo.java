/*
 * Holds ten String fields and lets them travel between Android components as a Parcelable. The
 * getters and setters only store and return the reference, with no checks, so any field may be
 * null. writeToParcel and the protected Parcel constructor work as a pair: the constructor reads
 * the strings back in exactly the order they were written. CREATOR is the entry point the
 * framework uses to reach that constructor.
 */
package com.alviren.activity.info;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable{
    private String DrivingsFront;//司机证正页图片
    private String DrivingsAttachment ;//司机证副页上半图片
    private String DrivingsAttachmentBack ;//司机证副页下半图片
    private String CarAndPeople ;//车人合一图片
    private String CarSide ;//车辆侧面图片
    private String SafeFront ;//车辆营运险图片
    private String TciFront ;//交强险图片
    private String NetCarCapacityFront ;//网约车缮证正页图片
    private String NetCarCapacityAttachment ;//网约车缮证副页上半图片
    /**
     * Has no label comment, but it is still the tenth and last string written to and read from the
     * parcel.
     */
    private String OperationFront ;

    public String getDrivingsFront() {
        return DrivingsFront;
    }

    public void setDrivingsFront(String drivingsFront) {
        DrivingsFront = drivingsFront;
    }

    public String getDrivingsAttachment() {
        return DrivingsAttachment;
    }

    public void setDrivingsAttachment(String drivingsAttachment) {
        DrivingsAttachment = drivingsAttachment;
    }

    public String getDrivingsAttachmentBack() {
        return DrivingsAttachmentBack;
    }

    public void setDrivingsAttachmentBack(String drivingsAttachmentBack) {
        DrivingsAttachmentBack = drivingsAttachmentBack;
    }

    public String getCarAndPeople() {
        return CarAndPeople;
    }

    public void setCarAndPeople(String carAndPeople) {
        CarAndPeople = carAndPeople;
    }

    public String getCarSide() {
        return CarSide;
    }

    public void setCarSide(String carSide) {
        CarSide = carSide;
    }

    public String getSafeFront() {
        return SafeFront;
    }

    public void setSafeFront(String safeFront) {
        SafeFront = safeFront;
    }

    public String getTciFront() {
        return TciFront;
    }

    public void setTciFront(String tciFront) {
        TciFront = tciFront;
    }

    public String getNetCarCapacityFront() {
        return NetCarCapacityFront;
    }

    public void setNetCarCapacityFront(String netCarCapacityFront) {
        NetCarCapacityFront = netCarCapacityFront;
    }

    public String getNetCarCapacityAttachment() {
        return NetCarCapacityAttachment;
    }

    public void setNetCarCapacityAttachment(String netCarCapacityAttachment) {
        NetCarCapacityAttachment = netCarCapacityAttachment;
    }

    public String getOperationFront() {
        return OperationFront;
    }

    public void setOperationFront(String operationFront) {
        OperationFront = operationFront;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors, which is the
        // only special content this bitmask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format of the parcel, so the Parcel constructor must read the
        // same ten fields in this same order. For example, dropping the DrivingsAttachment write
        // here would make the constructor load DrivingsAttachmentBack's value into
        // DrivingsAttachment, and every later field would shift too. Null fields are fine, since
        // Parcel.writeString records null and readString gives it back.
        dest.writeString(this.DrivingsFront);
        dest.writeString(this.DrivingsAttachment);
        dest.writeString(this.DrivingsAttachmentBack);
        dest.writeString(this.CarAndPeople);
        dest.writeString(this.CarSide);
        dest.writeString(this.SafeFront);
        dest.writeString(this.TciFront);
        dest.writeString(this.NetCarCapacityFront);
        dest.writeString(this.NetCarCapacityAttachment);
        dest.writeString(this.OperationFront);
    }

    /**
     * Leaves all ten fields null, so callers fill them through the setters.
     */
    public PhotoInfo() {
    }

    /**
     * Mirrors writeToParcel one read for one write. Each readString consumes the next string in
     * the parcel, so the order of these lines is what pairs each value with its field.
     */
    protected PhotoInfo(Parcel in) {
        this.DrivingsFront = in.readString();
        this.DrivingsAttachment = in.readString();
        this.DrivingsAttachmentBack = in.readString();
        this.CarAndPeople = in.readString();
        this.CarSide = in.readString();
        this.SafeFront = in.readString();
        this.TciFront = in.readString();
        this.NetCarCapacityFront = in.readString();
        this.NetCarCapacityAttachment = in.readString();
        this.OperationFront = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a PhotoInfo, so
     * the name and the modifiers must stay as they are.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when the framework reads typed
            // arrays of PhotoInfo.
            return new PhotoInfo[size];
        }
    };
}
