/*
 * Holds an arbitrary content object for a custom message and turns it into a string on demand.
 * getContext returns String content as it is and otherwise passes the content to
 * LYTGsonUtil.toJsonString.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import com.brirador.cj.cj.utils.LYTGsonUtil;

import java.io.Serializable;

/**
 * 自定义消息
 */
public class LYTZCustomMessageBody extends LYTZMessageBody implements Serializable {


    private Object content;

    public LYTZCustomMessageBody(Object content, String messageType) {
        this.content = content;
        // This constructor also stores the given type through setMessageType, which writes the
        // inherited messageType field.
        setMessageType(messageType);
    }

    public LYTZCustomMessageBody(Object content) {
        this.content = content;
    }

    protected LYTZCustomMessageBody(Parcel in) {
        content = in.readString();
    }



    public String getContext() {
       // The result starts as null, so a failing conversion is printed and null is returned
       // instead of an exception.
       String result = null;
        try {
            if (content instanceof  String){
                result = content.toString();
            }else {
                result = LYTGsonUtil.toJsonString(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setContext(Object content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.S_CUSTOMIZE.getName();

    }

    @Override
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
