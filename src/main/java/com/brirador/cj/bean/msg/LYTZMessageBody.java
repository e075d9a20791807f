package com.brirador.cj.bean.msg;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.io.Serializable;

/**
 * Base of the message bodies as they go on the wire; each body reports the message type code it
 * is sent under.
 */
public abstract class LYTZMessageBody extends LYTBaseBean implements Serializable {
    protected String messageType;

    /**
     * Most bodies override this with a fixed code, so for them setMessageType changes nothing that
     * this method returns.
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
