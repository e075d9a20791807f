/*
 * Holds a list of image and text parts for a mixed message and reports the IMAGE_TEXT type name.
 * The list field is public and is also reachable through its getter and setter.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * 图文混合消息
 */
public class LYTZCompoundMessageBody extends LYTZMessageBody implements Serializable {

    public List<LYTCompoundMessageInfo> infoList;


    public LYTZCompoundMessageBody() {
    }

    public LYTZCompoundMessageBody(List<LYTCompoundMessageInfo> infoList) {
        this.infoList = infoList;
    }

    public List<LYTCompoundMessageInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<LYTCompoundMessageInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.IMAGE_TEXT.getName();
    }
}
