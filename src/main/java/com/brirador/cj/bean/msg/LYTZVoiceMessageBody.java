package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Voice message: the uploaded audio's address and its length in seconds.
 */
public class LYTZVoiceMessageBody extends LYTZFileMessageBody implements Serializable {
    private String audioUrl;
    private int duration;

    public LYTZVoiceMessageBody(String localUrl) {
        // Built from the local file. audioUrl stays null and duration stays 0 until their setters
        // run.
        super(localUrl);
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getMessageType() {
        // The type code of a voice message.
        return "1003";
    }
}
