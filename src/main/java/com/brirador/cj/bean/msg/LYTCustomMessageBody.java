package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 自定义消息
 */
public class LYTCustomMessageBody extends LYTMessageBody implements Parcelable {


    public LYTCustomMessageBody(LYTZCustomMessageBody body) {
        lytObject = body;
    }

    protected LYTCustomMessageBody(Parcel in) {
        lytObject = new LYTZCustomMessageBody(in.readString());
    }

    /**
     * 构造函数
     **/
    public LYTCustomMessageBody(Object obj, String msgType) {
        // msgType is kept so receivers can tell custom payloads apart.
        lytObject = new LYTZCustomMessageBody(obj, msgType);
    }

    /**
     * 构造函数
     **/
    public LYTCustomMessageBody(Object obj) {
        lytObject = new LYTZCustomMessageBody(obj);
    }

    /**
     * 获取自定义类型消息内容
     **/
    public String getContent() {
        // Reads the inner body's context field as the message content.
        return ((LYTZCustomMessageBody) lytObject).getContext();
    }

    /**
     * 获取自定义类型消息的类型
     **/
    public String getMessageType() {
        return ((LYTZCustomMessageBody) lytObject).getMessageType();
    }

    /**
     * 设置自定义类型消息的类型
     **/
    public void setMessageType(String type) {
        ((LYTZCustomMessageBody) lytObject).setMessageType(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the message type is written; the Parcel constructor passes that single string to
        // the inner body.
        dest.writeString(((LYTZCustomMessageBody) lytObject).getMessageType());
    }

    public static final Creator<LYTTextMessageBody> CREATOR = new Creator<LYTTextMessageBody>() {
        @Override
        public LYTTextMessageBody createFromParcel(Parcel in) {
            return new LYTTextMessageBody(in);
        }

        @Override
        public LYTTextMessageBody[] newArray(int size) {
            return new LYTTextMessageBody[size];
        }
    };
}
