package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * One part of a compound (image and text) message: its message type code and its content.
 */
public class LYTCompoundMessageInfo implements Serializable {
    private String type;
    /**
     * Kept as Object because its shape depends on type, so Gson fills in a generic value.
     */
    private Object content;


    public String getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}
