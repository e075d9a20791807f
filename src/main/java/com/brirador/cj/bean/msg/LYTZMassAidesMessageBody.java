package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Mass-assistant message: a text sent to many users through the assistant.
 */
public class LYTZMassAidesMessageBody extends LYTZMessageBody implements Serializable {
    private String text;

    public LYTZMassAidesMessageBody(String text) {
        this.text = text;
    }

    public LYTZMassAidesMessageBody(Parcel in) {
        this.text = in.readString();
    }

    public String getText() {
        return text;
    }

    @Override
    public String getMessageType() {
        // Taken from LYTMessage.Type, so this code stays in step with the enum and with the 1012
        // case of getMessage.
        return LYTMessage.Type.MASSAIDES.getName();
    }
}
