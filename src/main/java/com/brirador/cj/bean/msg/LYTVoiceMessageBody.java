/*
 * Wraps a voice body on top of the file message wrapper and adds a duration. Parceling writes the
 * display name, local url and duration in that order, and the Parcel constructor reads them back
 * in the same order. Every accessor casts lytObject to LYTZVoiceMessageBody.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 语音文件消息体
 */
public class LYTVoiceMessageBody extends LYTFileMessageBody implements Parcelable {

    private int duration;
    private String audioUrl;

    public LYTVoiceMessageBody(Parcel in) {
        // The lines below cast lytObject to LYTZVoiceMessageBody, so this superclass call with an
        // empty path and 4 must leave such a body there. Its fields are then filled from the
        // parcel.
        super("", 4);
        ((LYTZVoiceMessageBody) lytObject).setDisplayName(in.readString());
        ((LYTZVoiceMessageBody) lytObject).setLocalPath(in.readString());
        ((LYTZVoiceMessageBody) lytObject).setDuration(in.readInt());
    }

    public LYTVoiceMessageBody(LYTZVoiceMessageBody httpBody) {
        super(httpBody);
    }

    /**
     * 创建实例
     *
     * @param filePath 文件路径
     */
    public LYTVoiceMessageBody(String filePath) {
        super(filePath);
    }

    /**
     * 创建实例
     *
     * @param filePath   文件路径
     * @param duration   音频文件时长
     */
    public LYTVoiceMessageBody(File filePath, int duration) {
        // The File is reduced to its absolute path before it reaches the superclass, and the
        // duration is then set on the wrapped body.
        super(filePath.getAbsolutePath(), 4);
        ((LYTZVoiceMessageBody) lytObject).setDuration(duration);
    }

    public int getDuration() {
        return ((LYTZVoiceMessageBody) lytObject).getDuration();
    }

    public String getAudioUrl() {
        return ((LYTZVoiceMessageBody) lytObject).getAudioUrl();
    }

    public static final Creator<LYTVoiceMessageBody> CREATOR = new Creator<LYTVoiceMessageBody>() {
        @Override
        public LYTVoiceMessageBody createFromParcel(Parcel in) {
            return new LYTVoiceMessageBody(in);
        }

        @Override
        public LYTVoiceMessageBody[] newArray(int size) {
            return new LYTVoiceMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(((LYTZVoiceMessageBody) lytObject).getDisplayName());
        parcel.writeString(((LYTZVoiceMessageBody) lytObject).getLocalUrl());
        parcel.writeInt(((LYTZVoiceMessageBody) lytObject).getDuration());
    }
}
