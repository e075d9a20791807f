/*
 * Parcelable message body for a custom payload and a message type string, both held by a
 * LYTZCustomMessageBody in lytObject. It can be built from an existing wrapped body, or from any
 * object with or without a type. getContent returns the wrapped body's content string through
 * getContext. Parceling writes content and then type, and the Parcel constructor reads them back
 * in that order.
 */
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
        // After unparceling, the wrapped body is built from the content string rather than the
        // original object, so an object passed in at creation comes back only as that string.
        String content = in.readString();
        String msgType = in.readString();
        lytObject = new LYTZCustomMessageBody(content, msgType);
    }

    /**
     * 构造函数
     **/
    public LYTCustomMessageBody(Object obj, String msgType) {
        // The object is handed to the wrapped body as is; no conversion happens in this class.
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
        // Reads the wrapped body's getContext, the same string that writeToParcel sends first.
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
        // The content and the message type are written; the Parcel constructor reads them back in
        // the same order.
        dest.writeString(((LYTZCustomMessageBody) lytObject).getContext());
        dest.writeString(((LYTZCustomMessageBody) lytObject).getMessageType());
    }

    public static final Creator<LYTCustomMessageBody> CREATOR = new Creator<LYTCustomMessageBody>() {
        @Override
        public LYTCustomMessageBody createFromParcel(Parcel in) {
            return new LYTCustomMessageBody(in);
        }

        @Override
        public LYTCustomMessageBody[] newArray(int size) {
            return new LYTCustomMessageBody[size];
        }
    };
}
