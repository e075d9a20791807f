/*
 * Parcelable message body for an action string and a content string, both held by a
 * LYTZCMDMessageBody in lytObject. writeToParcel writes content first, then action. The Parcel
 * constructor reads them in that same order before building the wrapped body and setting both
 * values again through its setters.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description CMD 消息类
 */
public class LYTCMDMessageBody extends LYTMessageBody implements Parcelable {

    public static final Creator<LYTCMDMessageBody> CREATOR = new Creator<LYTCMDMessageBody>() {
        @Override
        public LYTCMDMessageBody createFromParcel(Parcel in) {
            return new LYTCMDMessageBody(in);
        }

        @Override
        public LYTCMDMessageBody[] newArray(int size) {
            return new LYTCMDMessageBody[size];
        }
    };

    /**
     * 构造函数
     **/
    public LYTCMDMessageBody(String action, String content) {
        // The wrapped body's constructor takes content first and action second, the reverse of
        // this constructor's parameters. The two setters that follow then assign both values once
        // more.
        lytObject = new LYTZCMDMessageBody(content, action);
        ((LYTZCMDMessageBody) lytObject).setAction(action);
        ((LYTZCMDMessageBody) lytObject).setContent(content);
    }

    public LYTCMDMessageBody(LYTZCMDMessageBody body) {
        lytObject = body;
    }

    protected LYTCMDMessageBody(Parcel in) {
        // same order as writeToParcel: content, then action
        String content = in.readString();
        String action = in.readString();
        lytObject = new LYTZCMDMessageBody(content, action);
        ((LYTZCMDMessageBody) lytObject).setAction(action);
        ((LYTZCMDMessageBody) lytObject).setContent(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Content goes out first and action second; reversing this order without changing the
        // Parcel constructor would swap the two values on the receiving side.
        dest.writeString(((LYTZCMDMessageBody)lytObject).getContent());
        dest.writeString(((LYTZCMDMessageBody)lytObject).getAction());
    }
}
