/*
 * Makes a notification body Parcelable; it can be built only from a Parcel, whose reading is left
 * to LYTZNotificationBody, and writeToParcel sends the wrapped fields back out.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

//通知消息体
public class LYTNotificationBody extends LYTMessageBody implements Parcelable {
    /**
     * Reads the notice back in the order writeToParcel writes it.
     */
    public LYTNotificationBody(Parcel parcel) {
        // The LYTZNotificationBody Parcel constructor does all the reading, so its read order is
        // the one writeToParcel below must follow.
        this.lytObject=new LYTZNotificationBody(parcel);
    }

    public static final Creator<LYTNotificationBody> CREATOR = new Creator<LYTNotificationBody>() {
        @Override
        public LYTNotificationBody createFromParcel(Parcel in) {
            return new LYTNotificationBody(in);
        }

        @Override
        public LYTNotificationBody[] newArray(int size) {
            return new LYTNotificationBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine strings, from attach through updateBy, then the create and update times as
        // longs, then the read state as an int; adding, removing or reordering a field here breaks
        // reading unless the reader changes to match.
        dest.writeString(((LYTZNotificationBody) lytObject).getAttach());
        dest.writeString(((LYTZNotificationBody) lytObject).getContent());
        dest.writeString(((LYTZNotificationBody) lytObject).getCreateBy());
        dest.writeString(((LYTZNotificationBody) lytObject).getCreateId());
        dest.writeString(((LYTZNotificationBody) lytObject).getHasAttach());
        dest.writeString(((LYTZNotificationBody) lytObject).getNotificationId());
        dest.writeString(((LYTZNotificationBody) lytObject).getTargetId());
        dest.writeString(((LYTZNotificationBody) lytObject).getTitle());
        dest.writeString(((LYTZNotificationBody) lytObject).getUpdateBy());
        dest.writeLong(((LYTZNotificationBody) lytObject).getCreateTime());
        dest.writeLong(((LYTZNotificationBody) lytObject).getUpdateTime());
        dest.writeInt(((LYTZNotificationBody) lytObject).getReadState());
    }
}
